/*
 * Builds three quantity dropdowns from the intent extras and ties the submit button to their text:
 * the fields' text changes are combined, and areAllNotEmpty and setSubmitEnabled allow submit only
 * when all three are filled and their numbers sum above zero. Submit sends the three texts to
 * SuppliesViewModel. Its progress, order result and error LiveData are observed for the activity's
 * lifetime, and they drive a progress dialog, a confirmation that closes the screen, and an inline
 * error message.
 */
package com.rentatro.ezpass.tags.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.LiveDataChangeRouter;
import com.rentatro.ezpass.activity.UiActionConsumer;
import com.rentatro.ezpass.add_funds.AddFundsMultiCallback;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.nixie.views.NixieMultiClickListener;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.tags.TagsFragment;
import com.rentatro.ezpass.tags.model.SuppliesModel;
import com.rentatro.ezpass.tags.view_model.SuppliesViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders tag supplies: read-prevention bags, velcro strips and screws. Each item offers 0 up to the
 * number of active tags (ACTIVE_COUNT); an item the account may not order now (its IS_* extra is
 * not "Y") stays at 0. Submit needs at least one item above 0.
 */
public class RequestSuppliesActivity extends SignupBaseSessionActivity {

    private SuppliesViewModel viewModel;
    private MaterialAutoCompleteTextView dropDownPreventionBags, dropDownVelcroStrips, dropDownScrews;
    private MaterialButton btnSubmitRequest;
    /**
     * Progress dialog that onProgressVisibilityChanged shows and hides through
     * Utils.handleProgressBar.
     */
    private Dialog dialog;
    /**
     * Holds the combined text-change subscription until onDestroy.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_supplies);
        MaterialToolbar toolbar = findViewById(R.id.toolbarRequestSupplies);
        toolbar.setNavigationOnClickListener(new RequestSuppliesClickListener(this, 0));
        // A missing extra defaults to 0, which leaves every dropdown with only "0" and disabled,
        // so submit can never be enabled.
        int activeCount = getIntent().getIntExtra(TagsFragment.ACTIVE_COUNT, 0);
        dropDownPreventionBags = findViewById(R.id.dropDownPreventionBags);
        dropDownVelcroStrips = findViewById(R.id.dropDownVelcroStrips);
        dropDownScrews = findViewById(R.id.dropDownScrews);
        // An IS_* extra may be null, and setupQuantity then treats the item as not orderable.
        setupQuantity(dropDownPreventionBags, activeCount, getIntent().getStringExtra("IS_PREVENTION_BAG"));
        setupQuantity(dropDownVelcroStrips, activeCount, getIntent().getStringExtra("IS_VELCRO_STRIPS"));
        setupQuantity(dropDownScrews, activeCount, getIntent().getStringExtra("IS_SCREWS"));
        btnSubmitRequest = findViewById(R.id.btnSubmitRequest);
        btnSubmitRequest.setOnClickListener(new RequestSuppliesClickListener(this, 1));
        dialog = Utils.createProgressBarDialog(this);

        View includeError = findViewById(R.id.includeErrorLogin);
        TextView tvErrorMessage = includeError.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = includeError.findViewById(R.id.llErrorMessage);

        viewModel = new ViewModelProvider(this).get(SuppliesViewModel.class);
        viewModel.progressBar.observe(this, new RequestSuppliesObserver(this, 0));
        viewModel.orderResult.observe(this, new RequestSuppliesObserver(this, 1));
        viewModel.errorData.observe(this, new LiveDataChangeRouter(this, 29, tvErrorMessage, llErrorMessage));

        // combineLatest emits once every field has emitted, then on any change; RxTextView emits
        // the current text on subscribe, so the starting "0"s produce a first value at once.
        disposable.add(Observable.combineLatest(RxTextView.textChanges(dropDownPreventionBags),
                        RxTextView.textChanges(dropDownVelcroStrips), RxTextView.textChanges(dropDownScrews),
                        new AddFundsMultiCallback(24))
                .subscribe(new UiActionConsumer(this, 24)));
    }

    private void setupQuantity(MaterialAutoCompleteTextView dropDown, int max, String allowed) {
        List<String> values = new ArrayList<>();
        values.add("0");
        // Called on the constant, so a null allowed gives false instead of throwing, and "y" also
        // counts. With max 3 and "Y" the list is 0, 1, 2, 3.
        if ("Y".equalsIgnoreCase(allowed)) {
            for (int i = 1; i <= max; i++) values.add(String.valueOf(i));
        }
        dropDown.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, values));
        // false sets the text without filtering, so the list is not narrowed down to "0".
        dropDown.setText("0", false);
        // A list holding only "0" offers no choice, so the field is disabled.
        dropDown.setEnabled(values.size() > 1);
    }

    private static int quantity(TextView view) {
        try {
            // Empty or non-numeric text counts as 0, so this never throws.
            return Integer.parseInt(view.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static Boolean areAllNotEmpty(CharSequence first, CharSequence second, CharSequence third) {
        // TextUtils.isEmpty treats null and "" alike; the fields start at "0", so this is true
        // from the start.
        return !TextUtils.isEmpty(first) && !TextUtils.isEmpty(second) && !TextUtils.isEmpty(third);
    }

    public static void setSubmitEnabled(RequestSuppliesActivity activity, Boolean allFilled) {
        // Needs all three filled and a positive total: 0, 2, 0 sums to 2 and enables; 0, 0, 0
        // keeps it disabled.
        activity.btnSubmitRequest.setEnabled(allFilled && (quantity(activity.dropDownPreventionBags)
                + quantity(activity.dropDownVelcroStrips) + quantity(activity.dropDownScrews) > 0));
    }

    public static void onToolbarNavigationClick(RequestSuppliesActivity activity, View view) {
        activity.finish();
    }

    public static void onSubmitRequestClick(RequestSuppliesActivity activity, View view) {
        // Sends the raw dropdown strings, for example "0", "2", "0", not parsed numbers.
        activity.viewModel.sendSupplies(new SuppliesModel(
                activity.dropDownPreventionBags.getText().toString(),
                activity.dropDownVelcroStrips.getText().toString(),
                activity.dropDownScrews.getText().toString()));
    }

    public static void onProgressVisibilityChanged(RequestSuppliesActivity activity, Integer visibility) {
        Utils.handleProgressBar(visibility, activity.dialog);
    }

    /** The order was accepted (orderResult carries the HTTP code): confirm, then close. */
    public static void onSubmitButtonStateChanged(RequestSuppliesActivity activity, Integer code) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_supplies_requested, null, false);
        // Not cancelable, so neither back nor an outside tap closes it; the OK button is the only
        // way out.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        view.findViewById(R.id.btnOk).setOnClickListener(new NixieMultiClickListener(activity, alertDialog, 19));
        alertDialog.show();
    }

    public static void onAlertDismissClick(RequestSuppliesActivity activity, AlertDialog alertDialog, View view) {
        // Dismissing before finish keeps the dialog from outliving its window.
        alertDialog.dismiss();
        activity.finish();
    }

    public static void showErrorState(RequestSuppliesActivity activity, TextView tvErrorMessage, LinearLayout llErrorMessage, ErrorState errorState) {
        Utils.showError(llErrorMessage, tvErrorMessage, errorState.getErrorMessage());
    }

    @Override
    public void onDestroy() {
        // Disposed before super, so the subscription stops reading the views before teardown.
        disposable.dispose();
        super.onDestroy();
    }
}
