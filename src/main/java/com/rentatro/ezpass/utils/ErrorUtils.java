/*
 * Turns an API error into user-facing text. A string resource named "e_" plus the status code
 * wins, except for the two listed codes, which keep the server's message. With no resource, the
 * Error enum is searched by numeric code, and the server's message is the final fallback.
 */
package com.rentatro.ezpass.utils;

import android.content.res.Resources;

import app.format.ComposeUtils;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.model.ApiError;

import java.util.ArrayList;
import java.util.Arrays;

public class ErrorUtils {

    public static String apiErrorToString(ApiError apiError) {
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList("7663", "7034"));
        Resources resources = ComposeUtils.getAppResources();
        // E.g. status code "1234" looks up e_1234; getIdentifier returns 0 when no such string
        // exists.
        String resourceName = "e_" + apiError.getStatusCode();
        int resourceId = resources.getIdentifier(resourceName,"string", NJZPASSApp.getContext().getApplicationContext().getPackageName());




        if (resourceId != 0) {
            if(arrayList.contains(apiError.getStatusCode())){
                if(apiError.getStatusCode().equalsIgnoreCase("7663")){
                    return apiError.getMessage();
                }else{
                    return apiError.getMessage();
                }
            }else{
                return NJZPASSApp.getContext().getApplicationContext().getString(resourceId);
            }
        } else {
            try{
                for (Error error : Error.values()) {
                    // A non-numeric status code makes parseInt throw, and the catch returns the
                    // server's message.
                    if (error.getCode() == Integer.parseInt(apiError.getStatusCode())) {
                        return error.getMessage();
                    }
                }
            }catch (Exception e){
                return apiError.getMessage();
            }
        }
        return apiError.getMessage();
    }



    public static String errorToString(Error error) {
        return ""+error.getMessage();
    }

    public static boolean isApiErrorValid(ApiError error) {
        // Only the length is checked; the four characters need not be digits.
        return error.getStatusCode() != null && error.getStatusCode().length() == 4;
    }
}
