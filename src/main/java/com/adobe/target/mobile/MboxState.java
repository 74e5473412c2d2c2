/*
 * Holds the render state of one mbox: enabled and shown flags, invalidated and applied flags, and
 * snapshots of the global slot and TargetMode taken when the state is created. A refresh is due
 * when a snapshot differs from the current global value, and captureSlot and resetMode bring the
 * snapshots back in line. Every field is volatile, so each single read or write is seen across
 * threads, but a sequence of calls is not atomic.
 */
package com.adobe.target.mobile;

/**
 * MboxState model class
 */
class MboxState {
    private volatile String mboxName;
    private volatile String activityName;
    private volatile boolean enabled;
    private volatile boolean shown;
    private volatile int slot;
    private volatile TargetMode mode;
    private volatile boolean invalidated;
    private volatile boolean applied;

    public MboxState(final String inMboxName) {
        this.mboxName = inMboxName;
        this.enabled = true;
        this.shown = false;
        // Both snapshots start equal to the current global values, so a new state asks for no
        // refresh until the global mode or slot changes.
        this.mode = TargetMode.getCurrentMode();
        this.slot = SlotState.getCurrentSlot();
    }

    public String getMboxName() {
        return activityName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShown() {
        return shown;
    }

    public void markShown() {
        shown = true;
    }

    public void clearShown() {
        shown = false;
    }

    public boolean hasSlot() {
        // True only when the global slot has moved since the last capture and the captured slot is
        // not 0; captured 3 with current 4 gives true, while captured 0 gives false whatever the
        // current slot is.
        return this.slot != SlotState.getCurrentSlot() && this.slot != 0;
    }

    public void captureSlot() {
        this.slot = SlotState.getCurrentSlot();
    }

    public boolean isModeSet() {
        // Enum constants compare by identity, so this stays true after the global mode changes
        // until resetMode takes a new snapshot.
        return this.mode != TargetMode.getCurrentMode();
    }

    public void resetMode() {
        this.mode = TargetMode.getCurrentMode();
    }

    /**
     * Set current activity name if none is set yet
     */
    public void initActivityName() {
        if (this.activityName == null) {
            // The first non-null name is kept; later calls leave it unchanged even if the current
            // activity has changed.
            this.activityName = VisualEditor.currentActivityName;
        }
    }

    public void setEnabled(boolean status) {
        enabled = status;
    }

    private MboxState() {
    }

    public void setShown(boolean status) {
        shown = status;
    }

    public void markRendered() {
        markShown();
    }

    public void load() {
        initActivityName();
    }

    /** A refresh is due when the slot or the mode moved on since the state was last rendered. */
    public boolean isRefreshRequested() {
        return hasSlot() || isModeSet();
    }

    public void clearRefreshRequest() {
        // Only the slot snapshot is taken again, so a pending mode change still makes
        // isRefreshRequested true until clearPendingChanges runs.
        captureSlot();
    }

    public void clearPendingChanges() {
        resetMode();
    }

    public boolean isInvalidated() {
        return invalidated;
    }

    public void invalidate() {
        invalidated = true;
    }

    public void clearInvalidated() {
        invalidated = false;
    }

    public boolean isApplied() {
        return applied;
    }

    public void setApplied(boolean status) {
        applied = status;
    }

    /** New definitions were registered for this view: it is rendered afresh on the next refresh. */
    public void reset() {
        // The shown and enabled flags and both snapshots are left as they are.
        applied = false;
        invalidated = false;
    }
}
