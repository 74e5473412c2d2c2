package com.adobe.target.mobile;

/**
 * Checked exception for JSON conversion failures (a JSONException is rethrown as this); the one-argument form keeps the cause.
 */
class JsonConversionException extends Exception {

    public JsonConversionException() {
        super();
    }

    public JsonConversionException(final Throwable ex) {
        super(ex);
    }

}
