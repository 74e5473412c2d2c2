/*
 * Builds a device report tagged with the AD message type from the stored client id and the app and
 * device info providers, then turns it into a JSON object. The constructor reads the providers
 * once, so a DeviceData made before DeviceInfoProvider.initialize has run carries no device info.
 */
package com.adobe.target.mobile;

class DeviceData {

	private String type;
	private String clientId;
	private AppInfo appInfo;
	private DeviceInfo deviceInfo;
	private static final TargetPreferences preferences = TargetPreferences.getInstance();
	private static final JsonFactory jsonAdapter = new DefaultJsonFactory();

	public DeviceData() {
		this.type = NaradaClientService.MessageType.AD.name();
		this.clientId = preferences.getNaradaClientId();
		this.appInfo = AppInfoProvider.getAppInfo();
		this.deviceInfo = DeviceInfoProvider.getDeviceInfo();
	}

	/**
	 * Serializes the argument, not this object. Empty strings and null sections are left out, and
	 * the nested info objects are re-parsed from their toString JSON text. Returns null on null
	 * input or on any failure.
	 */
	public JsonFactory.JsonObject toJson(DeviceData data) {
		if (data == null) {
			return null;
		}

		try {
			JsonFactory.JsonObject obj = DeviceData.jsonAdapter.parseObject("{}");

			if (!TargetUtils.isNullOrEmpty(data.getType())) {
				obj.put("type", data.getType());
			}

			if (!TargetUtils.isNullOrEmpty(data.getClientId())) {
				obj.put("clientId", data.getClientId());
			}

			if (data.getAppInfo() != null) {
				obj.put("appInfo", DeviceData.jsonAdapter.parseObject(data.getAppInfo().toString()));
			}

			if (data.getDeviceInfo() != null) {
				obj.put("deviceInfo", DeviceData.jsonAdapter.parseObject(data.getDeviceInfo().toString()));
			}

			return obj;
		} catch (Exception e) { // put passes JsonConversionException out undeclared
			TargetLog.error(TargetConstants.extensionName, "Unable to create DeviceData" + e);
		}

		return null;
	}

	public String getClientId() {
		return clientId;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public String getType() {
		return type;
	}
}
