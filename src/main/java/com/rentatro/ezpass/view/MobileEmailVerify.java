/*
 * Status badge made of one bold text view, added in code, that switches between a "verify" state,
 * which can be tappable, and a "verified" state with a check icon. Callers set
 * isShowVerifiedAtBottom and then call updateVerificationStatus, which picks the state, sets
 * visibility and redraws.
 */
package com.rentatro.ezpass.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.utils.AccessibilityUtil;

public class MobileEmailVerify extends LinearLayout {
  private TextView textView;

  /**
   * When true, the verified state hides this badge entirely instead of showing it.
   */
  private boolean isShowVerifiedAtBottom = false;

  public MobileEmailVerify(@NonNull Context context) {
    super(context);
    initialize();
  }

  public MobileEmailVerify(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  public MobileEmailVerify(@NonNull Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize();
  }

  private void initialize() {
    // Create and configure the TextView dynamically
    textView = new TextView(getContext());
    textView.setTypeface(null, Typeface.BOLD);

    textView.setPadding(textView.getPaddingLeft(),
        textView.getPaddingTop(),
        textView.getPaddingRight(),
        textView.getPaddingBottom());

    // Add TextView to this custom view
    addView(textView);
  }

  /**
   * The enabled flag decides both the text colour and whether the badge takes clicks; with
   * TalkBack running it stays clickable and focusable even when disabled, so the screen reader can
   * still reach and announce it.
   */
  private void showNotVerified(boolean isVerifyButtonEnabled) {
    textView.setAllCaps(true);
    this.setBackgroundResource(R.drawable.not_verified_background);

    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0); // No drawable for unverified state
    textView.setText(getContext().getString(R.string.verify));

    if (isVerifyButtonEnabled) {
      textView.setTextColor(getContext().getColor(R.color.colorAccent));
      this.setClickable(true);
      this.setEnabled(true);
    } else {
      textView.setTextColor(getContext().getColor(R.color.colorGray));
      this.setClickable(false);
      this.setEnabled(false);
    }

    if (AccessibilityUtil.isTalkBackEnabled(getContext())) {
      this.setClickable(true);
      this.setFocusable(true);
    }

    textView.setContentDescription(getContext().getString(R.string.verify));
  }

  /**
   * Verified badges are disabled, but with TalkBack running they stay clickable and focusable so
   * the status is announced.
   */
  private void showVerified() {
    textView.setText(getContext().getString(R.string.verifiedLabel));
    textView.setTextColor(getContext().getColor(R.color.textColor));
    this.setClickable(false);
    this.setEnabled(false);
    if (AccessibilityUtil.isTalkBackEnabled(getContext())) {
      this.setClickable(true);
      this.setFocusable(true);
    }

    textView.setAllCaps(false);
    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baseline_check_24, 0, 0, 0);
    textView.setContentDescription(getContext().getString(R.string.verifiedLabel));
  }

  public void setShowVerifiedAtBottom(boolean showVerifiedAtBottom) {
    this.isShowVerifiedAtBottom = showVerifiedAtBottom;
  }

  /**
   * An unverified status is always shown; a verified one is hidden when isShowVerifiedAtBottom is
   * set.
   */
  public void updateVerificationStatus(boolean isVerified, boolean isEnabled) {
    if (isVerified) {
      // Hidden here while verified at the bottom; a later update that shows the badge makes it
      // visible again.
      if (isShowVerifiedAtBottom) {
        this.setVisibility(GONE);
        return;
      } else {
        showVerified();
      }
    } else {
      showNotVerified(isEnabled);
    }
    this.setVisibility(VISIBLE);
    this.invalidate();
  }
}
