package com.adobe.target.mobile;

/**
 * String keys and event names used in event data; changing a value changes the key readers look
 * up.
 */
class TargetConstants2 {

	public enum LifecycleKey {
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
	 * These values are the keys of the map built by TargetParameterUtils.toRequestMap.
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
			// Prefixed at construction, so TARGET yields "com.adobe.eventType.target".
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
			// Prefixed the same way, so REQUEST_CONTENT yields
			// "com.adobe.eventSource.requestContent".
			this.value = "com.adobe.eventSource." + value;
		}

		public String getValue() {
			return value;
		}
	}
}
