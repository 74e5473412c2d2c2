package com.adobe.target.mobile;

import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cache class used for storing offers by slot id
 */

@SuppressWarnings({"WeakerAccess"})
class OfferCache {

    // Per-slot map from selector view to its cached offers. Cached lists are CopyOnWriteArrayList,
    // so the loops below may modify a list while iterating it.
    private static SparseArrayCompat<Map<String, List<Offer>>>  cacheBySlot = new SparseArrayCompat<Map<String, List<Offer>>>();

    // Returns true if at least one offer was added, replaced or undone. Offers whose selector view
    // differs from selector, ignoring case, are skipped. In slot 0 getOffers returns a list stored
    // nowhere, so changes are not kept.
    public static boolean cacheOffers(final List<Offer> offerList, final String selector) {
        if (TargetUtils.isListEmpty(offerList) || TargetUtils.isNullOrEmpty(selector)) {
            return false;
        }

        boolean ret = false;
        final List<Offer> current = getOffers(selector);

        for (final Offer offer : offerList) {
            if (!selector.equalsIgnoreCase(offer.getSelectorView())) {
                TargetLog.error(TargetConstants.extensionName, "Error caching authoring offer - selector view mismatch");
                continue;
            }

            boolean cachingOffer = true;
            // An undo removes the first offer it reverts. An undo with nothing to revert falls
            // through and is cached like any other offer.
            if (removeMatching(current, offer)) {
                // a successful undo counts as cached
            } else if (OfferCache.hasEquivalent(current, offer)) {
                cachingOffer = false;
            } else { // replace an offer with the same selector and action, otherwise add it
                final boolean replaced = replaceMatching(current, offer);
                if (!replaced) {
                    current.add(offer);
                }
            }

            if (cachingOffer) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Returns whether {@code current} contains an offer equivalent to {@code compare}.
     *
     * @param current the current list of offers.
     * @param compare the offer to test.
     * @return whether {@code current} contains an equivalent offer
     */
    private static boolean hasEquivalent(final List<Offer> current, final Offer compare) {
        if (TargetUtils.isListEmpty(current) || compare == null) {
            return false;
        }

        for (final Offer curOffer : current) {
            final boolean equivalent = curOffer.equivalentTo(compare);
            if (equivalent) {
                return true;
            }
        }


        return false;
    }

    /**
     * Searches the offer list for an offer matching the selector and action of {@code compare},
     * replacing it with {@code compare} if found.
     *
     * @param current the list of offers.
     * @param compare the offer to match.
     * @return whether the offer was replaced.
     */
    private static boolean replaceMatching(final List<Offer> current, final Offer compare) {
        if (TargetUtils.isListEmpty(current) || compare == null) {
            return false;
        }

        for (final Offer curOffer : current) {
            // Matching uses the exact selector and action. A cached offer with a null selector or
            // action throws NullPointerException.
            if (curOffer.getSelector().equals(compare.getSelector())) {
                final MobileConstants.ActionType action1 = curOffer.getAction();
                final MobileConstants.ActionType action2 = compare.getAction();
                if (action1.equals(action2)) {
                    // Offer does not override equals, so indexOf finds this very instance.
                    final int idx = current.indexOf(curOffer);
                    current.set(idx, compare);
                    return true;
                }
            }
        }
        return false;
    }

    // Returns the live cached list, creating it if absent. An empty selector or slot 0 gives a new
    // list that is not stored.
    public static List<Offer> getOffers(final String selector) {
        if (TargetUtils.isNullOrEmpty(selector)) {
            return new ArrayList<Offer>();
        }

        if (SlotState.getCurrentSlot() == 0) {
            return new CopyOnWriteArrayList<Offer>();
        }

        return getOffersInSlot(SlotState.getCurrentSlot(), selector);
    }

    // Creates the slot's map on first access, so the get below is never null.
    private static Map<String, List<Offer>> getSlotMap(final int slotNumber) {
        final int keyIndex = cacheBySlot.indexOfKey(slotNumber);
        if (keyIndex < 0) {
            cacheBySlot.put(slotNumber, new HashMap<String, List<Offer>>());
        }

        return cacheBySlot.get(slotNumber);
    }

    // Also resets SlotState, which moves the current slot back to 0.
    public static void clearAll() {
        OfferCache.cacheBySlot.clear();
        SlotState.reset();
    }

    /**
     * Searches {@code current} for the offer that the undo offer {@code target} reverts and removes it.
     *
     * @param current target list of offers.
     * @param target the offer to match.
     * @return whether an offer was removed by this undo request.
     */
    private static boolean removeMatching(final List<Offer> current, final Offer target) {
        // Only undo actions can remove an offer. Any other action returns false here.
        if (!MobileConstants.undoActions.contains(target.getAction())) {
            return false;
        }

        final String selector = target.getSelector();
        final MobileConstants.ActionType action = target.getAction();

        for (final Offer curOffer : current) {
            if (curOffer.getSelector().equals(selector) && StyleUtils.isUndoOf(curOffer.getAction(), action)) {
                current.remove(curOffer);
                return true;
            }
        }

        return false;
    }

    private static List<Offer> getOffersInSlot(final int slot, final String selector) {
        if (TargetUtils.isNullOrEmpty(selector)) {
            return new ArrayList<Offer>();
        }

        final Map<String, List<Offer>> slotOffers = getSlotMap(slot);

        if (!slotOffers.containsKey(selector)) {
            slotOffers.put(selector, new CopyOnWriteArrayList<Offer>());
        }

        return slotOffers.get(selector);
    }
}
