/*
 * Scores how likely the device is an emulator by matching Build fields against lists of known
 * emulator values and by checking whether the battery is charging over USB. The constructor fills
 * the lists, pairs each Build value with its list and runs all the checks at once, so getScore
 * only reads the finished total. Each hit adds one point: up to seven from Build fields and one
 * from the battery, for 0 to 8 in all.
 */
package com.adobe.target.mobile;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

class EmulatorDetector {

	private Map<String, List<String>> buildChecks;
	private Context context;
	private int score;
	private List<String> knownProductNames;
	private List<String> knownManufacturers;
	private List<String> knownBrands;
	private List<String> knownDevices;
	private List<String> knownModels;
	private List<String> knownHardware;
	private List<String> knownFingerprints;

	public EmulatorDetector(final Context context) {
		score = 0;
		// Keyed by copies of the device's actual Build values and compared by identity, so if two
		// fields share a value, such as BRAND and DEVICE both "generic", each check still counts.
		buildChecks = new IdentityHashMap<>();
		final String[] knownProductNames = {
			"sdk_google",
			"Droid4X",
			"sdk_x86",
			"sdk",
			"Andy",
			"vbox86p",
			"ttVM_Hdragon",
			"google_sdk",
			"nox",
		};
		this.knownProductNames = Arrays.asList(knownProductNames);
		final String[] knownManufacturers = { "nox", "unknown", "Genymotion", "TiantianVM", "Andy", "MIT" };
		this.knownManufacturers = Arrays.asList(knownManufacturers);
		final String[] knownBrands = { "Andy", "generic", "TTVM", "generic_x86" };
		this.knownBrands = Arrays.asList(knownBrands);
		final String[] knownDevices = {
			"vbox86p",
			"ttVM_Hdragon",
			"generic",
			"generic_x86",
			"Andy",
			"nox",
			"generic_x86_64",
			"Droid4X",
		};
		this.knownDevices = Arrays.asList(knownDevices);
		final String[] knownModels = {
			"TiantianVM",
			"Droid4X",
			"Android SDK built for x86",
			"Andy",
			"google_sdk",
			"Android SDK built for x86_64",
			"sdk",
		};
		this.knownModels = Arrays.asList(knownModels);
		final String[] knownHardware = { "ranchu", "ttVM_x86", "nox", "vbox86", "goldfish" };
		this.knownHardware = Arrays.asList(knownHardware);
		final String[] knownFingerprints = {
			"vbox86p",
			"generic/vbox86p/vbox86p",
			"generic_x86_64",
			"generic/google_sdk/generic",
			"generic/sdk/generic",
			"ttVM_Hdragon",
			"generic_x86/sdk_x86/generic_x86",
			"Andy",
		};
		this.knownFingerprints = Arrays.asList(knownFingerprints);
		this.context = context;
		buildChecks.put(new String(Build.PRODUCT), this.knownProductNames);
		buildChecks.put(new String(Build.MANUFACTURER), this.knownManufacturers);
		buildChecks.put(new String(Build.BRAND), this.knownBrands);
		buildChecks.put(new String(Build.DEVICE), this.knownDevices);
		buildChecks.put(new String(Build.MODEL), this.knownModels);
		buildChecks.put(new String(Build.HARDWARE), this.knownHardware);
		buildChecks.put(new String(Build.FINGERPRINT), this.knownFingerprints);
		checkIndicators();
	}

	private void checkIndicators() {
		try {
			// Adds one point for each Build field whose value TargetUtils.containsIgnoreCase
			// matches against its list of known emulator values.
			for (final Map.Entry<String, List<String>> entry : buildChecks.entrySet()) {
				if (TargetUtils.containsIgnoreCase(entry.getKey(), entry.getValue())) {
					score++;
				}
			}

			// Registering a null receiver for the sticky battery broadcast returns its last intent
			// without subscribing. That intent can be null, in which case no battery point is
			// added.
			final IntentFilter ifilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
			final Intent batteryStatus = context.registerReceiver(null, ifilter);

			if (batteryStatus != null) {
				// Missing extras read as -1, which matches no status or plug constant, so they
				// never add a point.
				final int status = batteryStatus.getIntExtra("status", -1);
				final boolean isCharging =
					status == BatteryManager.BATTERY_STATUS_CHARGING ||
					status == BatteryManager.BATTERY_STATUS_FULL;
				final int chargePlug = batteryStatus.getIntExtra("plugged", -1);
				final boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;

				// Only a battery that is charging or full and plugged into USB scores. For
				// example, FULL on AC power adds nothing.
				if (isCharging && usbCharge) {
					score++;
				}
			}
		} catch (Exception exception) {
			// Any exception ends the checks early but keeps the points already counted.
			TargetLog.debug(TargetConstants.extensionName, "Failure while calculating the device strength" + exception);
		}
	}

	public int getScore() {
		return score;
	}
}
