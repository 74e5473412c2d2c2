/*
 * Shows the current account balance and a list of payment amounts, then hands the chosen row to
 * the payment-method screen. onCreate reads the balance, replenishment and collection amounts from
 * the cached overview model, formats them, builds the row list, and wires up the adapter and
 * buttons. The adapter reports picks through ItemClickListener to onItemClicked, which enables
 * Continue. Button and toolbar clicks go through CollectionEZPassClickListener ordinals back into
 * goBack, onContinueClicked and onNavigationClicked. The "reactivate" extra switches the list from
 * close-or-reactivate options to a single minimum-to-activate option.
 */
package com.rentatro.ezpass.ezpass_collections.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.add_funds.view.EditPaymentMethodActivity;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.ezpass_collections.adapter.CollectionEZPassAdapter;
import com.rentatro.ezpass.ezpass_collections.interfaces.ItemClickListener;
import com.rentatro.ezpass.ezpass_collections.model.CollectionListModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CollectionEZPassActivity extends SignupBaseSessionActivity {

    private MaterialButton btnContinue, btnCancel;
    private RecyclerView mRecyclerView;
    private CollectionEZPassAdapter mAdapter;
    /**
     * Snapshot of account data taken from OverviewSingleton in onCreate; the amounts below are
     * derived from it.
     */
    private AccountDetailsModel overviewAccountDetailsModel;
    private TextView txtAmount, txtReplenishAmountLabel, txtBalanceLabel;
    /**
     * Extra keys under which onContinueClicked sends the flow flag and the selected row.
     */
    public final static String COLLECTION_AMOUNT = "COLLECTION_AMOUNT";
    public final static String EZPASS_COLLECTION = "EZPASS_COLLECTION";
    /**
     * Set from the "reactivate" extra; it stays false when the activity starts without extras.
     */
    private boolean isReactivate;
    double currentBalance, replenishAmount;

    double collectionAmount;
    private PersonalInfoModel personalInfoModel;

    ItemClickListener itemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collection_ezpass);
        overviewAccountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        String htmlCode = ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.replenish_e_zpass_account)).toString();
        setupToolbar(htmlCode);

        txtAmount = findViewById(R.id.txtAmount);
        mRecyclerView = findViewById(R.id.recyclerView);
        txtBalanceLabel = findViewById(R.id.txtBalanceLabel);
        btnContinue = findViewById(R.id.btnContinue);
        btnCancel = findViewById(R.id.btnCancel);
        txtReplenishAmountLabel = findViewById(R.id.txtReplenishAmountLabel);
        txtReplenishAmountLabel.setText(androidx.core.text.HtmlCompat.fromHtml(this.getResources().getString(R.string.select_e_zpass_payment_amount), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
        txtBalanceLabel.setText(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.current_e_zpass_balance)));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isReactivate = bundle.getBoolean("reactivate", false);
        }
        replenishAmount = Utils.getOverViewReplenishmentAmount(overviewAccountDetailsModel);
        currentBalance = Utils.getOverViewFinancialBalance(overviewAccountDetailsModel);
        collectionAmount = Utils.getStatusCollectionAmount(this);
        personalInfoModel = Utils.getOverViewPersonalInformation(CollectionEZPassActivity.this);
        // The reactivate-and-replenish amount adds the magnitude of the collection amount to the
        // replenishment amount, e.g. collection -25.50 and replenishment 20.00 give 45.50.
        double replenishAmountCalculation = Math.abs(collectionAmount) + replenishAmount;
        String strBalance;
        String strCollectionAmount;
        String strToCloseAmount;
        // Two decimals with thousands grouping, so 1234.5 formats as "1,234.50".
        DecimalFormat format = new DecimalFormat("#,##0.00");
        strBalance = getString(R.string.dollar, format.format(currentBalance));
        // Positive and zero balances use the plain dollar resource with the raw numbers; a
        // negative balance uses the minus resource with absolute values, so -12.3 is passed in as
        // "12.30".
        if (currentBalance > 0) {
            txtAmount.setText(strBalance);
            strCollectionAmount = getString(R.string.dollar, format.format(collectionAmount));
            strToCloseAmount = strCollectionAmount;
        } else if (currentBalance == 0) {
            strBalance = getString(R.string.dollar, format.format(currentBalance));
            strCollectionAmount = getString(R.string.dollar, format.format(collectionAmount));
            txtAmount.setText(strBalance);
            strToCloseAmount = strCollectionAmount;
        } else {
            strBalance = getString(R.string.dollar_minus, format.format(Math.abs(currentBalance)));
            strCollectionAmount = getString(R.string.dollar_minus, format.format(Math.abs(collectionAmount)));
            strToCloseAmount = strCollectionAmount;
            txtAmount.setText(strBalance);
        }

        String strToEnableAmount = getString(R.string.dollar, format.format(replenishAmountCalculation));
        String strTxtOther = getString(R.string.other_amount_optional);
        ArrayList<CollectionListModel> collectionListModelArrayList = new ArrayList<>();
        if (isReactivate) {
            // Reactivation offers only the minimum amount, with any minus sign removed from the
            // formatted replenishment value.
            strToEnableAmount = getString(R.string.dollar, format.format(Math.abs(replenishAmount)).replace("-", ""));
            collectionListModelArrayList.add(new CollectionListModel(getString(R.string.minimum_to_activate), strToEnableAmount));
        } else {
            // Minus signs are stripped so the close amount shows as a positive sum to pay.
            collectionListModelArrayList.add(new CollectionListModel(getString(R.string.amount_to_close_account), strToCloseAmount.replace("-", "")));
            collectionListModelArrayList.add(new CollectionListModel(getString(R.string.amount_to_reactivate_and_replenish_your_account), strToEnableAmount));
        }
        // The trailing free-entry row starts with an empty balance and is flagged as the
        // other-amount row, so both branches end the list with it.
        CollectionListModel collectionListModel = new CollectionListModel(strTxtOther, "");
        collectionListModel.setOtherSelected(true);
        collectionListModelArrayList.add(collectionListModel);

        itemClickListener = (amount, isEditText) -> {
            onItemClicked(amount, isEditText);
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CollectionEZPassAdapter(this, collectionListModelArrayList, itemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        // Ordinal 0 makes Cancel go back and 1 runs onContinueClicked; these values must match the
        // switch in CollectionEZPassClickListener.
        btnCancel.setOnClickListener(new CollectionEZPassClickListener(this,0));
        btnContinue.setOnClickListener(new CollectionEZPassClickListener(this,1));


    }

    private void refreshAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Any pick enables Continue. When the pick came from the text field, the full refresh is
     * posted to the RecyclerView's queue rather than run at once, so the data change is not
     * applied while the list may still be laying out or handling the edit.
     */
    private void onItemClicked(String amount, boolean isEditText) {
        if (isEditText) {
            mRecyclerView.post(() -> refreshAdapter());
        }
        btnContinue.setEnabled(true);
    }

    void goBack(View view) {
        onBackPressed();
    }

    /**
     * Checks the selected row and opens the payment-method screen with it. A missing selection or
     * an empty balance shows a toast and stops. The balance has "$" and "," removed, so
     * "$1,234.50" becomes "1234.50"; the digits are then normalized and parsed. Only a value above
     * zero starts the next screen, while zero or a negative value leaves the user here with no
     * message.
     */
    void onContinueClicked(View view) {

        CollectionListModel
                model = mAdapter.selectedAmountToPay();
        if (model == null || model.getBalance() == null || model.getBalance().isEmpty()) {
            Toast.makeText(this, getString(R.string.please_enter_a_valid_amount), Toast.LENGTH_LONG).show();
            return;
        }
        String amount = model.getBalance().replace("$", "").replace(",", "");
        if (!TextUtils.isEmpty(amount)) {
            if (Double.parseDouble(Utils.normalizeArabicNumber(amount)) > 0) {
                Intent intent = new Intent(this, EditPaymentMethodActivity.class);
                intent.putExtra(EZPASS_COLLECTION, true);
                // The whole row is sent as a Parcelable, with its label and selection flags, not
                // just the amount string.
                intent.putExtra(COLLECTION_AMOUNT, model);
                intent.putExtra("EXTRA_USER_PERSON_INFO", personalInfoModel);
                startActivity(intent);
            }
        } else {
            Toast.makeText(this, getString(R.string.please_enter_a_valid_amount), Toast.LENGTH_LONG).show();
        }
    }

    void onNavigationClicked(View view) {
        onBackPressed();
    }

    /**
     * The analytics lifecycle is paused here and restarted in onResume, which also records a
     * page-view state for this screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.home_addfunds_replenish), getString(R.string.addfunds), AdobeCalls.getLanguage(), getString(R.string.addfunds), getString(R.string.addfunds), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    /**
     * Installs the toolbar as the action bar with an up arrow and a blank built-in title, and
     * shows the given text in a separate TextView instead; the navigation arrow maps to ordinal 2,
     * which calls onNavigationClicked.
     */
    @Override
    public void setupToolbar(String title) {
        MaterialToolbar toolbar = findViewById(R.id.signupToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
            toolbar.setNavigationContentDescription(getString(R.string.acc_back));
            toolbar.setNavigationOnClickListener(new CollectionEZPassClickListener(this,2));

        }
        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(title);
    }

}
