// Stand-in for the Adobe Mobile Core SDK (not served by the registry): only the members the app calls; own code.
// Keeps the registered extensions and dispatches events to their listeners (on one background thread,
// in order); track/lifecycle calls become generic events like the SDK's. Nothing is sent anywhere.
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MobileCore {
    private static final String TAG = "AdobeMobileCore";
    static final String TYPE_GENERIC_TRACK = "com.adobe.eventType.generic.track";
    static final String TYPE_GENERIC_LIFECYCLE = "com.adobe.eventType.generic.lifecycle";
    static final String SOURCE_REQUEST_CONTENT = "com.adobe.eventSource.requestContent";

    private static Application application;
    private static String appId;
    private static LoggingMode logLevel = LoggingMode.ERROR;
    private static final Map<String, Extension> extensions = new HashMap<>();
    private static final List<Object[]> listeners = new ArrayList<>();
    private static final ExecutorService hub = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "adobe-event-hub");
        t.setDaemon(true);
        return t;
    });

    private MobileCore() {
    }

    public static void setApplication(Application app) {
        if (app != null) {
            application = app;
        }
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Only stores the id for getAppId to return; the Adobe SDK also downloads the remote
     * configuration published for this id and shares it with its extensions, which does not happen
     * in this stub.
     */
    public static void configureWithAppID(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setLogLevel(LoggingMode mode) {
        if (mode != null) {
            logLevel = mode;
        }
    }

    public static void log(LoggingMode mode, String tag, String message) {
        if (mode == null || mode.ordinal() > logLevel.ordinal()) {
            return;
        }
        switch (mode) {
            case ERROR:
                Log.e(tag, String.valueOf(message));
                break;
            case WARNING:
                Log.w(tag, String.valueOf(message));
                break;
            case DEBUG:
                Log.d(tag, String.valueOf(message));
                break;
            default:
                Log.v(tag, String.valueOf(message));
        }
    }

    public static boolean registerExtension(Class<? extends Extension> extensionClass,
            ExtensionErrorCallback<ExtensionError> errorCallback) {
        if (extensionClass == null) {
            if (errorCallback != null) {
                errorCallback.error(ExtensionError.UNEXPECTED_ERROR);
            }
            return false;
        }
        try {
            ExtensionApi api = new ExtensionApi();
            java.lang.reflect.Constructor<? extends Extension> ctor = extensionClass.getDeclaredConstructor(ExtensionApi.class);
            ctor.setAccessible(true);
            Extension extension = ctor.newInstance(api);
            api.setExtension(extension);
            String name = extension.getName();
            synchronized (extensions) {
                if (name == null || name.isEmpty()) {
                    if (errorCallback != null) {
                        errorCallback.error(ExtensionError.BAD_NAME);
                    }
                    return false;
                }
                if (extensions.containsKey(name)) {
                    // the rejected instance keeps none of the listeners its constructor registered
                    dropListeners(api);
                    if (errorCallback != null) {
                        errorCallback.error(ExtensionError.DUPLICATE_NAME);
                    }
                    return false;
                }
                extensions.put(name, extension);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Extension registration failed: " + e);
            if (errorCallback != null) {
                errorCallback.error(ExtensionError.UNEXPECTED_ERROR);
            }
            return false;
        }
    }

    /** The names of the registered extensions. */
    public static List<String> getRegisteredExtensionNames() {
        synchronized (extensions) {
            return new ArrayList<>(extensions.keySet());
        }
    }

    static void addListener(String type, String source, ExtensionListener listener) {
        synchronized (listeners) {
            listeners.add(new Object[]{type, source, listener});
        }
    }

    private static void dropListeners(ExtensionApi api) {
        synchronized (listeners) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                if (((ExtensionListener) listeners.get(i)[2]).getParentExtension() == api) {
                    listeners.remove(i);
                }
            }
        }
    }

    static void removeExtension(Extension extension) {
        synchronized (extensions) {
            extensions.values().remove(extension);
        }
        synchronized (listeners) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ExtensionListener l = (ExtensionListener) listeners.get(i)[2];
                if (l.getParentExtension() == extension.getApi()) {
                    listeners.remove(i);
                    l.onUnregistered();
                }
            }
        }
        extension.onUnregistered();
    }

    public static boolean dispatchEvent(Event event, ExtensionErrorCallback<ExtensionError> errorCallback) {
        if (event == null) {
            if (errorCallback != null) {
                errorCallback.error(ExtensionError.EVENT_NULL);
            }
            return false;
        }
        final List<ExtensionListener> targets = new ArrayList<>();
        synchronized (listeners) {
            for (Object[] entry : listeners) {
                if (((String) entry[0]).equalsIgnoreCase(event.getType())
                        && ((String) entry[1]).equalsIgnoreCase(event.getSource())) {
                    targets.add((ExtensionListener) entry[2]);
                }
            }
        }
        hub.execute(() -> {
            for (ExtensionListener l : targets) {
                try {
                    l.hear(event);
                } catch (Exception e) {
                    Log.e(TAG, "Listener failed on " + event.getName() + ": " + e);
                }
            }
        });
        return true;
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        Map<String, Object> data = new HashMap<>();
        data.put("action", action);
        data.put("contextdata", contextData == null ? new HashMap<String, String>() : new HashMap<>(contextData));
        dispatchEvent(new Event.Builder("Analytics Track", TYPE_GENERIC_TRACK, SOURCE_REQUEST_CONTENT)
                .setEventData(data).build(), null);
    }

    public static void trackState(String state, Map<String, String> contextData) {
        Map<String, Object> data = new HashMap<>();
        data.put("state", state);
        data.put("contextdata", contextData == null ? new HashMap<String, String>() : new HashMap<>(contextData));
        dispatchEvent(new Event.Builder("Analytics Track", TYPE_GENERIC_TRACK, SOURCE_REQUEST_CONTENT)
                .setEventData(data).build(), null);
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
        Map<String, Object> data = new HashMap<>();
        data.put("action", "start");
        if (additionalContextData != null) {
            data.put("additionalcontextdata", new HashMap<>(additionalContextData));
        }
        dispatchEvent(new Event.Builder("Lifecycle Resume", TYPE_GENERIC_LIFECYCLE, SOURCE_REQUEST_CONTENT)
                .setEventData(data).build(), null);
    }

    public static void lifecyclePause() {
        Map<String, Object> data = new HashMap<>();
        data.put("action", "pause");
        dispatchEvent(new Event.Builder("Lifecycle Pause", TYPE_GENERIC_LIFECYCLE, SOURCE_REQUEST_CONTENT)
                .setEventData(data).build(), null);
    }
}
