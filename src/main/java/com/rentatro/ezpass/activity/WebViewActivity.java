/*
 * Shows the page named by the launching intent's data URI in a WebView with JavaScript and DOM
 * storage enabled, and shows a progress bar while each page loads. onSaveInstanceState stores the
 * WebView's state under the key field, and onResume restarts the analytics lifecycle and reports
 * the screen.
 */
package com.rentatro.ezpass.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;

public class WebViewActivity extends EZPassActivity {

    /**
     * Bundle key for the nested WebView state written in onSaveInstanceState.
     */
    private final String key = "webViewState";
    private WebView webView;
    private String data = "";


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // EZPassActivity drops saved state, so a recreated screen loads the intent's page again.
        data = getIntent().getDataString();

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        data.isEmpty();
        // getDataString returns null when the intent carries no data URI, and then the isEmpty
        // call above throws before any page loads.
        webView.loadUrl(data);
        // The callbacks fire for every navigation inside the WebView, not just the first page, so
        // the bar reappears on each link the user follows.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgress();
            }
        });
    }

    /**
     * The progress bar is looked up by id on each call rather than stored in a field.
     */
    private void hideProgress() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    private void showProgress() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }

    /**
     * The WebView's history and state go into a nested bundle. super is called after putBundle, so
     * that bundle is already in outState when the base class handles it.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Bundle webViewBundle = new Bundle();
        webView.saveState(webViewBundle);
        outState.putBundle(key, webViewBundle);
        super.onSaveInstanceState(outState);
    }

    /**
     * Pauses the analytics lifecycle after the base pause. onResume restarts it and then reports
     * this screen with the account details from AdobeCallsUtils.
     */
    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_return_tags_webview),
                getString(R.string.home_myaccount_screen),AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen),
                getString(R.string.home_myaccount_screen),AdobeCallsUtils.getUserType(),AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),AdobeCallsUtils.getAccStatus(),"true",
                AdobeCallsUtils.getLoginMethodType(),"false",null,null);
    }

}
