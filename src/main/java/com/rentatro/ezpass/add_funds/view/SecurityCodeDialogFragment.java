/*
 * Builds the input with a length cap taken from the tag and checks the trimmed code length on
 * submit. Only a code of that length is passed to the host. The host is found in onAttach; a host
 * that does not implement SecurityCodeDialogListener gets no callback, and a valid submit then
 * just dismisses.
 */
package com.rentatro.ezpass.add_funds.view;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ViewClickListener;
import com.rentatro.ezpass.callbacks.SecurityCodeDialogListener;

/**
 * Asks for the card security code before paying with a saved card. The tag it is shown with is
 * the card type: American Express takes 4 digits, other cards 3. A valid code goes to the host's
 * SecurityCodeDialogListener.
 */
public class SecurityCodeDialogFragment extends DialogFragment {

    private SecurityCodeDialogListener listener;
    private TextInputLayout tilSecurityCode;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Left null otherwise; onSubmitCodeClick checks for null before calling it.
        if (context instanceof SecurityCodeDialogListener) listener = (SecurityCodeDialogListener) context;
    }

    private int codeLength() {
        String tag = getTag();
        // Reads as (tag has AMEX) or (tag has AMERICAN), ignoring case. For example "American
        // Express" upper-cases to contain AMERICAN and gives 4, "VISA" gives 3, and a missing tag
        // gives 3.
        return tag != null && tag.toUpperCase().contains("AMEX") || tag != null && tag.toUpperCase().contains("AMERICAN") ? 4 : 3;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_security_code_dialog, container, false);
        tilSecurityCode = view.findViewById(R.id.tilSecurityCode);
        TextInputEditText etSecurityCode = view.findViewById(R.id.etSecurityCode);
        // The filter caps input at the expected length, so the submit check mainly rejects codes
        // that are too short, including ones that shrink once spaces are trimmed.
        etSecurityCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength())});
        MaterialButton btnSubmitCode = view.findViewById(R.id.btnSubmitCode);
        MaterialButton btnCancelCode = view.findViewById(R.id.btnCancelCode);
        btnSubmitCode.setOnClickListener(new ViewClickListener(this, etSecurityCode, 6));
        btnCancelCode.setOnClickListener(v -> dismiss());
        return view;
    }

    public static void onSubmitCodeClick(SecurityCodeDialogFragment fragment, TextInputEditText etSecurityCode, View view) {
        // Null text reads as empty, which fails the length check.
        String code = etSecurityCode.getText() == null ? "" : etSecurityCode.getText().toString().trim();
        if (code.length() != fragment.codeLength()) {
            fragment.tilSecurityCode.setError(fragment.getString(R.string.enter_valid_cvv));
            return;
        }
        // Clears an earlier error and the field before handing the code over and dismissing.
        fragment.tilSecurityCode.setError(null);
        etSecurityCode.setText("");
        if (fragment.listener != null) fragment.listener.securityCode(code);
        fragment.dismiss();
    }
}
