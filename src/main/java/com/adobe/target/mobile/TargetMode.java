package com.adobe.target.mobile;

/**
 * <h1>TargetMode</h1>
 *
 * Enumerates Target states.
 */
enum TargetMode {
//region Constants
    /** Normal delivery state. */
    DELIVERY,

    /** Authoring state. */
    AUTHORING,

    /** Preview state. */
    PREVIEW;
//endregion

//region Variables
    private static TargetMode currentMode = TargetMode.DELIVERY;
//endregion

//region Getters
    /**
     * Gets the current {@link TargetMode}.
     * @return the current {@link TargetMode}.
     */
    public static synchronized TargetMode getCurrentMode() { return TargetMode.currentMode; }
//endregion

//region Setters
    /**
     * Sets the {@link TargetMode}.
     * @param mode {@link TargetMode} to set as "current".
     */
    public static synchronized void setCurrentMode(final TargetMode mode) {
        // Shared by the whole process; synchronized with the getter so every thread reads the
        // latest mode. A null mode is stored as given.
        TargetMode.currentMode = mode;
    }
//endregion
}
