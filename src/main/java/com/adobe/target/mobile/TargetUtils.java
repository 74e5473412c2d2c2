/*
 * Static helpers shared by the extension: renaming lifecycle keys through
 * TargetConstants.eventTypeMap, choosing the socket URL from preferences and configuration,
 * resolving the launch activity, validating URLs, encoding bitmaps, and measuring on-screen view
 * bounds. It also supplies the null-or-empty checks PrefetchManager uses for strings, arrays,
 * objects, lists and maps, and a unique-id generator for notifications.
 */
package com.adobe.target.mobile;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Base64;
import android.view.View;
import android.webkit.URLUtil;

import com.adobe.target.mobile.JsonFactory.JsonArray;
import com.adobe.target.mobile.JsonFactory.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * This is a utility class that provides helper functions for other Target classes.
 */
class TargetUtils {


    /**
     * Rewrites the lifecycle object inside data in place and returns the same object. Keys found
     * in eventTypeMap are renamed and all other keys are kept. For example,
     * {"launches":"3","foo":"x"} becomes {"a.Launches":"3","foo":"x"}. data is returned unchanged
     * when it is null or empty, when provider is null, or when there is no lifecycle object.
     */
    public static JsonObject appendLifecycleData(final JsonObject data,
                                                 final JsonFactory provider) throws
            JsonConversionException {
        if (!isObjectEmpty(data) && provider != null) {
            final JsonObject lifecycleData = data.getObject(
                        TargetConstants.LifecycleKey.LIFECYCLE_CONTEXT_DATA.getValue());

            final JsonObject mappedLifeCycleData = provider.parseObject("{}");

            if (!isObjectEmpty(lifecycleData)) {
                Iterator<String> keyItr = lifecycleData.keys();
                while (keyItr.hasNext()) {
                    String key = keyItr.next();
                    String mappedKey = TargetConstants.eventTypeMap.get(key);
                    // Each value is read as a string, so the rewritten object holds only string
                    // values.
                    String value = lifecycleData.getString(key);

                    if (!isNullOrEmpty(mappedKey)) {
                        mappedLifeCycleData.put(mappedKey, value);
                    } else {
                        mappedLifeCycleData.put(key, value);
                    }
                }

                // The old object is removed before the renamed copy is stored under the same key.
                data.remove(TargetConstants.LifecycleKey.LIFECYCLE_CONTEXT_DATA.getValue());
                data.put(TargetConstants.LifecycleKey.LIFECYCLE_CONTEXT_DATA.getValue(),
                         mappedLifeCycleData);
            }
        }

        return data;
    }

    /**
     * The base URL is chosen in order: the explicit URL from preferences, then the authoring URL
     * in the configuration data, then a fixed default cluster with a warning. The socket path and
     * query are then appended to whichever base was chosen.
     */
    public static String getSocketClusterUrl() {
        String baseURL;

        TargetPreferences settingsMgr =
                TargetPreferences.getInstance();

        if (settingsMgr.getNaradaUrl() != null) {
            baseURL = settingsMgr.getNaradaUrl();
        } else if (!isMapEmpty(settingsMgr.getConfigData()) && settingsMgr.getConfigData()
                .containsKey("target.authoringUrl")) {

            baseURL =
                    settingsMgr.getConfigData().get("target.authoringUrl");
        } else {
            TargetLog.warning(TargetConstants.extensionName,
                    "Missing Target Authoring server URL, defaulting to US cluster!");
            baseURL = "wss://narada-us.adobemc.com";
        }

        return baseURL + "/socketcluster/?nAuth=YOUR_NAUTH_TOKEN";

    }

    /**
     * Returns "" when the package has no launch intent or the first resolved entry has no activity
     * info. Otherwise it returns the short component form. For example, package com.example.app
     * with activity com.example.app.Main gives "com.example.app/.Main".
     */
    public static String getLaunchActivityName(final Context context) {
        String activityName = "";
        PackageManager packageMgr = context.getPackageManager();
        final String packageName = context.getPackageName();
        final Intent intent = packageMgr.getLaunchIntentForPackage(packageName);

        if (intent != null) {
            List<ResolveInfo> resolveInfos = packageMgr.queryIntentActivities(intent, 0);

            if (resolveInfos != null) {
                // Only the first resolved activity is used.
                ResolveInfo resInfo = resolveInfos.get(0);
                ActivityInfo activityInfo = resInfo.activityInfo;

                if (activityInfo != null) {
                    String launchActivity =
                            new ComponentName(activityInfo.packageName, activityInfo.name).flattenToShortString();
                    activityName = launchActivity;
                }
            }
        }

        return activityName;

    }

    /**
     * Both checks must pass: java.net.URL parsing, then the platform's URLUtil check. A null or
     * empty string is rejected before either check runs.
     */
    public static boolean isValidUrl(final String url) {
        if (isNullOrEmpty(url)) {
            return false;
        }

        try {
            // throws for malformed URLs before the platform check runs
            new URL(url);
            return URLUtil.isValidUrl(url);
        } catch (MalformedURLException e) {
            TargetLog.warning("Error in getting validURL" + e);
            return false;
        }
    }

    public static int getOrientation(final Context context) {
        // Returns the Configuration orientation constant for the context's current resources.
        return context.getResources().getConfiguration().orientation;
    }

    private TargetUtils() {
    }


    public static boolean isArrayEmpty(final JsonArray array) {
        return array == null || array.length() == 0;
    }

    public static boolean isObjectEmpty(final JsonObject object) {
        return object == null || object.length() == 0;
    }

    /**
     * Joins the current epoch milliseconds and a random UUID string with no separator. For
     * example, millis 1234 gives "1234" followed by the 36-character UUID.
     */
    public static String generateUniqueId() {
        long currentTimeMillis = System.currentTimeMillis();
        String guid = UUID.randomUUID().toString();
        return currentTimeMillis + guid;
    }


    public static boolean isNullOrEmpty(final String value) {
        return value == null || value.isEmpty();
    }


    /**
     * Matching ignores case, and an empty list returns false.
     */
    public static boolean containsIgnoreCase(final String compareString,
                                             final List<String> list) {
        for (String value : list) {
            if (value.equalsIgnoreCase(compareString)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null bitmap gives "". Otherwise the bitmap is compressed as JPEG at quality 85 and
     * Base64-encoded with the DEFAULT flag, which inserts line breaks into the output.
     */
    public static String encodeBitmap(final Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(TargetConstants.imageFormat, 85, baos);

        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * The x and y values come from the view's position on screen. Height and width come from its
     * globally visible rectangle, so they cover only the visible part. For example, a
     * 200-pixel-wide view that is half off screen reports a width of 100.
     */
    public static Map<String, Integer> getViewBounds(final View view) {
        if (view == null) {
            return null;
        }

        final Map<String, Integer> viewBounds = new HashMap<String, Integer>();
        Rect rect = new Rect();
        int[] location = new int[2];

        // get dimensions of the view
        view.getGlobalVisibleRect(rect);

        // get location of the view
        view.getLocationOnScreen(location);
        viewBounds.put("x", location[0]);
        viewBounds.put("y", location[1]);
        viewBounds.put("height", rect.height());
        viewBounds.put("width", rect.width());

        return viewBounds;
    }

    public static boolean isListEmpty(final List list) {
        return list == null || list.isEmpty();
    }

    public static boolean isMapEmpty(final Map map) {
        return map == null || map.isEmpty();
    }
}
