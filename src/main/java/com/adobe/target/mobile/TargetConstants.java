package com.adobe.target.mobile;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Constants shared by the Target classes in this package.
 */
class TargetConstants {

    static final String extensionName = "TargetVECExtension";
    /**
     * Format used by TargetUtils.encodeBitmap for screenshots.
     */
    static final Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.JPEG;

    /**
     * Wraps plain int constants; getValue returns the number given in the constructor, e.g. SIXTY
     * gives 60.
     */
    public enum npValue {
        THOUSANDS(1000),
        THREE(3),
        FOUR(4),
        SIXTY(60),
        HUNDRED(100),
        MAX_COLOR_VALUE(255);
        private int value;

        npValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Filled once at class load. Lookups are exact, so only lowercase keys are renamed, e.g.
     * "launches" becomes "a.Launches" while "Launches" stays as is.
     */
    static final Map<String, String> eventTypeMap = new HashMap<String, String>();

    static {
        eventTypeMap.put("installevent", "a.InstallEvent");
        eventTypeMap.put("launchevent", "a.LaunchEvent");
        eventTypeMap.put("crashevent", "a.CrashEvent");
        eventTypeMap.put("upgradeevent", "a.UpgradeEvent");
        eventTypeMap.put("dailyenguserevent", "a.DailyEngUserEvent");
        eventTypeMap.put("monthlyenguserevent", "a.MonthlyEngUserEvent");
        eventTypeMap.put("installdate", "a.InstallDate");
        eventTypeMap.put("launches", "a.Launches");
        eventTypeMap.put("prevsessionlength", "a.PrevSessionLength");
        eventTypeMap.put("dayssincefirstuse", "a.DaysSinceFirstUse");
        eventTypeMap.put("dayssincelastuse", "a.DaysSinceLastUse");
        eventTypeMap.put("hourofday", "a.HourOfDay");
        eventTypeMap.put("dayofweek", "a.DayOfWeek");
        eventTypeMap.put("osversion", "a.OSVersion");
        eventTypeMap.put("appid", "a.AppID");
        eventTypeMap.put("dayssincelastupgrade", "a.DaysSinceLastUpgrade");
        eventTypeMap.put("launchessinceupgrade", "a.LaunchesSinceUpgrade");
        eventTypeMap.put("advertisingidentifier", "a.adid");
        eventTypeMap.put("devicename", "a.DeviceName");
        eventTypeMap.put("resolution", "a.Resolution");
        eventTypeMap.put("carriername", "a.CarrierName");
        eventTypeMap.put("locale", "a.locale");
        eventTypeMap.put("runmode", "a.RunMode");
        eventTypeMap.put("ignoredsessionlength", "a.ignoredSessionLength");
    }

    /**
     * PrefetchManager compares the stored status against these strings, and only OPTEDIN lets
     * prefetch and notifications go ahead.
     */
    public enum PrivacyStatus {
        OPTEDIN("optedin"), OPTEDOUT("optedout"), OPTUNKNOWN("optunknown");
        private String value;

        PrivacyStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}
