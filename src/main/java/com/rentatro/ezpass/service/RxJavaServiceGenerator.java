/*
 * Creates Retrofit service proxies for RxJava 2 that all run over one static OkHttpClient.Builder
 * carrying the timeouts and NetworkConnectionInterceptor. createService first sets a new
 * Retrofit.Builder with the base URL, a lenient Gson that serializes nulls, and the RxJava2
 * adapter. getService then builds a client from the shared builder and creates the service from
 * it. getService relies on builder having been set by createService.
 */
package com.rentatro.ezpass.service;

import com.rentatro.ezpass.NJZPASSApp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RxJavaServiceGenerator {
    private static final long CONNECTION_TIMEOUT = 120;
    private static final long READ_TIMEOUT = 30;
    private static final long WRITE_TIMEOUT = 30;
    /**
     * Writes nulls into request JSON and accepts loosely formed responses.
     */
    private static Gson gson = new GsonBuilder().serializeNulls().setLenient().create();
    /**
     * Built once at class load with the app context: 120 s to connect, 30 s each to read and
     * write, and connection failures retried.
     */
    private static OkHttpClient.Builder httpClient =
            new OkHttpClient.Builder()
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new NetworkConnectionInterceptor(NJZPASSApp.getContext()));


    private Retrofit.Builder builder;

    private <S> S getService(Class<S> serviceClass) {
        httpClient.build();
        return builder.client(httpClient.build()).build().create(serviceClass);
    }

    public <S> S createService(Class<S> serviceClass) {

        builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("ezpass.backend", "https://api.tollaccount.example/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        return getService(serviceClass);
    }


}
