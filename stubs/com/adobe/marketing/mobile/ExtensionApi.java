// Stand-in for the Adobe Mobile Core SDK (not served by the registry): only the members the app calls; own code.
package com.adobe.marketing.mobile;

/** Handed to an extension by MobileCore; keeps the extension's listeners in MobileCore's registry. */
public class ExtensionApi {
    private final Extension[] owner = new Extension[1];

    void setExtension(Extension extension) {
        owner[0] = extension;
    }

    public <T extends ExtensionListener> boolean registerEventListener(String eventType, String eventSource,
            Class<T> listenerClass, ExtensionErrorCallback<ExtensionError> errorCallback) {
        if (eventType == null || eventSource == null || listenerClass == null) {
            if (errorCallback != null) {
                errorCallback.error(ExtensionError.UNEXPECTED_ERROR);
            }
            return false;
        }
        try {
            java.lang.reflect.Constructor<T> ctor =
                    listenerClass.getDeclaredConstructor(ExtensionApi.class, String.class, String.class);
            ctor.setAccessible(true);
            T listener = ctor.newInstance(this, eventType, eventSource);
            MobileCore.addListener(eventType, eventSource, listener);
            return true;
        } catch (Exception e) {
            if (errorCallback != null) {
                errorCallback.error(ExtensionError.UNEXPECTED_ERROR);
            }
            return false;
        }
    }

    public void unregisterExtension() {
        if (owner[0] != null) {
            MobileCore.removeExtension(owner[0]);
        }
    }
}
