/*
 * Lists the dispute choices from the dispute_list string array in a RecyclerView and, when the
 * adapter reports a row position through DisputeClick, starts the screen for that choice. onCreate
 * copies the transaction list, invoice and violation from the launching Intent into fields that
 * click forwards later. onResume and onPause start and pause Adobe tracking around the screen's
 * visible time.
 */
package com.rentatro.ezpass.dispute;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ItemFilterPredicate;
import com.rentatro.ezpass.adapter.DisputeTypeListAdapter;
import com.rentatro.ezpass.callbacks.DisputeClick;
import com.rentatro.ezpass.model.ptb_invoice.Invoice;
import com.rentatro.ezpass.model.ptb_invoice.Violation;
import com.rentatro.ezpass.ptb.MissingEntryPlaza;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/*This activity used for dispute type selection*/
public class DisputeTypeListActivity extends SignupBaseSessionActivity implements DisputeClick {
    /**
     * This extra key is used both to read the launch Intent and to forward the list to
     * DisputeThisBillActivity.
     */
    public static final String INVOICE_TRANSACTION_KEY = "invoiceTransactionKey";
    ArrayList<InvoiceTransaction> invoiceTransactionList = new ArrayList<>();
    Invoice invoice;
    Violation violation;
    /**
     * Passed to the adapter. It starts true and becomes false only when the fourth dispute label
     * is the missing entry plaza string and no transaction list came in.
     */
    private boolean enableDisableFlag = true;

    /**
     * Returns true when the transaction is marked Consts.ELIGIBLE and its type is TOLL, both
     * compared ignoring case. Here ts and both getter results must be non-null.
     */
    public static boolean isDisputableToll(InvoiceTransaction ts) {
        return ts.getIsDisputable().equalsIgnoreCase(Consts.ELIGIBLE) && ts.getType().equalsIgnoreCase("TOLL");
    }

    /**
     * Unlike isDisputableToll, this returns false rather than throwing when ts or either field is
     * null, because the constants are the receivers of equalsIgnoreCase.
     */
    public static boolean isMaxtollDisputedToll(InvoiceTransaction ts) {
        return ts != null && Consts.ELIGIBLE.equalsIgnoreCase(ts.getMaxtollDisputed()) && "TOLL".equalsIgnoreCase(ts.getType());
    }

    @Override
    public void click(int position) {
        // Positions follow the adapter's rows. Each branch starts its screen with a left slide
        // animation, and any position outside 0 to 3 does nothing.
        if (position == 0) {
            Intent intent = new Intent(this, DisputeThisBillActivity.class);
            intent.putParcelableArrayListExtra(INVOICE_TRANSACTION_KEY, invoiceTransactionList);
            intent.putExtra("INVOICE", invoice);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else if (position == 1) {
            Intent intent = new Intent(this, DisputeSelectedPlateActivity.class);
            intent.putExtra("INVOICE", invoice);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else if (position == 2) {

            Intent intent = new Intent(this, DisputeATransactionListActivity.class);
            List<InvoiceTransaction> filteredList = (List<InvoiceTransaction>) invoiceTransactionList.stream()
                    .filter(new ItemFilterPredicate(16)).collect(Collectors.toList());
            intent.putExtra("INVOICE", invoice);
            intent.putExtra("VIOLATION", violation);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else if (position == 3) {
            Intent intent = new Intent(this, MissingEntryPlaza.class);
            // invoice must be non-null here, because only its toll bill number is passed on.
            intent.putExtra("INVOICE_NUMBER", invoice.getTollBillNumber());
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute_type_list);
        MaterialToolbar toolbar = findViewById(R.id.transDisputeToolbar);
        connectToolbar(toolbar, getString(R.string.disputeLabel));
        // A missing extra reads as null. A null list is handled by the check below.
        invoiceTransactionList = getIntent().getParcelableArrayListExtra(INVOICE_TRANSACTION_KEY);
        invoice = getIntent().getParcelableExtra("INVOICE");
        violation = getIntent().getParcelableExtra("VIOLATION");
        String[] disputeType = getResources().getStringArray(R.array.dispute_list);


        // The length check stops the index 3 access from failing on a shorter array.
        // Objects.equals then compares the fourth label with the missing entry plaza string.
        if (disputeType.length > 3 && Objects.equals(disputeType[3], getString(R.string.missingEntryPlaza))) {
            if (invoiceTransactionList != null) {
                List<InvoiceTransaction> missingRecordEntryList = (List<InvoiceTransaction>) invoiceTransactionList.stream()
                        .filter(new ItemFilterPredicate(17)).collect(Collectors.toList());
                enableDisableFlag = true;
            } else {
                enableDisableFlag = false;
            }
        }

        RecyclerView recyclerView = findViewById(R.id.disputeRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the labels, the flag, and this activity as its DisputeClick
        // callback.
        DisputeTypeListAdapter disputeTypeListAdapter = new DisputeTypeListAdapter(disputeType, enableDisableFlag, this);
        recyclerView.setAdapter(disputeTypeListAdapter);
    }

    @Override
    public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Reports this screen with the pay toll bill labels and the user, financial, payment,
        // account and login attributes from AdobeCallsUtils. The last two arguments are null.
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_dispute),
                getString(R.string.paytollbill),
                AdobeCalls.getLanguage(),
                getString(R.string.paytollbill),
                getString(R.string.paytollbill_invoice_landing),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false"
                , null
                , null);
    }
}
