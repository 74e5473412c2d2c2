package com.adobe.target.mobile;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Per selector view, holds copies of offers whose content is the view's state before the offer was
 * applied.
 */
@SuppressWarnings({"WeakerAccess"})
class OriginalContentStore {

    private static final ConcurrentMap<String, List<Offer>> offersByKey = new ConcurrentHashMap<String, List<Offer>>();

    /**
     * Saves a copy of {@code offer} that carries the current content of {@code view}, so that it
     * can be restored later. Nothing is saved if the original content cannot be read.
     *
     * @param offer the offer for which original content is to be separately saved.
     * @param view the view that the offer targets.
     */
    public static void saveOriginal(final Offer offer, final View view) {
        if (offer == null || view == null) {
            return;
        }

        // The list is fetched, and created if absent, before checking support. An unsupported
        // offer can therefore still leave an empty list under its key.
        final List<Offer> store = OriginalContentStore.getSavedOffers(offer.getSelectorView());
        // The copy is changed, not the incoming offer. For setStyle the copy owns its map, which
        // saveStyleOriginal rewrites.
        final Offer copy = new Offer(offer);

        // A null action throws NullPointerException here.
        switch (offer.getAction()) {
            case SET_HTML:
                if ((view instanceof TextView)) {
                    final String currentText = HtmlRenderer.getViewText((TextView)view);
                    copy.setContent(currentText);
                } else {
                    TargetLog.error(TargetConstants.extensionName, "Unable to save original content - not a TextView");
                    return;
                }
                break;
            case SET_STYLE:
                // The copy keeps the setStyle action, and its map now holds the view's current
                // values.
                if (!saveStyleOriginal(copy, view)) {
                    return;
                }
                break;
            case SET_IMAGE_SOURCE:
                if (!saveImageOriginal(copy, view)) {
                        return;
                }
                break;
            default:
                TargetLog.error(TargetConstants.extensionName, offer.getAction() + " caching not supported yet");
                return;
        }

        store.add(copy);
    }

    /**
     * Saves the style-related original.
     *
     * @param offer the current offer.
     * @param view the target view.
     * @return {@code true} if original style is successfully captured, {@code false} otherwise.
     */
    private static boolean saveStyleOriginal(final Offer offer,
                                             final View view) {
        if (!(offer.getContent() instanceof Map)) {
            TargetLog.debug(TargetConstants.extensionName, "Unable to save original content - invalid setStyle offer: " + offer);
            return false;
        }

        // This is the copy's own map, so setValue and remove below change only the saved copy.
        // Content that is not a string map arrives here as empty.
        final Map<String, String> styleMap = StyleUtils.asStyleMap(offer.getContent());
        if (styleMap.size() == 0) {
            TargetLog.debug(TargetConstants.extensionName, "Unable to save original content - empty setStyle offer: " + offer);
            return false;
        }

        // restrict what we know how to both save the original and revert it
        final Iterator<Map.Entry<String, String>> iter = styleMap.entrySet().iterator();
        while (iter.hasNext()) {
            final Map.Entry<String, String> entry = iter.next();
            final String key = entry.getKey();

            // Only background-color can be captured; other keys are dropped, so restoring reverts
            // only that property. If every key is dropped, the copy is still saved with an empty
            // map.
            if (key.equals("background-color")) {
                final String color = ViewHelper.getBackgroundHex(view);
                entry.setValue(color);
            } else {
                TargetLog.debug(TargetConstants.extensionName, "Save original content - ignoring unknown style " + entry.getKey());
                iter.remove();
            }
        }

        return true;
    }

    /**
     * Saves the image-related original.
     *
     * @param offer the current offer.
     * @param view the target view.
     * @return {@code true} if original view is successfully captured as image, {@code false} otherwise.
     */
    private static boolean saveImageOriginal(final Offer offer,
                                             final View view) {
        if (!(view instanceof ImageView)) {
            TargetLog.error(TargetConstants.extensionName, "setImageViewOffer error - not an ImageView");
            return false;
        }

        final ImageView imageView = (ImageView)view;
        final Drawable currentDrawable = imageView.getDrawable();

        // A present drawable is saved as is, under the setImageDrawable action.
        if (currentDrawable != null) {
            offer.setAction(MobileConstants.ActionType.SET_IMAGE_DRAWABLE);
            offer.setContent(currentDrawable);

            return true;
        }

        // Without a drawable, the view is rendered through its drawing cache, and the cache
        // setting is put back afterward.
        final boolean originalCacheSetting = imageView.isDrawingCacheEnabled();

        if (!originalCacheSetting) {
            imageView.setDrawingCacheEnabled(true);
        }

        Bitmap originalBitmap;

        try {
            // A null cache makes createBitmap throw, and the method then returns false.
            final Bitmap cachedBitmap = imageView.getDrawingCache(true);
            originalBitmap = Bitmap.createBitmap(cachedBitmap);
        } catch (final Exception exception) {
            TargetLog.warning(TargetConstants.extensionName, "createBitmap exception while saving original image");
            imageView.setDrawingCacheEnabled(originalCacheSetting);
            return false;
        }

        imageView.setDrawingCacheEnabled(originalCacheSetting);

        offer.setAction(MobileConstants.ActionType.SET_IMAGE_BITMAP);
        offer.setContent(originalBitmap);
        return true;
    }

    // putIfAbsent makes concurrent callers share one list per selector. After a null return, get
    // yields the list just inserted.
    public static List<Offer> getSavedOffers(final String selector) {
        final List<Offer> offers = new CopyOnWriteArrayList<Offer>();

        final List<Offer> existing = OriginalContentStore.offersByKey.putIfAbsent(selector, offers);

        if (existing == null) {
            return OriginalContentStore.offersByKey.get(selector);
        }

        return existing;
    }

    // Empties the list but keeps it mapped, so lists already returned by getSavedOffers see the
    // clear.
    public static void clearSaved(final String selector) {
        final List<Offer> offers = OriginalContentStore.offersByKey.get(selector);

        if (TargetUtils.isListEmpty(offers)) {
            return;
        }

        offers.clear();
    }

}
