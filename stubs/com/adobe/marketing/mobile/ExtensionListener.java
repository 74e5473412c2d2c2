// Stand-in for the Adobe Mobile Core SDK (not served by the registry): only the members the app calls; own code.
package com.adobe.marketing.mobile;

public abstract class ExtensionListener {
    private final ExtensionApi extensionApi;
    private final String type;
    private final String source;

    protected ExtensionListener(ExtensionApi extensionApi, String type, String source) {
        this.extensionApi = extensionApi;
        this.type = type;
        this.source = source;
    }

    public abstract void hear(Event event);

    public void onUnregistered() {
    }

    protected ExtensionApi getParentExtension() {
        return extensionApi;
    }

    String getEventType() {
        return type;
    }

    String getEventSource() {
        return source;
    }
}
