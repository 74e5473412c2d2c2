/*
 * Builds and shows a rating dialog each time register is called. It sets a localized title, the
 * positive-button text, a teal rating bar, an icon and the store link, and passes 12 to session
 * unchanged. The show listener is attached before show(), so it runs for this display. It then
 * shrinks the icon to 80% and restyles the title to 14sp grey, overriding the builder's defaults
 * at display time.
 */
package com.rentatro.ezpass.rateus;

import android.content.Context;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.rentatro.ezpass.R;

public class PlayStoreRatingPrompt {

    public static void register(Context context) {

        RatingDialog.Builder builder = new RatingDialog.Builder(context);
        builder.title(context.getString(R.string.take_a_minute_to_rate_us));
        builder.positiveButtonText(context.getString(R.string.rating_no_thanks));
        builder.ratingBarColor(R.color.ratingsTeal);
        builder.playstoreUrl("https://play.google.com/store/apps/details?id=com.rentatro.ezpass");
        builder.icon(AppCompatResources.getDrawable(context, R.drawable.rating_icon));
        builder.session(12);
        RatingDialog dialog = builder.build();
        dialog.setOnShowListener(dialogInterface -> {
            dialog.getIconImageView().setScaleX(.8f);
            dialog.getIconImageView().setScaleY(.8f);
            dialog.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            dialog.getTitleTextView().setTextColor(context.getColor(R.color.ratingsGray));
        });
        dialog.show();
    }
}
