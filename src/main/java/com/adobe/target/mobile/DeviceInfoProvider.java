/*
 * Collects device details from Build, Settings, Bluetooth and display metrics and caches them in
 * static fields as a DeviceInfo. initialize must run before getDeviceInfo, getAndroidId or
 * getDensity return anything but null or 0. It scores the device with EmulatorDetector and sets
 * isEmulator first, because readDeviceName and readModel use that flag for their fallback names.
 */
package com.adobe.target.mobile;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

class DeviceInfoProvider {

	private static DeviceInfo deviceInfo;
	private static boolean isEmulator;
	/**
	 * Runs when the class loads, while isEmulator is still false, so a blank model reads N/A here.
	 * initialize reads it again after the emulator check.
	 */
	private static String deviceModel = readModel();
	private static float density;
	private static String androidId;

	public static void initialize(final Context context) {
		final String firmware = Build.VERSION.RELEASE;
		final String brand = Build.BRAND;
		final String vendor = Build.MANUFACTURER;
		final int sdkVersion = Build.VERSION.SDK_INT;
		// The score runs from 0 to 8: seven Build checks plus one charging check.
		final int emulatorStrength = new EmulatorDetector(context).getScore();
		final String osVersion = readOsName();

		// 3 is an aggregated score based on fail/success of several
		// checks in EmulatorDetector.
		isEmulator = emulatorStrength >= 3;
		final String deviceName = readDeviceName(context);
		deviceModel = readModel();
		androidId = readAndroidId(context);
		density = readDensity(context);
		DeviceInfo.DeviceInfoBuilder builder = new DeviceInfo.DeviceInfoBuilder(deviceName, androidId, deviceModel);
		deviceInfo =
			builder
				.setBrandName(brand)
				.setApiLevel(sdkVersion)
				.setEmulatorConfidence(emulatorStrength)
				.setOsVersionNumber(firmware)
				.setDensity(density)
				.setOsVersionName(osVersion)
				.setPlatform("android")
				.setVendorName(vendor)
				.build();
	}

	private static String readDeviceName(final Context context) {
		String name = null;

		try {
			name = BluetoothAdapter.getDefaultAdapter().getName();
		} catch (Exception e) {
			// Any failure, such as there being no default adapter, gives N/A. That value is not
			// empty, so the Settings fallbacks are skipped and only the emulator rename below can
			// replace it.
			TargetLog.error(TargetConstants.extensionName, "Error while retrieving device name from bluetooth adapter");
			name = "N/A";
		}

		// A null or empty name falls back first to the secure bluetooth_name setting, then to the
		// system device_name. The result may still be null.
		if (name == null || name.isEmpty()) {
			name = Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
		}

		if (name == null || name.isEmpty()) {
			name = Settings.System.getString(context.getContentResolver(), "device_name");
		}

		if (("N/A").equalsIgnoreCase(name) && isEmulator) {
			name = "Emulator";
		}

		return name;
	}

	private static String readAndroidId(final Context context) {
		return Settings.Secure.getString(context.getContentResolver(), "android_id");
	}

	private static String readModel() {
		String model = Build.MODEL;

		if (model == null || model.trim().isEmpty()) {
			model = isEmulator ? "Emulator for Android" : "N/A";
		}

		return model;
	}

	private static String readOsName() {
		String osName = "N/A";

		try {
			// Takes the static VERSION_CODES field whose value is SDK_INT. No match, or any
			// failure, keeps "N/A".
			for (java.lang.reflect.Field field : Build.VERSION_CODES.class.getFields()) {
				if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getInt(null) == Build.VERSION.SDK_INT) {
					osName = field.getName();
					break;
				}
			}
		} catch (Exception e) {
			TargetLog.debug(TargetConstants.extensionName, "Error while retrieving os name : " + e);
		}

		return osName;
	}

	public static float getDensity() {
		return density;
	}

	private static float readDensity(final Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static String getAndroidId() {
		return androidId;
	}

	public static DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}
}
