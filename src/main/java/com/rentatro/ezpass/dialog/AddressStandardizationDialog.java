/*
 * Builds a non-cancelable, full-width choice between the typed address and a suggested one, and
 * wires the radio buttons and buttons to a shared click-listener class with one index per view.
 * The constructor fills both texts through formatAddress, preselects the suggestion when
 * hasSuggestion is true and hides it otherwise. Confirm reports true to the update callback,
 * dismisses, and then routes to one of the two other callbacks. Edit and close report false and
 * only dismiss.
 */
package com.rentatro.ezpass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.AddressErrorCallback;
import com.rentatro.ezpass.callbacks.AddressStandardCallback;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AddressRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddressResponse;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows the address as entered next to the address the standardization service suggests, and lets
 * the user pick one. Confirm reports the choice: the suggested address as
 * onAddressSelect(true, false), the entered one as onAddressSelect(false, true). When the service
 * returned no suggestion, or the suggestion equals the entered address, the error callback is told
 * instead (onAddressSelect(true) / onSameClick()). Edit and close only dismiss, so the form can be
 * corrected.
 */
public class AddressStandardizationDialog extends Dialog {

    /** Reports whether Update (confirm) was pressed, so the caller keeps the state between dialogs. */
    public interface OnUpdateClicked {
        void onUpdateClicked(boolean updateClicked);
    }

    /**
     * The form values as typed; read for the entered text and for the equality check on confirm.
     */
    private final AddressRequest addressRequest;
    /**
     * The service reply; it may be null or lack address1, and hasSuggestion treats either case as
     * no suggestion.
     */
    private final AddressResponse addressResponse;
    private final AddressStandardCallback standardCallback;
    private final AddressErrorCallback errorCallback;
    private final OnUpdateClicked updateClickedCallback;
    /**
     * Held as fields so that the static click handlers can read which option is checked.
     */
    private final MaterialRadioButton rbSuggested;
    private final MaterialRadioButton rbEntered;
    private final MaterialButton btnConfirm;

    public AddressStandardizationDialog(@NonNull Context context, AddressRequest addressRequest, AddressResponse addressResponse,
                                        AddressStandardCallback standardCallback, boolean isUpdateClicked,
                                        DialogInterface.OnDismissListener dismissListener, AddressErrorCallback errorCallback,
                                        OnUpdateClicked updateClickedCallback) {
        // setContentView must run before the findViewById calls below, or they return null.
        super(context, R.style.SaveContinueDialog);
        this.addressRequest = addressRequest;
        this.addressResponse = addressResponse;
        this.standardCallback = standardCallback;
        this.errorCallback = errorCallback;
        this.updateClickedCallback = updateClickedCallback;
        setContentView(R.layout.dialog_address_standardization);
        if (getWindow() != null)
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside taps are ignored, so edit, close or confirm are the only ways
        // out, and each of these reports to updateClickedCallback when it is set.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(dismissListener);

        rbSuggested = findViewById(R.id.rbSuggestedAddress);
        rbEntered = findViewById(R.id.rbEnteredAddress);
        btnConfirm = findViewById(R.id.btnConfirmAddress);
        TextView tvSuggested = findViewById(R.id.tvSuggestedAddress);
        TextView tvEntered = findViewById(R.id.tvEnteredAddress);

        tvEntered.setText(formatAddress(addressRequest.getAddressLine1(), addressRequest.getAddressLine2(), addressRequest.getCity(),
                addressRequest.getState(), addressRequest.getZipCode(), addressRequest.getZipcodePlus()));
        // Example: an address1 of "12 Main St" shows and checks the suggestion; a null response or
        // an empty address1 hides llSuggestedAddress and checks the entered option instead.
        if (hasSuggestion()) {
            AddressResponse.AddressStandardization s = addressResponse.addressStandardization;
            tvSuggested.setText(formatAddress(s.address1, s.address2, s.city, s.state, s.zipcode, s.zipcodePlus));
            rbSuggested.setChecked(true);
        } else {
            findViewById(R.id.llSuggestedAddress).setVisibility(View.GONE);
            rbEntered.setChecked(true);
        }
        // A previous Update still in progress keeps Confirm disabled until the caller resets it.
        btnConfirm.setEnabled(!isUpdateClicked);

        // The radio buttons and buttons go through AddressStandardizationClickListener with a
        // per-view index, while the two address texts call onAddressOptionClicked directly so that
        // tapping a text also switches the choice.
        rbSuggested.setOnClickListener(new AddressStandardizationClickListener(this, 0));
        rbEntered.setOnClickListener(new AddressStandardizationClickListener(this, 1));
        tvSuggested.setOnClickListener(v -> onAddressOptionClicked(this, rbSuggested, rbEntered, v));
        tvEntered.setOnClickListener(v -> onAddressOptionClicked(this, rbEntered, rbSuggested, v));
        findViewById(R.id.btnEditAddress).setOnClickListener(new AddressStandardizationClickListener(this, 2));
        btnConfirm.setOnClickListener(new AddressStandardizationClickListener(this, 3));
        findViewById(R.id.imgCloseAddress).setOnClickListener(new AddressStandardizationClickListener(this, 4));
    }

    /**
     * isNotEmpty does not trim, so an address1 of " " still counts as a suggestion.
     */
    private boolean hasSuggestion() {
        return addressResponse != null && addressResponse.addressStandardization != null
                && StringUtils.isNotEmpty(addressResponse.addressStandardization.address1);
    }

    private boolean suggestionEqualsEntered() {
        AddressResponse.AddressStandardization s = addressResponse.addressStandardization;
        return StringUtils.equalsIgnoreCase(StringUtils.trimToEmpty(s.address1), StringUtils.trimToEmpty(addressRequest.getAddressLine1()))
                && StringUtils.equalsIgnoreCase(StringUtils.trimToEmpty(s.address2), StringUtils.trimToEmpty(addressRequest.getAddressLine2()))
                && StringUtils.equalsIgnoreCase(StringUtils.trimToEmpty(s.city), StringUtils.trimToEmpty(addressRequest.getCity()))
                && StringUtils.equalsIgnoreCase(StringUtils.trimToEmpty(s.state), StringUtils.trimToEmpty(addressRequest.getState()))
                && StringUtils.equalsIgnoreCase(StringUtils.trimToEmpty(s.zipcode), StringUtils.trimToEmpty(addressRequest.getZipCode()));
    }

    private static String formatAddress(String line1, String line2, String city, String state, String zip, String zipPlus) {
        StringBuilder sb = new StringBuilder(StringUtils.trimToEmpty(line1));
        if (StringUtils.isNotBlank(line2)) sb.append('\n').append(line2.trim());
        sb.append('\n').append(StringUtils.trimToEmpty(city));
        if (StringUtils.isNotBlank(state)) sb.append(", ").append(state.trim());
        if (StringUtils.isNotBlank(zip)) sb.append(' ').append(zip.trim());
        if (StringUtils.isNotBlank(zipPlus)) sb.append('-').append(zipPlus.trim());
        return sb.toString();
    }

    /** Checks the tapped option and clears the other one. */
    public static void onAddressOptionClicked(AddressStandardizationDialog dialog, MaterialRadioButton selected, MaterialRadioButton other, View view) {
        // Sets both states explicitly so that exactly one of the two options stays checked.
        selected.setChecked(true);
        other.setChecked(false);
    }

    /**
     * Makes the same selection as tapping the suggested text, for callers that hold only the
     * dialog.
     */
    public static void onSuggestedAddressClicked(AddressStandardizationDialog dialog, View view) {
        onAddressOptionClicked(dialog, dialog.rbSuggested, dialog.rbEntered, view);
    }

    public static void onEnteredAddressClicked(AddressStandardizationDialog dialog, View view) {
        onAddressOptionClicked(dialog, dialog.rbEntered, dialog.rbSuggested, view);
    }

    /**
     * Reports false so that the caller can accept a new Update, then dismisses without reporting
     * any selection.
     */
    public static void onEditAddressClicked(AddressStandardizationDialog dialog, View view) {
        if (dialog.updateClickedCallback != null) dialog.updateClickedCallback.onUpdateClicked(false);
        dialog.dismiss();
    }

    /**
     * The update flag is reported and the dialog is dismissed before the choice is routed, so the
     * selection callbacks run after dismiss() has been called.
     */
    public static void onConfirmClicked(AddressStandardizationDialog dialog, View view) {
        if (dialog.updateClickedCallback != null) dialog.updateClickedCallback.onUpdateClicked(true);
        dialog.dismiss();
        // Checked first, which also keeps suggestionEqualsEntered from reading a null
        // addressStandardization.
        if (!dialog.hasSuggestion()) {
            if (dialog.errorCallback != null) dialog.errorCallback.onAddressSelect(true);
        } else if (dialog.rbSuggested.isChecked() && dialog.suggestionEqualsEntered()) {
            // The same-address case applies only when the suggestion is picked; picking the
            // entered address while an identical suggestion exists falls through to
            // standardCallback with (false, true).
            if (dialog.errorCallback != null) dialog.errorCallback.onSameClick();
        } else if (dialog.standardCallback != null) {
            // When the matching callback is null, nothing is reported beyond the update flag.
            dialog.standardCallback.onAddressSelect(dialog.rbSuggested.isChecked(), dialog.rbEntered.isChecked());
        }
    }

    /**
     * Same as edit: reports false, dismisses, and reports no selection.
     */
    public static void onCloseClicked(AddressStandardizationDialog dialog, View view) {
        if (dialog.updateClickedCallback != null) dialog.updateClickedCallback.onUpdateClicked(false);
        dialog.dismiss();
    }
}
