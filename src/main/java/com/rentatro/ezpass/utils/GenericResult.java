/*
 * Outcome of an operation: success, or failure carrying a string resource id for the message.
 * Build it through the two factories; a success keeps the default id of -1.
 */
package com.rentatro.ezpass.utils;

public class GenericResult {
    private boolean success;
    private int errorMessageResourceId = -1;

    public static GenericResult getFailure(int messageResourceId){
        GenericResult result = new GenericResult();

        result.success = false;
        result.errorMessageResourceId = messageResourceId;

        return result;
    }

    public static GenericResult getSuccess(){
        GenericResult result = new GenericResult();

        result.success = true;

        return result;
    }

    public int getErrorMessageResourceId(){
        return errorMessageResourceId;
    }

    public boolean isSuccess() {
        return success;
    }
}
