package com.adobe.target.mobile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.Locale;

/** AppInfoProvider is a static class which contains methods to retrieve and provide app info. */
class AppInfoProvider {
    /**
     * This is shared static state filled in by init. getPackageName() and getAppInfo() return null
     * until init has run, and each call to init replaces every value.
     */
    private static String packageName;
    private static String versionCode;
    private static String appName;
    private static String versionName;
    private static String locale;
    private static AppInfo appInfo;

    /**
     * init method will initialize the AppInfoProvider by getting all details for building appInfo
     *
     * @param context android {@link Context}
     */
    public static void init(Context context) {

        packageName = getPackageName(context);
        versionName = getVersionName(context);
        versionCode = getVersionCode(context);
        appName = AppInfoProvider.getAppName(context);
        locale = getLocale(context);

        // Platform is always "android", and the locale may be null.
        appInfo =
                new AppInfo.Builder(packageName, versionCode, appName)
                        .setVersionName(versionName)
                        .setPlatform("android")
                        .setDefaultAcceptLanguage(locale)
                        .build();
    }

    /**
     * Returns the application name.
     *
     * @param context Context
     * @return String
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // A NameNotFoundException leaves applicationInfo null, so the name becomes "N/A".
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException ignored) {
            // Set to "N/A" below.
        }
        return (String)
                (applicationInfo != null
                        ? packageManager.getApplicationLabel(applicationInfo)
                        : "N/A");
    }

    /**
     * Returns the app's package name.
     *
     * @param context Context
     * @return String package name
     */
    private static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns the app's version name as defined in AndroidManifest.xml.
     *
     * @param context Context
     * @return String
     */
    private static String getVersionName(Context context) {
        try {
            return "" + context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            TargetLog.error(
                    TargetConstants.extensionName,
                    "Error while retrieving app version name : " + e);
            return "N/A";
        }
    }

    /**
     * Returns the app's version code as defined in AndroidManifest.xml.
     *
     * @param context Application Context
     * @return String
     */
    private static String getVersionCode(Context context) {
        try {
            final PackageInfo pInfo =
                    context.getPackageManager().getPackageInfo(getPackageName(context), 0);
            // Concatenation turns the int code into decimal text, so 42 becomes "42".
            return "" + pInfo.versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            TargetLog.error(
                    TargetConstants.extensionName,
                    "Error while retrieving app version code : " + e);
            return "N/A";
        }
    }

    /**
     * Returns the device locale
     *
     * @return String
     */
    private static String getLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        if (config == null) {
            // A missing configuration or locale gives null, which is then stored as
            // defaultAcceptLanguage.
            return null;
        }
        Locale locale = config.locale;
        if (locale == null) {
            return null;
        }

        // Locale.toString uses underscores, and replacing them with hyphens gives the tag form.
        // For example, en_US becomes en-US.
        return locale.toString().replace('_', '-');
    }

    public static String getPackageName() {
        return packageName;
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }
}
