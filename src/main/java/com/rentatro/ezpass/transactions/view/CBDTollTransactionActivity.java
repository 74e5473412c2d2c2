/*
 * Shows the child transactions linked to one CBD credit transaction. onCreate reads the parent
 * Transaction, a linked flag and a search type from the launching intent. It asks
 * TransactionViewModel to load the children by the parent's lane transaction id. It then observes
 * two streams: the child response, which bindChildTransactions turns into a header taken from the
 * first child plus the adapter's rows, and the progress state for the spinner. A tapped row comes
 * back through OnCBDTransactionClicked and opens TransactionDetailActivity with the child and the
 * parent extras. onPause and onResume pause and restart the Adobe lifecycle and report this
 * screen's state.
 */
package com.rentatro.ezpass.transactions.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.marketing.mobile.util.StringUtils;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnCBDTransactionClicked;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.home.view_model.TransactionViewModel;
import com.rentatro.ezpass.model.transactions.CBDChildTransactionResponseModel;
import com.rentatro.ezpass.model.transactions.ChildTransactionsItem;
import com.rentatro.ezpass.model.transactions.Transaction;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.transactions.adapter.CBDTollTransactionAdapter;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.PriceUtil;
import com.google.android.material.appbar.MaterialToolbar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CBDTollTransactionActivity extends SignupBaseSessionActivity implements OnCBDTransactionClicked {

    /**
     * Read from the intent in onCreate and only passed on to the detail screen when a row is
     * tapped.
     */
    private String searchType;
    /**
     * The activity owns this list and hands it to the adapter. bindChildTransactions clears and
     * refills it on every response, so rows are never appended twice.
     */
    private List<ChildTransactionsItem> cbdTransactionModelList = new ArrayList<>();
    private TextView txtDateTime,
            txtTotalAmount,
            txtPlaza;
    /**
     * Null when the intent carries no parcelable under EXTRA_TRANSACTION_DETAIL; in that case no
     * load request is made, and it is forwarded as null to the detail screen.
     */
    private Transaction transactionModel;
    private boolean isCBDLinked;
    private ProgressBar pbCBDChild;


    /**
     * Must run after setContentView. getSupportActionBar is only non-null once setSupportActionBar
     * has been called with the toolbar.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(this::onToolbarNavigationClick);
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
    }

    private void onToolbarNavigationClick(View v) {
        onBackPressed();
    }

    /**
     * The header fields (plaza, amount, date and time) all come from the first child only, and
     * each one falls back to a dash on its own. The full child list then replaces the adapter's
     * rows.
     */
    public void bindChildTransactions(LinearLayout mainLayout, RecyclerView rvLayout, CBDTollTransactionAdapter adapter, CBDChildTransactionResponseModel childTransactionsResponse) {

        mainLayout.setVisibility(View.VISIBLE);

        // This guard lets each get(0) below run only on a non-empty list.
        boolean hasTransactions = childTransactionsResponse != null && !childTransactionsResponse.getChildTransactions().isEmpty();

        if (hasTransactions && !StringUtils.isNullOrEmpty(childTransactionsResponse.getChildTransactions().get(0).getCbdPlaza())) {
            txtPlaza.setText(childTransactionsResponse.getChildTransactions().get(0).getCbdPlaza());
        } else {
            txtPlaza.setText(getString(R.string.dash));
        }

        if (hasTransactions && !StringUtils.isNullOrEmpty(String.valueOf(childTransactionsResponse.getChildTransactions().get(0).getCbdAmount()))) {
            // The negative check is off, so setBigDec prints the absolute value in the plain
            // dollar format; -2.50 and 2.50 look the same.
            setBigDec(txtTotalAmount, String.valueOf(childTransactionsResponse.getChildTransactions().get(0).getCbdAmount()), false);
        } else {
            txtTotalAmount.setText(getString(R.string.dash));
        }

        if (hasTransactions && !StringUtils.isNullOrEmpty(childTransactionsResponse.getChildTransactions().get(0).getCbdDateAndTime())) {
            // The pipe separator is stripped so that the text matches the input pattern. For
            // example, a time of 14:07:09 comes out as 2:07 followed by the am/pm marker.
            String rawDate = childTransactionsResponse.getChildTransactions().get(0).getCbdDateAndTime().replace("|", "");
            String formattedDate = Utils.getFormattedDateTime(rawDate, "MM/dd/yyyy HH:mm:ss", "M/d/yy | h:mm a");
            // The replace calls turn a lowercase am/pm marker from the formatter into AM/PM.
            txtDateTime.setText(formattedDate.replace("am", "AM").replace("pm", "PM"));
        } else {
            txtDateTime.setText(getString(R.string.dash));
        }
        // The adapter is attached again on each response; it is the same adapter instance built in
        // onCreate.
        rvLayout.setAdapter(adapter);
        // Rows replace the contents of the activity's list. The adapter then receives the whole
        // list.
        cbdTransactionModelList.clear();
        cbdTransactionModelList.addAll(childTransactionsResponse.getChildTransactions());
        adapter.updateList(cbdTransactionModelList);

    }

    /**
     * Receives Android View visibility constants from the view model's progress LiveData.
     */
    public void setProgressVisibility(Integer visibility) {
        pbCBDChild.setVisibility(visibility);
    }

    /**
     * Always formats the absolute value. The minus string and red colour apply only when the flag
     * is true and the value is below zero. Null or empty text shows a dash.
     */
    private void setBigDec(TextView view, String value, boolean isBatchClassCheckRequired) {
        if (value != null && !value.isEmpty()) {
            // The BigDecimal constructor throws NumberFormatException for text that is not a plain
            // decimal number.
            BigDecimal bigDecimalValue = new BigDecimal(value);
            if (bigDecimalValue.compareTo(BigDecimal.ZERO) < 0  && isBatchClassCheckRequired) {
                view.setText(getResources().getString(R.string.dollar_minus, PriceUtil.convertBigDecimalToPrice(bigDecimalValue.abs())));
                view.setTextColor(ContextCompat.getColor(this, R.color.redStatus));
            } else {
                view.setText(getResources().getString(R.string.dollar, PriceUtil.convertBigDecimalToPrice(bigDecimalValue.abs())));
            }
        } else {
            view.setText( R.string.dash);
        }
    }

    //The below onCBDTransactionClicked method is a callback when the user click on particular CBD Credit Txn Id
    @Override
    public void onCBDTransactionClicked(ChildTransactionsItem cbdlinkedtransactions) {
        // The detail screen receives both the tapped child and the parent transaction, together
        // with the flag and search type this activity received.
        Intent intent = new Intent(CBDTollTransactionActivity.this, TransactionDetailActivity.class);
        intent.putExtra("CBD_LINKED_TRANSACTION_DETAIL", cbdlinkedtransactions);
        intent.putExtra("EXTRA_TRANSACTION_DETAIL", transactionModel);
        intent.putExtra("IS_CBD_LINKED", isCBDLinked);
        intent.putExtra("SEARCH_TYPE", searchType);
        startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbdtoll_transaction);

        connectToolbar(findViewById(R.id.cbdtoolbarTransactions));
        RecyclerView rvLayout = findViewById(R.id.rvCbdTollTransactions);
        txtDateTime = findViewById(R.id.txtDateTime);
        txtPlaza = findViewById(R.id.txtPlaza);
        txtTotalAmount = findViewById(R.id.txtTotalAmount);
        TextView creditTxnId = findViewById(R.id.tvCreditTxnId);
        pbCBDChild = findViewById(R.id.pbCBDChild);
        LinearLayout mainLayout = findViewById(R.id.llcbdTollDetails);

        // Retrieve the Transaction object
        Intent intent = getIntent();
        transactionModel = intent.getParcelableExtra("EXTRA_TRANSACTION_DETAIL");
        isCBDLinked = intent.getBooleanExtra("IS_CBD_LINKED", false);
        searchType = intent.getStringExtra("SEARCH_TYPE");
        // The credit transaction id label is filled only when an id exists. Otherwise a
        // crash-reporting log is sent and the label keeps its layout text.
        if (transactionModel != null && transactionModel.getLaneTransactionId() != null) {
            creditTxnId.setText(getString(R.string.cbd_credit_txn_s, transactionModel.getLaneTransactionId()));
        } else {
            Utils.sendCrashlyticsLog("transactionModel is null or empty");
        }

        // The adapter starts empty and gets its rows in bindChildTransactions; this activity is
        // its click callback.
        CBDTollTransactionAdapter adapter = new CBDTollTransactionAdapter(new ArrayList<>(), this);
        rvLayout.setLayoutManager(new LinearLayoutManager(this));

        TransactionViewModel transactionViewModel = new ViewModelProvider(this).get(TransactionViewModel.class);
        // The load is requested only when an id exists, but both observers are still registered
        // below, so the progress state is observed either way.
        if (transactionModel != null && transactionModel.getLaneTransactionId() != null) {
            transactionViewModel.getCBDLoadChildTransactions(transactionModel.getLaneTransactionId());
        }
        // The observer is tied to this activity's lifecycle, so responses are delivered only while
        // the screen is started.
        transactionViewModel.cbdtransaction.observe(this, response -> {
            bindChildTransactions(mainLayout, rvLayout, adapter, response);
        });
        transactionViewModel.getProgressBarState().observe(this, this::setProgressVisibility);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with startAdobeLifeCycle in onResume, so lifecycle tracking only runs while
        // the screen is in the foreground.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {

        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Reports the screen state, passing fixed "true" and "false" flags and two null trailing
        // arguments.
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.home_transactions_filter),
                getString(R.string.transactions),
                AdobeCalls.getLanguage(),
                getString(R.string.transactions),
                getString(R.string.home_transactions_crzcredit_txn),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",null,null
        );

    }
}
