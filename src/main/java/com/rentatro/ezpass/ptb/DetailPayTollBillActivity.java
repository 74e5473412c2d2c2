/*
 * Takes the bill account from the launching Intent, or from PTBCallSingleton when the Intent has
 * none, and draws it through PayTollBillAdapter. Billed and unbilled invoices are split by
 * PredicateRouter, and violations are kept only when they carry a row id. The adapter's selection
 * drives the selected total, the Select all box and the Pay selected button. onInvoicesClick packs
 * that selection with a billing address for the payment screen. PTBViewModel's status and
 * suspension calls, started at the end of onCreate, fill the collection and suspension texts
 * through LiveData observers. The drawer opens other screens, the transfer dialog, or a logout
 * confirmation that clears the bill session.
 */
package com.rentatro.ezpass.ptb;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ConsumerDispatcher;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.activity.PushResultObserver;
import com.rentatro.ezpass.collections.CollectionTransactionActivity;
import com.rentatro.ezpass.collections.adapter.CheckedChangeDispatcher;
import com.rentatro.ezpass.common.PTBCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.inquiry.activity.MyCasesActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.Invoice;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.model.ptb_invoice.Violation;
import com.rentatro.ezpass.model.status_call.CollectionContacts;
import com.rentatro.ezpass.model.status_call.StatusCallTBMResponse;
import com.rentatro.ezpass.nixie.views.NixieMultiClickListener;
import com.rentatro.ezpass.pay_types.fragments.PredicateRouter;
import com.rentatro.ezpass.paybill.activity.ActivityChangeObserver;
import com.rentatro.ezpass.paybill.activity.PaySelectedActivityNew;
import com.rentatro.ezpass.paybill.model.BillingInfoModel;
import com.rentatro.ezpass.paybill.model.PayBillModel;
import com.rentatro.ezpass.ptb.adapter_ptb.PayTollBillAdapter;
import com.rentatro.ezpass.ptb.listener.OnCheckCheckBoxClickListener;
import com.rentatro.ezpass.ptb.model.AgencyNumberModel;
import com.rentatro.ezpass.ptb.model.Suspension;
import com.rentatro.ezpass.ptb.model.SuspensionList;
import com.rentatro.ezpass.ptb.service.PayTollBillService;
import com.rentatro.ezpass.ptb.transferToEZpass.fragment.TransferToEZPassLoginFragment;
import com.rentatro.ezpass.ptb.view_model_ptb.PTBViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.tbm.activity.TBMInvoiceTransactionsActivity;
import com.rentatro.ezpass.tbm.activity.TollBillsActivity;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Dashboard of a bill-by-mail account (DETAIL_PAY_TOLL_BILL, LICENSE_PLATE): the account's toll
 * bills, unbilled tolls and violations with check boxes, the total of the selection and Pay
 * selected (PaySelectedActivityNew), plus a drawer with Toll bills, Invoice transactions,
 * Collections, My cases, Alerts (Alert preferences, Account profile), Transfer to toll account
 * and Logout. It keeps the TBM status (statusCallTBM) and suspension details current.
 */
public class DetailPayTollBillActivity extends SignupBaseSessionActivity implements OnCheckCheckBoxClickListener {

    /**
     * Intent extra keys; onInvoicesClick and onCollectionDetailsClicked reuse them when passing
     * the account on.
     */
    public static final String DETAIL_PAY_TOLL_BILL = "DETAIL_PAY_TOLL_BILL";
    public static final String LICENSE_PLATE = "LICENSE_PLATE";
    public static final String IS_FROM_SEARCH = "IS_FROM_SEARCH";

    private PTBInvoices ptbInvoices;
    private String licensePlate;
    private boolean isFromSearch;
    private PTBViewModel ptbViewModel;
    private PayTollBillAdapter adapter;
    private DrawerLayout drawerLayout;
    private RecyclerView rvPayTollBill;
    private TextView tvPaySelectedAmount;
    private TextView tvTotalDue;
    private TextView tvAccountNumber;
    private TextView tvLicensePlate;
    private TextView tvSuspensionInfo;
    private TextView tvCollectionInfo;
    private Button btnPaySelected;
    private CheckBox cbSelectAll;
    private LinearLayout llAlertsSubMenu;
    private View toolbarShadow;
    /**
     * Starts true, so until onPaymentMethodChosen says otherwise, Pay selected depends only on a
     * positive selected amount.
     */
    private boolean anyMethodChosen = true;

    // ---- predicates used to split the bill lists (PredicateRouter 16, 17 and callers)
    public static boolean isUnbilledTollBill(Invoice invoice) {
        // equalsIgnoreCase makes "unbilled" count too. A null bill number, or any other text such
        // as "T1234", does not.
        return invoice != null && "UNBILLED".equalsIgnoreCase(invoice.getTollBillNumber());
    }

    public static boolean isInvoiceWithRowIdNotUnbilled(Invoice invoice) {
        // An invoice with a null row id passes neither this test nor isUnbilledInvoiceWithRowId,
        // whatever its bill number is.
        return invoice != null && invoice.getRowId() != null && !isUnbilledTollBill(invoice);
    }

    public static boolean isUnbilledInvoiceWithRowId(Invoice invoice) {
        return invoice != null && invoice.getRowId() != null && isUnbilledTollBill(invoice);
    }

    public static boolean hasViolationRowId(Violation violation) {
        return violation != null && violation.getRowId() != null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pay_toll_bill);
        // Marks the TBM session as logged in; onLogoutConfirmedFromDrawer sets it back to false.
        NJZPASSApp.setTBMLoggedIn(true);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ptbInvoices = extras.getParcelable(DETAIL_PAY_TOLL_BILL);
            licensePlate = extras.getString(LICENSE_PLATE);
            isFromSearch = extras.getBoolean(IS_FROM_SEARCH);
        }
        // An account passed in the Intent wins and replaces the cached one, so screens that read
        // PTBCallSingleton, such as AlertPrefrences, see it. With none passed, the cached account
        // is used and may be null.
        if (ptbInvoices == null) ptbInvoices = PTBCallSingleton.getInstance().getPtbInvoiceRes();
        else PTBCallSingleton.getInstance().setPtbInvoiceRes(ptbInvoices);
        // A null plate leaves the cached plate as it was.
        if (licensePlate != null) PTBCallSingleton.getInstance().setLicensePlate(licensePlate);

        drawerLayout = findViewById(R.id.drawerDetailPayTollBill);
        rvPayTollBill = findViewById(R.id.rvPayTollBill);
        rvPayTollBill.setLayoutManager(new LinearLayoutManager(this));
        tvPaySelectedAmount = findViewById(R.id.tvPaySelectedAmount);
        tvTotalDue = findViewById(R.id.tvTotalDue);
        tvAccountNumber = findViewById(R.id.tvAccountNumber);
        tvLicensePlate = findViewById(R.id.tvLicensePlate);
        tvSuspensionInfo = findViewById(R.id.tvSuspensionInfo);
        tvCollectionInfo = findViewById(R.id.tvCollectionInfo);
        btnPaySelected = findViewById(R.id.btnPaySelected);
        cbSelectAll = findViewById(R.id.cbSelectAll);
        llAlertsSubMenu = findViewById(R.id.llAlertsSubMenu);
        toolbarShadow = findViewById(R.id.viewToolbarShadow);
        ProgressBar pbDetailPayTollBill = findViewById(R.id.pbDetailPayTollBill);
        NestedScrollView nestedScrollDetail = findViewById(R.id.nestedScrollDetail);
        nestedScrollDetail.setOnScrollChangeListener(new DetailPayTollBillCallbacks(this, 0));
        // The Alerts sub-menu starts closed; onAlertsMenuClicked toggles it.
        llAlertsSubMenu.setVisibility(View.GONE);

        findViewById(R.id.ivBackDetailPayTollBill).setOnClickListener(new DetailPayTollBillClickListener(this, 12));
        findViewById(R.id.ivMenuDetailPayTollBill).setOnClickListener(new DetailPayTollBillClickListener(this, 3));
        findViewById(R.id.tvMenuAccountProfile).setOnClickListener(new DetailPayTollBillClickListener(this, 0));
        findViewById(R.id.tvMenuAlerts).setOnClickListener(new DetailPayTollBillClickListener(this, 1));
        findViewById(R.id.tvMenuAlertPreferences).setOnClickListener(new DetailPayTollBillClickListener(this, 2));
        findViewById(R.id.btnTransferToEzPass).setOnClickListener(new DetailPayTollBillClickListener(this, 4));
        findViewById(R.id.tvMenuTransferToEzPass).setOnClickListener(new DetailPayTollBillClickListener(this, 5));
        findViewById(R.id.tvMenuLogout).setOnClickListener(new DetailPayTollBillClickListener(this, 6));
        findViewById(R.id.tvMenuTollBills).setOnClickListener(new DetailPayTollBillClickListener(this, 7));
        findViewById(R.id.tvMenuMyCases).setOnClickListener(new DetailPayTollBillClickListener(this, 8));
        findViewById(R.id.tvMenuCollections).setOnClickListener(new DetailPayTollBillClickListener(this, 10));
        findViewById(R.id.tvMenuInvoiceTransactions).setOnClickListener(new DetailPayTollBillClickListener(this, 11));
        btnPaySelected.setOnClickListener(new NixieMultiClickListener(this, ptbInvoices, 8));
        cbSelectAll.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 5));

        ptbViewModel = new ViewModelProvider(this).get(PTBViewModel.class);
        // All observers are registered before executeStatusCall and suspensionDetail are started
        // at the end of this method.
        ptbViewModel.ptbInvoiceProgressBarState.observe(this, new DetailPayTollBillObserver(this, 2));
        ptbViewModel.statusCallResult.observe(this, new DetailPayTollBillObserver(this, 0));
        ptbViewModel.suspensionResult.observe(this, new DetailPayTollBillObserver(this, 1));
        ptbViewModel.ptbInvoiceResult.observe(this, new ActivityChangeObserver(this, licensePlate, 6));
        // A null error is ignored. Otherwise the error message replaces the suspension text, and
        // that text's visibility is left as it is.
        ptbViewModel.errorData.observe(this, errorState -> {
            if (errorState != null) tvSuspensionInfo.setText(errorState.getErrorMessage());
        });
        // Hidden until the view model's progress state says otherwise.
        pbDetailPayTollBill.setVisibility(View.GONE);

        SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
        systemStatusViewModel.onUpdateDynamicCache.observe(this, new ActivityChangeObserver(this, systemStatusViewModel, 7));
        systemStatusViewModel.errorData.observe(this, new PushResultObserver(11));

        // The account received here is drawn at once; the status and suspension calls then fill in
        // the extra texts through the observers above.
        showInvoices(ptbInvoices);
        ptbViewModel.executeStatusCall();
        ptbViewModel.suspensionDetail();
        // Calling equals on the constant copes with a missing extra: that gives null, and so no
        // dialog.
        if (TransferToEZPassLoginFragment.SUCCESS.equals(getIntent().getStringExtra(TransferToEZPassLoginFragment.TRANSFER_TO_EZPASS_SUCCESS))) {
            new CommonSingleButtonDialog(this, getString(R.string.transfer_to_ny_e_zpass_account), new DetailPayTollBillCallbacks(this, 1)).show();
        }
    }

    private void showInvoices(PTBInvoices invoices) {
        // A null account leaves the screen and the current adapter untouched.
        if (invoices == null) return;
        tvAccountNumber.setText(getString(R.string.tbm_account, Utils.getEmptyIfNull(invoices.getAccountNumber())));
        tvLicensePlate.setText(Utils.getEmptyIfNull(licensePlate));
        tvTotalDue.setText(Utils.formatAmount(String.valueOf(invoices.getTotalDue()), true));
        // A missing invoice or violation list is treated as empty, so the adapter always gets
        // lists.
        List<Invoice> all = invoices.getInvoices() != null ? invoices.getInvoices() : new ArrayList<>();
        List<Invoice> billed = all.stream().filter(new PredicateRouter(17)).collect(Collectors.toList());
        List<Invoice> unbilled = all.stream().filter(new PredicateRouter(16)).collect(Collectors.toList());
        // hasViolationRowId drops both null entries and violations without a row id.
        List<Violation> violations = invoices.getViolations() != null
                ? invoices.getViolations().stream().filter(DetailPayTollBillActivity::hasViolationRowId).collect(Collectors.toList())
                : new ArrayList<>();
        DetailPayTollBillCallbacks callbacks = new DetailPayTollBillCallbacks(this, 0);
        // A new adapter is built on each call, so any earlier selection is lost, and the selected
        // total is recomputed from the new adapter just below.
        adapter = new PayTollBillAdapter(this, billed, violations, unbilled, licensePlate, this, callbacks,
                violation -> { }, callbacks, isFromSearch, false, invoices.getState(), invoices);
        rvPayTollBill.setAdapter(adapter);
        updatePaySelectedAmount(this, adapter.getSelectedPayAmount());
    }

    // ---- LiveData and dispatcher targets
    public static void onInvoicesLoaded(DetailPayTollBillActivity activity, String licensePlate, PTBInvoices invoices) {
        // Keeps the field in step with the latest account, so onInvoicesClick and
        // onCollectionDetailsClicked pass the refreshed data on.
        activity.ptbInvoices = invoices;
        activity.showInvoices(invoices);
    }

    public static void onSystemStatusChanged(DetailPayTollBillActivity activity, SystemStatusViewModel viewModel, Boolean updated) {
        // Only a true value is acted on: it is posted back as false, and the false that then
        // arrives does nothing, so the flag is reset after each update.
        if (Boolean.TRUE.equals(updated)) viewModel.onUpdateDynamicCache.postValue(false);
    }

    public static void onDynamicCacheError(ErrorState errorState) {
        // The dynamic cache is optional here; the dashboard keeps its defaults.
    }

    public static void onStatusCallResponse(DetailPayTollBillActivity activity, StatusCallTBMResponse response) {
        // A null response leaves the collection text as it was.
        if (response == null) return;
        List<CollectionContacts> contacts = response.getCollectionContacts();
        // An empty or missing list hides the text. An exception while adding one contact is
        // swallowed, so the remaining contacts are still processed.
        if (contacts != null && !contacts.isEmpty()) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            ActionConsumer consumer = new ActionConsumer(activity, builder, 0);
            for (CollectionContacts contact : contacts) {
                try {
                    consumer.accept(contact);
                } catch (Exception ignored) {
                }
            }
            activity.tvCollectionInfo.setText(builder);
            activity.tvCollectionInfo.setVisibility(View.VISIBLE);
        } else {
            activity.tvCollectionInfo.setVisibility(View.GONE);
        }
    }

    public static void appendCollectionContact(DetailPayTollBillActivity activity, SpannableStringBuilder builder, CollectionContacts contact) {
        // The newline goes only between entries, so contact A with number 1 and contact B with
        // number 2 give "A: 1\nB: 2", with no trailing break. Null names or numbers become empty
        // text.
        if (builder.length() > 0) builder.append('\n');
        builder.append(Utils.getEmptyIfNull(contact.getAgencyName())).append(": ").append(Utils.getEmptyIfNull(contact.getContactNumber()));
    }

    public static void onSuspensionLoaded(DetailPayTollBillActivity activity, Suspension suspension) {
        // No response, or an empty suspension list, hides the text without building anything.
        if (suspension == null || suspension.getSuspensionLists() == null || suspension.getSuspensionLists().isEmpty()) {
            activity.tvSuspensionInfo.setVisibility(View.GONE);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ConsumerDispatcher consumer = new ConsumerDispatcher(builder, 4);
        for (SuspensionList item : suspension.getSuspensionLists()) {
            // Only entries flagged "Y" or "TRUE", in any case, are shown; "N" or null skips the
            // entry.
            if (!"Y".equalsIgnoreCase(item.getSuspension()) && !"TRUE".equalsIgnoreCase(item.getSuspension())) continue;
            List<AgencyNumberModel> agencies = new ArrayList<>();
            // Agencies are added in the order NYSTA, MTA, PA, each only when its number is
            // non-null.
            if (item.getNysta() != null) agencies.add(new AgencyNumberModel("NYSTA", item.getNysta()));
            if (item.getMta() != null) agencies.add(new AgencyNumberModel("MTA", item.getMta()));
            if (item.getPa() != null) agencies.add(new AgencyNumberModel("PA", item.getPa()));
            // A header line with the plate comes first, then the lines for the agencies.
            builder.append(activity.getString(R.string.license_plate, Utils.getEmptyIfNull(item.getPlateNumber()), "")).append('\n');
            for (AgencyNumberModel agency : agencies) {
                try {
                    // An exception from one agency is swallowed so the rest are still written.
                    consumer.accept(agency);
                } catch (Exception ignored) {
                }
            }
        }
        activity.tvSuspensionInfo.setText(builder);
        // If every entry was skipped, nothing was appended and the text stays hidden.
        activity.tvSuspensionInfo.setVisibility(builder.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public static void appendSuspensionContact(SpannableStringBuilder builder, AgencyNumberModel agency) {
        // Unlike the collection contacts, every agency line ends with a newline, so the suspension
        // text always ends with a line break.
        builder.append(Utils.getEmptyIfNull(agency.getAgencyName())).append(": ").append(Utils.getEmptyIfNull(agency.getAgencyNumber())).append('\n');
    }

    public static void onPageLoadStateChanged(DetailPayTollBillActivity activity, Integer visibility) {
        ProgressBar progressBar = activity.findViewById(R.id.pbDetailPayTollBill);
        // A null state hides the bar.
        progressBar.setVisibility(visibility == null ? View.GONE : visibility);
    }

    public static void onNestedScrollChanged(DetailPayTollBillActivity activity, NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The toolbar shadow shows only once the content has scrolled down from the top: scrollY 0
        // hides it, and 12 shows it.
        activity.toolbarShadow.setVisibility(scrollY > 0 ? View.VISIBLE : View.GONE);
    }

    public static void updatePaySelectedAmount(DetailPayTollBillActivity activity, double amount) {
        activity.tvPaySelectedAmount.setText(Utils.formatAmount(String.valueOf(amount), true));
        // Both conditions must hold. A selected total of 0.0 disables the button even with a
        // method chosen, and so does anyMethodChosen false with 25.50 selected.
        activity.btnPaySelected.setEnabled(amount > 0 && activity.anyMethodChosen);
    }

    public static void onPaymentMethodChosen(DetailPayTollBillActivity activity, boolean chosen) {
        activity.anyMethodChosen = chosen;
        // Without an adapter the button stays disabled, whatever the value of chosen.
        activity.btnPaySelected.setEnabled(chosen && activity.adapter != null && activity.adapter.getSelectedPayAmount() > 0);
    }

    public static void onSelectAllToggled(DetailPayTollBillActivity activity, CompoundButton button, boolean checked) {
        // Ignored until showInvoices has built an adapter.
        if (activity.adapter == null) return;
        if (checked) activity.adapter.setAllActiveItems();
        else activity.adapter.clearActiveItems();
        // The whole list is redrawn, so each row's check box shows the new state before the total
        // is read again.
        activity.adapter.notifyDataSetChanged();
        updatePaySelectedAmount(activity, activity.adapter.getSelectedPayAmount());
    }

    @Override
    public void onCheckBoxEmpty(boolean empty) {
        // Unticks Select all when the adapter reports an empty selection. The listener is removed
        // around setChecked because setChecked fires the change listener, which would otherwise
        // treat this code-driven change as a user toggle; the same dispatcher is then reattached.
        if (empty && cbSelectAll.isChecked()) {
            cbSelectAll.setOnCheckedChangeListener(null);
            cbSelectAll.setChecked(false);
            cbSelectAll.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 5));
        }
    }

    @Override
    public void onCheckBoxFull(boolean full) {
        // The mirror case: ticks Select all when everything is selected, with the same detach and
        // reattach of the listener.
        if (full && !cbSelectAll.isChecked()) {
            cbSelectAll.setOnCheckedChangeListener(null);
            cbSelectAll.setChecked(true);
            cbSelectAll.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 5));
        }
    }

    /** Pay selected: the adapter's selection goes to the payment options. */
    public static void onInvoicesClick(DetailPayTollBillActivity activity, PTBInvoices invoices, View view) {
        // The selection comes from the adapter and the account from the field, not from the
        // invoices argument, so the account from the latest onInvoicesLoaded is the one sent.
        if (activity.adapter == null) return;
        PayBillModel model = activity.adapter.getSelectedPay();
        // Without an account, the selection goes on with no billing info.
        if (activity.ptbInvoices != null) {
            // The payment screens copy the bill's mailing address from the billing info.
            BillingInfoModel billing = new BillingInfoModel();
            billing.setFirstName(activity.ptbInvoices.getFirstName());
            billing.setMiddleInitial(activity.ptbInvoices.getMiddleInitial());
            billing.setLastName(activity.ptbInvoices.getLastName());
            billing.setAddressLine(activity.ptbInvoices.getAddressLine());
            billing.setAddressLine2(activity.ptbInvoices.getAddressLine2());
            billing.setCity(activity.ptbInvoices.getCity());
            billing.setState(activity.ptbInvoices.getState());
            billing.setCountry(activity.ptbInvoices.getCountry());
            billing.setZipCode(activity.ptbInvoices.getZipCode());
            billing.setZipCodePlus(activity.ptbInvoices.getZipCodePlus());
            model.setBillingInfo(billing);
        }
        Intent intent = new Intent(activity, PaySelectedActivityNew.class);
        // From a search, the adapter's violation selection is sent under PAY_SELECTED instead of
        // the model built above.
        intent.putExtra("PAY_SELECTED", isSearch(activity) ? activity.adapter.getSelectedViolPay() : model);
        intent.putExtra(DETAIL_PAY_TOLL_BILL, activity.ptbInvoices);
        intent.putExtra(LICENSE_PLATE, activity.licensePlate);
        intent.putExtra(IS_FROM_SEARCH, activity.isFromSearch);
        intent.putExtra("TOLL_BILL_NUMBER", activity.adapter.getTollBillNumberForEZPass());
        // The discount is sent as text only when the account has one; a null discount adds no
        // extra.
        if (activity.ptbInvoices != null && activity.ptbInvoices.getDiscountAmount() != null) {
            intent.putExtra("DISCOUNT_AMOUNT", activity.ptbInvoices.getDiscountAmount().toString());
        }
        activity.startActivity(intent);
    }

    private static boolean isSearch(DetailPayTollBillActivity activity) {
        return activity.isFromSearch;
    }

    // ---- drawer and toolbar
    public static void toggleNavigationDrawer(DetailPayTollBillActivity activity, View view) {
        // Opens the drawer from the start edge, or closes it if it is already open.
        if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) activity.drawerLayout.closeDrawer(GravityCompat.START);
        else activity.drawerLayout.openDrawer(GravityCompat.START);
    }

    private void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public static void onToolbarBackClicked(DetailPayTollBillActivity activity, View view) {
        activity.onBackPressed();
    }

    public static void onTollBillsClicked(DetailPayTollBillActivity activity, View view) {
        activity.closeDrawer();
        activity.startActivity(new Intent(activity, TollBillsActivity.class));
    }

    public static void onInvoiceTransactionsClicked(DetailPayTollBillActivity activity, View view) {
        activity.closeDrawer();
        activity.startActivity(new Intent(activity, TBMInvoiceTransactionsActivity.class));
    }

    public static void onCollectionDetailsClicked(DetailPayTollBillActivity activity, View view) {
        activity.closeDrawer();
        Intent intent = new Intent(activity, CollectionTransactionActivity.class);
        // Passes the current account, which onInvoicesLoaded may have refreshed.
        intent.putExtra(DETAIL_PAY_TOLL_BILL, activity.ptbInvoices);
        activity.startActivity(intent);
    }

    public static void onMyCasesClicked(DetailPayTollBillActivity activity, View view) {
        activity.closeDrawer();
        Intent intent = new Intent(activity, MyCasesActivity.class);
        intent.putExtra("TBM_FLAG", true);
        activity.startActivity(intent);
    }

    /** Alerts opens or closes its sub-menu (alert preferences, account profile). */
    public static void onAlertsMenuClicked(DetailPayTollBillActivity activity, View view) {
        activity.llAlertsSubMenu.setVisibility(activity.llAlertsSubMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public static void onAlertPreferencesClicked(DetailPayTollBillActivity activity, View view) {
        activity.closeDrawer();
        activity.startActivity(new Intent(activity, AlertPrefrences.class));
    }

    public static void onAccountProfileClicked(DetailPayTollBillActivity activity, View view) {
        activity.closeDrawer();
        activity.startActivity(new Intent(activity, AccountProfileActivity.class));
    }

    public static void onTransferToEzPassClicked(DetailPayTollBillActivity activity, View view) {
        // BEFORE_TRANSFER is passed as the dialog's vehicle class; what follows Transfer is
        // decided by the dialog's own click handling.
        new CommonDialogForTransferToEZPass().transferToEZPassDialog(activity, activity.getString(R.string.transfer_toll_bill_to_e_zpass),
                activity.getString(R.string.a_valid_e_zpass_tag_was_not_detected_at_the_time_of_your_toll_transaction_and_or_your_license_plate_was_not_on_your_e_zpass_account_only_toll_bill_and_unbilled_transactions_can_be_transferred_to_e_zpass_violations_must_be_paid_or_disputed_using_the_instructions_on_the_back_of_the_violation_notice),
                CommonDialogForTransferToEZPass.BEFORE_TRANSFER);
    }

    public static void onTransferToEzPassDrawerClicked(DetailPayTollBillActivity activity, View view) {
        activity.closeDrawer();
        // The same dialog as the dashboard button, shown after the drawer closes.
        onTransferToEzPassClicked(activity, view);
    }

    /**
     * Closes the drawer, then asks the user to confirm logout. Confirm dismisses the dialog and
     * ends the session; Cancel only dismisses it.
     */
    public static void closeDrawer(DetailPayTollBillActivity activity, View view) {
        activity.closeDrawer();
        // Inflated with a null parent because the AlertDialog provides the window it is shown in.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_tbm_logout, null);
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity).setView(dialogView).create();
        dialogView.findViewById(R.id.btnLogoutConfirm).setOnClickListener(v -> {
            dialog.dismiss();
            onLogoutDialogConfirmed(activity, v);
        });
        dialogView.findViewById(R.id.btnLogoutCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public static void onLogoutDialogConfirmed(DetailPayTollBillActivity activity, View view) {
        onLogoutConfirmedFromDrawer(activity);
    }

    /** Ends the bill session: forget the bill token and the cached bill, back to the login menu. */
    public static void onLogoutConfirmedFromDrawer(DetailPayTollBillActivity activity) {
        // The bill token and the cached account are cleared first, so the login menu starts
        // without the old bill session data.
        PayTollBillService.clearTemporaryTokens();
        PTBCallSingleton.getInstance().setPtbInvoiceRes(null);
        NJZPASSApp.setTBMLoggedIn(false);
        onLoggedOutNavigate(activity);
    }

    public static void onLoggedOutNavigate(DetailPayTollBillActivity activity) {
        Intent intent = new Intent(activity, LoginTypeMenuActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the existing back stack, so Back from the login
        // menu cannot return to this dashboard or to other bill screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Prefills the sign-up model from the bill account so "save with a toll account" starts with the
     * bill holder's name, address and contact details. Called on an instance that is never started.
     */
    public void setSignUpDataModel(PTBInvoices invoices, List<String> vehicleMakeList, List<String> vehicleScreenClassPrivateList) {
        // A null account leaves the shared sign-up model unchanged.
        if (invoices == null) return;
        // Writes into the holder of the SignUpBaseRequestModel singleton. The values stay in that
        // shared instance after this method returns and overwrite whatever it held.
        AccountHolderSignUpModel holder = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
        holder.setFirstName(invoices.getFirstName());
        holder.setLastName(invoices.getLastName());
        holder.setMi(invoices.getMiddleInitial());
        holder.setAddressLine1(invoices.getAddressLine());
        holder.setAddressLine2(invoices.getAddressLine2());
        holder.setCity(invoices.getCity());
        holder.setState(invoices.getState());
        holder.setCountry(invoices.getCountry());
        holder.setZipCode(invoices.getZipCode());
        holder.setZipCodePlus(invoices.getZipCodePlus());
        holder.setEmail(invoices.getEmailAddress());
        holder.setCellPhone(invoices.getCellPhone());
        holder.setDayTimePhone(invoices.getDayTimePhone());
        // The bill account number is stored as the conversion account number, and the total due
        // becomes the sign-up toll bill.
        holder.setConversionAccountNo(invoices.getAccountNumber());
        SignUpBaseRequestModel.getInstance().setTollBill(invoices.getTotalDue());
    }
}
