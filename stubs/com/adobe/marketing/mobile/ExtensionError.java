// Stand-in for the Adobe Mobile Core SDK (not served by the registry): only the members the app calls; own code.
package com.adobe.marketing.mobile;

public class ExtensionError {
    public static final ExtensionError UNEXPECTED_ERROR = new ExtensionError("extension.unexpected", 0);
    public static final ExtensionError BAD_NAME = new ExtensionError("extension.bad_extension_name", 1);
    public static final ExtensionError DUPLICATE_NAME = new ExtensionError("extension.dup_extension_name", 2);
    public static final ExtensionError EVENT_TYPE_NOT_SUPPORTED = new ExtensionError("extension.event_type_not_supported", 3);
    public static final ExtensionError EVENT_SOURCE_NOT_SUPPORTED = new ExtensionError("extension.event_source_not_supported", 4);
    public static final ExtensionError EVENT_NULL = new ExtensionError("extension.event_null", 6);

    private final String errorName;
    private final int errorCode;

    protected ExtensionError(String errorName, int errorCode) {
        this.errorName = errorName;
        this.errorCode = errorCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
