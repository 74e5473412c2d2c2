/*
 * Builds a modal Android dialog from one shared layout, with many constructors that each choose
 * which parts of that layout appear: header, subheader, description, top image, close icon, up to
 * two radio options and one or two buttons. Each constructor sets the style and layout, stretches
 * the window to full width, turns off cancelling by outside tap and back key, fills the views,
 * then wires click listeners. Those listeners dismiss the dialog before calling the caller's
 * callback. Callbacks come in three shapes: no arguments, the Context only, or the two-method
 * interface that also receives the chosen option's text. Only the radio-option constructor keeps
 * state between clicks, in lastCheckedRadioButton, which handleRadioButtonClick updates and which
 * decides whether Continue is enabled.
 */
package com.rentatro.ezpass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Every constructor looks views up by id after setContentView, so each id it reads must exist in
 * dialog_common_single_button; findViewById otherwise returns null and the next call on that view
 * throws. Views a constructor does not touch keep the visibility, text and style the layout gives
 * them.
 */
public class CommonSingleButtonDialog extends Dialog {

    /**
     * Option the user last checked, or null when none is checked. Only the radio-option
     * constructor and handleRadioButtonClick use it, and handleRadioButtonClick is its only
     * writer.
     */
    private RadioButton lastCheckedRadioButton = null;

    /**
     * Dialog with up to two radio options and two buttons. Continue passes the chosen option's
     * text, Yes calls yesButtonClicked, and the close icon only dismisses.
     */
    public CommonSingleButtonDialog(@NonNull Context context, boolean statusIcon, boolean showRadioButtons, String header, String subHeader,
                                    String description, int iconTop, String firstOption, String secondOption,
                                    String continueText, String yesText, OnTwoButtonClickedWithContext buttonClicked) {
        // The style goes to the Dialog super constructor, so it is in place before setContentView
        // builds the views.
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_single_button);
        // getWindow can return null, hence the check. MATCH_PARENT width with WRAP_CONTENT height
        // makes the dialog span the screen width and grow only as tall as its content.
        if (getWindow() != null)
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with setCancelable(false), this stops both outside taps and the back key from
        // closing the dialog, so it closes only through a listener that calls dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView txtHeader = findViewById(R.id.txtHeader);
        TextView txtSubHeader = findViewById(R.id.txtSubHeader);
        TextView txtDescription = findViewById(R.id.txtDescription);
        ImageView imgIconTop = findViewById(R.id.imgIconTop);
        // Despite its name this variable holds the close icon view; statusIcon controls it, and
        // tapping it dismisses without any callback.
        ImageView iconTopImage = findViewById(R.id.imgCloseIcon);
        ConstraintLayout clRadioButton = findViewById(R.id.clradioButton);
        RadioButton radioButton1 = findViewById(R.id.radioButton1);
        RadioButton radioButton2 = findViewById(R.id.radioButton2);
        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        MaterialButton btnYes = findViewById(R.id.btnYes);
        // statusIcon drives the close icon here, while the top image is controlled by iconTop
        // further down.
        iconTopImage.setVisibility(statusIcon ? View.VISIBLE : View.GONE);
        // Text that Utils.containsHtml flags is run through ParceHTMLCode.parseHTMLCode before
        // display; other text is set unchanged. Visibility is decided below from the raw string,
        // so a string made only of markup still counts as non-empty.
        txtHeader.setText(Utils.containsHtml(header) ? ParceHTMLCode.parseHTMLCode(
                header): header);
        txtDescription.setText(Utils.containsHtml(description) ? ParceHTMLCode.parseHTMLCode(
                description): description);
        txtSubHeader.setText(Utils.containsHtml(subHeader) ? ParceHTMLCode.parseHTMLCode(
                subHeader): subHeader);
        // Null or empty text hides its view with GONE, which also frees its space. Non-empty text
        // sets VISIBLE explicitly, so the result does not depend on the layout's default.
        if (Utils.isNotNullOrEmpty(header))
            txtHeader.setVisibility(View.VISIBLE);
        else
            txtHeader.setVisibility(View.GONE);
        if (Utils.isNotNullOrEmpty(description))
            txtDescription.setVisibility(View.VISIBLE);
        else
            txtDescription.setVisibility(View.GONE);
        if (Utils.isNotNullOrEmpty(subHeader))
            txtSubHeader.setVisibility(View.VISIBLE);
        else
            txtSubHeader.setVisibility(View.GONE);
        // The container follows showRadioButtons, while each option inside it follows whether its
        // text is non-empty. An option with text is still unseen when the container is GONE, and
        // showRadioButtons true with both texts empty shows an empty container.
        clRadioButton.setVisibility(showRadioButtons ? View.VISIBLE : View.GONE);
        radioButton1.setVisibility(Utils.isNotNullOrEmpty(firstOption) ? View.VISIBLE : View.GONE);
        radioButton2.setVisibility(Utils.isNotNullOrEmpty(secondOption) ? View.VISIBLE : View.GONE);
        radioButton1.setText(firstOption);
        radioButton2.setText(secondOption);
        // When exactly one option is visible, that option's width is switched to wrap its text.
        // Example: firstOption "Card" and secondOption "" leave radioButton1 VISIBLE and
        // radioButton2 GONE, so radioButton1 gets WRAP_CONTENT; with both or neither visible, the
        // layout widths stay as they are.
        if (radioButton1.getVisibility() == View.VISIBLE && radioButton2.getVisibility() == View.GONE) {
            setWidthToWrapContent(radioButton1);
        } else if (radioButton1.getVisibility() == View.GONE && radioButton2.getVisibility() == View.VISIBLE) {
            setWidthToWrapContent(radioButton2);
        }
        // The 5-pixel top margin goes on the close icon only when it is shown.
        if (statusIcon) {
            handleIconTopMargin(iconTopImage);
        }
        // The same list goes to each option's listener, so handleRadioButtonClick can uncheck the
        // other one. The cast to ArrayList inside the listener succeeds because the list is
        // created as an ArrayList.
        List<RadioButton> radioButtons = new ArrayList<>();
        radioButtons.add(radioButton1);
        radioButtons.add(radioButton2);
        for (RadioButton radioButton : radioButtons) {
            radioButton.setOnClickListener(v -> onListButtonClicked(this, btnContinue, (ArrayList<RadioButton>) radioButtons, v));
        }
        // A zero resource id means no top image: the view is hidden rather than given a
        // background. A non-zero id becomes the background while the layout's visibility is kept.
        if (iconTop != 0) {
            imgIconTop.setBackgroundResource(iconTop);
        } else {
            imgIconTop.setVisibility(View.GONE);
        }
        // The field is still null when this runs, because no option can have been clicked yet, so
        // with options shown Continue starts disabled until one is picked. Without options there
        // is nothing to choose, and Continue starts enabled.
        if (showRadioButtons) {
            RadioButton checkedRadioButton = this.lastCheckedRadioButton;
            if (checkedRadioButton != null) {
                updateContinueButtonState(btnContinue, checkedRadioButton.isChecked());
            } else {
                updateContinueButtonState(btnContinue, false);
            }
        } else {
            updateContinueButtonState(btnContinue, true);
        }
        // Each button is shown only when its label is non-empty; the label is still set on a
        // hidden button. Example: continueText "Next" with yesText null shows only Continue.
        btnContinue.setVisibility(Utils.isNotNullOrEmpty(continueText) ? View.VISIBLE : View.GONE);
        btnYes.setVisibility(Utils.isNotNullOrEmpty(yesText) ? View.VISIBLE : View.GONE);
        btnContinue.setText(continueText);
        btnYes.setText(yesText);
        // Continue dismisses, then reports the checked option's text, or an empty string, through
        // continueButtonClicked. Yes dismisses, then calls yesButtonClicked. Both skip the
        // callback when it is null, and both lambdas capture the local views and context.
        btnContinue.setOnClickListener(v -> dismissAndReportSelection(this, buttonClicked, radioButton1, context, radioButton2, v));
        btnYes.setOnClickListener(v -> onTwoButtonClicked(this, buttonClicked, context, v));
        // The close icon only dismisses, so neither callback method runs when the user leaves this
        // way.
        iconTopImage.setOnClickListener(v -> dismiss());
    }

    /**
     * Sets a raw top margin of 5 pixels, not converted from dp. The cast requires the view's
     * parent to give it MarginLayoutParams, or a ClassCastException is thrown. Both callers use it
     * only when the close icon is shown: the radio-option constructor on the close icon, and the
     * buttontext/closeIconType constructor on the top image.
     */
    private void handleIconTopMargin(ImageView imageView) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        layoutParams.topMargin = 5;
        imageView.setLayoutParams(layoutParams);
    }

    // Clicking the checked option again clears it; otherwise only the clicked option stays checked.
    private void handleRadioButtonClick(MaterialButton btnContinue, RadioButton clickedRadioButton,
                                        List<RadioButton> radioButtons) {
        // A second click on the option already checked works as a toggle: it is unchecked, the
        // field is cleared, and Continue is disabled. Example: click option 1, which checks it and
        // enables Continue, then click option 1 again, which unchecks it and disables Continue.
        if (clickedRadioButton == this.lastCheckedRadioButton) {
            clickedRadioButton.setChecked(false);
            this.lastCheckedRadioButton = null;
            updateContinueButtonState(btnContinue, false);
            return;
        }
        // Any other click checks only the clicked option and unchecks every other one, so at most
        // one option is checked after each click, and Continue is enabled.
        for (RadioButton radioButton : radioButtons) {
            radioButton.setChecked(radioButton == clickedRadioButton);
        }
        this.lastCheckedRadioButton = clickedRadioButton;
        updateContinueButtonState(btnContinue, true);
    }

    /**
     * The cast requires the option's parent to be a ConstraintLayout. The new width takes effect
     * only when setLayoutParams hands the changed params back to the view.
     */
    private void setWidthToWrapContent(RadioButton radioButton) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) radioButton.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        radioButton.setLayoutParams(layoutParams);
    }

    /**
     * The enabled flag is the only on-screen sign of whether an option is chosen; a disabled
     * Continue does not fire its click listener.
     */
    private void updateContinueButtonState(MaterialButton btnContinue, boolean enabled) {
        btnContinue.setEnabled(enabled);
    }

    /**
     * Two-button confirm. The filled accent Yes dismisses, then passes the Context to the
     * callback, while the outlined Cancel button and the close icon only dismiss. Header and
     * description go through HTML parsing when flagged; an empty header is hidden, but the
     * description view stays even when empty.
     */
    public CommonSingleButtonDialog(@NonNull Context context, String header,
                                    String description, OnButtonClickedWithContext buttonClicked) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_single_button);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView txtHeader = findViewById(R.id.txtHeader);
        TextView txtSubHeader = findViewById(R.id.txtSubHeader);
        TextView txtDescription = findViewById(R.id.txtDescription);
        ImageView imgIconTop = findViewById(R.id.imgIconTop);
        ImageView imgCloseIcon = findViewById(R.id.imgCloseIcon);
        MaterialButton btnYes = findViewById(R.id.btnYes);
        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        // The top image is hidden but still gets a content description, like the close icon; the
        // strings label the views for accessibility services.
        imgIconTop.setVisibility(View.GONE);
        imgCloseIcon.setVisibility(View.VISIBLE);
        imgIconTop.setContentDescription(context.getString(R.string.success));
        imgCloseIcon.setContentDescription(context.getString(R.string.close));
        txtSubHeader.setVisibility(View.GONE);
        btnYes.setVisibility(View.VISIBLE);
        // Same HTML rule as in the radio-option constructor: flagged text is parsed, other text is
        // set as is.
        if (Utils.containsHtml(header)) {
            txtHeader.setText(ParceHTMLCode.parseHTMLCode(
                    header));
        } else {
            txtHeader.setText(header);
        }
        if (Utils.containsHtml(description)) {
            txtDescription.setText(ParceHTMLCode.parseHTMLCode(
                    description));
        } else {
            txtDescription.setText(description);
        }
        // Here Cancel is outlined: white fill, 1dp accent stroke and accent text. Yes is filled
        // accent with white text.
        btnContinue.setText(context.getString(R.string.cancel));
        btnYes.setText(context.getString(R.string.yes));
        btnYes.setTextColor(context.getColor(R.color.white));
        btnYes.setBackgroundColor(context.getColor(R.color.colorAccent));
        btnContinue.setBackgroundColor(context.getColor(R.color.white));
        btnContinue.setStrokeColor(ColorStateList.valueOf(context.getColor(R.color.colorAccent)));
        // getDimensionPixelSize turns the _1dp dimension into whole pixels for the stroke width.
        btnContinue.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen._1dp));
        btnContinue.setTextColor(context.getColor(R.color.colorAccent));
        if (StringUtils.isEmpty(header))
            txtHeader.setVisibility(View.GONE);

        // dismiss runs before the callback, so code in the callback runs with this dialog already
        // dismissed. A null callback just dismisses.
        btnYes.setOnClickListener(v -> {
            dismiss();
            if (buttonClicked != null)
                buttonClicked.buttonClicked(context);
        });
        // Cancel and the close icon both close without a callback, so the caller cannot tell these
        // two apart from each other.
        btnContinue.setOnClickListener(v -> dismiss());
        imgCloseIcon.setOnClickListener(v -> dismiss());
    }

    /**
     * Single-button notice. statusIcon toggles the top image, an empty header or description is
     * hidden, and a non-empty subheader is forced visible, while an empty one keeps the layout's
     * visibility. Only btnContinue gets a listener; its label and the other views keep what the
     * layout defines.
     */
    public CommonSingleButtonDialog(@NonNull Context context, boolean statusIcon, String header, String subHeader,
                                    String description, OnButtonClicked buttonClicked) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_single_button);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView txtHeader = findViewById(R.id.txtHeader);
        TextView txtSubHeader = findViewById(R.id.txtSubHeader);
        TextView txtDescription = findViewById(R.id.txtDescription);
        ImageView imgIconTop = findViewById(R.id.imgIconTop);
        imgIconTop.setVisibility(statusIcon ? View.VISIBLE : View.GONE);
        // All three texts are set unchanged here, with no HTML parsing.
        txtHeader.setText(header);
        txtSubHeader.setText(subHeader);
        txtDescription.setText(description);
        if (StringUtils.isEmpty(header))
            txtHeader.setVisibility(View.GONE);
        if (StringUtils.isEmpty(description))
            txtDescription.setVisibility(View.GONE);
        // Only the non-empty case is handled; an empty subheader's view is left as the layout sets
        // it.
        if (StringUtils.isNotEmpty(subHeader))
            txtSubHeader.setVisibility(View.VISIBLE);

        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        // The only way out of this dialog is this button: it dismisses, then calls the callback
        // when it is non-null.
        btnContinue.setOnClickListener(v -> {
            dismiss();
            if (buttonClicked != null)
                buttonClicked.buttonClicked();
        });
    }

    /**
     * Taking String first and Context second separates this overload from the (Context, String,
     * String, OnButtonClicked) one. An empty header is made INVISIBLE rather than GONE, so it
     * still holds its space above the description.
     */
    public CommonSingleButtonDialog(String header,@NonNull Context context,
                                    String description, OnButtonClicked onButtonClicked) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_single_button);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView txtHeader = findViewById(R.id.txtHeader);
        TextView txtDescription = findViewById(R.id.txtDescription);
        ImageView imgIconTop = findViewById(R.id.imgIconTop);
        imgIconTop.setVisibility(View.GONE);
        // Header and description are set unchanged, without HTML parsing.
        txtHeader.setText(header);
        txtDescription.setText(description);
        if (StringUtils.isEmpty(header)) {
            txtHeader.setVisibility(View.INVISIBLE);
        }
        if (StringUtils.isEmpty(description)) {
            txtDescription.setVisibility(View.GONE);
        }
        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        // The single button dismisses, then calls onButtonClicked when it is non-null.
        btnContinue.setOnClickListener(v -> {
            dismiss();
            if (onButtonClicked != null)
                onButtonClicked.buttonClicked();
        });
    }

    /**
     * Confirm dialog with no top image, close icon or subheader. Yes dismisses, then calls the
     * no-argument callback; Cancel only dismisses. Header and description are set as plain text,
     * and only an empty header is hidden.
     */
    public CommonSingleButtonDialog(@NonNull Context context, String header,
                                    String description, OnButtonClicked buttonClicked) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_single_button);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView txtHeader = findViewById(R.id.txtHeader);
        TextView txtSubHeader = findViewById(R.id.txtSubHeader);
        TextView txtDescription = findViewById(R.id.txtDescription);
        ImageView imgIconTop = findViewById(R.id.imgIconTop);
        ImageView imgIconTopImage = findViewById(R.id.imgCloseIcon);
        MaterialButton btnYes = findViewById(R.id.btnYes);
        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        imgIconTop.setVisibility(View.GONE);
        imgIconTopImage.setVisibility(View.GONE);
        txtSubHeader.setVisibility(View.GONE);
        btnYes.setVisibility(View.VISIBLE);
        txtHeader.setText(header);
        txtDescription.setText(description);
        btnContinue.setText(context.getString(R.string.cancel));
        btnYes.setText(context.getString(R.string.yes));
        // Styles are the reverse of the Context-callback confirm: Cancel is the filled accent
        // button and Yes is the outlined one.
        btnContinue.setTextColor(context.getColor(R.color.white));
        btnContinue.setBackgroundColor(context.getColor(R.color.colorAccent));
        btnYes.setBackgroundColor(context.getColor(R.color.white));
        btnYes.setStrokeColor(ColorStateList.valueOf(context.getColor(R.color.colorAccent)));
        btnYes.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen._1dp));
        btnYes.setTextColor(context.getColor(R.color.colorAccent));
        if (StringUtils.isEmpty(header))
            txtHeader.setVisibility(View.GONE);

        // Yes is the only button that reaches the callback, and only after dismiss.
        btnYes.setOnClickListener(v -> {
            dismiss();
            if (buttonClicked != null)
                buttonClicked.buttonClicked();
        });
        btnContinue.setOnClickListener(
                v -> dismiss()
                );
    }

    /**
     * Single-button message whose label is chosen from buttontext. The description is HTML-aware,
     * the header is plain, and the subheader and top image are always hidden.
     */
    public CommonSingleButtonDialog(@NonNull Context context, String header,
                                    String description, boolean statusIcon, String buttontext, OnButtonClicked buttonClicked) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_single_button);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView txtHeader = findViewById(R.id.txtHeader);
        TextView txtSubHeader = findViewById(R.id.txtSubHeader);
        TextView txtDescription = findViewById(R.id.txtDescription);
        ImageView imgIconTop = findViewById(R.id.imgIconTop);
        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        imgIconTop.setVisibility(View.GONE);
        txtHeader.setText(header);
        // Only the description is checked for HTML; the header is set as plain text above.
        if (Utils.containsHtml(description)) {
            txtDescription.setText(ParceHTMLCode.parseHTMLCode(
                    description));
        } else {
            txtDescription.setText(description);
        }
        if (StringUtils.isEmpty(header))
            txtHeader.setVisibility(View.GONE);
        if (StringUtils.isEmpty(description))
            txtDescription.setVisibility(View.GONE);

        txtSubHeader.setVisibility(View.GONE);

        // buttontext must be non-null, because equals is called on it. The ok and
        // edit_payment_amount_button strings are kept; any other text, such as "Pay", is replaced
        // by the continue_btn string. The comparison is against strings loaded from the current
        // context, so the caller must pass text loaded from those same resources.
        if (buttontext.equals(context.getString(R.string.ok))) {
            btnContinue.setText(context.getString(R.string.ok));
        } else if (buttontext.equals(context.getString(R.string.edit_payment_amount_button))) {
            btnContinue.setText(context.getString(R.string.edit_payment_amount_button));
        } else {
            btnContinue.setText(context.getString(R.string.continue_btn));
        }
        // Dismisses, then calls the callback when it is non-null.
        btnContinue.setOnClickListener(v -> {
            dismiss();
            if (buttonClicked != null)
                buttonClicked.buttonClicked();
        });
    }

    /**
     * Single-button notice with separate switches for the top image and the close icon. The close
     * icon only dismisses; Continue dismisses, then calls the callback.
     */
    public CommonSingleButtonDialog(@NonNull Context context, boolean statusIcon, boolean closeIconType, String header, String subHeader,
                                    String description, OnButtonClicked buttonClicked) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_single_button);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView txtHeader = findViewById(R.id.txtHeader);
        TextView txtSubHeader = findViewById(R.id.txtSubHeader);
        TextView txtDescription = findViewById(R.id.txtDescription);
        ImageView imgIconTop = findViewById(R.id.imgIconTop);
        ImageView closeIconTopImage = findViewById(R.id.imgCloseIcon);
        if (statusIcon) {
            imgIconTop.setVisibility(View.VISIBLE);
        } else {
            imgIconTop.setVisibility(View.GONE);
        }
        if (closeIconType) {
            closeIconTopImage.setVisibility(View.VISIBLE);
        } else {
            closeIconTopImage.setVisibility(View.GONE);
        }
        // Header and subheader are set as plain text; only the description can be HTML.
        txtHeader.setText(header);
        txtSubHeader.setText(subHeader);
        if (Utils.containsHtml(description)) {
            // Makes links in the HTML description clickable
            txtDescription.setLinkTextColor(context.getColor(R.color.colorPrimaryDark));
            txtDescription.setMovementMethod(LinkMovementMethod.getInstance());
            txtDescription.setText(ParceHTMLCode.parseHTMLCode(
                    description));
        } else {
            // Plain text gets neither the link color nor the movement method.
            txtDescription.setText(description);
        }
        if (StringUtils.isEmpty(header))
            txtHeader.setVisibility(View.GONE);
        if (StringUtils.isEmpty(description))
            txtDescription.setVisibility(View.GONE);
        // An empty subheader keeps the layout's visibility; only non-empty text is forced visible.
        if (StringUtils.isNotEmpty(subHeader))
            txtSubHeader.setVisibility(View.VISIBLE);

        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(v -> {
            dismiss();
            if (buttonClicked != null)
                buttonClicked.buttonClicked();
        });
        // The listener is attached whether or not the icon is shown; a GONE view receives no taps.
        closeIconTopImage.setOnClickListener(v -> dismiss());
    }

    /**
     * Yes/No confirm with an optional close icon. No, on btnContinue, is the filled accent button
     * and only dismisses, as does the close icon. Yes is outlined and dismisses, then calls the
     * callback.
     */
    public CommonSingleButtonDialog(@NonNull Context context, boolean closeIconType, String header,
                                    String description, OnButtonClicked buttonClicked) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_single_button);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView txtHeader = findViewById(R.id.txtHeader);
        TextView txtSubHeader = findViewById(R.id.txtSubHeader);
        TextView txtDescription = findViewById(R.id.txtDescription);
        ImageView imgIconTop = findViewById(R.id.imgIconTop);
        ImageView imgCloseIcon = findViewById(R.id.imgCloseIcon);
        MaterialButton btnYes = findViewById(R.id.btnYes);
        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        imgIconTop.setVisibility(View.GONE);
        if (closeIconType) {
            imgCloseIcon.setVisibility(View.VISIBLE);
        } else {
            imgCloseIcon.setVisibility(View.GONE);
        }
        txtHeader.setText(header);
        txtDescription.setText(description);
        if (StringUtils.isEmpty(header))
            txtHeader.setVisibility(View.GONE);
        if (StringUtils.isEmpty(description))
            txtDescription.setVisibility(View.GONE);
        txtSubHeader.setVisibility(View.GONE);
        btnYes.setVisibility(View.VISIBLE);
        // btnContinue is labelled No here, so its dismiss-only listener below is the negative
        // answer.
        btnContinue.setText(context.getString(R.string.no));
        btnYes.setText(context.getString(R.string.yes));
        btnContinue.setTextColor(context.getColor(R.color.white));
        btnContinue.setBackgroundColor(context.getColor(R.color.colorAccent));
        btnYes.setBackgroundColor(context.getColor(R.color.white));
        btnYes.setStrokeColor(ColorStateList.valueOf(context.getColor(R.color.colorAccent)));
        btnYes.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen._1dp));
        btnYes.setTextColor(context.getColor(R.color.colorAccent));
        // Only Yes reaches the callback; No and the close icon close silently.
        btnYes.setOnClickListener(v -> {
            dismiss();
            if (buttonClicked != null)
                buttonClicked.buttonClicked();
        });
        btnContinue.setOnClickListener(v -> dismiss());
        imgCloseIcon.setOnClickListener(v -> dismiss());
    }

    /**
     * Yes/No confirm with no top image, no subheader and default button styling. Yes dismisses,
     * then calls the callback; No only dismisses.
     */
    public CommonSingleButtonDialog(@NonNull Context context, String header,
                                    boolean statusIcon, String description, OnButtonClicked buttonClicked) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_single_button);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView txtHeader = findViewById(R.id.txtHeader);
        TextView txtSubHeader = findViewById(R.id.txtSubHeader);
        TextView txtDescription = findViewById(R.id.txtDescription);
        ImageView imgIconTop = findViewById(R.id.imgIconTop);
        ImageView imgIconTopImage = findViewById(R.id.imgCloseIcon);
        MaterialButton btnYes = findViewById(R.id.btnYes);
        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        imgIconTop.setVisibility(View.GONE);
        // The close icon is INVISIBLE rather than GONE, so it is not drawn but still takes its
        // space in the layout.
        imgIconTopImage.setVisibility(View.INVISIBLE);
        txtSubHeader.setVisibility(View.GONE);
        btnYes.setVisibility(View.VISIBLE);
        txtHeader.setText(header);
        txtDescription.setText(description);
        // Labels come from the no and yes strings; colors are left as the layout defines them.
        btnContinue.setText(context.getString(R.string.no));
        btnYes.setText(context.getString(R.string.yes));
        if (StringUtils.isEmpty(header))
            txtHeader.setVisibility(View.GONE);
        if (StringUtils.isEmpty(description))
            txtDescription.setVisibility(View.GONE);

        btnYes.setOnClickListener(v -> {
            dismiss();
            if (buttonClicked != null)
                buttonClicked.buttonClicked();
        });
        btnContinue.setOnClickListener(v -> dismiss());
    }

    /**
     * Two buttons with caller-chosen labels. btnContinue, labelled firstBtnNm, dismisses, then
     * passes the Context to the callback; btnYes, labelled secondBtnNm, only dismisses. Example:
     * firstBtnNm "Retry" with secondBtnNm "" shows only the Retry button.
     */
    public CommonSingleButtonDialog(@NonNull Context context, String header, String subHeader,
                                    String description, int iconTop, String firstBtnNm, String secondBtnNm, OnButtonClickedWithContext buttonClicked) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_single_button);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView txtHeader = findViewById(R.id.txtHeader);
        TextView txtSubHeader = findViewById(R.id.txtSubHeader);
        TextView txtDescription = findViewById(R.id.txtDescription);
        ImageView imgIconTop = findViewById(R.id.imgIconTop);
        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        MaterialButton btnYes = findViewById(R.id.btnYes);
        // A zero iconTop hides the top image; any other id becomes its background, with the
        // layout's visibility kept.
        if (iconTop != 0) {
            imgIconTop.setBackgroundResource(iconTop);
        } else {
            imgIconTop.setVisibility(View.GONE);
        }
        txtHeader.setText(header);
        txtDescription.setText(description);
        // An empty header becomes INVISIBLE and keeps its space, while an empty description or
        // subheader is GONE; each non-empty one is set VISIBLE.
        txtHeader.setVisibility(StringUtils.isEmpty(header) ? View.INVISIBLE : View.VISIBLE);
        txtDescription.setVisibility(StringUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        txtSubHeader.setVisibility(StringUtils.isEmpty(subHeader) ? View.GONE : View.VISIBLE);
        btnContinue.setVisibility(StringUtils.isEmpty(firstBtnNm) ? View.GONE : View.VISIBLE);
        btnYes.setVisibility(StringUtils.isEmpty(secondBtnNm) ? View.GONE : View.VISIBLE);
        btnContinue.setText(firstBtnNm);
        btnYes.setText(secondBtnNm);
        // Only btnContinue reaches the callback; btnYes closes silently.
        btnContinue.setOnClickListener(v -> {
            dismiss();
            if (buttonClicked != null)
                buttonClicked.buttonClicked(context);
        });
        btnYes.setOnClickListener(v -> dismiss());
    }

    /**
     * Header-only Yes/No question with an optional close icon: description, subheader and top
     * image are always hidden. Yes is filled accent and dismisses, then calls back; the outlined
     * No and the close icon only dismiss.
     */
    public CommonSingleButtonDialog(@NonNull Context context, boolean showIcon, String header,
                                    OnButtonClicked buttonClicked) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_single_button);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView txtHeader = findViewById(R.id.txtHeader);
        TextView txtSubHeader = findViewById(R.id.txtSubHeader);
        TextView txtDescription = findViewById(R.id.txtDescription);
        ImageView imgIconTop = findViewById(R.id.imgIconTop);
        ImageView iconTopImage = findViewById(R.id.imgCloseIcon);
        MaterialButton btnYes = findViewById(R.id.btnYes);
        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        imgIconTop.setVisibility(View.GONE);
        // showIcon drives the close icon, not the top image, which is hidden on the line before.
        iconTopImage.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        txtHeader.setText(header);
        if (StringUtils.isEmpty(header))
            txtHeader.setVisibility(View.GONE);
        txtDescription.setVisibility(View.GONE);
        txtSubHeader.setVisibility(View.GONE);
        btnYes.setVisibility(View.VISIBLE);

        btnContinue.setText(context.getString(R.string.no));
        btnYes.setText(context.getString(R.string.yes));
        btnYes.setTextColor(context.getColor(R.color.white));
        btnYes.setBackgroundColor(context.getColor(R.color.colorAccent));
        btnContinue.setBackgroundColor(context.getColor(R.color.white));
        btnContinue.setStrokeColor(ColorStateList.valueOf(context.getColor(R.color.colorAccent)));
        btnContinue.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen._1dp));
        btnContinue.setTextColor(context.getColor(R.color.colorAccent));
        // Dismisses, then calls the callback when it is non-null.
        btnYes.setOnClickListener(v -> {
            dismiss();
            if (buttonClicked != null)
                buttonClicked.buttonClicked();
        });
        btnContinue.setOnClickListener(
                v -> dismiss()
                );


        // Listener is attached even when showIcon is false; a GONE view does not receive taps.
        iconTopImage.setOnClickListener(
                v -> dismiss()
                );

    }

    /**
     * Header-only Yes/No question with no icons and default button styling. Yes dismisses, then
     * calls back; No only dismisses.
     */
    public CommonSingleButtonDialog(@NonNull Context context, String header, OnButtonClicked buttonClicked) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_single_button);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView txtHeader = findViewById(R.id.txtHeader);
        TextView txtSubHeader = findViewById(R.id.txtSubHeader);
        TextView txtDescription = findViewById(R.id.txtDescription);
        ImageView imgIconTop = findViewById(R.id.imgIconTop);
        ImageView iconTopImage = findViewById(R.id.imgCloseIcon);
        MaterialButton btnYes = findViewById(R.id.btnYes);
        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        imgIconTop.setVisibility(View.GONE);
        iconTopImage.setVisibility(View.GONE);
        txtSubHeader.setVisibility(View.GONE);
        txtDescription.setVisibility(View.GONE);
        btnYes.setVisibility(View.VISIBLE);
        txtHeader.setText(header);
        btnContinue.setText(context.getString(R.string.no));
        btnYes.setText(context.getString(R.string.yes));
        if (StringUtils.isEmpty(header))
            txtHeader.setVisibility(View.GONE);
        // Yes is the only path to the callback.
        btnYes.setOnClickListener(v -> {
            dismiss();
            if (buttonClicked != null)
                buttonClicked.buttonClicked();
        });
        btnContinue.setOnClickListener(v -> dismiss());
    }

    /**
     * Single Continue button that dismisses, then passes the Context to the callback. statusIcon
     * toggles the top image, and the subheader is always hidden.
     */
    public CommonSingleButtonDialog(@NonNull Context context, boolean statusIcon, String header,
                                    String description, OnButtonClickedWithContext buttonClicked) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_single_button);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView txtHeader = findViewById(R.id.txtHeader);
        TextView txtSubHeader = findViewById(R.id.txtSubHeader);
        TextView txtDescription = findViewById(R.id.txtDescription);
        ImageView imgIconTop = findViewById(R.id.imgIconTop);
        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        imgIconTop.setVisibility(statusIcon ? View.VISIBLE : View.GONE);
        txtHeader.setText(header);
        txtDescription.setText(description);
        if (StringUtils.isEmpty(header))
            txtHeader.setVisibility(View.GONE);
        if (StringUtils.isEmpty(description))
            txtDescription.setVisibility(View.GONE);
        txtSubHeader.setVisibility(View.GONE);
        // The label is fixed to the continue_btn string whatever the layout says.
        btnContinue.setText(context.getString(R.string.continue_btn));
        btnContinue.setOnClickListener(v -> {
            dismiss();
            if (buttonClicked != null)
                buttonClicked.buttonClicked(context);
        });
    }

    /**
     * OK button under an optional top image. A zero iconTop hides the image; any other id becomes
     * its background and forces it visible. The header is set but never hidden, even when empty.
     */
    public CommonSingleButtonDialog(@NonNull Context context, String header, String description, int iconTop,
                                    OnButtonClickedWithContext buttonClicked) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_single_button);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView txtHeader = findViewById(R.id.txtHeader);
        TextView txtSubHeader = findViewById(R.id.txtSubHeader);
        TextView txtDescription = findViewById(R.id.txtDescription);
        ImageView imgIconTop = findViewById(R.id.imgIconTop);
        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        if (iconTop != 0) {
            imgIconTop.setBackgroundResource(iconTop);
            imgIconTop.setVisibility(View.VISIBLE);
        } else {
            imgIconTop.setVisibility(View.GONE);
        }
        txtHeader.setText(header);
        txtDescription.setText(description);
        // Sets a raw 10-pixel top margin on the button; the cast requires the button's parent to
        // be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) btnContinue.getLayoutParams();
        layoutParams.topMargin = 10;
        btnContinue.setLayoutParams(layoutParams);
        if (StringUtils.isEmpty(description))
            txtDescription.setVisibility(View.GONE);
        txtSubHeader.setVisibility(View.GONE);
        btnContinue.setText(context.getString(R.string.ok));
        // Dismisses, then passes the constructor's Context to the callback when it is non-null.
        btnContinue.setOnClickListener(v -> {
            dismiss();
            if (buttonClicked != null)
                buttonClicked.buttonClicked(context);
        });
    }

    /**
     * Single-button notice with an optional top image. The subheader is shown when non-empty, and
     * the top image's visibility is never changed here.
     */
    public CommonSingleButtonDialog(@NonNull Context context, String header, String subHeader, String description,
                                    int iconTop, OnButtonClicked buttonClicked) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_single_button);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView txtHeader = findViewById(R.id.txtHeader);
        TextView txtSubHeader = findViewById(R.id.txtSubHeader);
        TextView txtDescription = findViewById(R.id.txtDescription);
        ImageView imgIconTop = findViewById(R.id.imgIconTop);
        txtHeader.setText(header);
        txtSubHeader.setText(subHeader);
        txtDescription.setText(description);
        // Here -1, not 0, keeps the layout's image. Any other value, including 0, goes to
        // setBackgroundResource, and 0 clears the background.
        if (iconTop != -1)
            imgIconTop.setBackgroundResource(iconTop);
        if (StringUtils.isEmpty(header))
            txtHeader.setVisibility(View.GONE);
        if (StringUtils.isEmpty(description))
            txtDescription.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(subHeader))
            txtSubHeader.setVisibility(View.VISIBLE);
        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        // Dismisses, then calls the callback when it is non-null.
        btnContinue.setOnClickListener(v -> {
            dismiss();
            if (buttonClicked != null)
                buttonClicked.buttonClicked();
        });
    }

    /**
     * Single Continue button with an optional top image and an HTML-aware description; the header
     * is plain text and the subheader is always hidden.
     */
    public CommonSingleButtonDialog(@NonNull Context context, String header, String description, boolean statusIcon,
                                    OnButtonClickedWithContext buttonClicked) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_single_button);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView txtHeader = findViewById(R.id.txtHeader);
        TextView txtSubHeader = findViewById(R.id.txtSubHeader);
        TextView txtDescription = findViewById(R.id.txtDescription);
        ImageView imgIconTop = findViewById(R.id.imgIconTop);
        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        imgIconTop.setVisibility(statusIcon ? View.VISIBLE : View.GONE);
        txtHeader.setText(header);
        // Same rule as the other constructors: flagged descriptions are parsed, others set as is.
        if (Utils.containsHtml(description)) {
            txtDescription.setText(ParceHTMLCode.parseHTMLCode(
                    description));
        } else {
            txtDescription.setText(description);
        }
        if (StringUtils.isEmpty(header))
            txtHeader.setVisibility(View.GONE);
        if (StringUtils.isEmpty(description))
            txtDescription.setVisibility(View.GONE);
        txtSubHeader.setVisibility(View.GONE);
        // The label is left as the layout defines it; the click dismisses, then passes the Context
        // on.
        btnContinue.setOnClickListener(v -> {
            dismiss();
            if (buttonClicked != null)
                buttonClicked.buttonClicked(context);
        });
    }

    /**
     * Single button labelled with buttontext unchanged, with an optional close icon. A zero
     * iconTop leaves the layout's top image as it is rather than hiding it.
     */
    public CommonSingleButtonDialog(@NonNull Context context, String header, String description, int iconTop,
                                    String buttontext, boolean closeIconType, OnButtonClickedWithContext buttonClicked) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_single_button);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView txtHeader = findViewById(R.id.txtHeader);
        TextView txtSubHeader = findViewById(R.id.txtSubHeader);
        TextView txtDescription = findViewById(R.id.txtDescription);
        ImageView imgIconTop = findViewById(R.id.imgIconTop);
        ImageView imgCloseIcon = findViewById(R.id.imgCloseIcon);
        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        if (iconTop != 0)
            imgIconTop.setBackgroundResource(iconTop);
        // With the close icon on, the top image, not the close icon, gets the 5-pixel top margin
        // from handleIconTopMargin.
        if (closeIconType) {
            handleIconTopMargin(imgIconTop);
            imgCloseIcon.setVisibility(View.VISIBLE);
        } else {
            imgCloseIcon.setVisibility(View.GONE);
        }
        imgCloseIcon.setOnClickListener(v -> dismiss());
        txtHeader.setText(header);
        txtDescription.setText(description);
        // Same raw 10-pixel top margin for the button as in the OK-button constructor.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) btnContinue.getLayoutParams();
        layoutParams.topMargin = 10;
        btnContinue.setLayoutParams(layoutParams);
        if (StringUtils.isEmpty(header))
            txtHeader.setVisibility(View.GONE);
        if (StringUtils.isEmpty(description))
            txtDescription.setVisibility(View.GONE);
        txtSubHeader.setVisibility(View.GONE);
        // buttontext is used directly, unlike the (Context, String, String, boolean, String,
        // OnButtonClicked) constructor, which maps any unknown label to the continue_btn string.
        btnContinue.setText(buttontext);
        btnContinue.setOnClickListener(v -> {
            dismiss();
            if (buttonClicked != null)
                buttonClicked.buttonClicked(context);
        });
    }

    /**
     * Single Continue button with all three texts HTML-aware. The OnTwoButtonClickedWithContext
     * variant of this signature delegates here.
     */
    public CommonSingleButtonDialog(@NonNull Context context, String header, String subHeader, String description,
                                    OnButtonClicked buttonClicked) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_single_button);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView txtHeader = findViewById(R.id.txtHeader);
        TextView txtSubHeader = findViewById(R.id.txtSubHeader);
        TextView txtDescription = findViewById(R.id.txtDescription);
        if (Utils.containsHtml(header)) {
            txtHeader.setText(ParceHTMLCode.parseHTMLCode(
                    header));
        } else {
            txtHeader.setText(header);
        }
        if (Utils.containsHtml(subHeader)) {
            txtSubHeader.setText(ParceHTMLCode.parseHTMLCode(
                    subHeader));
        } else {
            txtSubHeader.setText(subHeader);
        }
        if (Utils.containsHtml(description)) {
            txtDescription.setText(ParceHTMLCode.parseHTMLCode(
                    description));
        } else {
            txtDescription.setText(description);
        }
        if (StringUtils.isEmpty(header))
            txtHeader.setVisibility(View.GONE);
        if (StringUtils.isEmpty(description))
            txtDescription.setVisibility(View.GONE);
        // An empty subheader keeps the layout's visibility; a non-empty one is forced visible.
        if (StringUtils.isNotEmpty(subHeader))
            txtSubHeader.setVisibility(View.VISIBLE);

        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        // Dismisses, then calls the callback when it is non-null; this button is the only way to
        // close this dialog.
        btnContinue.setOnClickListener(v -> {
            dismiss();
            if (buttonClicked != null)
                buttonClicked.buttonClicked();
        });
    }

    /**
     * Dismisses first, then reports one value. radioButton1 is tested before radioButton2, and
     * handleRadioButtonClick keeps at most one checked, so only one value is sent. With nothing
     * checked, or with no options shown, the value is an empty string, never null. The view
     * argument is not read.
     */
    public static void dismissAndReportSelection(CommonSingleButtonDialog dialog, OnTwoButtonClickedWithContext buttonClicked,
                                                 RadioButton radioButton1, Context context, RadioButton radioButton2, View view) {
        dialog.dismiss();
        if (buttonClicked != null) {
            // Example: options "Card" and "Bank" with Bank checked: radioButton1 fails the test,
            // radioButton2 passes, so continueButtonClicked receives "Bank" and the method returns
            // early.
            if (radioButton1.isChecked()) {
                buttonClicked.continueButtonClicked(context, radioButton1.getText().toString());
                return;
            }
            if (radioButton2.isChecked()) {
                buttonClicked.continueButtonClicked(context, radioButton2.getText().toString());
                return;
            }
            buttonClicked.continueButtonClicked(context, "");
        }
    }

    /**
     * Yes handler: dismisses, then calls yesButtonClicked when a callback was given; the view is
     * not read.
     */
    public static void onTwoButtonClicked(CommonSingleButtonDialog dialog, OnTwoButtonClickedWithContext buttonClicked, Context context, View view) {
        dialog.dismiss();
        if (buttonClicked != null)
            buttonClicked.yesButtonClicked(context);
    }

    /**
     * Static bridge from each option's listener to the instance method handleRadioButtonClick,
     * which needs the dialog for lastCheckedRadioButton.
     */
    public static void onListButtonClicked(CommonSingleButtonDialog dialog, MaterialButton btnContinue, ArrayList<RadioButton> radioButtons, View view) {
        // view is the RadioButton this listener was attached to.
        dialog.handleRadioButtonClick(btnContinue, (RadioButton) view, radioButtons);
    }

    // Close handlers named by the merged click listeners: each dismisses, and the callback
    // variants then report the click.
    private static void dismissAndCall(CommonSingleButtonDialog dialog, OnButtonClicked buttonClicked) {
        // Both overloads dismiss before the callback and only dismiss when the callback is null;
        // the second also hands the given Context on.
        dialog.dismiss();
        if (buttonClicked != null)
            buttonClicked.buttonClicked();
    }

    private static void dismissAndCall(CommonSingleButtonDialog dialog, OnButtonClickedWithContext buttonClicked, Context context) {
        dialog.dismiss();
        if (buttonClicked != null)
            buttonClicked.buttonClicked(context);
    }

    /**
     * Each of these only dismisses and ignores its view argument; they differ only in name.
     */
    public static void dismissOnTap(CommonSingleButtonDialog dialog, View view) { dialog.dismiss(); }
    public static void dismissOnSelect(CommonSingleButtonDialog dialog, View view) { dialog.dismiss(); }
    public static void dismissOnLink(CommonSingleButtonDialog dialog, View view) { dialog.dismiss(); }
    public static void dismissOnNo(CommonSingleButtonDialog dialog, View view) { dialog.dismiss(); }
    public static void dismissOnPlain(CommonSingleButtonDialog dialog, View view) { dialog.dismiss(); }
    public static void dismissOnRetry(CommonSingleButtonDialog dialog, View view) { dialog.dismiss(); }
    public static void dismissOnIcon(CommonSingleButtonDialog dialog, View view) { dialog.dismiss(); }
    public static void dismissOnSkip(CommonSingleButtonDialog dialog, View view) { dialog.dismiss(); }
    public static void dismissOnBack(CommonSingleButtonDialog dialog, View view) { dialog.dismiss(); }
    public static void dismissOnTouch(CommonSingleButtonDialog dialog, View view) { dialog.dismiss(); }
    public static void dismissOnPress(CommonSingleButtonDialog dialog, View view) { dialog.dismiss(); }
    public static void dismissOnYes(CommonSingleButtonDialog dialog, View view) { dialog.dismiss(); }
    public static void dismissOnAction(CommonSingleButtonDialog dialog, View view) { dialog.dismiss(); }

    /**
     * Each of these forwards to the no-argument dismissAndCall overload, dismissing, then calling
     * buttonClicked when it is non-null; the view is not read.
     */
    public static void dismissAndClose(CommonSingleButtonDialog dialog, OnButtonClicked buttonClicked, View view) { dismissAndCall(dialog, buttonClicked); }
    public static void dismissAndAccept(CommonSingleButtonDialog dialog, OnButtonClicked buttonClicked, View view) { dismissAndCall(dialog, buttonClicked); }
    public static void dismissAndConfirm(CommonSingleButtonDialog dialog, OnButtonClicked buttonClicked, View view) { dismissAndCall(dialog, buttonClicked); }
    public static void dismissAndContinue(CommonSingleButtonDialog dialog, OnButtonClicked buttonClicked, View view) { dismissAndCall(dialog, buttonClicked); }
    public static void dismissAndFinish(CommonSingleButtonDialog dialog, OnButtonClicked buttonClicked, View view) { dismissAndCall(dialog, buttonClicked); }
    public static void dismissAndComplete(CommonSingleButtonDialog dialog, OnButtonClicked buttonClicked, View view) { dismissAndCall(dialog, buttonClicked); }
    public static void dismissAndReturn(CommonSingleButtonDialog dialog, OnButtonClicked buttonClicked, View view) { dismissAndCall(dialog, buttonClicked); }
    public static void dismissAndCancel(CommonSingleButtonDialog dialog, OnButtonClicked buttonClicked, View view) { dismissAndCall(dialog, buttonClicked); }
    public static void dismissAndDone(CommonSingleButtonDialog dialog, OnButtonClicked buttonClicked, View view) { dismissAndCall(dialog, buttonClicked); }
    public static void dismissAndProceed(CommonSingleButtonDialog dialog, OnButtonClicked buttonClicked, View view) { dismissAndCall(dialog, buttonClicked); }
    public static void dismissAndExit(CommonSingleButtonDialog dialog, OnButtonClicked buttonClicked, View view) { dismissAndCall(dialog, buttonClicked); }

    /**
     * These pick the Context overload of dismissAndCall, which passes the given Context to
     * buttonClicked after dismissing; the view is not read.
     */
    public static void dismissAndSendContext(CommonSingleButtonDialog dialog, OnButtonClickedWithContext buttonClicked, Context context, View view) { dismissAndCall(dialog, buttonClicked, context); }
    public static void dismissAndDeliverContext(CommonSingleButtonDialog dialog, OnButtonClickedWithContext buttonClicked, Context context, View view) { dismissAndCall(dialog, buttonClicked, context); }
    public static void dismissAndSubmitContext(CommonSingleButtonDialog dialog, OnButtonClickedWithContext buttonClicked, Context context, View view) { dismissAndCall(dialog, buttonClicked, context); }
    public static void dismissAndPassContext(CommonSingleButtonDialog dialog, OnButtonClickedWithContext buttonClicked, Context context, View view) { dismissAndCall(dialog, buttonClicked, context); }
    public static void dismissAndNotifyContext(CommonSingleButtonDialog dialog, OnButtonClickedWithContext buttonClicked, Context context, View view) { dismissAndCall(dialog, buttonClicked, context); }
    public static void dismissAndReplyContext(CommonSingleButtonDialog dialog, OnButtonClickedWithContext buttonClicked, Context context, View view) { dismissAndCall(dialog, buttonClicked, context); }

    /**
     * Single Continue button over header, subheader and description, reporting the click through
     * continueButtonClicked with an empty value (there are no options to choose from).
     */
    public CommonSingleButtonDialog(@NonNull Context context, String header, String subHeader, String description,
                                    OnTwoButtonClickedWithContext buttonClicked) {
        // A zero-argument lambda fits only OnButtonClicked, since OnTwoButtonClickedWithContext
        // has two abstract methods and cannot be a lambda target. The call therefore goes to the
        // (Context, String, String, String, OnButtonClicked) constructor. The null check sits
        // inside the lambda because that constructor only checks the lambda itself, which is never
        // null.
        this(context, header, subHeader, description, () -> {
            if (buttonClicked != null)
                buttonClicked.continueButtonClicked(context, "");
        });
    }

    /**
     * Callback for buttons that report only that they were pressed, always called after dismiss.
     */
    public interface OnButtonClicked {
        void buttonClicked();
    }

    /**
     * Callback that receives the Context passed to the dialog's constructor, not the dialog.
     */
    public interface OnButtonClickedWithContext {
        void buttonClicked(Context context);
    }

    /**
     * continueButtonClicked gets the checked option's text or an empty string, and yesButtonClicked is
     * called by the Yes button.
     */
    public interface OnTwoButtonClickedWithContext {
        /**
         * Called after dismiss, either by Continue with the selected text or by the delegating
         * constructor, which always passes an empty value.
         */
        void continueButtonClicked(Context context, String value);

        /**
         * Called only by the Yes button of the radio-option constructor, after dismiss.
         */
        void yesButtonClicked(Context context);
    }

}
