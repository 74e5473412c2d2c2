package com.rentatro.ezpass.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.paybill.activity.CreditCardTBMActivity;
import com.rentatro.ezpass.paybill.activity.PaySelectedActivityNew;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.ptb.InvoiceActivity;
import com.rentatro.ezpass.ptb.InvoiceTransactionDetailActivity;
import com.rentatro.ezpass.ptb.PayTollBillActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubs.backend.BackendStub;

/** Toll bills without an account: looked up from the landing menu, reviewed and paid. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TollBillJobsTest {

    /** The landing menu's "Pay toll bill", the bill's number and plate typed, "View bill". */
    static Activity dashboard() {
        AppHost.backend();
        Activity menu = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginTypeMenuActivity.class));
        AppHost.settle(800);
        menu.findViewById(R.id.cvPayTollBill).performClick();
        Activity lookup = AppHost.follow(menu);
        assertEquals(PayTollBillActivity.class, lookup.getClass());
        AppHost.settle(300);
        ((EditText) lookup.findViewById(R.id.etInvoiceNumber)).setText("T012345678");
        ((EditText) lookup.findViewById(R.id.etLicensePlate)).setText("TBM4321");
        AppHost.settle(300);
        lookup.findViewById(R.id.btnViewBill).performClick();
        AppHost.settle(2000);
        Activity board = AppHost.follow(lookup);
        assertNotNull("no dashboard; lookup shows " + AppHost.texts(lookup), board);
        AppHost.settle(2000);
        return board;
    }

    static RecyclerView.ViewHolder row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void billLookedUpByNumberAndPlate() {
        Activity board = dashboard();
        assertEquals(DetailPayTollBillActivity.class, board.getClass());
        assertEquals("$12.75", ((TextView) board.findViewById(R.id.tvTotalDue)).getText().toString());
        assertTrue(AppHost.texts(board).contains("T012345678"));
    }

    @Test
    public void billTransactionsAndOneTransactionsDetails() {
        Activity board = dashboard();
        row(board, R.id.rvPayTollBill, 0).itemView.findViewById(R.id.mbItemInvoiceDetails).performClick();
        Activity invoice = AppHost.follow(board);
        assertEquals(InvoiceActivity.class, invoice.getClass());
        AppHost.settle(2000);
        System.out.println("INVOICE TEXTS: " + AppHost.texts(invoice));
        row(invoice, R.id.rvInvoiceTransactionsDispute, 0).itemView.performClick();
        Activity detail = AppHost.follow(invoice);
        assertEquals(InvoiceTransactionDetailActivity.class, detail.getClass());
        AppHost.settle(1000);
        System.out.println("DETAIL TEXTS: " + AppHost.texts(detail));
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains("Newburgh"));
    }

    @Test
    public void payWithNewCard() {
        Activity board = dashboard();
        ((CheckBox) board.findViewById(R.id.cbSelectAll)).setChecked(true);
        AppHost.settle(300);
        board.findViewById(R.id.btnPaySelected).performClick();
        Activity options = AppHost.follow(board);
        assertEquals(PaySelectedActivityNew.class, options.getClass());
        AppHost.settle(1500);
        System.out.println("OPTIONS TEXTS: " + AppHost.texts(options));
        options.findViewById(R.id.creditCardView).performClick();
        Activity card = AppHost.follow(options);
        assertEquals(CreditCardTBMActivity.class, card.getClass());
        AppHost.settle(1500);
        System.out.println("CARD TEXTS: " + AppHost.texts(card));
        System.out.println("RECEIVED: " + BackendStub.received());
    }
}
