/*
 * Static helpers that change how views are presented to screen readers such as TalkBack. Most
 * install accessibility delegates that rewrite the text, hint or role reported for OTP fields,
 * card numbers, digit fields, spinners and image buttons, or announce checkbox and switch toggles;
 * others hide or expose fragment views and read or cap the system font scale. Delegates that read
 * the view's text do so each time a node or event is built, so spoken text follows later edits
 * without reinstalling. A view holds one delegate, so applying two delegate helpers to the same
 * view leaves only the last in effect.
 */
package com.rentatro.ezpass.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.otptextview.OtpTextView;
import com.rentatro.ezpass.view.MonthYearPickerNY;
import com.rentatro.ezpass.view.NYOTPView;
import com.rentatro.ezpass.view_more_services.listener.ChildFragmentStatusListener;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

public class AccessibilityUtil {

    /**
     * Maps to the importantForAccessibility levels set in updateAccessibilityStatus; HIDDEN also
     * hides every descendant of the view.
     */
    public enum AccessibilityStatus {
        ENABLED,
        DISABLED,
        HIDDEN
    }

    public static void OTPDigitByDigitText(final OtpTextView otpView) {
        otpView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            // Spacing out the characters makes the screen reader read the code digit by digit.
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                // replace("", " ") puts a space before and after every character and trim drops
                // the outer ones, so "123" becomes " 1 2 3 " and then "1 2 3".
                accessibilityNodeInfo.setText(otpView.otpChildEditText.getText().toString().replace("", " ").trim());
            }

            @Override
            public void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
                super.onPopulateAccessibilityEvent(view, accessibilityEvent);
                // Events get the same spaced text as the node so announcements match it; an empty
                // code gives " " and then an empty string after trim.
                accessibilityEvent.getText().add(otpView.otpChildEditText.getText().toString().replace("", " ").trim());
            }
        });
    }

    /**
     * Each time the inner edit field's node is built, the field's content description is set to
     * the expiry-date string, replacing any description set on it elsewhere.
     */
    public static void accessibilityForMonthYearPicker(MonthYearPickerNY monthYearPickerNY, final Context context) {
        ViewCompat.setAccessibilityDelegate(monthYearPickerNY.getTextInputEditText(), new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                view.setContentDescription(context.getString(R.string.acc_exp_date));
            }
        });
    }

    // Separates consecutive digits with a narrow no-break space so they are read one by one.
    public static StringBuilder accessibilityForNumbers(String str) {
        // Once any digit has been seen the flag stays false, so a separator precedes every later
        // digit even across other characters: "12-34" becomes 1, separator, 2, -, separator, 3,
        // separator, 4, and an empty string gives an empty builder.
        boolean isFirstDigit = true;
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (Character.isDigit(c)) {
                if (!isFirstDigit) {
                    sb.append("\u202f");
                }
                sb.append(c);
                isFirstDigit = false;
            } else {
                sb.append(c);
            }
        }
        return sb;
    }

    /**
     * Builds a TYPE_VIEW_SELECTED event naming the view's class and package and carrying the text,
     * then sends it with sendAccessibilityEventUnchecked, which does not check whether
     * accessibility is enabled.
     */
    private static void announceForAccessibilityCompat(View view, CharSequence charSequence) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_SELECTED);
        event.setClassName(view.getClass().getName());
        event.setPackageName(view.getContext().getPackageName());
        event.getText().add(charSequence);
        view.sendAccessibilityEventUnchecked(event);
    }

    /**
     * The description set on the checkbox and the phrase spoken right away are the same string:
     * the expand text when expanded is true, the collapse text otherwise.
     */
    public static void announceStateChange(MaterialCheckBox materialCheckBox, boolean expanded, Context context) {
        String string = expanded ? context.getResources().getString(R.string.acc_arrowExpand) : context.getResources().getString(R.string.acc_arrowCollapse);
        materialCheckBox.setContentDescription(string);
        materialCheckBox.announceForAccessibility(string);
    }

    /**
     * Same spacing as the OTP helpers, read from the EditText each time; "4111" is reported as "4
     * 1 1 1".
     */
    public static void cardNumberDigitText(final EditText editText) {
        editText.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setText(editText.getText().toString().replace("", " ").trim());
            }

            @Override
            public void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
                super.onPopulateAccessibilityEvent(view, accessibilityEvent);
                accessibilityEvent.getText().add(editText.getText().toString().replace("", " ").trim());
            }
        });
    }

    /**
     * Raw system font scale, 1.0 at the default text size.
     */
    public static float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    public static boolean isExtraLargeFontEnabled(Context context) {
        // True at 1.2 or above; 1.15 gives false and 1.3 gives true.
        return context.getResources().getConfiguration().fontScale >= 1.2;
    }

    public static boolean isTalkBackEnabled(Context context) {
        // Treats touch exploration being on as TalkBack being on, so any service that turns on
        // touch exploration also makes this true.
        return ((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).isTouchExplorationEnabled();
    }

    /**
     * Caps the font scale at 1.45 and applies the configuration to the context's resources with
     * updateConfiguration; a system scale of 1.6 becomes 1.45, while 1.3 is kept as is.
     */
    public static void limitFontSize(Resources resources, WindowManager windowManager, Context context) {
        Configuration configuration = resources.getConfiguration();
        if (resources.getConfiguration().fontScale > 1.45) {
            configuration.fontScale = 1.45f;
        } else {
            configuration.fontScale = resources.getConfiguration().fontScale;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        displayMetrics.scaledDensity = configuration.densityDpi * displayMetrics.density;
        context.getResources().updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Only the activity itself is notified, and only when it implements
     * ChildFragmentStatusListener; a null activity or one that does not implement it returns
     * without effect.
     */
    public static void notifyParentActivity(boolean status, Activity activity, ChildFragmentStatusListener childFragmentStatusListener) {
        if (activity == null || !(activity instanceof ChildFragmentStatusListener)) {
            return;
        }
        ((ChildFragmentStatusListener) activity).onChildFragmentStatusChanged(status);
    }

    /**
     * The switch's label is announced after the view sends event type 1,
     * AccessibilityEvent.TYPE_VIEW_CLICKED, which follows a click.
     */
    public static void setAccessibilityDelegate(final SwitchMaterial switchMaterial) {
        switchMaterial.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View view, int i) {
                super.sendAccessibilityEvent(view, i);
                // Both branches announce the same label text whatever the checked state; other
                // event types announce nothing.
                if (switchMaterial.isChecked() && i == 1) {
                    SwitchMaterial material = switchMaterial;
                    material.announceForAccessibility(material.getText().toString());
                } else if (!switchMaterial.isChecked() && i == 1) {
                    SwitchMaterial material = switchMaterial;
                    material.announceForAccessibility(material.getText().toString());
                }
            }
        });
    }

    /**
     * Only a focusable node gets the digit-separated text and the hint; the field must have a hint
     * set, because toString is called on getHint() directly.
     */
    public static void setAccessibilityDelegateForDigits(final TextInputEditText textInputEditText) {
        textInputEditText.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                if (accessibilityNodeInfo.isFocusable()) {
                    accessibilityNodeInfo.setText(AccessibilityUtil.accessibilityForNumbers(textInputEditText.getText().toString()));
                    accessibilityNodeInfo.setHintText(textInputEditText.getHint().toString());
                }
            }

            @Override
            public void sendAccessibilityEvent(View view, int i) {
                super.sendAccessibilityEvent(view, i);
            }
        });
    }

    /**
     * Works on a node passed in by the caller, typically from a node-info callback: it drops the
     * checkable role so the box reads as a toggle, describes the current state, and labels action
     * 16, ACTION_CLICK, with the state a click leads to; when checked the node reads as expanded
     * and the click action is labelled collapse.
     */
    public static void setAccessibilityForCheck(MaterialCheckBox materialCheckBox, Context context, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        accessibilityNodeInfoCompat.setCheckable(false);
        accessibilityNodeInfoCompat.setContentDescription(materialCheckBox.isChecked() ? context.getResources().getString(R.string.acc_arrowExpand) : context.getResources().getString(R.string.acc_arrowCollapse));
        accessibilityNodeInfoCompat.setRoleDescription(context.getResources().getString(R.string.toogle));
        accessibilityNodeInfoCompat.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(16, materialCheckBox.isChecked() ? context.getResources().getString(R.string.acc_arrowCollapse) : context.getResources().getString(R.string.acc_arrowExpand)));
    }

    /**
     * Non-empty text is reported as the typed text followed directly by the expiry-date string,
     * with no separator between them; null or empty text leaves the node as super built it.
     */
    public static void setAccessibilityForEditTextHint(final TextInputEditText textInputEditText, final Context context) {
        ViewCompat.setAccessibilityDelegate(textInputEditText, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                CharSequence text = textInputEditText.getText();
                if (text == null || text.length() <= 0) {
                    return;
                }
                accessibilityNodeInfoCompat.setText(text + context.getResources().getString(R.string.acc_exp_date));
            }
        });
    }

    /**
     * The node text is the string captured when the delegate is set, so later selection changes do
     * not alter what is read until this helper is called again.
     */
    public static void setAccessibilityForSpinnerHint(AppCompatSpinner appCompatSpinner, final String str) {
        ViewCompat.setAccessibilityDelegate(appCompatSpinner, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                accessibilityNodeInfoCompat.setText(str);
            }
        });
    }

    /**
     * Reports the captured string in place of whatever text the view shows, until the delegate is
     * replaced.
     */
    public static void setAccessibilityInfoText(TextView textView, final String str) {
        textView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setText(str);
            }
        });
    }

    /**
     * Turns off clickability and replaces any earlier content description with the
     * personal-information string.
     */
    public static void setPersonalInfoAnnouncement(View view, Context context) {
        view.setClickable(false);
        view.setContentDescription(context.getString(R.string.acc_pi_data));
    }

    /**
     * Every node build sets the text view's clickable and focusable flags to false, undoing any
     * later calls that turned them back on.
     */
    public static void setTextViewStatusForMovementMethod(final TextView textView) {
        ViewCompat.setAccessibilityDelegate(textView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View view, @NonNull AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                textView.setClickable(false);
                textView.setFocusable(false);
            }
        });
    }

    public static void setupAccessibilityForFragments(final FragmentManager fragmentManager) {
        // Visibility is recomputed only on back-stack changes, so fragments added or removed by
        // transactions that skip the back stack leave accessibility unchanged until the next such
        // change.
        fragmentManager.addOnBackStackChangedListener(() -> updateFragmentsAccessibility(fragmentManager));
    }

    /**
     * A null view returns without effect.
     */
    public static void updateAccessibilityStatus(View view, AccessibilityStatus accessibilityStatus) {
        if (view != null) {
            switch (accessibilityStatus) {
                case ENABLED:
                    view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    break;
                case DISABLED:
                    view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    break;
                case HIDDEN:
                    view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    break;
            }
        }
    }

    public static void updateRoleDescriptionOfButton(AppCompatImageView appCompatImageView, final Context context) {
        ViewCompat.setAccessibilityDelegate(appCompatImageView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                accessibilityNodeInfoCompat.setRoleDescription(context.getString(R.string.image));
            }
        });
    }

    /**
     * Overload for NYOTPView, spacing the view's own text rather than a child field's.
     */
    public static void OTPDigitByDigitText(final NYOTPView nYOTPView) {
        nYOTPView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setText(nYOTPView.getText().toString().replace("", " ").trim());
            }

            @Override
            public void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
                super.onPopulateAccessibilityEvent(view, accessibilityEvent);
                accessibilityEvent.getText().add(nYOTPView.getText().toString().replace("", " ").trim());
            }
        });
    }

    /**
     * Same label announcement as the switch helper, on the view's TYPE_VIEW_CLICKED events.
     */
    public static void setAccessibilityDelegate(final AppCompatCheckBox appCompatCheckBox) {
        appCompatCheckBox.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View view, int i) {
                super.sendAccessibilityEvent(view, i);
                if (appCompatCheckBox.isChecked() && i == 1) {
                    AppCompatCheckBox box = appCompatCheckBox;
                    box.announceForAccessibility(box.getText().toString());
                } else if (!appCompatCheckBox.isChecked() && i == 1) {
                    AppCompatCheckBox box = appCompatCheckBox;
                    box.announceForAccessibility(box.getText().toString());
                }
            }
        });
    }

    /**
     * TextView variant of the digit helper; here too the view needs a hint, since
     * getHint().toString() runs for each focusable node.
     */
    public static void setAccessibilityDelegateForDigits(final TextView textView) {
        textView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                if (accessibilityNodeInfo.isFocusable()) {
                    accessibilityNodeInfo.setText(AccessibilityUtil.accessibilityForNumbers(textView.getText().toString()));
                    accessibilityNodeInfo.setHintText(textView.getHint().toString());
                }
            }

            @Override
            public void sendAccessibilityEvent(View view, int i) {
                super.sendAccessibilityEvent(view, i);
            }
        });
    }

    /**
     * MaterialCheckBox variant of the click announcement, speaking the box's text in either
     * checked state.
     */
    public static void setAccessibilityDelegate(final MaterialCheckBox materialCheckBox) {
        materialCheckBox.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View view, int i) {
                super.sendAccessibilityEvent(view, i);
                if (materialCheckBox.isChecked() && i == 1) {
                    MaterialCheckBox box = materialCheckBox;
                    box.announceForAccessibility(box.getText().toString());
                } else if (!materialCheckBox.isChecked() && i == 1) {
                    MaterialCheckBox box = materialCheckBox;
                    box.announceForAccessibility(box.getText().toString());
                }
            }
        });
    }

    // Only the last fragment with a view stays visible to accessibility services; the others are hidden.
    private static void updateFragmentsAccessibility(FragmentManager fragmentManager) {
        // Ends as the last fragment in getFragments order that has a view, or null when none has
        // one; for A with a view, B without and C with a view, C is picked.
        Fragment fragment = null;
        for (Fragment candidate : fragmentManager.getFragments()) {
            if (candidate.getView() != null) {
                fragment = candidate;
            }
        }
        // The picked fragment's view is exposed, every other view is hidden with its descendants,
        // and fragments with no view are skipped; with no fragments the method does nothing.
        for (Fragment child : fragmentManager.getFragments()) {
            View view = child.getView();
            if (view != null) {
                if (child == fragment) {
                    updateAccessibilityStatus(view, AccessibilityStatus.ENABLED);
                } else {
                    updateAccessibilityStatus(view, AccessibilityStatus.HIDDEN);
                }
            }
        }
    }
}
