// Stand-in for the Adobe Mobile Core SDK (not served by the registry): only the members the app calls; own code.
package com.adobe.marketing.mobile;

public interface ExtensionErrorCallback<T> {
    void error(T error);
}
