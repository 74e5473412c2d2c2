// Stand-in for the Adobe Mobile Core SDK (not served by the registry): only the members the app calls; own code.
package com.adobe.marketing.mobile;

public class ExtensionUnexpectedError extends Exception {
    private final ExtensionError error;

    public ExtensionUnexpectedError(String message, ExtensionError error) {
        super(message);
        this.error = error;
    }

    public ExtensionError getErrorCode() {
        return error;
    }
}
