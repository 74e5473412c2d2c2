/*
 * Screen that edits or deletes the account's primary payment method, described by a
 * PaymentTypeModel in the launching intent. Bank-type accounts get a BankAccountInfoFragment
 * directly, while card types get a spinner of four card brands whose selection swaps in a
 * CreditCardInfoFragment and rebinds the save and delete buttons. Save and delete requests go
 * through PaymentViewModel, and the activity reacts through LiveData observers. Progress states
 * toggle the buttons and progress bars, error states fill the error banner, and a true result
 * launches SuccessScreenActivity for a result. When that screen returns RESULT_OK, this activity
 * closes too, having already set its own RESULT_OK for its caller.
 */
package com.rentatro.ezpass.payments.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.payments.fragment.BankAccountInfoFragment;
import com.rentatro.ezpass.payments.fragment.CreditCardInfoFragment;
import com.rentatro.ezpass.payments.model.EditPaymentRequestModel;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.payments.model.SwapMethodRequest;
import com.rentatro.ezpass.ptb.view_model_ptb.PTBViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are found in onCreate and initialization. The flags and fields below are shared between
 * the spinner listener, the save handlers and the observer callbacks.
 */
public class EditPrimaryPaymentActivity extends SignupBaseSessionActivity {

  /**
   * Extra key for the Parcelable PaymentTypeModel that drives the whole form.
   */
  public static final String PAYMENT_TYPE = "PAYMENT_TYPE";

  /**
   * Both booleans read as false when absent. The primary-method switch row appears only when both
   * are true, and IS_SECONDARY_EXISTS also picks the card delete message.
   */
  public static final String IS_PRIMARY_CC = "IS_PRIMARY_CC";
  public static final String IS_SECONDARY_EXISTS = "IS_SECONDARY_EXISTS";

  /**
   * These request codes are used both to start SuccessScreenActivity and in onActivityResult to
   * decide that this screen should close. Card edits, swaps and card deletes use 23; bank edits
   * and bank deletes use 822.
   */
  public static final int REQUEST_UPDATE_CREDIT_CARD = 23;
  public static final int REQUEST_CHANGE_BANK_ACCOUNT = 822;

  /**
   * Baseline state of the primary switch. It is set to true and never changed afterwards, so a
   * swap is requested only when the user has switched it off.
   */
  private boolean isChecked = true;
  private boolean isSecondaryExists;

  /**
   * Set from the intent extras and handed to every fragment created, including those built later
   * by the spinner listener.
   */
  private PaymentTypeModel model;
  private Button saveButton;
  private Button deleteButton;
  private AppCompatSpinner spinner;
  private TextView tvPayTypeTitle;
  private PaymentViewModel viewModel;
  /**
   * Latest card fragment opened by the spinner listener; it is replaced on each card selection.
   */
  CreditCardInfoFragment creditCardInfoFragment;
  private LinearLayout llError;
  private TextView alertView;
  private PTBViewModel PTBModel;

  /**
   * Installs the toolbar as the action bar with a purple back arrow and no title. The navigation
   * click goes through onBackClicked, so it gets the same slide-out animation as the system back
   * button.
   */
  private void connectToolbar(MaterialToolbar toolbar) {
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
    getSupportActionBar().setHomeButtonEnabled(true);

    toolbar.setNavigationOnClickListener(this::onBackClicked);
  }

  @Override
  public void onBackPressed() {
    // The slide-right transition is set after super.onBackPressed so it applies to the close that
    // call triggers.
    super.onBackPressed();
    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_primary_payment);
    MaterialToolbar toolbar = findViewById(R.id.toolbarEditPayment);
    connectToolbar(toolbar);
    saveButton = findViewById(R.id.bSaveCreditCard);
    deleteButton = findViewById(R.id.bDeleteCreditCard);
    spinner = findViewById(R.id.acsPrimaryPaymentType);
    tvPayTypeTitle = findViewById(R.id.tvPayTypeTitle);

    // The error banner is an included layout, so its message and container are looked up inside
    // it. The error observers fill the message and make the container visible.
    View errorView = findViewById(R.id.includeErrorEditPrimaryPayment);
    alertView = errorView.findViewById(R.id.tvErrorMessage);
    llError = errorView.findViewById(R.id.llErrorMessage);

    Bundle bundle = getIntent().getExtras();
    // Without this extra, initialization never runs, so no form, view model or button listener is
    // set up.
    if (bundle != null && bundle.containsKey(PAYMENT_TYPE)) {
      model = bundle.getParcelable(PAYMENT_TYPE);
      // Missing booleans read as false, so the switch row stays hidden unless the launcher set
      // both.
      boolean isPrimaryCreditCard = bundle.getBoolean(IS_PRIMARY_CC, false);

      isSecondaryExists = bundle.getBoolean(IS_SECONDARY_EXISTS, false);
      // A null Parcelable has the same effect as a missing extra, though the switch check below
      // still runs.
      if (model != null) {
        initialization(model);
        PaymentType type = model.getAccountType();
        TextView tvEditPayment = findViewById(R.id.tvEditPaymentTitle);
        // The title shows the account type's simple name rather than a fixed string.
        tvEditPayment.setText(type.getSimpleName());
      }
      // The switch starts checked. Turning it off before saving a card is what makes
      // onSecondaryAsPrimaryResult request the secondary-as-primary swap.
      if (isPrimaryCreditCard && isSecondaryExists) {
        LinearLayout llPrimaryMethod = findViewById(R.id.llPrimaryMethod);
        primarySwitch = findViewById(R.id.smPrimaryMethod);
        llPrimaryMethod.setVisibility(View.VISIBLE);
        primarySwitch.setChecked(true);
        isChecked = true;
      }
    }
  }

  /**
   * Only found when the switch row is shown in onCreate. It stays null otherwise, which makes card
   * saves skip the swap step.
   */
  private SwitchMaterial primarySwitch;
  /**
   * Passed to CreditCardInfoFragment.newInstance to mark the first card fragment built after
   * handleCardType. The spinner listener clears it after each selection, and handleCardType sets
   * it back to true.
   */
  private boolean isFirstlyLoaded = true;

  /**
   * Chooses between the bank form and the card form by account type, then creates the view model
   * and wires its progress observers and the spinner listener. The bank branch binds click
   * listeners before the view model exists; those lambdas read it only when clicked, by which time
   * it is set.
   */
  private void initialization(PaymentTypeModel model) {

    List<String> list = new ArrayList<>();
    PaymentType type = model.getAccountType();
    // These five types count as bank accounts. The spinner and its title are hidden, and the form
    // is fixed to BankAccountInfoFragment.
    if (type == PaymentType.CHECKING
        || type == PaymentType.SAVINGS
        || type == PaymentType.ACHCPPT
        || type == PaymentType.ACHPPT
        || type == PaymentType.CASH) {
      spinner.setVisibility(View.GONE);
      tvPayTypeTitle.setVisibility(View.GONE);
      showAccountType = type.getValue();

      BankAccountInfoFragment bankAccountInfoFragment = BankAccountInfoFragment.newInstance(model);
      openFragment(bankAccountInfoFragment);
      saveButton.setOnClickListener(
          view -> {
            saveButtonClickBank(bankAccountInfoFragment);
          });
      deleteButton.setOnClickListener(
          view -> {
            deleteButtonClickBank();
          });
    } else {
      // Any other type is treated as a card. The brand names are added in the order Visa,
      // Mastercard, Amex, Discover, and handleCardType relies on that order for positions 0 to 3.
      spinner.setVisibility(View.VISIBLE);
      tvPayTypeTitle.setVisibility(View.VISIBLE);
      list.add(PaymentType.VISA.getFullName());
      list.add(PaymentType.MASTERCARD.getFullName());
      list.add(PaymentType.AMEX.getFullName());
      list.add(PaymentType.DISCOVER.getFullName());

      ArrayAdapter<String> spinnerArrayAdapter =
          new ArrayAdapter<>(
              EditPrimaryPaymentActivity.this, android.R.layout.simple_spinner_item, list);
      spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spinner.setAdapter(spinnerArrayAdapter);

      // The type goes through its string value and PaymentType.fromString before choosing the
      // spinner position. The resulting selection then opens the matching card fragment through
      // the listener below.
      handleCardType(PaymentType.fromString(model.getAccountType().getValue()));
    }
    viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);

    ProgressBar progressSaveBar = findViewById(R.id.pbSaveProgressBar);
    // Each progress LiveData carries the visibility to give a button. The handlers show the
    // progress bar whenever that value is not VISIBLE.
    viewModel.saveProgressBarState.observe(
        this,
        visibility -> onSaveProgressChanged(progressSaveBar, visibility));

    ProgressBar progressDeleteBar = findViewById(R.id.pbDeleteProgressBar);
    viewModel.deleteProgressBarState.observe(
        this,
        visibility -> onDeleteProgressChanged(progressDeleteBar, visibility));

    // Every selection replaces the form fragment and rebinds both buttons, so after each selection
    // the save and delete handlers match the fragment on screen.
    spinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // The selected text is compared against fixed literals. AMEX builds the card fragment
            // with a first argument of true, the three other literals with false, and any other
            // text falls to the bank form.
            String selected = spinner.getItemAtPosition(i).toString();
            switch (selected) {
              case "AMEX":
                creditCardInfoFragment =
                    CreditCardInfoFragment.newInstance(
                        true, model, EditPrimaryPaymentActivity.this.isFirstlyLoaded);
                openFragment(creditCardInfoFragment);
                saveButton.setOnClickListener(
                    view1 -> {
                      saveButtonClickCard(creditCardInfoFragment);
                    });
                deleteButton.setOnClickListener(
                    view1 -> {
                      deleteButtonClickCard();
                    });
                break;
              case "Mastercard":
              case "Discover":
              case "Visa":
                creditCardInfoFragment =
                    CreditCardInfoFragment.newInstance(
                        false, model, EditPrimaryPaymentActivity.this.isFirstlyLoaded);
                openFragment(creditCardInfoFragment);
                saveButton.setOnClickListener(
                    view1 -> {
                      saveButtonClickCard(creditCardInfoFragment);
                    });
                deleteButton.setOnClickListener(
                    view1 -> {
                      deleteButtonClickCard();
                    });
                break;
              default:
                BankAccountInfoFragment bankAccountInfoFragment =
                    BankAccountInfoFragment.newInstance(model);
                openFragment(bankAccountInfoFragment);
                saveButton.setOnClickListener(
                    view1 -> {
                      saveButtonClickBank(bankAccountInfoFragment);
                    });
                deleteButton.setOnClickListener(
                    view1 -> {
                      deleteButtonClickBank();
                    });
            }
            // Cleared after the first selection, so later fragments are built with false.
            isFirstlyLoaded = false;
          }

          @Override
          public void onNothingSelected(AdapterView<?> adapterView) {}
        });
  }

  /**
   * Maps a card type to its spinner index, e.g. MASTERCARD selects index 1, the second entry added
   * in initialization. Null or any non-card type leaves the selection unchanged. isFirstlyLoaded
   * is set to true first so the fragment built for this selection receives true.
   */
  private void handleCardType(@Nullable PaymentType accountType) {
    isFirstlyLoaded = true;
    if (accountType == PaymentType.VISA) {
      spinner.setSelection(0);
    } else if (accountType == PaymentType.MASTERCARD) {
      spinner.setSelection(1);
    } else if (accountType == PaymentType.AMEX) {
      spinner.setSelection(2);
    } else if (accountType == PaymentType.DISCOVER) {
      spinner.setSelection(3);
    }
  }

  /**
   * Uses replace rather than add, so the container holds only the current form. commit is
   * asynchronous, so the new fragment's views may not exist yet when this returns.
   */
  private void openFragment(Fragment fragment) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.flPaymentContainer, fragment);
    transaction.commit();
  }

  /**
   * Builds the request from showAccountType plus the account and routing numbers read from the
   * fragment, then sends it and registers the result and error observers. Removing the old
   * observers first keeps repeated taps from stacking several handlers that would each react to
   * one result.
   */
  void saveButtonClickBank(BankAccountInfoFragment bankAccountInfoFragment) {
    EditPaymentRequestModel editPaymentRequestModel = new EditPaymentRequestModel();
    editPaymentRequestModel.setAccountType(showAccountType);
    editPaymentRequestModel.setAccountNumber(bankAccountInfoFragment.getAccountNumber());
    editPaymentRequestModel.setBankRoutingNumber(bankAccountInfoFragment.getBankRoutingNumber());
    viewModel.editPrimaryPaymentMethods(editPaymentRequestModel);
    viewModel.editPrimaryResult.removeObservers(this);
    viewModel.editPrimaryResult.observe(
        this,
        isSuccess -> {
          onBankSaveSuccess(bankAccountInfoFragment, isSuccess);
        });

    viewModel.errorData.removeObservers(this);
    viewModel.errorData.observe(
        this,
        errorState -> {
          showBankSaveErrorState(errorState);
        });
  }

  /**
   * Only a true result acts; false is ignored here, and errors arrive separately through
   * errorData.
   */
  private void onBankSaveSuccess(BankAccountInfoFragment bankAccountInfoFragment, Boolean isSuccess) {
    if (isSuccess) {
      addIntent();
      startSuccessScreen(
              getString(R.string.changed_saved),
              getString(R.string.bank_account_edits),
              REQUEST_CHANGE_BANK_ACCOUNT
      );
    }
  }

  /**
   * Shows the error in the banner and reports the screen state to AdobeCalls with the error
   * message as the last argument, where the success and resume reports pass null.
   */
  void showBankSaveErrorState(ErrorState errorState) {
    alertView.setText(errorState.getErrorMessage());
    llError.setVisibility(View.VISIBLE);
    AdobeCalls.trackStateAccountInfo(
            getString(R.string.bankcards_editprimary),
            getString(R.string.home_myaccount_screen),
            AdobeCalls.getLanguage(),
            getString(R.string.home_myaccount_screen),
            getString(R.string.home_myaccount_screen),
            AdobeCallsUtils.getUserType(),
            AdobeCallsUtils.getFinancialStatus(),
            AdobeCallsUtils.getPaymentType(),
            AdobeCallsUtils.getAccStatus(),
            "true",
            AdobeCallsUtils.getLoginMethodType(),
            "false",
            null,
            errorState.getErrorMessage());
  }

  /**
   * Asks for confirmation; only Yes reaches onBankDeleteConfirmed, which starts the delete.
   */
  void deleteButtonClickBank() {
      int resourceMessage = R.string.checking_account_delete_dialog;

    new AlertDialog.Builder(this)
        .setMessage(resourceMessage)
        .setTitle(R.string.checking_account_delete_title)
        .setPositiveButton(
            R.string.yes,
            this::onBankDeleteConfirmed)
        .setNegativeButton(R.string.no, EditPrimaryPaymentActivity::onFirstDialogClick)
        .create()
        .show();
  }

  /**
   * Copies the card fragment's values into an edit request. The Amex entry is sent exactly as
   * displayed, while any other selection is upper-cased, e.g. a selection reading Discover is sent
   * as DISCOVER.
   */
  void saveButtonClickCard(CreditCardInfoFragment creditCardInfoFragment) {
    String cardType;
    if (spinner.getSelectedItem().toString().equals(PaymentType.AMEX.getFullName())) {
      cardType = spinner.getSelectedItem().toString();
    } else {
      cardType = spinner.getSelectedItem().toString().toUpperCase();
    }

    EditPaymentRequestModel editPaymentRequestModel = new EditPaymentRequestModel();

    editPaymentRequestModel.setAccountType(cardType);
    editPaymentRequestModel.setAccountNumber(creditCardInfoFragment.getAccountNumber());
    // Month and year become plain decimal strings through concatenation, so a month of 7 is sent
    // as 7, not 07.
    editPaymentRequestModel.setExpMonth(creditCardInfoFragment.getMonth() + "");
    editPaymentRequestModel.setExpYear(creditCardInfoFragment.getYear() + "");

    viewModel.editPrimaryPaymentMethods(editPaymentRequestModel);

    // The swap request is built now but sent only if onSecondaryAsPrimaryResult finds the switch
    // changed.
    SwapMethodRequest swapMethodRequest = new SwapMethodRequest();
    swapMethodRequest.setRowId("");

    // This uses the same observer re-registration as the bank save, and the result handler carries
    // the swap request with it.
    viewModel.editPrimaryResult.removeObservers(this);
    viewModel.editPrimaryResult.observe(
        this,
        isSuccess -> {
          onSecondaryAsPrimaryResult(swapMethodRequest, isSuccess);
        });

    viewModel.errorData.removeObservers(this);
    viewModel.errorData.observe(
        this,
        errorState -> {
          showCardSaveErrorState(errorState);
        });
  }

  /**
   * On a successful edit, either starts the swap or goes straight to the success screen. With the
   * switch shown and turned off, isChecked (true) differs from the switch (false), so
   * secondaryAsPrimary is called and the success screen waits for onSwapResult.
   */
  void onSecondaryAsPrimaryResult(SwapMethodRequest swapMethodRequest, Boolean isSuccess) {
    if (isSuccess) {
      // Swap the primary method only when the user toggled the switch
      if (primarySwitch != null && isChecked != primarySwitch.isChecked()) {
        viewModel.secondaryAsPrimary(swapMethodRequest);
      } else {
        addIntent();
        startSuccessScreen(
            getString(R.string.changed_saved),
            getString(R.string.credit_card_edits),
            REQUEST_UPDATE_CREDIT_CARD);
      }
      // Registered after the swap call. LiveData hands a newly active observer the latest value,
      // so a result posted before this line is still delivered.
      viewModel.secondaryAsPrimaryResult.removeObservers(this);
      viewModel.secondaryAsPrimaryResult.observe(
          this,
          this::onSwapResult);
    }
  }

  /**
   * Mirrors showBankSaveErrorState for card saves, with the same banner and tracking call.
   */
  void showCardSaveErrorState(ErrorState errorState) {
    alertView.setText(errorState.getErrorMessage());
    llError.setVisibility(View.VISIBLE);
    AdobeCalls.trackStateAccountInfo(
            getString(R.string.bankcards_editprimary),
            getString(R.string.home_myaccount_screen),
            AdobeCalls.getLanguage(),
            getString(R.string.home_myaccount_screen),
            getString(R.string.home_myaccount_screen),
            AdobeCallsUtils.getUserType(),
            AdobeCallsUtils.getFinancialStatus(),
            AdobeCallsUtils.getPaymentType(),
            AdobeCallsUtils.getAccStatus(),
            "true",
            AdobeCallsUtils.getLoginMethodType(),
            "false",
            null,
            errorState.getErrorMessage());
  }

  /**
   * Uses the secondary-aware message when IS_SECONDARY_EXISTS was true and passes the text through
   * ParceHTMLCode.parseHTMLCode before showing it. Only Yes reaches onCardDeleteConfirmed.
   */
  void deleteButtonClickCard() {
    String defaultMessage = getResources().getString(R.string.credit_card_primary_delete_message);
    String message =
        this.isSecondaryExists
            ? getResources().getString(R.string.card_primary_with_secondary_delete_message)
            : defaultMessage;

    new AlertDialog.Builder(this)
        .setMessage(ParceHTMLCode.parseHTMLCode(message))
        .setTitle(R.string.credit_card_primary_delete_title)
        .setPositiveButton(
            R.string.yes,
            this::onCardDeleteConfirmed)
        .setNegativeButton(R.string.no, EditPrimaryPaymentActivity::onSecondDialogClick)
        .create()
        .show();
  }

  /**
   * Sets RESULT_OK with an empty intent before each success screen, so the caller that started
   * this activity sees OK once it finishes.
   */
  private void addIntent() {
    Intent intent = new Intent();
    setResult(RESULT_OK, intent);
  }

  /**
   * On each finger-down outside the focused text input's visible bounds, clears its focus and
   * hides the keyboard. The event is then dispatched normally, so the tap still reaches its
   * target.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (v instanceof TextInputEditText) {
        Rect outRect = new Rect();
        v.getGlobalVisibleRect(outRect);
        if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
          v.clearFocus();
          InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Reports the success state to AdobeCalls with a success suffix on the page name, then opens
   * SuccessScreenActivity for a result with title, description and page-name extras. The request
   * code decides, in onActivityResult, whether a returning OK closes this screen.
   */
  private void startSuccessScreen(
      String message, String description, int requestCode) {
    AdobeCalls.trackStateAccountInfo(getString(R.string.bankcards_editprimary)+getString(R.string.success_screen),
            getString(R.string.home_myaccount_screen),
            AdobeCalls.getLanguage(),
            getString(R.string.home_myaccount_screen),
            getString(R.string.home_myaccount_screen),
            AdobeCallsUtils.getUserType(),
            AdobeCallsUtils.getFinancialStatus(),
            AdobeCallsUtils.getPaymentType(),
            AdobeCallsUtils.getAccStatus(),
            "true",
            AdobeCallsUtils.getLoginMethodType(),
            "false",
            null,
            null);
    Intent intent = new Intent(EditPrimaryPaymentActivity.this, SuccessScreenActivity.class);
    intent.putExtra("EXTRA_TITLE", message);
    intent.putExtra("EXTRA_DESCRIPTION", description);
      intent.putExtra("ADOBE_PAGENAME", getString(R.string.bankcards_editprimary));
    startActivityForResult(intent, requestCode);
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  /**
   * Filled only on the bank-type path of initialization with PaymentType.getValue();
   * saveButtonClickBank sends it as the account type.
   */
  private String showAccountType;

  /**
   * && binds tighter than ||, so this reads as either request code paired with RESULT_OK. An OK
   * from the success screen therefore closes this screen too, with the back animation.
   */
  @Override
  public void onActivityResult(
      int requestCode, int resultCode, @Nullable Intent intentData) {
    super.onActivityResult(requestCode, resultCode, intentData);
    if (requestCode == REQUEST_CHANGE_BANK_ACCOUNT && resultCode == RESULT_OK
        || requestCode == REQUEST_UPDATE_CREDIT_CARD && resultCode == RESULT_OK) {
      onBackPressed();
    }
  }

  /**
   * Only touches the save button; the delete button's enabled state stays driven by the
   * save-progress observer.
   */
  public void setButtonIsEnabled(boolean enabled) {
    saveButton.setEnabled(enabled);
  }
  @Override
  public void onResume() {
    super.onResume();
    // Pairs with onPause, which sets FLAG_SECURE again. The tracking call that follows passes null
    // as the error message because no error applies on resume.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    AdobeCalls.trackStateAccountInfo(
            getString(R.string.bankcards_editprimary),
            getString(R.string.home_myaccount_screen),
            AdobeCalls.getLanguage(),
            getString(R.string.home_myaccount_screen),
            getString(R.string.home_myaccount_screen),
            AdobeCallsUtils.getUserType(),
            AdobeCallsUtils.getFinancialStatus(),
            AdobeCallsUtils.getPaymentType(),
            AdobeCallsUtils.getAccStatus(),
            "true",
            AdobeCallsUtils.getLoginMethodType(),
            "false",
            null,
            null);
  }
  @Override
  public void onPause() {
    super.onPause();
    // Adobe lifecycle tracking is paused before FLAG_SECURE is set.
    AdobeCalls.pauseAdobeLifeCycle();
    // Keep the screen contents out of screenshots and the recents preview while paused
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

  }

    // ---- static entry points for the merged-lambda dispatchers
  /** No on the bank-account delete question closes it. */
  public static void onFirstDialogClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  /** No on the card delete question does nothing more; the dialog closes itself. */
  public static void onSecondDialogClick(DialogInterface dialog, int which) {
  }

    /**
     * Toolbar navigation handler; routes to onBackPressed so the slide-out animation applies.
     */
    void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * visibility is the state the save button should have. Delete is enabled only when it is
     * VISIBLE, and the progress bar takes the opposite state. Example: GONE hides save, disables
     * delete and shows the bar; INVISIBLE also shows the bar.
     */
    void onSaveProgressChanged(ProgressBar progressSaveBar, Integer visibility) {
        saveButton.setVisibility(visibility);
        deleteButton.setEnabled(visibility == View.VISIBLE);
        progressSaveBar.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Mirror of onSaveProgressChanged with the roles of the save and delete buttons swapped.
     */
    void onDeleteProgressChanged(ProgressBar progressDeleteBar, Integer visibility) {
        saveButton.setEnabled(visibility == View.VISIBLE);
        deleteButton.setVisibility(visibility);
        progressDeleteBar.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Starts the delete, then attaches result and error observers. The dialog is passed to the
     * result handler so it can be dismissed on success.
     */
    void onBankDeleteConfirmed(DialogInterface dialog, int which) {
        viewModel.deletePrimaryPaymentMethods(null);
        viewModel.deletePrimaryResult.observe(
            this,
            isSuccess -> onBankDeleteResult(dialog, isSuccess));

        viewModel.errorData.observe(
            this,
            this::onBankDeleteError);
    }

    /**
     * Card version of the same flow; its result handler does not take the dialog.
     */
    void onCardDeleteConfirmed(DialogInterface dialog, int which) {
        viewModel.deletePrimaryPaymentMethods(null);
        viewModel.deletePrimaryResult.observe(
            this,
            this::onCardDeleteResult);

        viewModel.errorData.observe(
            this,
            this::onCardDeleteError);
    }

    /**
     * Called from the secondaryAsPrimaryResult observer. Only true leads to the success screen,
     * using the card request code.
     */
    void onSwapResult(Boolean flag) {
        if (flag) {
          addIntent();
          startSuccessScreen(
              getString(R.string.changed_saved),
              getString(R.string.credit_card_edits),
              REQUEST_UPDATE_CREDIT_CARD);
        }
    }

    /**
     * Dismisses the confirmation dialog before setting RESULT_OK and opening the delete success
     * screen with the bank request code.
     */
    void onBankDeleteResult(DialogInterface dialog, Boolean isSuccess) {
        if (isSuccess) {
          dialog.dismiss();
          addIntent();
          startSuccessScreen(
              getString(R.string.bank_account_delete_success_screen_title),
              getString(R.string.bank_account_delete_success_screen_desc),
              REQUEST_CHANGE_BANK_ACCOUNT);
        }
    }

    /**
     * Same banner and tracking as the save errors, for a failed bank delete.
     */
    void onBankDeleteError(ErrorState errorState) {
        alertView.setText(errorState.getErrorMessage());
        llError.setVisibility(View.VISIBLE);
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.bankcards_editprimary),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.home_myaccount_screen),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                errorState.getErrorMessage());
    }

    /**
     * A card delete success uses the card request code, so returning OK from the success screen
     * closes this screen as well.
     */
    void onCardDeleteResult(Boolean isSuccess) {
        if (isSuccess) {
          addIntent();
          startSuccessScreen(
              getString(R.string.credit_card_delete_success_screen_title),
              getString(R.string.credit_card_delete_success_screen_desc),
              REQUEST_UPDATE_CREDIT_CARD);
        }
    }

    /**
     * Card-delete counterpart of onBankDeleteError, with the same banner and tracking call.
     */
    void onCardDeleteError(ErrorState errorState) {
        alertView.setText(errorState.getErrorMessage());
        llError.setVisibility(View.VISIBLE);
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.bankcards_editprimary),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.home_myaccount_screen),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                errorState.getErrorMessage());
    }
}
