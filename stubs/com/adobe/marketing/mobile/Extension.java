// Stand-in for the Adobe Mobile Core SDK (not served by the registry): only the members the app calls; own code.
package com.adobe.marketing.mobile;

public abstract class Extension {
    private final ExtensionApi api;

    protected Extension(ExtensionApi api) {
        this.api = api;
    }

    protected abstract String getName();

    protected String getVersion() {
        return null;
    }

    protected void onUnregistered() {
    }

    protected void onUnexpectedError(ExtensionUnexpectedError error) {
    }

    public final ExtensionApi getApi() {
        return api;
    }
}
