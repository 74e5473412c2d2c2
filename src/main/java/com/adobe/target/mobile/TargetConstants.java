/*
 * Holds shared constants for the extension: the log tag, the screenshot format, a table that
 * renames lifecycle keys, and string-valued enums for privacy, event and payload keys. Each enum
 * stores its string in the constructor and returns it unchanged through getValue. EventType and
 * EventSource are the exception: they prepend a fixed namespace to the short name. eventTypeMap is
 * filled once in a static block and read by TargetUtils.appendLifecycleData.
 */
package com.adobe.target.mobile;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

class TargetConstants {

    /**
     * Used as the tag for every TargetLog call in these files.
     */
    static final String extensionName = "TargetVECExtension";
    /**
     * TargetUtils.encodeBitmap compresses with this format at quality 85.
     */
    static final Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.JPEG;

    /**
     * Plain integer constants, each returned as given by getValue.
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
     * The keys are all lowercase, and lookups are case-sensitive. An incoming key such as
     * "Launches" finds no entry and is kept as it is. This is a mutable HashMap, so it is only
     * safe to read after class initialization.
     */
    static final Map<String, String> eventTypeMap = new HashMap<String, String>();

    static {
        // Each entry maps an incoming lowercase lifecycle key to the name that is written out. For
        // example, "launches" becomes "a.Launches".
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

    public enum PrivacyStatus {
        /**
         * The stored strings are compared exactly against the configured global privacy value.
         * Only the OPTEDIN string lets PrefetchManager dispatch or flush.
         */
        OPTEDIN("optedin"), OPTEDOUT("optedout"), OPTUNKNOWN("optunknown");
        private String value;

        PrivacyStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

	public enum LifecycleKey {
		/**
		 * The key under which lifecycle data sits inside an event payload. appendLifecycleData
		 * rewrites the object stored at this key.
		 */
		LIFECYCLE_CONTEXT_DATA("lifecyclecontextdata");

		private String value;

		LifecycleKey(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum VisitorKey {
		MID("mid"),
		LOCATION_HINE("locationhint"),
		BLOB("blob"),
		VISITOR_IDS_LIST("visitoridslist");

		private String value;

		VisitorKey(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum ActionKey {
		ACTION("action"),
		TRACK_INTERNAL("trackinternal"),
		CONTEXT_DATA("contextdata");

		private String value;

		ActionKey(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Lowercase keys for payloads exchanged with the extension. Each getValue returns the string
	 * exactly as declared.
	 */
	public enum ResponseKey {
		TARGET_PARAMS("targetparams"),
		CACHE_ONLY("cacheonly"),
		VIEW_NOTIFICATIONS("viewnotifications"),
		PROPERTY_TOKEN("propertytoken"),
		PREFETCH_ERROR("prefetcherror"),
		PREFETCH_VIEWS("prefetchviews"),
		MBOX_PARAMETERS("mboxparameters"),
		PROFILE_PARAMETERS("profileparams"),
		ORDER_PARAMETERS("orderparameters"),
		PRODUCT_PARAMETERS("productparameters"),
		VIEW_PARAMETERS("viewparameters"),
		ID("id"),
		TIMESTAMP("timestamp"),
		TYPE("type"),
		TOKENS("tokens"),
		SHOULD_PREFETCH_VIEWS("shouldprefetchviews"),
		IS_PREVIEW_INITIATED("ispreviewinitiated");

		private String value;

		ResponseKey(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum EventType {
		CONFIGURATION("configuration"),
		LIFECYCLE("lifecycle"),
		ANALYTICS("analytics"),
		TARGET("target"),
		IDENTITY("identity");

		private String value;

		EventType(String value) {
			// The prefix is applied once, here, so getValue returns the full type string. For
			// example, TARGET returns the prefix followed by "target".
			this.value = "com.adobe.eventType." + value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum EventSource {
		REQUEST_CONTENT("requestContent"),
		RESPONSE_CONTENT("responseContent"),
		RESPONSE_IDENTITY("responseIdentity");

		private String value;

		EventSource(String value) {
			// As with EventType, the namespace is prefixed here. REQUEST_CONTENT therefore returns
			// the prefix followed by "requestContent".
			this.value = "com.adobe.eventSource." + value;
		}

		public String getValue() {
			return value;
		}
	}
}
