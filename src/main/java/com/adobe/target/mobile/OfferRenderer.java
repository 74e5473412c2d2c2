package com.adobe.target.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

class OfferRenderer {
    /**
     * Every offer must record exactly one outcome, through recordSuccess or recordFailure. The
     * callback fires only when completedCount reaches offers.size(). These counters are never
     * reset.
     */
    private int completedCount = 0;
    private int successCount = 0;
    private List<Offer> offers;
    private OfferCallback callback;
    private Activity activity;
    private ImageLoader imageLoader;

    /**
     * callback for offers once applied
     */
    public interface OfferCallback {
        void onComplete(int count);
    }

    /**
     * Constructor
     * @param offers List of offers to be applied
     * @param activity the host activity which contains the offers
     * @param imageLoader An instance of imageLoader to be used for loading images for offers
     */
    public OfferRenderer(final List<Offer> offers, final Activity activity, final ImageLoader imageLoader) {
        this.activity = activity;
        this.offers = offers;
        this.imageLoader = imageLoader;
    }

    /**
     * applyOffersAndSave applies a list of offers and saves the original
     * content of the corresponding view
     * @param callback Callback for when the entire load is complete
     */
    public void applyOffersAndSave(final OfferCallback callback) {
        // With a null callback, nothing is applied or saved.
        if(callback != null) {
            this.callback = callback;
            if (offers == null || offers.isEmpty()) {
                // A null or empty list reports 0 straight away, because checkAllDone would never
                // be reached.
                notifyCallback(0);
                return;
            }

            for (final Offer offer : offers) {
               // The original is saved before applying, so the stored content is the view's state
               // before this offer changes it.
               saveOriginalContent(offer);
               applyOffer(offer);
            }
        }
    }

    /**
     * applyOffers applies a list of offers from this scope
     * @param callback Callback for when the entire load is complete
     */
    public void applyOffers(final OfferCallback callback) {
        if(callback != null) {
            this.callback = callback;
            if (offers == null || offers.isEmpty()) {
                notifyCallback(0);
                return;
            }

            for (final Offer offer : offers) {
               applyOffer(offer);
            }
        }
    }

    /**
     * Applies a single offer to the correct view.
     *
     * @param offer {@link Offer} to be applied.
     */
    private void applyOffer(final Offer offer) {
        if (offer == null) {
            recordFailure();
            return;
        }

        switch (offer.getAction()) {
            case SET_HTML:
                applyHtml(offer);
                return;
            case SET_STYLE:
                applyStyle(offer);
                return;
            case SET_IMAGE_SOURCE:
                applyImage(offer);
                return;
            case SET_IMAGE_BITMAP:
                applyBitmap(offer);
                return;
            case SET_IMAGE_DRAWABLE:
                applyDrawable(offer);
                return;
            default:
                TargetLog.warning(
                    TargetConstants.extensionName,
                    "Unhandled offer" + offer.toString()
                );
                recordFailure();
        }
    }

    /**
     * Validate & parse an offer image url, selector. Creates and calls the {@link
     * ImageLoader#displayImage} method.
     *
     * @param offer {@link Offer} containing the image to be applied.
     */
    private void applyImage(final Offer offer) {
        final ImageView imageView = findImageView(offer.getSelector());
        if (imageView == null) {
            // findImageView has already recorded a failure when it returns null. Returning here
            // keeps the count at one outcome per offer, and the same holds for the other image
            // methods.
            return;
        }

        if (!(offer.getContent() instanceof String)) {
            TargetLog.error(
                    TargetConstants.extensionName,
                    "Error - not a setImageSource offer: " + offer);
            recordFailure();
            return;
        }

        final String imageUrl = (String) offer.getContent();

        if (!Patterns.WEB_URL.matcher(imageUrl).matches()) {
            TargetLog.error(
                    TargetConstants.extensionName,
                    "Error applying setImageSource - invalid image URL: " + imageUrl);
            recordFailure();

            return;
        }

        Uri parsedImageUrl = Uri.parse(imageUrl);

        // Update scheme to https for scene7 images
        if (parsedImageUrl.getHost() != null && parsedImageUrl.getHost().endsWith("scene7.com")) {
            // Only hosts ending in scene7.com are switched to the https scheme.
            parsedImageUrl =
                    parsedImageUrl.buildUpon().scheme(EventConstants.ParameterKey.HTTPS.getValue()).build();
        }

        int imageHeight = 0;
        int imageWidth = 0;

        // The size comes from the hei and wid query parameters. For example, "?wid=200&hei=100"
        // gives 200 wide by 100 high. A non-numeric value such as "wid=abc" records a failure.
        try {
            if (!TargetUtils.isNullOrEmpty(parsedImageUrl.getQueryParameter("hei"))) {
                imageHeight =
                        Integer.parseInt(parsedImageUrl.getQueryParameter("hei"));
            }
            if (!TargetUtils.isNullOrEmpty(parsedImageUrl.getQueryParameter("wid"))) {
                imageWidth =
                        Integer.parseInt(parsedImageUrl.getQueryParameter("wid"));
            }
        } catch (final NumberFormatException ne) {
            TargetLog.error(
                    TargetConstants.extensionName,
                    "Error while parsing offer image height and width :" + ne);
            recordFailure();
            return;
        }

        // If either dimension is missing or zero, the offer is counted as applied without loading
        // the image.
        if (imageWidth == 0 || imageHeight == 0) {
            recordSuccess();
            return;
        }

        final int finalHeight = imageHeight;
        final int finalWidth = imageWidth;

        // Create a local/anonymous instance of ImageCallback
        ImageCallback callback =
                new ImageCallback() {
                    @Override
                    public void onSuccess() {
                        OfferRenderer.onImageLoaded(OfferRenderer.this);
                    }

                    @Override
                    public void onFailure() {
                        OfferRenderer.onImageFailed(OfferRenderer.this);
                    }
                };

        final Uri imageUri = parsedImageUrl;
        imageLoader.displayImage(
                imageUri.toString(), imageView, finalWidth, finalHeight, callback);
    }

    /**
     * Sets the bitmap on the selected image view.
     *
     * @param offer {@link Offer} containing the bitmap to be applied.
     */
    private void applyBitmap(final Offer offer) {
        final ImageView imageView = findImageView(offer.getSelector());
        if (imageView == null) {
            return;
        }

        if (!(offer.getContent() instanceof Bitmap)) {
            TargetLog.error(
                    TargetConstants.extensionName,
                    "Error - not a setImageBitmap offer: " + offer);
            recordFailure();
            return;
        }

        final Bitmap bitmap = (Bitmap) offer.getContent();
        imageView.setImageBitmap(bitmap);

        recordSuccess();
    }

    /**
     * Sets the drawable on the selected image view.
     *
     * @param offer {@link Offer} containing the drawable to be applied.
     */
    private void applyDrawable(final Offer offer) {
        final ImageView imageView = findImageView(offer.getSelector());
        if (imageView == null) {
            return;
        }

        if (!(offer.getContent() instanceof Drawable)) {
            TargetLog.error(
                    TargetConstants.extensionName,
                    "Error - not a setImageDrawable offer: " + offer);
            recordFailure();
            return;
        }

        final Drawable drawable = (Drawable) offer.getContent();
        imageView.setImageDrawable(drawable);

        recordSuccess();
    }

    /**
     * Applies styling to the selected view.
     *
     * @param offer {@link Offer} containing the style to be applied.
     */
    private void applyStyle(final Offer offer) {
        if (offer == null) {
            return;
        }

        final View view = ViewPaths.viewFromPath(offer.getSelector(), activity);

        if (view == null) {
            TargetLog.debug(
                    TargetConstants.extensionName,
                    "Error applying offer - null view");
            recordFailure();
            return;
        }

        if (!(offer.getContent() instanceof Map)) {
            TargetLog.debug(
                    TargetConstants.extensionName,
                    "Error - not a setStyle offer: " + offer);
            recordFailure();
            return;
        }
        final Map<String, String> styles = StyleUtils.asStyleMap(offer.getContent());

        if (styles.size() == 0) {
            TargetLog.debug(
                    TargetConstants.extensionName,
                    "Error - empty setStyle offer: " + offer);
            recordFailure();
            return;
        }

        // Only background-color is applied. The first valid color records success and ends the
        // method. Unknown keys and invalid colors are skipped, and if nothing was applied, a
        // single failure is recorded after the loop.
        for (final Map.Entry<String, String> entry : styles.entrySet()) {
            final String style = entry.getKey();

            if (style.equals("background-color")) {
                if (ColorUtils.isValidColor(entry.getValue())) {
                    view.setBackgroundColor(
                            ColorUtils.parseColor(entry.getValue()));
                    recordSuccess();
                    return;
                } else {
                    TargetLog.debug(
                            TargetConstants.extensionName,
                            "Error applying setStyle offer - invalid bg color: "
                                    + entry.getValue());
                }
            } else {
                TargetLog.debug(
                        TargetConstants.extensionName,
                        "Skipping unknown style " + entry.getKey());
            }
        }

        TargetLog.debug(
                TargetConstants.extensionName,
                "Error applying setStyle offer - no styles applied");
        recordFailure();
    }

    /**
     * Sets Html on the selected view.
     *
     * @param offer {@link Offer} containing the html to be applied.
     */
    private void applyHtml(final Offer offer) {
        if (offer == null) {
            return;
        }

        final View view = ViewPaths.viewFromPath(offer.getSelector(), activity);

        // A null view also fails this instanceof check.
        if (!(view instanceof TextView) || !(offer.getContent() instanceof String)) {
            TargetLog.debug(
                    TargetConstants.extensionName,
                    "Error applying setHtml offer - view null or not a TextView, or content not a String");
        } else {
            final boolean result = HtmlRenderer.setHtmlText((String) offer.getContent(), (TextView) view);
            // setHtmlText reports whether the text was set, and false counts as a failure.
            if (result) {
                recordSuccess();
                return;
            }

            TargetLog.debug(
                    TargetConstants.extensionName,
                    "Error applying setHtml offer: " + offer);
        }

        recordFailure();
    }

    /**
     * Updates the completed count for successfully applied offers.
     */
    public static void onImageLoaded(final OfferRenderer renderer) {
        // These static hooks are what the image callback uses to record its outcome.
        renderer.recordSuccess();
    }

    /**
     * Updates the completed count for failures to apply offers.
     */
    public static void onImageFailed(final OfferRenderer renderer) {
        renderer.recordFailure();
    }

    /**
     * Helper method to find an ImageView given a selector.
     *
     * @param selector The location of the view being searched for.
     * @return imageView
     */
    private ImageView findImageView(final String selector) {
        final View view = ViewPaths.viewFromPath(selector, activity);
        if (!(view instanceof ImageView)) {
            TargetLog.warning(
                    TargetConstants.extensionName,
                    "Error applying image offer - either null or not an ImageView");
            recordFailure();
            return null;
        }

        return (ImageView) view;
    }

    /**
     * Records a failed offer.
     */
    private void recordFailure() {
        // A failure only advances completedCount, so the number passed to the callback counts
        // successes alone.
        checkAllDone();
    }

    /**
     * Records a successfully applied offer.
     */
    private void recordSuccess() {
        successCount++;
        checkAllDone();
    }

    /**
     * Increments the completed count and, once all offers have been handled, notifies the
     * callback with the number of successfully applied offers.
     */
    private void checkAllDone() {
        completedCount++;
        // This is an equality check, so outcomes recorded past offers.size() never notify again.
        if (completedCount == offers.size()) {
            notifyCallback(successCount);
        }
    }

    /**
     * Notifies the callback as to how many offers were successfully applied.
     *
     * @param count Number of successfully applied offers.
     */
    private void notifyCallback(final int count) {
        if (callback != null) {
            callback.onComplete(count);
        }
    }

    private void saveOriginalContent(final Offer offer) {
        if (offer == null) {
            return;
        }

        final View view = ViewPaths.viewFromPath(offer.getSelector(), activity);
        if (view == null) {
            // A missing view is only logged here. The offer is still applied afterwards.
            TargetLog.warning(
                TargetConstants.extensionName,
                "Error saving original content - view not found: " +
                        offer.getSelectorView()
            );
            return;
        }

        OriginalContentStore.saveOriginal(offer, view);
    }
}
