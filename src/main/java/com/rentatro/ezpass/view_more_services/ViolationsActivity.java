/*
 * Lists the violations a search returned, lets the user select some or all of them, and starts
 * payment for the selection. onCreate reads the search inputs and a ViolationModel from the
 * intent, and fillData builds a ViolationsAdapter from the list and wires the select-all box and
 * the pay button. Rows open ViolationDetailsActivity and paying opens ViolPaySelectedActivity. A
 * RESULT_OK from anything but the details screen makes onActivityResult repeat the search, and
 * refreshViolations rebuilds the list.
 */
package com.rentatro.ezpass.view_more_services;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.activity.PushResultObserver;
import com.rentatro.ezpass.model.ptb_invoice.Violation;
import com.rentatro.ezpass.paybill.model.BillingInfoModel;
import com.rentatro.ezpass.paybill.model.PayViolationModel;
import com.rentatro.ezpass.ptb.PayTollBillActivity;
import com.rentatro.ezpass.ptb.listener.OnCheckCheckBoxClickListener;
import com.rentatro.ezpass.ptb.listener.OnViolationTransactionClicked;
import com.rentatro.ezpass.search_plate.model.SearchByPlateModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.PriceUtil;
import com.rentatro.ezpass.view_more_services.adapter.ViolationsAdapter;
import com.rentatro.ezpass.view_more_services.model.ViolationDetailRequest;
import com.rentatro.ezpass.view_more_services.model.ViolationInfo;
import com.rentatro.ezpass.view_more_services.model.ViolationModel;
import com.rentatro.ezpass.view_more_services.view_model.ViolationViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.List;

public class ViolationsActivity extends EZPassActivity implements OnViolationTransactionClicked {

  /**
   * Request code for the payment screen; onActivityResult reloads on RESULT_OK for any code except
   * VIOLATIONS_DETAILS_REQUEST.
   */
  public static final int PAY_SELECTED_REQUEST = 100;
  public static final int VIOLATIONS_DETAILS_REQUEST = 101;
  /**
   * DETAIL_VIOLATION holds the ViolationModel to list and VIOLATION_POST_MODEL the ViolationInfo
   * used for the title and for repeating a search. SEARCH_BY_PLATE_MODEL holds an optional plate
   * search, which is repeated instead when present.
   */
  public static final String DETAIL_VIOLATION = "DETAIL_VIOLATION";
  public static final String VIOLATION_POST_MODEL = "VIOLATION_POST_MODEL";
  public static final String SEARCH_BY_PLATE_MODEL = "SEARCH_BY_PLATE_MODEL";
  public static final String IS_VIOLATION = "IS_VIOLATION";
  public static final String IS_SEARCH_VIOLATION_NUMBER = "IS_SEARCH_VIOLATION_NUMBER";
  public static final String LICENSE_PLATE = "LICENSE_PLATE";
  /**
   * Built from the first listed violation whenever fillData gets a non-empty list, then sent to
   * the payment screen; it stays null until such a list has been shown.
   */
  public ViolationDetailRequest violationDetailRequest;
  private MaterialCheckBox checkBox;
  private MaterialButton btnPaySelected;
  private String licensePlate;
  private TextView tvBalance;
  private ViolationsAdapter adapter;
  private boolean payToll;
  private ViolationModel model;
  private boolean isGuest;
  private ViolationInfo violationInfo;
  private SearchByPlateModel searchByPlateModel;
  private boolean isEZPass;
  /**
   * Makes onActivityResult add its reload observers only once, however many results come back.
   */
  private boolean reloadObserversRegistered;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_violations);
    connectToolbar(findViewById(R.id.violationsToolbar));
    isGuest = this.getIntent().getBooleanExtra("is_guest", false);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      licensePlate = bundle.getString(LICENSE_PLATE);
      isEZPass = bundle.getBoolean("IS_EZ_PASS", false);
    }
    tvBalance = findViewById(R.id.tvBalancePayTollBill);
    final ProgressBar progressBar = findViewById(R.id.progressBar);
    final LinearLayout contentLayout = findViewById(R.id.llDetailPTBContent);
    btnPaySelected = findViewById(R.id.btnPaySelected);

    tvBalance.setText(getString(R.string.dollar, "0.00"));

    // For violation-search results the empty-list message shows the violation alert instead.
    boolean isViolationSearchResult = getIntent().getBooleanExtra(IS_VIOLATION, false);
    if (isViolationSearchResult) {
      TextView tvNoInvoNoViol = findViewById(R.id.tvNoInvNoViol);
      tvNoInvoNoViol.setText(getString(R.string.violation_alert));
    }

    progressBar.setVisibility(View.GONE);
    contentLayout.setVisibility(View.VISIBLE);
    // The intent must carry extras with both VIOLATION_POST_MODEL and DETAIL_VIOLATION, since
    // violationInfo and model are used below without checks; SEARCH_BY_PLATE_MODEL may be absent.
    if (bundle.getParcelable(VIOLATION_POST_MODEL) != null) {
      violationInfo = bundle.getParcelable(VIOLATION_POST_MODEL);
    }
    if (bundle.getParcelable(DETAIL_VIOLATION) != null) {
      model = bundle.getParcelable(DETAIL_VIOLATION);
    }
    if (bundle.getParcelable(SEARCH_BY_PLATE_MODEL) != null) {
      searchByPlateModel = bundle.getParcelable(SEARCH_BY_PLATE_MODEL);
    }

    TextView tvViolationTitle = findViewById(R.id.tvViolationsTitle);
    // A non-empty violation number becomes the title in upper case, so "ab12" shows as "AB12";
    // null or empty falls back to the generic violations title.
    String violNumber = violationInfo.getViolationNumber();
    tvViolationTitle.setText((violNumber != null && !violNumber.isEmpty()) ? violNumber
        .toUpperCase() : getString(R.string.violations));
    fillData(model.getViolations(), licensePlate, model.getAccountNumber());
  }

  /**
   * The up arrow runs goBack, so it ends in the same onBackPressed as the system back key.
   */
  private void connectToolbar(MaterialToolbar toolbar) {
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
    getSupportActionBar().setHomeButtonEnabled(true);

    toolbar.setNavigationOnClickListener(view -> goBack(view));
  }

  /**
   * Runs from onCreate and again from refreshViolations, so each call disables the pay button and
   * builds a new adapter instead of updating the old one. An empty list hides the list and the
   * select-all row, shows the no-violations message and sets a zero balance.
   */
  private void fillData(List<Violation> invoices, String licensePlate, String accountNumber) {
    // Kept in the field so refreshViolations can read the select-all state after a rebuild.
    checkBox = findViewById(R.id.cbDetailPayTollAllSelected);
    btnPaySelected.setEnabled(false);

    if (invoices.size() == 0) {
      findViewById(R.id.rvPayTollBill).setVisibility(View.GONE);
      findViewById(R.id.clAllSelected).setVisibility(View.GONE);
      findViewById(R.id.tvNoInvNoViol).setVisibility(View.VISIBLE);
      tvBalance.setText(getString(R.string.dollar, "0.00"));
    } else {
      findViewById(R.id.rvPayTollBill).setVisibility(View.VISIBLE);
      findViewById(R.id.clAllSelected).setVisibility(View.VISIBLE);
      findViewById(R.id.tvNoInvNoViol).setVisibility(View.GONE);
      MaterialCheckBox checkBox = findViewById(R.id.cbDetailPayTollAllSelected);
      RecyclerView recyclerView = findViewById(R.id.rvPayTollBill);

      // The pay screen receives this request for the first violation only, whatever rows are
      // selected.
      violationDetailRequest = new ViolationDetailRequest();

      violationDetailRequest.setCitationNumber(invoices.get(0).getCitationNumber());
      violationDetailRequest.setSequenceNumber(invoices.get(0).getDetailedSequenceNumber());

      // The plate is upper-cased here, so licensePlate must be non-null; this activity is passed
      // as the OnViolationTransactionClicked target.
      adapter = new ViolationsAdapter(invoices, licensePlate.toUpperCase(),
          new OnCheckCheckBoxClickListener() {
            @Override public void onCheckBoxEmpty(boolean allChecked) {
              checkBox.setOnCheckedChangeListener(null);
              checkBox.setChecked(false);
              checkBox.setOnCheckedChangeListener(ViolationsActivity.this::onSelectAllChanged);
            }

            @Override public void onCheckBoxFull(boolean allChecked) {
              checkBox.setChecked(true);
            }
          }, ViolationsActivity::ignoreAmount, this, (enableButton) -> setPayButtonEnabled(this, enableButton), "");

      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      recyclerView.setNestedScrollingEnabled(false);
      recyclerView.setAdapter(adapter);
      // The balance is the adapter's total formatted as a price; this class changes it only when
      // fillData runs again.
      tvBalance.setText(
          getString(R.string.dollar, PriceUtil.convertDoubleToPrice(adapter.getTotalAmount())));
      // The listener is attached only after the adapter exists, so onSelectAllChanged never runs
      // without one. The full callback's setChecked call fires it too when the state changes; the
      // empty callback detaches it while unchecking so the other rows stay selected.
      checkBox.setOnCheckedChangeListener(this::onSelectAllChanged);
      adapter.notifyDataSetChanged();
      // The lambda captures this call's accountNumber, so after a reload the pay button uses the
      // refreshed model's account.
      btnPaySelected.setOnClickListener(v -> startPayment(accountNumber, v));
    }
  }

  private void goBack(View view) {
    onBackPressed();
  }

  /**
   * After the default back handling it also starts PayTollBillActivity and finishes, so leaving
   * this list opens that screen whichever screen launched this one.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    startActivity(new Intent(ViolationsActivity.this, PayTollBillActivity.class));
    finish();
  }

  /**
   * Checking marks every row active in the adapter and unchecking clears all of them, and each
   * case is followed by a full redraw.
   */
  private void onSelectAllChanged(CompoundButton buttonView, boolean allChecked) {
    if (allChecked) {
      adapter.setAllActiveItems();
      adapter.notifyDataSetChanged();
    } else {
      adapter.clearActiveItems();
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Uses VIOLATIONS_DETAILS_REQUEST, which onActivityResult skips, so coming back from details
   * never reloads the list.
   */
  @Override
  public void onTransactionClicked(final Violation violation) {
    Intent intent = new Intent(this, ViolationDetailsActivity.class);
    intent.putExtra(ViolationDetailsActivity.EXTRA_TRANSACTION_DETAIL, violation);
    startActivityForResult(intent, VIOLATIONS_DETAILS_REQUEST);
  }

  /**
   * Signed-in users report the search-violation account state. Guests report the state named by
   * tollbymail_security when isEZPass is false, and by tollbymail_violation when it is true.
   */
  @Override public void onResume() {
    super.onResume();
    AdobeCalls.startAdobeLifeCycle();
    if (!isGuest) {
      AdobeCalls.trackStateAccountInfo(getString(R.string.more_login_search_violation),
          getString(R.string.more), AdobeCalls.getLanguage(), getString(R.string.more),
          getString(R.string.more_login_home), AdobeCallsUtils.getUserType(),
          AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(),
          AdobeCallsUtils.getAccStatus(), "true",
          AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    } else if (!isEZPass) {
      AdobeCalls.trackStateBeforeLogin(getString(R.string.tollbymail_security),
          getString(R.string.tollsby_mail), AdobeCalls.getLanguage(),
          getString(R.string.tollsby_mail), getString(R.string.verfication_page), null, null);
    } else {
      AdobeCalls.trackStateBeforeLogin(getString(R.string.tollbymail_violation),
          getString(R.string.search_for_toll_bill), AdobeCalls.getLanguage(),
          getString(R.string.search_for_toll_bill), getString(R.string.verfication_page), null,
          null);
    }
  }

  @Override public void onPause() {
    AdobeCalls.pauseAdobeLifeCycle();
    super.onPause();
  }

  /**
   * Takes the adapter's selection as a PayViolationModel and adds the account number and a new
   * empty BillingInfoModel, then opens the pay screen with it.
   */
  private void startPayment(String accountNumber, View v) {
    PayViolationModel selectedViolPay = adapter.getSelectedViolPay();
    selectedViolPay.setAccountNo(accountNumber);
    BillingInfoModel billingInfoModel = new BillingInfoModel();
    selectedViolPay.setBillingInfo(billingInfoModel);
    startPaySelectedActivity(selectedViolPay);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Returning from the details screen needs no reload
    if (requestCode != VIOLATIONS_DETAILS_REQUEST && resultCode == RESULT_OK) {
      // ViewModelProvider returns the same ViolationViewModel for this activity on each call, so
      // the observers registered on the first reload keep serving later ones.
      ViolationViewModel violationViewModel =
          new ViewModelProvider(this).get(ViolationViewModel.class);
      if (!reloadObserversRegistered) {
        reloadObserversRegistered = true;
        violationViewModel.tokenResult.observe(ViolationsActivity.this,
            new PushResultObserver(13));
        violationViewModel.result.observe(this, modelPair -> {
          refreshViolations(modelPair);
        });
      }
      // Repeats the search that produced this list: by plate when a SearchByPlateModel came in the
      // intent, otherwise by posting the ViolationInfo.
      if (searchByPlateModel != null) {
        violationViewModel.findViolationsByPlate(searchByPlateModel, violationInfo);
      } else {
        violationViewModel.postViolationInfo(violationInfo);
      }
    }
  }

  /**
   * Only the pair's second element is used, and it must be a ViolationModel. The checkbox view
   * outlives the rebuild, so a select-all left checked reselects every row of the new adapter.
   */
  private void refreshViolations(Pair modelPair) {
    fillData(((ViolationModel) modelPair.second).getViolations(), licensePlate,
        ((ViolationModel) modelPair.second).getAccountNumber());

    if (checkBox.isChecked()) {
      adapter.setAllActiveItems();
    }
  }

  /**
   * Sends the selection, the first violation's detail request and the guest and EZ Pass flags;
   * PAY_SELECTED_REQUEST lets a RESULT_OK from that screen trigger the reload in onActivityResult.
   */
  public void startPaySelectedActivity(PayViolationModel selectedViolPay) {
    Intent paySelectedIntent = new Intent(this, ViolPaySelectedActivity.class);
    paySelectedIntent.putExtra("PAY_SELECTED", selectedViolPay);
    paySelectedIntent.putExtra("VIOL_DETAILS_REQUEST", violationDetailRequest);
    paySelectedIntent.putExtra("is_guest", isGuest);
    paySelectedIntent.putExtra("IS_EZ_PASS", isEZPass);
    startActivityForResult(paySelectedIntent, PAY_SELECTED_REQUEST);
  }

    public static void onPairChanged(ViolationsActivity activity, Pair modelPair) {
        activity.refreshViolations(modelPair);
    }

    public static void onSelectAllChanged(ViolationsActivity activity, CompoundButton buttonView, boolean allChecked) {
        activity.onSelectAllChanged(buttonView, allChecked);
    }

    public static void onToolbarBackClick(ViolationsActivity activity, View view) {
        activity.goBack(view);
    }

    /**
     * fillData passes this as the adapter's enable callback, so the adapter alone decides when
     * paying is allowed.
     */
    public static void setPayButtonEnabled(ViolationsActivity activity, boolean enableButton) {
        activity.btnPaySelected.setEnabled(enableButton);
    }

    public static void onViolationClick(ViolationsActivity activity, String accountNumber, View v) {
        activity.startPayment(accountNumber, v);
    }

    /**
     * Passed to the adapter as its amount callback, so the balance text keeps the total set in
     * fillData.
     */
    public static void ignoreAmount(double amount) {
        // The selected amount is not shown on this screen.
    }
}
