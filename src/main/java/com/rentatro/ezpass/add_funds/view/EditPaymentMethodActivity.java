package com.rentatro.ezpass.add_funds.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ObserverDispatcher;
import com.rentatro.ezpass.add_funds.AddFundsActivity;
import com.rentatro.ezpass.add_funds.adapter.AddFundsPaymentAdapter;
import com.rentatro.ezpass.closure.activites.ReviewActivity;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.ezpass_collections.model.CollectionListModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;

/**
 * Pays with a new payment method: hosts PayNewCardFragment, PayNewBankAccountFragment and (for
 * add funds and collections) PayNewCheckFragment, chosen with the radio buttons on top. The
 * opener's extras are passed on as the fragment arguments, with the opener keys mapped to the
 * ones the fragments read: EXTRA_SUM or TOTAL_AMOUNT to EXTRA_SUM_TO_PAY, a request-tag total to
 * TAG_AMOUNT with QUANTITY_TO_ORDER as the calculated request, and a collection row to its
 * balance. A fragment's result (setResult/finish) ends this screen.
 */
public class EditPaymentMethodActivity extends SignupBaseSessionActivity {

    private TextView tvEditPaymentTitle;
    private RadioGroup rgPaymentMethod;
    private Bundle fragmentArgs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_payment_method);
        MaterialToolbar toolbar = findViewById(R.id.toolbarEditPayment);
        toolbar.setNavigationIcon(R.drawable.arrow_back_24);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        tvEditPaymentTitle = findViewById(R.id.tvEditPaymentTitle);
        rgPaymentMethod = findViewById(R.id.rgPaymentMethod);
        fragmentArgs = buildArguments(getIntent());

        boolean canPayByCheck = fragmentArgs.containsKey("REGULAR_ADD_FUNDS") || fragmentArgs.getBoolean("EZPASS_COLLECTION");
        findViewById(R.id.rbPayCheck).setVisibility(canPayByCheck ? View.VISIBLE : View.GONE);
        findViewById(R.id.rbPayBank).setVisibility(fragmentArgs.getBoolean("ACH_LOCKED") ? View.GONE : View.VISIBLE);
        rgPaymentMethod.setOnCheckedChangeListener((group, checkedId) -> showMethod(checkedId));

        SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
        systemStatusViewModel.onUpdateDynamicCache.observe(this, new ObserverDispatcher(this, systemStatusViewModel, 2));

        if (savedInstanceState == null) {
            rgPaymentMethod.check(R.id.rbPayCard);
        }

        // Opened from add funds with the saved methods: picking one returns it to AddFundsActivity
        // (CHANGE_PAYMENT_TYPE with EXTRA_CHANGED_PAYMENT_TYPE) instead of paying with a new one.
        ArrayList<PaymentTypeModel> savedMethods = getIntent().getParcelableArrayListExtra("EXTRA_LIST_PAYMENT_TYPE");
        if (savedMethods != null && !savedMethods.isEmpty() && !getIntent().getBooleanExtra(ReviewActivity.IS_FROM_CLOSE, false)) {
            RecyclerView rvSavedPaymentMethods = findViewById(R.id.rvSavedPaymentMethods);
            rvSavedPaymentMethods.setLayoutManager(new LinearLayoutManager(this));
            rvSavedPaymentMethods.setAdapter(new AddFundsPaymentAdapter(this::onSavedMethodSelected, savedMethods,
                    getIntent().getBooleanExtra("ACH_LOCKED", false), false,
                    getIntent().getParcelableExtra(AddFundsActivity.SELECTED_BACKGROUND), false));
            rvSavedPaymentMethods.setVisibility(View.VISIBLE);
        }
    }

    private void onSavedMethodSelected(PaymentTypeModel paymentTypeModel) {
        setResult(AddFundsActivity.CHANGE_PAYMENT_TYPE, new Intent().putExtra(AddFundsActivity.EXTRA_CHANGED_PAYMENT_TYPE, paymentTypeModel));
        finish();
    }

    /** Maps the opener's extras onto the fragments' argument keys. */
    static Bundle buildArguments(Intent intent) {
        Bundle args = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        if (args.containsKey("EXTRA_SUM")) {
            args.putFloat("EXTRA_SUM_TO_PAY", toFloat(args.get("EXTRA_SUM")));
            if (!args.getBoolean("ADD_FUNDS_FROM_PAYTYPE")) args.putBoolean("REGULAR_ADD_FUNDS", true);
        }
        if (args.getBoolean("TAGS")) {
            args.putFloat("TAG_AMOUNT", toFloat(args.get("TOTAL_AMOUNT")));
            args.putParcelable("CALCULATED_REQUEST_TAG_AMOUNT_REQUEST", (Parcelable) args.get("QUANTITY_TO_ORDER"));
        } else if (args.containsKey("TOTAL_AMOUNT")) {
            args.putFloat("EXTRA_SUM_TO_PAY", toFloat(args.get("TOTAL_AMOUNT")));
        }
        // Renewal and add-plan openers pass no personal info; the forms read the account's.
        if (!args.containsKey("EXTRA_USER_PERSON_INFO")) args.putParcelable("EXTRA_USER_PERSON_INFO", OverviewSingleton.getInstance().getOverviewModel().getPersonalInformation());
        Object collection = args.get("COLLECTION_AMOUNT");
        if (collection instanceof CollectionListModel) {
            args.putFloat("COLLECTION_AMOUNT", toFloat(((CollectionListModel) collection).getBalance()));
        }
        return args;
    }

    private static float toFloat(Object value) {
        if (value instanceof Number) return ((Number) value).floatValue();
        if (value instanceof String) {
            try {
                return Float.parseFloat(((String) value).replace("$", "").replace(",", "").trim());
            } catch (NumberFormatException e) {
                return 0f;
            }
        }
        return 0f;
    }

    private void showMethod(int checkedId) {
        Fragment fragment;
        if (checkedId == R.id.rbPayBank) fragment = new PayNewBankAccountFragment();
        else if (checkedId == R.id.rbPayCheck) fragment = new PayNewCheckFragment();
        else fragment = new PayNewCardFragment();
        fragment.setArguments(new Bundle(fragmentArgs));
        getSupportFragmentManager().beginTransaction().replace(R.id.flEditPaymentContainer, fragment).commit();
    }

    /** Called by the fragments with the title of the flow they pay for. */
    public void updateTitle(String title) {
        tvEditPaymentTitle.setText(title);
    }

    public static void onSystemStatusChanged(EditPaymentMethodActivity activity, SystemStatusViewModel viewModel, Boolean updated) {
        if (Boolean.TRUE.equals(updated)) {
            viewModel.onUpdateDynamicCache.postValue(false);
            activity.showMethod(activity.rgPaymentMethod.getCheckedRadioButtonId());
        }
    }
}
