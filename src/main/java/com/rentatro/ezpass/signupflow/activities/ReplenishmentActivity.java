/*
 * Drives a signup screen where the user picks how many tags to order (one to four) and a
 * replenishment method (auto pay, pay per trip or manual prepay), may enter an additional prepaid
 * amount, and sees the resulting prepaid and total-due figures. Every choice and amount change
 * ends in updatePlansModelData, which writes the screen's state into the PlansDataModel held by
 * the SignUpBaseRequestModel singleton. That same model is read back on creation to restore
 * earlier choices. Two text subscriptions, one on the additional-amount field and one on the
 * startup-balance text, recompute the totals. A global layout listener reformats the amount as the
 * keyboard opens and closes. The Continue button asks the view model for a residency plan and then
 * opens CommuterPlansActivity, and Save and Continue posts the plans and shows a dialog.
 * setupBalanceAmountView must run before setupReplenishmentMethodView, because the method handlers
 * use views that it looks up.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.SaveAndContinueDialog;
import com.rentatro.ezpass.enums.PayType;
import com.rentatro.ezpass.enums.SignupRequest;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.PlansDataModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.GetResidencyResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.TranspondersAndPlansSignupResponse;
import com.rentatro.ezpass.signupflow.viewmodels.PlansForSignupViewModel;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * This activity class is the third step in the signup flow, where the user will
 * choose the replenishment method and see a preview of the transponders.
 */
public class ReplenishmentActivity extends SignupBaseSessionActivity {

    /**
     * Ordered so that index count − 1 holds the radio id for that tag count; selectSavedTags
     * relies on this, so a count of 3 maps to R.id.tag3.
     */
    private final List<Integer> tagIds = Arrays.asList(R.id.tag1, R.id.tag2, R.id.tag3, R.id.tag4);
    /**
     * Holds the two text-change subscriptions so onDestroy can dispose them together.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    View dividerOne;
    AccountHolderSignUpModel model;
    private MaterialButton btnContinue;
    private MaterialButton btnSaveAndContinue;
    /**
     * Tag count written to the model; it is set to 1 in setupTagsView and then follows the checked
     * radio, up to 4.
     */
    private int numOfTagsSelected = 0;
    /**
     * Parsed from startupBalanceTextView by applyStartupAmount; it stays 0 until that subscriber
     * first runs after a method handler sets the text.
     */
    private double startupAmt = 0;
    private double additionalAmt = 0;
    private TextView totalAmtTextView;
    private TextView additionalBalanceTextview;
    private TextInputEditText additionalBalanceEditText;
    private TextInputLayout inputLayoutPrepaidAmount;
    private TextView startupBalanceTextView;
    private TextView prepaidTollAmt;
    private TextView txtPrepaidTollAmtLabel;
    private TextView otgAmt;
    private LinearLayout startPrepaidBalanceLl;
    private LinearLayout llAdditionalFunds;
    /**
     * One-shot flag: when true, the next additional-amount text event is ignored and the flag is
     * reset, so that reformatting the field in code does not count as a user edit.
     */
    private boolean isBeingFormatCorrected = false;
    private MaterialRadioButton rbAutoPay, rbPayPerTrip, rbManualPrepay;
    private TextView subTextAutoPay, subTextPayPerTrip, subTextManualPrepay;
    private TextView ezpassTv, discountTv, textView10;
    private Dialog dialog;
    /**
     * Holds a PayType name, or null until a method handler runs; Continue stays disabled while it
     * is null.
     */
    private String payTypeSelected = null;
    private RadioGroup tagsView;
    /**
     * This Observer listens for the residency plan response
     */
    private final Observer<GetResidencyResponse> getResidencyResponseObserver = getResidencyResponse -> {
        navigateToCommuterPlans(getResidencyResponse);
    };
    /**
     * This Observer listens for an int as its progress bar param
     */
    private final Observer<Integer> progressBarObserver = this::updateProgressBar;
    /**
     * This Observer listens for ErrorState as a value on the errorData LiveData in the ViewModel
     */
    private final Observer<ErrorState> errorDataObserver = errorState -> showErrorState(errorState);
    /**
     * This Observer listens for the result of posting the selected plans from this screen
     */
    private final Observer<TranspondersAndPlansSignupResponse> selectedTagsPlansResponseMutableLiveDataObserver = this::showSaveAndContinue;

    /**
     * Wires the tag-count radio group, restores the saved count and, for the OTG signup flow,
     * swaps the chooser for a single fixed transponder row.
     */
    private void setupTagsView() {
        tagsView = findViewById(R.id.rgTags);
        MaterialRadioButton tag1 = findViewById(R.id.tag1);
        MaterialRadioButton tag2 = findViewById(R.id.tag2);
        MaterialRadioButton tag3 = findViewById(R.id.tag3);
        MaterialRadioButton tag4 = findViewById(R.id.tag4);
        // Default count, so Continue can be enabled even if no saved count matches a radio below.
        numOfTagsSelected = 1;
        tagsView.setOnCheckedChangeListener((group, checkedId) -> {
            // RadioGroup reports −1 when the check is cleared; in that case the count and model
            // are left as they were.
            if (checkedId != -1) {
                MaterialRadioButton currentCheckedBtn = group.findViewById(checkedId);
                if (tag1.equals(currentCheckedBtn)) {
                    numOfTagsSelected = 1;
                } else if (tag2.equals(currentCheckedBtn)) {
                    numOfTagsSelected = 2;
                } else if (tag3.equals(currentCheckedBtn)) {
                    numOfTagsSelected = 3;
                } else if (tag4.equals(currentCheckedBtn)) {
                    numOfTagsSelected = 4;
                }
                // Continue is re-evaluated and the model rewritten on each tag change. btnContinue
                // must already be assigned when this runs, because the restore below fires this
                // listener during onCreate.
                checkButtonEnabled();
                updatePlansModelData();
            }
        });
        // Mark previously selected tag if any
        if (SignUpBaseRequestModel.getInstance().getPlansDataModel().getNumOfTagsSelected() == 1) {
            // Each setChecked here fires the listener above, which also writes the model. A saved
            // count of 0 leaves every radio unchecked, with numOfTagsSelected still 1.
            tag1.setChecked(true);
        } else if (SignUpBaseRequestModel.getInstance().getPlansDataModel().getNumOfTagsSelected() == 2) {
            tag2.setChecked(true);
        } else if (SignUpBaseRequestModel.getInstance().getPlansDataModel().getNumOfTagsSelected() == 3) {
            tag3.setChecked(true);
        } else if (SignUpBaseRequestModel.getInstance().getPlansDataModel().getNumOfTagsSelected() == 4) {
            tag4.setChecked(true);
        }
        // In the OTG signup flow an existing transponder is used, so the chooser is hidden, the
        // tag detail row is shown and the count is forced to 1.
        if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)) {
            findViewById(R.id.orderNewTags).setVisibility(View.INVISIBLE);
            findViewById(R.id.newTagsDesc).setVisibility(View.INVISIBLE);
            tagsView.setVisibility(View.INVISIBLE);
            findViewById(R.id.tag_detail).setVisibility(View.VISIBLE);
            TextView tagNo = findViewById(R.id.tagNo);
            // The layout's tagNo text serves as the format pattern, and the stored transponder
            // number is filled into it before HTML parsing.
            tagNo.setText(ParceHTMLCode.parseHTMLCode(formatTransponder(tagNo.getText().toString())));
            numOfTagsSelected = 1;
        }
    }

    private String formatTransponder(String tagFormat) {
        // String.format is given the tag text as the pattern and the transponder number as its
        // only argument, so the pattern is expected to hold one placeholder.
        return String.format(tagFormat, Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.TRANSPONDER_NUMBER));
    }

    private void setupBalanceAmountView() {

        dividerOne = findViewById(R.id.dividerOne);
        totalAmtTextView = findViewById(R.id.totalAmountDue);
        additionalBalanceTextview = findViewById(R.id.additionalAmt);
        additionalBalanceEditText = findViewById(R.id.editPrepaidAmount);
        inputLayoutPrepaidAmount = findViewById(R.id.inputLayoutPrepaidAmount);
        startupBalanceTextView = findViewById(R.id.startAmt);
        // Initial startup balance: the stored account balance in the OTG flow, otherwise 25. This
        // is set before the subscription on the last line, which skips the current value, so
        // startupAmt is not changed here.
        if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)) {
            startupBalanceTextView.setText(formatAmount(Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.BALANCE)));
        } else {
            startupBalanceTextView.setText(formatAmount(String.valueOf(25)));
        }
        prepaidTollAmt = findViewById(R.id.prepaidTollAmt);
        txtPrepaidTollAmtLabel = findViewById(R.id.txtPrepaidTollAmtLabel);
        txtPrepaidTollAmtLabel.setText(getString(R.string.prepaid_toll_amount));

        // These three containers are always hidden on this screen.
        findViewById(R.id.annualAmtContainer).setVisibility(View.GONE);
        findViewById(R.id.discountPlansContainer).setVisibility(View.GONE);
        findViewById(R.id.tagsPlanContainer).setVisibility(View.GONE);

        findViewById(R.id.info).setOnClickListener(v -> {
            showAmountInfoDialog();
        });

        // skip(1) drops the value RxTextView emits at subscription, so only real edits recompute
        // the totals. Text that getAmt cannot parse is skipped, so the subscription stays active
        // and later edits still update the totals.
        disposable.add(RxTextView.textChanges(additionalBalanceEditText).skip(1).subscribe((CharSequence s) -> {
            try {
                onAdditionalAmountChanged(this, s);
            } catch (NumberFormatException e) {
                // Partial input such as "." is ignored until it parses
            }
        }, getError -> {
        }));
        // Gaining focus moves the cursor to the end of the amount's cents.
        additionalBalanceEditText.setOnFocusChangeListener((view, b) -> onAdditionalAmountFocusChanged(this, view, b));

        // Every later text change of the startup balance, including those from the method
        // handlers, reruns applyStartupAmount and so recomputes startupAmt and the totals.
        disposable.add(RxTextView.textChanges(startupBalanceTextView).skip(1).subscribe((CharSequence s) -> onStartupAmountChanged(this, s)));
    }

    private String formatAmount(String s) {
        // Null or empty text is treated as 0, and other text goes through getAmt, so unparseable
        // text throws NumberFormatException.
        double amt = (s == null || s.isEmpty()) ? 0 : getAmt(s);
        return Utils.formatAmount(String.valueOf(amt), true);
    }

    public String formatAmount(double amt) {
        // Negative amounts get "-" placed before Utils.formatAmount's output for the same value;
        // zero and positive values go straight through.
        if (amt < 0) {
            return "-".concat(Utils.formatAmount(String.valueOf(amt), true));
        } else
            return Utils.formatAmount(String.valueOf(amt), true);
    }

    private double getAmt(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0.0;
        }
        // Commas and dollar signs are removed so formatted text parses back to a number, for
        // example "$1,250.50" becomes 1250.5; other leftover characters make Double.parseDouble
        // throw NumberFormatException.
        String number = Utils.normalizeArabicNumber(s).replace(",", "").replace("$", "");
        return number.isEmpty() ? 0.0 : Double.parseDouble(number);
    }

    /**
     * Sets up the three method cards and their radios, selects the saved method or falls back to
     * auto pay, and makes each card act like a click on its radio.
     */
    private void setupReplenishmentMethodView() {
        MaterialCardView cardAutoPay = findViewById(R.id.cardAutoPay);
        MaterialCardView cardPpt = findViewById(R.id.cardPpt);
        MaterialCardView cardManual = findViewById(R.id.cardManual);
        rbAutoPay = findViewById(R.id.rbAutoPay);
        rbPayPerTrip = findViewById(R.id.rbPayPerTrip);
        rbManualPrepay = findViewById(R.id.rbManualPrepay);
        subTextAutoPay = findViewById(R.id.txtAutoReplenishmentSubText);
        subTextPayPerTrip = findViewById(R.id.txtPayPerTripReplenishmentSubText);
        subTextManualPrepay = findViewById(R.id.txtManualReplenishmentSubText);

        subTextAutoPay.setText(getResources().getString(R.string.auto_replenishment_sub_text));
        // Background and border colours for the selected card, and the border colour for
        // unselected cards, are passed to each handler.
        int cardBack = ContextCompat.getColor(this, R.color.cardBack);
        int cardBorder = ContextCompat.getColor(this, R.color.colorAccent);
        int deSelectedStrokeColor = ContextCompat.getColor(this, R.color.cardDefaultBorder);
        rbAutoPay.setOnCheckedChangeListener((buttonView, isChecked) -> autoReplenishmentClick(isChecked, cardAutoPay, cardBack, cardBorder, cardPpt, deSelectedStrokeColor, cardManual));
        rbPayPerTrip.setOnCheckedChangeListener((buttonView, isChecked) -> payPerTripClick(isChecked, cardPpt, cardBack, cardBorder, cardManual, deSelectedStrokeColor, cardAutoPay));
        rbManualPrepay.setOnCheckedChangeListener((buttonView, isChecked) -> manualReplenishmentClick(isChecked, cardManual, cardBack, cardBorder, cardPpt, deSelectedStrokeColor, cardAutoPay));

        // The saved display name is compared case-insensitively with the localized method labels.
        // An empty or unmatched name falls back to auto pay.
        if (Utils.isNotNullOrEmpty(Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.REPLENISHMENT_METHOD_NAME))) {
            if (Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.REPLENISHMENT_METHOD_NAME).equalsIgnoreCase(getString(R.string.auto_replenishment))) {
                // Calling a handler directly sets colours, amounts and the model but does not
                // check its radio. updateUiFromSavedData checks the radio later when a saved
                // method code exists.
                autoReplenishmentClick(true, cardAutoPay, cardBack, cardBorder, cardPpt, deSelectedStrokeColor, cardManual);
            } else if (Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.REPLENISHMENT_METHOD_NAME).equalsIgnoreCase(getString(R.string.pay_per_trip_label))) {
                payPerTripClick(true, cardPpt, cardBack, cardBorder, cardManual, deSelectedStrokeColor, cardAutoPay);
            } else if (Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.REPLENISHMENT_METHOD_NAME).equalsIgnoreCase(getString(R.string.manual_replenishment_label))) {
                manualReplenishmentClick(true, cardManual, cardBack, cardBorder, cardPpt, deSelectedStrokeColor, cardAutoPay);
            } else {
                // If unknown, fallback to default
                autoReplenishmentClick(true, cardAutoPay, cardBack, cardBorder, cardPpt, deSelectedStrokeColor, cardManual);
            }
        } else {
            autoReplenishmentClick(true, cardAutoPay, cardBack, cardBorder, cardPpt, deSelectedStrokeColor, cardManual);
        }
        // Clicking a card checks its radio, whose listener then does the selection work.
        cardAutoPay.setOnClickListener(v -> checkAutoPay(v));
        cardPpt.setOnClickListener(v -> checkPayPerTrip(v));
        cardManual.setOnClickListener(v -> checkManualPrepay(v));
    }

    private void checkAutoPay(View v) {
        rbAutoPay.setChecked(true);
    }

    private void checkPayPerTrip(View v) {
        rbPayPerTrip.setChecked(true);
    }

    private void checkManualPrepay(View v) {
        rbManualPrepay.setChecked(true);
    }

    /**
     * Applies auto pay when isChecked is true; otherwise only its sub text is hidden. Unchecking
     * the other two radios fires their listeners with false, which hides their sub text.
     */
    private void autoReplenishmentClick(boolean isChecked, MaterialCardView cardAutoPay, int cardBack, int cardBorder, MaterialCardView cardPpt, int deSelectedStrokeColor, MaterialCardView cardManual) {
        if (isChecked) {
            payTypeSelected = PayType.AUTOPAY.name();
            rbPayPerTrip.setChecked(false);
            rbManualPrepay.setChecked(false);
            // Shows the startup balance row and sets its text. The text change reaches the startup
            // subscriber and updates startupAmt and the totals before the model is written below.
            startPrepaidBalanceLl.setVisibility(View.VISIBLE);
            if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)) {
                startupBalanceTextView.setText(formatAmount(Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.BALANCE)));
            } else {
                startupBalanceTextView.setText(formatAmount(String.valueOf(25)));
            }
            // The selected card gets the highlight background and accent border, and the other two
            // are reset to white with the default border.
            cardAutoPay.setCardBackgroundColor(cardBack);
            cardAutoPay.setStrokeColor(cardBorder);
            cardPpt.setCardBackgroundColor(Color.WHITE);
            cardPpt.setStrokeColor(deSelectedStrokeColor);
            cardManual.setCardBackgroundColor(Color.WHITE);
            cardManual.setStrokeColor(deSelectedStrokeColor);
            checkButtonEnabled();
            updatePlansModelData();
            subTextAutoPay.setVisibility(View.VISIBLE);
            inputLayoutPrepaidAmount.setVisibility(View.VISIBLE);
            dividerOne.setVisibility(View.VISIBLE);
        } else {
            subTextAutoPay.setVisibility(View.GONE);
        }
    }

    /**
     * Pay per trip carries no startup balance, so the startup row, additional-funds row, amount
     * input and divider are hidden.
     */
    private void payPerTripClick(boolean isChecked, MaterialCardView cardPpt, int cardBack, int cardBorder, MaterialCardView cardManual, int deSelectedStrokeColor, MaterialCardView cardAutoPay) {
        if (isChecked) {
            payTypeSelected = PayType.PPT.name();
            rbAutoPay.setChecked(false);
            rbManualPrepay.setChecked(false);
            startPrepaidBalanceLl.setVisibility(View.GONE);
            // formatAmount("") yields a formatted zero, so the startup subscriber sets startupAmt
            // to 0 and recomputes the totals.
            startupBalanceTextView.setText(formatAmount(""));
            additionalBalanceEditText.setEnabled(true);
            cardPpt.setCardBackgroundColor(cardBack);
            cardPpt.setStrokeColor(cardBorder);
            cardManual.setCardBackgroundColor(Color.WHITE);
            cardManual.setStrokeColor(deSelectedStrokeColor);
            cardAutoPay.setCardBackgroundColor(Color.WHITE);
            cardAutoPay.setStrokeColor(deSelectedStrokeColor);
            checkButtonEnabled();
            updatePlansModelData();
            subTextPayPerTrip.setVisibility(View.VISIBLE);
            llAdditionalFunds.setVisibility(View.GONE);
            inputLayoutPrepaidAmount.setVisibility(View.GONE);
            dividerOne.setVisibility(View.GONE);
        } else {
            subTextPayPerTrip.setVisibility(View.GONE);
        }
    }

    /**
     * Manual prepay shows the additional-funds row, divider and amount input and restores the same
     * startup balance as auto pay.
     */
    private void manualReplenishmentClick(boolean isChecked, MaterialCardView cardManual, int cardBack, int cardBorder, MaterialCardView cardPpt, int deSelectedStrokeColor, MaterialCardView cardAutoPay) {
        if (isChecked) {
            payTypeSelected = PayType.MANUAL.name();
            llAdditionalFunds.setVisibility(View.VISIBLE);
            dividerOne.setVisibility(View.VISIBLE);
            inputLayoutPrepaidAmount.setVisibility(View.VISIBLE);
            rbAutoPay.setChecked(false);
            rbPayPerTrip.setChecked(false);

            startPrepaidBalanceLl.setVisibility(View.VISIBLE);
            if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)) {
                startupBalanceTextView.setText(formatAmount(Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.BALANCE)));
            } else {
                startupBalanceTextView.setText(formatAmount(String.valueOf(25)));
            }

            additionalBalanceEditText.setEnabled(true);
            cardManual.setCardBackgroundColor(cardBack);
            cardManual.setStrokeColor(cardBorder);
            cardPpt.setCardBackgroundColor(Color.WHITE);
            cardPpt.setStrokeColor(deSelectedStrokeColor);
            cardAutoPay.setCardBackgroundColor(Color.WHITE);
            cardAutoPay.setStrokeColor(deSelectedStrokeColor);
            checkButtonEnabled();
            updatePlansModelData();
            subTextManualPrepay.setVisibility(View.VISIBLE);
        } else {
            subTextManualPrepay.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the screen's amounts, method and tag count into the shared PlansDataModel. Callers
     * run it after every change so the model mirrors the screen.
     */
    private void updatePlansModelData() {
        PlansDataModel plansDataModel = SignUpBaseRequestModel.getInstance().getPlansDataModel();
        plansDataModel.setAdditionalAmt(additionalAmt);
        plansDataModel.setReplenishmentMethod(payTypeSelected);
        // The display name is derived from the code: AUTOPAY, PPT, or anything else as manual. A
        // null code leaves the previously stored name unchanged.
        if (payTypeSelected != null) {
            if (payTypeSelected.equalsIgnoreCase(PayType.AUTOPAY.name())) {
                plansDataModel.setReplenishmentMethodName(getString(R.string.auto_replenishment));
            } else if (payTypeSelected.equalsIgnoreCase(PayType.PPT.name())) {
                plansDataModel.setReplenishmentMethodName(getString(R.string.pay_per_trip_label));
            } else {
                plansDataModel.setReplenishmentMethodName(getString(R.string.manual_replenishment_label));
            }
        }
        plansDataModel.setNumOfTagsSelected(numOfTagsSelected);
        plansDataModel.setStartupAmt(startupAmt);
        SignUpBaseRequestModel.getInstance().setPlansDataModel(plansDataModel);
    }

    private void checkButtonEnabled() {
        // Continue needs both a tag count and a chosen method.
        btnContinue.setEnabled(numOfTagsSelected != 0 && payTypeSelected != null);
    }

    private void initStepView() {
        // Sets the foreground of steps 0 to 2 and the lines between them to the filled drawables
        // in the shared step indicator.
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep0).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep0Line).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep1).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep1Line).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep2).setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replenishment);
        model = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
        // Taken from the saved choices before the setup below, whose tag and method handlers write
        // this screen's amounts back into the shared model.
        additionalAmt = SignUpBaseRequestModel.getInstance().getPlansDataModel().getAdditionalAmt();
        initStepView();
        // These views are looked up before the setup calls because the tag and method handlers
        // touch llAdditionalFunds, startPrepaidBalanceLl and btnContinue.
        llAdditionalFunds = findViewById(R.id.llAdditionalFunds);
        btnContinue = findViewById(R.id.btnContinue);
        btnSaveAndContinue = findViewById(R.id.btnSaveAndContinue);
        startPrepaidBalanceLl = findViewById(R.id.llstartprepaidbalance);
        otgAmt = findViewById(R.id.otgAmt);
        // Progress dialog shown and hidden by updateProgressBar from the view model's progress
        // state.
        dialog = Utils.createProgressBarDialog(this);
        setupToolbar(getString(R.string.replenishment_methods_tags));

        // Runs after btnContinue is assigned, because restoring the saved tag fires the listener
        // that calls checkButtonEnabled.
        setupTagsView();

        setupBalanceAmountView();
        ezpassTv = findViewById(R.id.ezpass);
        discountTv = findViewById(R.id.discountTv);
        textView10 = findViewById(R.id.textView10);
        ezpassTv.setText(getResources().getString(R.string.e_zpass_on_the_go));
        textView10.setText(getResources().getString(R.string.signup_paytypes_desc));
        discountTv.setText(getResources().getString(R.string.discount));
        // Must follow setupBalanceAmountView: the handler it calls uses startupBalanceTextView,
        // inputLayoutPrepaidAmount, dividerOne and additionalBalanceEditText, which are assigned
        // there.
        setupReplenishmentMethodView();
        // Activity-scoped view model; both buttons and all four observers use this instance.
        PlansForSignupViewModel viewModel = new ViewModelProvider(this).get(PlansForSignupViewModel.class);
        // Save and Continue posts the plans. The result arrives through
        // transpondersAndPlansSignupResponseMutableLiveData and opens the save dialog.
        btnSaveAndContinue.setOnClickListener(v -> {
            submitSelectedPlans(viewModel, v);
        });
        // Continue only requests the residency plan. Navigation happens in the observer when the
        // response arrives.
        btnContinue.setOnClickListener(v -> {
            requestResidencyPlan(viewModel, v);
        });
        Utils.hideSaveAndContinueLater(btnSaveAndContinue);
        viewModel.getResidencyResponse.observe(this, getResidencyResponseObserver);
        SignUpBaseRequestModel.getInstance().setAfterVehicleScreen(true);
        viewModel.progressBarState.observe(this, progressBarObserver);
        viewModel.errorData.observe(this, errorDataObserver);
        viewModel.transpondersAndPlansSignupResponseMutableLiveData.observe(this, selectedTagsPlansResponseMutableLiveDataObserver);
        checkButtonEnabled();
        // Runs after the subscriptions exist, so the amounts it restores into the text views pass
        // through the subscribers, and the saved method radio it checks fires that method's
        // handler.
        updateUiFromSavedData();
        setKeyboardVisibilityListener();
        setContentDescription();
    }

    /**
     * Posts the selected plans for signup
     *
     * @param viewModel {@link PlansForSignupViewModel} to make the api request
     * @param v         view receiving the click
     */
    private static void submitSelectedPlans(PlansForSignupViewModel viewModel, View v) {
        viewModel.postSelectedPlansForSignup();
    }

    /**
     * Requests the residency plan
     *
     * @param viewModel {@link PlansForSignupViewModel}
     * @param v         view receiving the click
     */
    private static void requestResidencyPlan(PlansForSignupViewModel viewModel, View v) {
        viewModel.getResidencyPlan();
    }

    /**
     * Method to navigate to CommuterPlansActivity and also checks if we have valid residency plan
     */
    private void navigateToCommuterPlans(GetResidencyResponse getResidencyResponse) {
        // The residency response is stored only when its message equals SUCCESS or WARNING,
        // ignoring case; any other or empty message stores null.
        SignUpBaseRequestModel.getInstance().getPlansDataModel().setResidencyPlan((Utils.isNotNullOrEmpty(getResidencyResponse.getMessage()) && (getResidencyResponse.getMessage().equalsIgnoreCase("SUCCESS") || getResidencyResponse.getMessage().equalsIgnoreCase("WARNING"))) ? getResidencyResponse : null);
        Intent intent = new Intent(this, CommuterPlansActivity.class);
        // The edit flag is passed on, defaulting to false, so the next screen knows whether it was
        // opened for editing.
        intent.putExtra("isCameForEdit", getIntent().getBooleanExtra("isCameForEdit", false));
        intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_replenishment));
        intent.putExtra("PageDirections", getNavigation());
        startActivity(intent);
    }

    /**
     * This function is called when the value of {@link PlansForSignupViewModel#progressBarState} changes
     *
     * @param value {@link Integer} to set as the state of the progress bar state in this ui
     */
    private void updateProgressBar(Integer value) {
        Utils.handleProgressBar(value, dialog);
    }

    /**
     * This function is called when the value of {@link PlansForSignupViewModel#errorData} changes
     *
     * @param errorState {@link ErrorState}
     */
    private void showErrorState(ErrorState errorState) {
        // The error is handled by handleError first and then reported with this screen's page
        // name, its direction and the error message.
        handleError(errorState);
        errorAdobe(getResources().getString(R.string.pagename_signup_replenishment), getResources().getString(R.string.direction_signup_replenishment), "", errorState.getErrorMessage());
    }

    private void showSaveAndContinue(TranspondersAndPlansSignupResponse transpondersAndPlansSignupResponse) {
        // The response's contents are not read; every emitted value shows a new dialog.
        SaveAndContinueDialog saveAndContinueDialog = new SaveAndContinueDialog(this);
        saveAndContinueDialog.show();
    }

    /* Listeners */
    private void setKeyboardVisibilityListener() {
        // The first child of the content frame is the root of this activity's layout, whose size
        // changes are watched.
        final View parentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect r = new Rect();
            private boolean alreadyOpen;
            private final int defaultKeyboardHeightDP = 148;

            @SuppressLint("SetTextI18n")
            @Override
            public void onGlobalLayout() {
                Rect r = this.r;
                // minimum height difference that counts as an open keyboard
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultKeyboardHeightDP, parentView.getResources().getDisplayMetrics());
                // fetch the visible screen size
                parentView.getWindowVisibleDisplayFrame(r);
                // calculate the complete view height
                int height = parentView.getRootView().getHeight();
                // subtract it from current visible screen height to get current size of keyboard.
                int heightDiff = height - (r.bottom - r.top);
                // heightDiff is the root view's height minus the visible frame's height; for
                // example, 2000 − 1500 = 500 px means the keyboard is open at density 2.0.
                boolean isShown = heightDiff >= estimatedKeyboardHeight;
                // Layout passes fire often, so alreadyOpen keeps the last state and only
                // open/close transitions do work.
                if (isShown == alreadyOpen) {
                    // Do nothing
                } else {
                    //Determine if we are opening or closing the keyboard
                    alreadyOpen = isShown;
                    Editable amount = additionalBalanceEditText.getText();
                    // Throws NullPointerException if the field has no Editable.
                    Objects.requireNonNull(amount);
                    String s = amount.toString();
                    if (isShown) {
                        // The field is only stripped while it still holds display text with a "$".
                        if (s.contains("$")) {
                            isBeingFormatCorrected = true;
                            // Strips the leading "$" and a ".00" ending so the field holds only
                            // the digits while typing. For example "$40.00" becomes "40" and
                            // "$40.50" becomes "40.50". The flag is set first so the text-change
                            // subscriber ignores the setText below.
                            s = s.substring(1);
                            if (s.endsWith(".00")) s = s.substring(0, s.length() - 3);
                            // "$0.00" becomes "0", so the field is cleared for fresh typing. The
                            // flag set above also makes the subscriber skip this event, so
                            // additionalAmt keeps its previous value, and the return skips placing
                            // the cursor.
                            if (s.equals("0")) {
                                additionalBalanceEditText.setText("");
                                return;
                            }
                            additionalBalanceEditText.setText(s);
                            setFocusForAdditionalAmount();
                        }
                    } else {
                        // On close, nonempty text is reformatted for display, for example "40.5"
                        // to the formatted amount, with the flag set so the subscriber ignores
                        // that change.
                        additionalBalanceEditText.clearFocus();
                        if (!s.isEmpty()) {
                            isBeingFormatCorrected = true;
                            additionalBalanceEditText.setText(formatAmount(s));
                        }
                    }
                }
            }
        });
    }

    /**
     * Places the cursor two characters after the decimal point, or at the end when there is no
     * point. For "40.50", indexOf is 2, so the cursor goes to min(5, 5) = 5; for "40.5" it goes to
     * min(5, 4) = 4.
     */
    private void setFocusForAdditionalAmount() {
        String amount = additionalBalanceEditText.getText() != null ? additionalBalanceEditText.getText().toString() : "";
        int indexOf = amount.indexOf(".");
        // Posted so the selection is applied after the pending setText and layout; an out-of-range
        // index is ignored.
        additionalBalanceEditText.post(() -> {
            int indexForFormatting = indexOf != -1 ? Math.min(indexOf + 3, amount.length()) : amount.length();
            try {
                additionalBalanceEditText.setSelection(indexForFormatting);
            } catch (IndexOutOfBoundsException e) {
                //Fail Silently
            }
        });
    }

    private void setContentDescription() {
        // The accessibility description joins two string resources and the total step count 5.
        findViewById(R.id.includeStepView).setContentDescription(new StringBuilder().append(getString(R.string.acc_step3)).append(getString(R.string.acc_step_of)).append(5));
    }

    /**
     * Rebuilds the amount texts, totals, tag choice and method radio from the shared
     * PlansDataModel.
     */
    private void updateUiFromSavedData() {
        PlansDataModel savedModel = SignUpBaseRequestModel.getInstance().getPlansDataModel();
        // Restore additional amount
        additionalBalanceTextview.setText(formatAmount(String.valueOf(savedModel.getAdditionalAmt())));
        // A nonnegative amount is written as "$" with two decimals in US locale, for example 10
        // becomes "$10.00", and the extra-funds row shows only when the amount is nonzero. A
        // negative amount hides the row and leaves the field unchanged.
        if (savedModel.getAdditionalAmt() >= 0) {
            additionalBalanceEditText.setText(String.format(Locale.US, "$%.2f", savedModel.getAdditionalAmt()));
            llAdditionalFunds.setVisibility(savedModel.getAdditionalAmt() != 0 ? View.VISIBLE : View.GONE);
        } else {
            llAdditionalFunds.setVisibility(View.GONE);
        }

        // Restore startup amount
        startupBalanceTextView.setText(formatAmount(String.valueOf(savedModel.getStartupAmt())));

        // Restore total amount (calculated)
        double totalAmount = savedModel.getAdditionalAmt() + savedModel.getStartupAmt();
        // In the OTG flow the existing balance is subtracted from the total: with additional 10,
        // startup 25 and balance 5, the total is 35 − 5 = 30, while the prepaid line below still
        // shows 35.
        if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)) {
            double startupBalance = Utils.convertStringToDouble(Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.BALANCE));
            totalAmount = totalAmount - startupBalance;
        }
        totalAmtTextView.setText(formatAmount(String.valueOf(totalAmount)));
        prepaidTollAmt.setText(formatAmount(String.valueOf(savedModel.getAdditionalAmt() + savedModel.getStartupAmt())));

        // Restore number of tags selected
        if (savedModel.getNumOfTagsSelected() > 0) {
            // Posted so the saved count is checked after the current setup finishes.
            tagsView.post(() -> selectSavedTags(savedModel));
        }

        // Restore replenishment method if any
        String replenishmentMethod = savedModel.getReplenishmentMethod();
        if (replenishmentMethod != null) {
            if (replenishmentMethod.equals(PayType.AUTOPAY.name())) {
                rbAutoPay.setChecked(true);
            } else if (replenishmentMethod.equals(PayType.PPT.name())) {
                rbPayPerTrip.setChecked(true);
            } else if (replenishmentMethod.equals(PayType.MANUAL.name())) {
                rbManualPrepay.setChecked(true);
            }
        }
    }

    private void selectSavedTags(PlansDataModel savedModel) {
        // Expects a count from 1 to 4; 1 checks R.id.tag1.
        tagsView.check(tagIds.get(savedModel.getNumOfTagsSelected() - 1));
    }

    @Override
    public void onDestroy() {
        // Stops the text subscriptions so they no longer call into this activity after
        // destruction.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        HideKeyboard.hideKeyboard(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's page name and direction each time it returns to the foreground.
        startAdobe(getResources().getString(R.string.pagename_signup_replenishment), getResources().getString(R.string.direction_signup_replenishment));
    }

    /**
     * Recomputes the additional amount, prepaid amount and total due from the field text, then
     * writes them to the model.
     */
    private void applyAdditionalAmount(CharSequence s) {
            if (isBeingFormatCorrected) {
                isBeingFormatCorrected = false;
                return;
            }
            // The additional-funds row is hidden for empty text and for the exact text "$0.0"; any
            // other text shows it.
            if (!s.toString().equals("$0.0") && !s.toString().isEmpty()) {
                llAdditionalFunds.setVisibility(View.VISIBLE);
            } else {
                llAdditionalFunds.setVisibility(View.GONE);
            }
            if (s.toString().isEmpty()) {
                additionalBalanceTextview.setText("$");
            }
            // getAmt may throw NumberFormatException here, for example on "."; the caller's catch
            // then skips the rest of this method for that edit.
            additionalAmt = getAmt(s.toString());
            double prepaidAmt = additionalAmt + startupAmt;
            additionalBalanceTextview.setText(formatAmount(s.toString()));
            prepaidTollAmt.setText(formatAmount(prepaidAmt));
            double totalAmtDue;
            // Pay-toll flow: the toll bill and discount rows are shown and included in the total
            // due.
            if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_PAY_TOLL)) {
                findViewById(R.id.llTollBill).setVisibility(View.VISIBLE);
                findViewById(R.id.llSignUpDiscount).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tollBillAmt)).setText(formatAmount(((SignUpBaseRequestModel.getInstance().getTollBill()))));
                ((TextView) findViewById(R.id.tvSignUpDiscountAmt)).setText("-" + formatAmount((SignUpBaseRequestModel.getInstance().getDiscountAmt())));

                // Example: additional 15 and startup 25 give a prepaid amount of 40; with a toll
                // bill of 12 and a discount of 2, the total is 12 + 40 − 2 = 50. The last branch
                // uses the same formula but hides those rows.
                totalAmtDue = SignUpBaseRequestModel.getInstance().getTollBill() + prepaidAmt - SignUpBaseRequestModel.getInstance().getDiscountAmt();
            } else if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)) {
                findViewById(R.id.llTollBill).setVisibility(View.GONE);
                findViewById(R.id.llSignUpDiscount).setVisibility(View.GONE);
                findViewById(R.id.llOtgAmountView).setVisibility(View.VISIBLE);
                otgAmt.setText("-" + formatAmount(Utils.convertStringToDouble(Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.BALANCE))));
                // Pay per trip deducts nothing; the other methods subtract the OTG balance, so
                // with prepaid 40 and balance 5 (no toll bill or discount) the total is 35.
                double balanceDeducted = rbPayPerTrip.isChecked() ? 0 : Utils.convertStringToDouble(Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.BALANCE));
                totalAmtDue = SignUpBaseRequestModel.getInstance().getTollBill() + prepaidAmt - SignUpBaseRequestModel.getInstance().getDiscountAmt() - balanceDeducted;
            } else {
                findViewById(R.id.llTollBill).setVisibility(View.GONE);
                findViewById(R.id.llSignUpDiscount).setVisibility(View.GONE);
                totalAmtDue = SignUpBaseRequestModel.getInstance().getTollBill() + prepaidAmt - SignUpBaseRequestModel.getInstance().getDiscountAmt();
            }
            totalAmtTextView.setText(formatAmount(totalAmtDue));
            updatePlansModelData();
        }

    private void applyStartupAmount(CharSequence s) {
            startupAmt = getAmt(s.toString());
            double prepaidAmt = additionalAmt + startupAmt;
            prepaidTollAmt.setText(formatAmount(prepaidAmt));
            double totalAmtDue;
            // Here the pay-toll flow adds the toll bill and subtracts the discount, and the other
            // flows use the prepaid amount alone. For the other flows this differs from the
            // additional-amount subscriber above.
            if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_PAY_TOLL)) {
                totalAmtDue = SignUpBaseRequestModel.getInstance().getTollBill() + prepaidAmt - SignUpBaseRequestModel.getInstance().getDiscountAmt();
            } else {
                totalAmtDue = prepaidAmt;
            }

            if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)) {
                findViewById(R.id.llOtgAmountView).setVisibility(View.VISIBLE);
                // The hyphen_string resource wraps the formatted OTG balance, shown as a
                // deduction.
                otgAmt.setText(getResources().getString(R.string.hyphen_string, formatAmount(Utils.convertStringToDouble(Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.BALANCE)))));
                // As in the additional-amount path, the OTG balance is deducted unless pay per
                // trip is checked.
                double balanceDeducted = rbPayPerTrip.isChecked() ? 0 : Utils.convertStringToDouble(Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.BALANCE));
                totalAmtDue = totalAmtDue - balanceDeducted;
            }
            totalAmtTextView.setText(formatAmount(totalAmtDue));
            updatePlansModelData();
        }

    private void handleAdditionalAmountFocus(View view, boolean b) {
            // Place the cursor after the amount once the field gains focus
            if (b) {
                setFocusForAdditionalAmount();
            }
        }

    // Static entry points for the merged-lambda classes; each forwards to the handler above.
    public static void onAdditionalAmountChanged(ReplenishmentActivity a, CharSequence s) { a.applyAdditionalAmount(s); }
    public static void onStartupAmountChanged(ReplenishmentActivity a, CharSequence s) { a.applyStartupAmount(s); }
    public static void onAdditionalAmountFocusChanged(ReplenishmentActivity a, View view, boolean b) { a.handleAdditionalAmountFocus(view, b); }
    public static void selectPayPerTrip(ReplenishmentActivity a, View v) { a.checkPayPerTrip(v); }
    public static void selectManualPrepay(ReplenishmentActivity a, View v) { a.checkManualPrepay(v); }
    public static void showAmountInfo(ReplenishmentActivity a, View v) { a.showAmountInfoDialog(); }
    public static void selectAutoPay(ReplenishmentActivity a, View v) { a.checkAutoPay(v); }
    /**
     * The card, colour and button arguments are forwarded to autoReplenishmentClick with the
     * checked state moved first; the CompoundButton itself is not used.
     */
    public static void onAutoReplenishmentChecked(ReplenishmentActivity a, MaterialCardView c1, int v1, int v2, MaterialCardView c2, int v3, MaterialCardView c3, android.widget.CompoundButton button, boolean checked) { a.autoReplenishmentClick(checked, c1, v1, v2, c2, v3, c3); }
    /**
     * Forwards to payPerTripClick with the checked state moved first; the CompoundButton argument
     * is not used.
     */
    public static void onPayPerTripChecked(ReplenishmentActivity a, MaterialCardView c1, int v1, int v2, MaterialCardView c2, int v3, MaterialCardView c3, android.widget.CompoundButton button, boolean checked) { a.payPerTripClick(checked, c1, v1, v2, c2, v3, c3); }
    /**
     * Forwards to manualReplenishmentClick with the checked state moved first; the CompoundButton
     * argument is not used.
     */
    public static void onManualReplenishmentChecked(ReplenishmentActivity a, MaterialCardView c1, int v1, int v2, MaterialCardView c2, int v3, MaterialCardView c3, android.widget.CompoundButton button, boolean checked) { a.manualReplenishmentClick(checked, c1, v1, v2, c2, v3, c3); }
    public static void postSelectedPlans(PlansForSignupViewModel viewModel, View v) { submitSelectedPlans(viewModel, v); }
    public static void fetchResidencyPlan(PlansForSignupViewModel viewModel, View v) { requestResidencyPlan(viewModel, v); }
    /**
     * Passes the residency response on to navigateToCommuterPlans, which stores it and opens
     * CommuterPlansActivity.
     */
    public static void onResidencyResponse(ReplenishmentActivity a, GetResidencyResponse r) { a.navigateToCommuterPlans(r); }
    public static void onLoadingStateChanged(ReplenishmentActivity a, Integer value) { a.updateProgressBar(value); }
    public static void onError(ReplenishmentActivity a, ErrorState errorState) { a.showErrorState(errorState); }
    /**
     * Any posted-plans response shows the save dialog through showSaveAndContinue.
     */
    public static void onTranspondersAndPlansResponse(ReplenishmentActivity a, TranspondersAndPlansSignupResponse r) { a.showSaveAndContinue(r); }
}
