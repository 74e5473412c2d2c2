/*
 * Tracks the current slot number and the set of nonzero slots selected so far. Every method holds
 * the class lock, so reads and writes from different threads are serialized.
 */
package com.adobe.target.mobile;

import java.util.HashSet;
import java.util.Set;

/**
 * Internal utilities to support slot tracking
 */

class SlotState {
    private static Set<Integer> slotIds = new HashSet<Integer>();
    private static int currentSlot = 0;

    /**
     * Returns true only when the slot changes; negative values and the current slot are rejected.
     * For example, from slot 0, setCurrentSlot(3) records 3 and returns true, and a second call
     * with 3 returns false.
     */
    public synchronized static boolean setCurrentSlot(final int slot) {
        if (slot < 0) {
            return false;
        }

        if (slot == currentSlot) {
            return false;
        }

        currentSlot = slot;

        if (slot != 0) {
            SlotState.slotIds.add(slot);
        }

        return true;
    }

    public synchronized static void reset() {
        currentSlot = 0;
        slotIds.clear();
    }

    public synchronized static int getCurrentSlot() {
        return currentSlot;
    }

}
