/*
 * Holds a fixed snapshot of device details, made through a nested builder and written out as
 * hand-built JSON text. The builder takes name, id and model up front. Other fields stay null, 0
 * or 0.0 until a setter supplies them, and build copies every field into a new DeviceInfo.
 * toString quotes every value and passes each string through escape so the text stays parseable.
 */
package com.adobe.target.mobile;

class DeviceInfo {

	private String deviceName;
	private String deviceId;
	private String modelNumber;
	private String vendorName;
	private String brandName;
	private String osVersionName;
	private String osVersionNumber;
	private String platform;
	private int apiLevel;
	private int emulatorConfidence;
	private float density;

	/**
	 * Each setter returns the same builder so calls chain. Calling build more than once gives a
	 * new DeviceInfo each time, holding the builder's current values.
	 */
	public static class DeviceInfoBuilder {

		private String deviceName;
		private String deviceId;
		private String modelNumber;
		private String vendorName;
		private String brandName;
		private String osVersionName;
		private String osVersionNumber;
		private String platform;
		private int apiLevel;
		private int emulatorConfidence;
		private float density;

		public DeviceInfoBuilder(String deviceName, String deviceId, String modelNumber) {
			this.deviceName = deviceName;
			this.deviceId = deviceId;
			this.modelNumber = modelNumber;
		}

		public DeviceInfo build() {
			return new DeviceInfo(this);
		}

		public DeviceInfoBuilder setVendorName(String vendorName) {
			this.vendorName = vendorName;
			return this;
		}

		public DeviceInfoBuilder setOsVersionName(String osVersionName) {
			this.osVersionName = osVersionName;
			return this;
		}

		public DeviceInfoBuilder setOsVersionNumber(String osVersionNumber) {
			this.osVersionNumber = osVersionNumber;
			return this;
		}

		public DeviceInfoBuilder setPlatform(String platform) {
			this.platform = platform;
			return this;
		}

		public DeviceInfoBuilder setBrandName(String brandName) {
			this.brandName = brandName;
			return this;
		}

		public DeviceInfoBuilder setEmulatorConfidence(int emulatorStrength) {
			this.emulatorConfidence = emulatorStrength;
			return this;
		}

		public DeviceInfoBuilder setApiLevel(int apiLevel) {
			this.apiLevel = apiLevel;
			return this;
		}

		public DeviceInfoBuilder setDensity(float density) {
			this.density = density;
			return this;
		}
	}

	/**
	 * Private, so the builder is the only way to create a DeviceInfo.
	 */
	private DeviceInfo(DeviceInfoBuilder builder) {
		deviceName = builder.deviceName;
		deviceId = builder.deviceId;
		modelNumber = builder.modelNumber;
		vendorName = builder.vendorName;
		brandName = builder.brandName;
		osVersionName = builder.osVersionName;
		osVersionNumber = builder.osVersionNumber;
		platform = builder.platform;
		apiLevel = builder.apiLevel;
		emulatorConfidence = builder.emulatorConfidence;
		density = builder.density;
	}

	@Override
	public String toString() {
		// Produces JSON text that DeviceData.toJson parses back. Every value is quoted, numbers
		// included, so apiLevel 33 appears as "apiLevel":"33" and a null field as "null" in
		// quotes.
		return (
			"{" +
			"\"deviceName\":\"" +
			escape(deviceName) +
			"\"," +
			"\"deviceId\":\"" +
			escape(deviceId) +
			"\"," +
			"\"modelNumber\":\"" +
			escape(modelNumber) +
			"\"," +
			"\"vendorName\":\"" +
			escape(vendorName) +
			"\"," +
			"\"brandName\":\"" +
			escape(brandName) +
			"\"," +
			"\"osVersionName\":\"" +
			escape(osVersionName) +
			"\"," +
			"\"osVersionNumber\":\"" +
			escape(osVersionNumber) +
			"\"," +
			"\"platform\":\"" +
			escape(platform) +
			"\"," +
			"\"apiLevel\":\"" +
			apiLevel +
			"\"," +
			"\"emulatorConfidence\":\"" +
			emulatorConfidence +
			"\"," +
			"\"density\":\"" +
			density +
			"\"" +
			"}"
		);
	}

	/**
	 * String.valueOf turns null into the four letters null, which toString then wraps in quotes.
	 */
	private static String escape(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			// A quote or backslash gets a backslash in front, so a name like My "Phone" becomes My
			// \"Phone\".
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
