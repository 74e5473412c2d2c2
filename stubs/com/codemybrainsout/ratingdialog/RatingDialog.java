// Stand-in for com.codemybrainsout.rating:ratingdialog (the only published version, 1.0.8, is built
// on the old android.support.v7 AppCompatDialog and does not compile against AndroidX). A small
// AndroidX dialog with the members PlayStoreRatingPrompt calls: icon, title, a rating bar, a
// dismiss button, and a session counter that lets show() display the dialog only on the n-th call.
package com.codemybrainsout.ratingdialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

public class RatingDialog extends AppCompatDialog {

    private static final String PREFS = "RatingDialog";
    private static final String SESSION_COUNT = "session_count";
    private static final String SHOW_NEVER = "show_never";

    private final Builder builder;
    private final ImageView iconImageView;
    private final TextView titleTextView;

    private RatingDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(48, 48, 48, 48);
        iconImageView = new ImageView(context);
        if (builder.icon != null) iconImageView.setImageDrawable(builder.icon);
        titleTextView = new TextView(context);
        titleTextView.setText(builder.title);
        titleTextView.setGravity(Gravity.CENTER);
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (!fromUser) return;
            neverAgain();
            // Below the threshold this stub only closes the dialog, unlike the library, which
            // opens its feedback form.
            if (rating >= builder.threshold && builder.playstoreUrl != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playstoreUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception ignored) {
                    // No store or browser installed.
                }
            }
            dismiss();
        });
        Button positive = new Button(context);
        positive.setText(builder.positiveButtonText);
        positive.setOnClickListener(v -> {
            neverAgain();
            dismiss();
        });
        root.addView(iconImageView);
        root.addView(titleTextView);
        root.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(positive);
        setContentView(root);
    }

    public ImageView getIconImageView() {
        return iconImageView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void neverAgain() {
        prefs().edit().putBoolean(SHOW_NEVER, true).apply();
    }

    /** Counts a session; the dialog appears only when the count reaches the builder's session value. */
    @Override
    public void show() {
        SharedPreferences prefs = prefs();
        if (prefs.getBoolean(SHOW_NEVER, false)) return;
        int count = prefs.getInt(SESSION_COUNT, 1);
        if (count >= builder.session) {
            prefs.edit().putInt(SESSION_COUNT, 1).apply();
            super.show();
        } else {
            prefs.edit().putInt(SESSION_COUNT, count + 1).apply();
        }
    }

    public static class Builder {
        private final Context context;
        private String title = "";
        private String positiveButtonText = "";
        private String playstoreUrl;
        private Drawable icon;
        private int ratingBarColor;
        private int session = 1;
        private float threshold = 4f;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) { this.title = title; return this; }
        public Builder positiveButtonText(String text) { this.positiveButtonText = text; return this; }
        /**
         * The color is stored but never applied in this stub, unlike the library, where it tints
         * the rating bar's stars.
         */
        public Builder ratingBarColor(int color) { this.ratingBarColor = color; return this; }
        public Builder playstoreUrl(String url) { this.playstoreUrl = url; return this; }
        public Builder icon(Drawable icon) { this.icon = icon; return this; }
        public Builder session(int session) { this.session = session; return this; }
        public Builder threshold(float threshold) { this.threshold = threshold; return this; }

        public RatingDialog build() {
            return new RatingDialog(context, this);
        }
    }
}
