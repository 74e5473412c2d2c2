/*
 * Shared compile-time flags and string constants. isDebugMode follows the QA_BUILD build field,
 * while every other flag is a fixed literal.
 */
package com.rentatro.ezpass.common;

import com.rentatro.ezpass.BuildConfig;

public class AppConstants {
    public static final boolean isDebugMode = BuildConfig.QA_BUILD;
    public static final boolean isReleaseMode = false;
    public static final boolean isNewImplementationTollBillScreen = true;
    public static final boolean isTestMode = false;
    public static final boolean enableRegisterDeregister = true;
    public static final boolean oldFlowoofNophoneNoemail =false;
    public static final String PAYMENT = "PAYMENT";
    public static final String TOLL = "TOLL";
    public static final String PPTL = "PPTL";
}
