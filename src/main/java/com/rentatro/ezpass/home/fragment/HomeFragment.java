/*
 * Drives the signed-in home dashboard: the prepaid balance, replenishment settings, primary
 * payment method and, for accounts whose type is not business, recent transactions, plus account
 * prompts and app-upgrade dialogs. onCreateView seeds the lock and push flags from the cached
 * status-call response in StatusCallSingleton and wires the LiveData observers; onResume then
 * starts a status call and a payment-methods fetch. Each status-call result is written back to the
 * singleton and requests account details, whose arrival fills the balance and pay-type cards and
 * picks at most one collection or review popup. Most popups mark themselves as seen in
 * NixieFlowPopUpDataUtils when built, so showPromptUserPopup moves to the next one after a
 * remind-later click. onStart separately asks the backend whether an app upgrade is due.
 */
package com.rentatro.ezpass.home.fragment;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.activity.EditSecuritySettingsAndEmail_New;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.activity.NotificationAndAlertActivity;
import com.rentatro.ezpass.add_funds.AddFundsActivity;
import com.rentatro.ezpass.callbacks.OnMainNavigationListener;
import com.rentatro.ezpass.callbacks.OnRecentTransactionClickListener;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonCollectionDialog;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.PayType;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.ezpass_collections.view.CollectionEZPassActivity;
import com.rentatro.ezpass.feature_payment.activities.BankNCardFragment;
import com.rentatro.ezpass.firebase_logs.CrashlyticsLogger;
import com.rentatro.ezpass.fragment.MyAccountFragment;
import com.rentatro.ezpass.home.adapter.HomeTransactionAdapter;
import com.rentatro.ezpass.home.view_model.TransactionViewModel;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.EditNixieAddressModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.NSFSuccessResponse;
import com.rentatro.ezpass.model.PushServiceRequestModel;
import com.rentatro.ezpass.model.PushServiceResponseModel;
import com.rentatro.ezpass.model.appUpgradeModel;
import com.rentatro.ezpass.model.appUpgradeResponse;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.model.recent_transactions.RecentTransaction;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.model.transactions.Transaction;
import com.rentatro.ezpass.nixie.views.NixieUpdateMailingAddress;
import com.rentatro.ezpass.nixie.views.SecurityQuestionAnswerActivity;
import com.rentatro.ezpass.pay_types.ReplenishmentTypesFragment;
import com.rentatro.ezpass.pay_types.view_model.PayTypesViewModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.plans.viewmodels.PlansViewModel;
import com.rentatro.ezpass.transactions.view.CBDTollTransactionActivity;
import com.rentatro.ezpass.transactions.view.TransactionDetailActivity;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.BiometricDataUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.NixieFlowPopUpDataUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.utils.PriceUtil;
import com.rentatro.ezpass.utils.TwoFactorAuthStorageUtils;
import com.rentatro.ezpass.vehicle.view.VehiclesFragment;
import com.rentatro.ezpass.view_model.UpdateTokenViewModel;
import com.rentatro.ezpass.view_model.UserAgreementViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements OnRecentTransactionClickListener so rows of HomeTransactionAdapter call back into
 * onTransactionClicked; the fragment hands itself to the adapter in showRecentTransactions.
 */
public class HomeFragment extends Fragment implements OnRecentTransactionClickListener {
    /**
     * Request code for AddFundsActivity; onActivityResult acts on it only together with RESULT_OK,
     * by rebuilding the view so the balance reloads.
     */
    public final static int REQUEST_CODE_ADD_FUNDS = 4;
    /**
     * Public string constants whose values equal their own names; ACH_LOCKED also serves as the
     * intent extra key that carries the ACH lock flag to AddFundsActivity in openAddFunds.
     */
    public static final String MIN_AMOUNT_ONE_TIME_PAYMENT_ACH = "MIN_AMOUNT_ONE_TIME_PAYMENT_ACH";
    public static final String MAX_AMOUNT_ONE_TIME_PAYMENT_ACH = "MAX_AMOUNT_ONE_TIME_PAYMENT_ACH";
    public static final String MIN_AMOUNT_ONE_TIME_PAYMENT_CC = "MIN_AMOUNT_ONE_TIME_PAYMENT_CC";
    public static final String MAX_AMOUNT_ONE_TIME_PAYMENT_CC = "MAX_AMOUNT_ONE_TIME_PAYMENT_CC";
    public static final String NSF_LOCKED = "NSF_LOCKED";
    public static final String ACH_LOCKED = "ACH_LOCKED";
    public static final String CHARGE_BACK = "CHARGE_BACK";
    public static final String PAYMENT_PER_DAY_LIMIT_REACHED = "PAYMENT_PER_DAY_LIMIT_REACHED";
    // The result of the communication preference screen is not used
    private final ActivityResultLauncher<Intent> textAlertActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), HomeFragment::ignoreActivityResult
    );
    /**
     * Created only for accounts whose type is not business, in recentTransactionInitialization;
     * for business accounts it stays null.
     */
    private TransactionViewModel transactionsVM;
    /**
     * This flag and the five below are recomputed from the status-call response each time
     * onAccountDetailsLoaded runs. showPromptUserPopup reads five of them in a fixed priority
     * order, and isCollectionFlag decides whether the collection dialog opens first.
     */
    private boolean isFirstTimeLoginFlag = false;
    private boolean isNixieFlag;
    private boolean isCommunicationPrefFlag;
    private boolean isSettingsReviewFlag;
    private boolean isCollectionFlag;
    private boolean isLicenseReviewFlag;
    private ImageView collectionImg;
    private UpdateTokenViewModel updateTokenVM;
    /**
     * Set true as soon as UpgradeDialog builds a dialog, and again on an optional-update confirm
     * or a Not now click. While true, onStart skips the upgrade request and handleUpgradeResponse
     * opens no dialog, so an upgrade prompt appears once per fragment instance.
     */
    private boolean alertDialogCheck = false;
    private boolean alertDialog = false;
    /**
     * Request codes passed to AppUpdateManager.startUpdateFlowForResult; onActivityResult compares
     * against them to tell which update flow returned and whether to re-query Play.
     */
    private static final int FLEXIBLE_APP_UPDATE_REQ_CODE = 123;
    private static final int IMMMEDIATE_APP_UPDATE_REQ_CODE = 666;
    private appUpgradeModel appUpgrade;
    private View rootView;
    /**
     * The ACH lock, NSF lock and charge-back flags start from the cached status response in
     * onCreateView and are overwritten by every new status call. isACHLocked and isCardChargeBack
     * go to BankNCardFragment, and isACHLocked also goes to AddFundsActivity.
     */
    private boolean isACHLocked;
    private boolean isPushNotificationsEnabled;
    private boolean isNSFLocked;
    private String minAmountOneTimePaymentForAch;
    private String maxAmountOneTimePaymentForAch;
    private String minAmountOneTimePaymentForCc;
    private boolean isCardChargeBack;
    private String maxAmountOneTimePaymentForCc;
    private String paymentPerDayLimitReached;
    /**
     * True when the status response carries Y for the close-account flag; onAccountDetailsLoaded
     * starts the prompt chain from it only when the collection dialog is not due.
     */
    private boolean closeAccountFlag;
    /**
     * Starts as the cached response from StatusCallSingleton in onCreateView, so the first screen
     * draw uses the previous session data; handleStatusCallResponse replaces it and writes it back
     * to the singleton.
     */
    private StatusCallResponse statusCallResponse;
    private String accountType;
    private TextView tvHomeError;
    private ViewGroup mcvError;
    RecyclerView rvTransactions;

    private OnMainNavigationListener onMainNavigationListener;
    /**
     * pbBalance and pbPaymentSummary are hidden when their data or an error arrives;
     * pbRecentTransaction follows the progress state of the transaction view model.
     */
    private ProgressBar pbBalance, pbPaymentSummary, pbRecentTransaction;
    private TextView tvAddFundsLimitMsg;
    View rlRecentTranslations;
    private Button btnAddFunds;

    /**
     * Modal progress dialog built in onCreateView and shown or hidden only through
     * Utils.handleProgressBar; most response and error handlers hide it first.
     */
    private Dialog dialog;
    /**
     * Latest account details; null until the first accountDetailsResult arrives. openBankOrCard,
     * nixieAddress and submitNixieAddress read it, so those paths assume details have already
     * loaded.
     */
    private AccountDetailsModel resultModel;
    private TextView tvRecentTransLabels;
    /**
     * Kept as a field so the NixieUpdateMailingAddress result callback and the cancel button can
     * dismiss the same dialog that nixieAddress created.
     */
    private AlertDialog nixieAddressAlertDialog;
    private ImageView imgPayTypeInfo;

    private AuthViewModel authViewModel;
    private AppUpdateManager appUpdateManager;
    private CommonSingleButtonDialog paymentDisabledDialog;
    /**
     * Set by showPaymentMethod when no primary payment method exists;
     * paymentInformationInitialization reads it together with paymentMethodApiCalled to choose the
     * payment icon.
     */
    private boolean noPaymentMethods = false;
    /**
     * Becomes true on the first payment-methods response. Without it, the default false of
     * noPaymentMethods could not be told apart from a real response, so the icon choice would
     * ignore the arrival order of the two calls.
     */
    private boolean paymentMethodApiCalled = false;
    /**
     * Registered at construction time as the Activity Result API requires; whatever result the
     * mailing-address screen returns, dismissNixieDialog closes the review dialog.
     */
    private final ActivityResultLauncher<Intent> nixieAddressActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::dismissNixieDialog
    );

    /**
     * Sends the OS name and a fixed version code to the backend and observes the verdict. Each
     * call adds another observer to upgradeResult under the view lifecycle owner.
     */
    private void appUpGrade() {
        appUpgrade.setOsName("Android");
        appUpgrade.setVersionCode(31302);
        authViewModel.appUpgrade(appUpgrade);
        authViewModel.upgradeResult.observe(
                getViewLifecycleOwner(),
                response -> handleUpgradeResponse(response)
        );
    }

    /**
     * A non-null response first loads plan details through PlansViewModel scoped to the activity,
     * whether or not an upgrade exists. A major upgrade opens the forced dialog and a minor one
     * the optional dialog; alertDialogCheck blocks both once any upgrade dialog has been built.
     */
    private void handleUpgradeResponse(appUpgradeResponse response) {
        if (response != null) {
            if (isAdded()) {
                PlansViewModel plansViewModel = new ViewModelProvider(requireActivity()).get(PlansViewModel.class);
                Utils.getPlanDetails(requireActivity(), plansViewModel);
            }

            if (response.isAppUpgradeAvailable()) {
                if (response.isMajorVersionUpgradeAvailable()) {
                    if (!alertDialogCheck) {
                        UpgradeDialog(true);
                    }
                } else {
                    if (!alertDialogCheck) {
                        UpgradeDialog(false);
                    }
                }
            }
        }
    }

    /**
     * Asks Play for the current update state and hands it to handleImmediateUpdateInfo; nothing
     * happens when the query fails, because only a success listener is attached.
     */
    private void immediateCheckUpdate() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(
                        appUpdateInfo -> handleImmediateUpdateInfo(appUpdateInfo));
    }

    /**
     * Re-queries Play for the flexible flow; onActivityResult calls this when a flexible update
     * ends with a result other than OK or canceled.
     */
    private void flixibleCheckUpdate() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> {
                    flexibleUpdateFlow(appUpdateInfo);
                });
    }

    /**
     * Launches the blocking update flow; Play returns its outcome to onActivityResult under
     * IMMMEDIATE_APP_UPDATE_REQ_CODE. A SendIntentException is only printed, so the user stays on
     * the home screen.
     */
    private void majorUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    getActivity(),
                    IMMMEDIATE_APP_UPDATE_REQ_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as majorUpdateFlow but for the background download flow, whose outcome comes back under
     * FLEXIBLE_APP_UPDATE_REQ_CODE.
     */
    private void optionaltUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    getActivity(),
                    FLEXIBLE_APP_UPDATE_REQ_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the immediate flow when an update is available and Play allows that type, or resumes
     * one already in progress; any other state does nothing.
     */
    private void handleImmediateUpdateInfo(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability()
                == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            majorUpdateFlow(appUpdateInfo);
        } else if (appUpdateInfo.updateAvailability() ==
                UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            //If an in-app update is already running, resume the update.
            majorUpdateFlow(appUpdateInfo);
        }
    }

    /**
     * Starts a flexible download when one is available and allowed. Otherwise, if a previous
     * download has finished, it offers installation through a snackbar; any other state does
     * nothing.
     */
    private void flexibleUpdateFlow(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability()
                == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            optionaltUpdateFlow(appUpdateInfo);
        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            // Downloaded update is waiting to be installed
            popupSnackBarForCompleteUpdate();
        }
    }

    /**
     * Indefinite snackbar, so it stays until the user taps Install, which calls completeAppUpdate;
     * its action text uses the accent colour.
     */
    private void popupSnackBarForCompleteUpdate() {
        Snackbar.make(
                        rootView.findViewById(android.R.id.content).getRootView(),
                        "New app is ready!",
                        Snackbar.LENGTH_INDEFINITE)
                .setAction("Install", view -> {
                    completeAppUpdate(view);
                })
                .setActionTextColor
                        (
                                ContextCompat.getColor(
                                        requireContext(),
                                        R.color.colorAccent
                                )
                        )
                .show();
    }

    /**
     * completeUpdate asks Play to install the downloaded flexible update; the null check covers a
     * manager that was never assigned.
     */
    private void completeAppUpdate(View view) {
        if (appUpdateManager != null) {
            appUpdateManager.completeUpdate();
        }
    }

    /**
     * Builds the upgrade prompt with a bold centred title. Major updates get only an Update button
     * and cannot be cancelled; optional ones add Not now, which goes through handleDialogClick to
     * dismissUpgradeLater.
     */
    private void UpgradeDialog(boolean majorUpdate) {
        // Set before the added check, so even when the fragment is detached and no dialog is
        // shown, later upgrade responses stay silent.
        alertDialogCheck = true;
        Context context = getContext();
        if(isAdded() && context != null) {
            TextView customTitle = new TextView(context);
            if (majorUpdate)
                customTitle.setText(getResources().getString(R.string.forceupdate_title));
            else
                customTitle.setText(getResources().getString(R.string.optionalupdate_title));
            customTitle.setPadding(10, 10, 10, 10);
            customTitle.setGravity(Gravity.CENTER);
            customTitle.setTextColor(Color.BLACK);
            customTitle.setTypeface(customTitle.getTypeface(), Typeface.BOLD);
            customTitle.setTextSize(18);
            AlertDialog.Builder alert;
            alert = new AlertDialog.Builder(context);

            alert.setCustomTitle(customTitle);

            alert.setMessage(majorUpdate ? getResources().getString(R.string.major_update) : getResources().getString(R.string.optional_update))
                    .setPositiveButton(
                            getResources().getString(R.string.update_btn),
                            (dialog, which) -> onUpgradeConfirmed(majorUpdate, context, dialog, which));
            // Only the optional dialog has a negative button; a forced update leaves Update as the
            // only way out, since setCancelable(false) also blocks back and outside taps.
            if (!majorUpdate) {
                alert.setNegativeButton(getResources().getString(R.string.notnow_btn),
                        (dialog, which) -> handleDialogClick(this, dialog, which));
            }
            alert.setCancelable(false);
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
            // Clears FLAG_NOT_TOUCHABLE on the host activity window after the dialog is shown, so
            // that window accepts touches even if the flag had been set.
            if (isAdded() && getActivity() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            // The message view exists only after show(), which is why the gravity change comes
            // after the dialog is displayed.
            TextView alertDialogTextView = alertDialog.findViewById(android.R.id.message);
            if (alertDialogTextView != null) {
                alertDialogTextView.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * Records the choice through AdobeCallsUtils.SaveUpdate and opens the store listing for this
     * package. The Play Store app is used when it is installed and enabled; otherwise the web
     * listing opens in a browser. A failure to start the store activity is swallowed.
     */
    private void onUpgradeConfirmed(boolean majorUpdate, Context context, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (majorUpdate) {
            alertDialog = false;
        } else {
            alertDialogCheck = true;
        }
        AdobeCallsUtils.SaveUpdate(true);
        if(isAdded() && context != null) {
            final String appId = context.getPackageName();
            // Both checks must pass for the market URI; for example, an installed but disabled
            // store falls back to the browser link.
            if (Utils.isPlayStoreInstalled(context) && Utils.isPlayStoreEnabled(context)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
                } catch (Exception e) {
                }
            } else {
                Utils.openLinkInBrowser(context, "https://play.google.com/store/apps/details?id=" + appId);
            }
        }
    }

    /**
     * Not now path: closes the optional dialog, keeps the upgrade prompt from returning for this
     * fragment and records the choice like a confirm.
     */
    private void dismissUpgradeLater(DialogInterface dialog, int which) {
        dialog.dismiss();
        alertDialogCheck = true;
        AdobeCallsUtils.SaveUpdate(true);

    }

    /**
     * Keeps the push registration in line with the push flag from the status call: Y registers,
     * anything else deregisters. Success handlers store the new registration state; errors are
     * observed but ignored, so the stored state is left unchanged.
     */
    private void callRegisterDeregisterOnAppToggle(boolean status, UserAgreementViewModel viewModel) {
        PushServiceRequestModel model = Utils.createRegisterDeregisterModel(status);
        if(status) {
            viewModel.makeRegisterCall(model);
            viewModel._registerResult.observe(getViewLifecycleOwner(), HomeFragment::saveRegisteredStatus);
        } else {
            viewModel.makeDeRegisterCall(model);
            viewModel.getDeRegisterResult().observe(getViewLifecycleOwner(), HomeFragment::saveUnregisteredStatus);
        }
        viewModel.getErrorData().observe(getViewLifecycleOwner(), HomeFragment::ignoreDeregisterError);
    }

    /**
     * Stores registered = true only when the backend reports success.
     */
    public static void saveRegisteredStatus(PushServiceResponseModel responseModel) {
        if(responseModel.isSuccess()){
            TwoFactorAuthStorageUtils.saveRegisteredStatus(true);
        }
    }

    /**
     * Stores registered = false only on a successful deregistration.
     */
    public static void saveUnregisteredStatus(PushServiceResponseModel responseModel) {
        if(responseModel.isSuccess()){
            TwoFactorAuthStorageUtils.saveRegisteredStatus(false);
        }
    }

    public static void ignoreDeregisterError(ErrorState errorState) {
    }

    /**
     * Empty public constructor lets the framework re-create the fragment by reflection after a
     * configuration change or process restart.
     */
    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Binds views and view models, seeds flags from the cached status response and attaches
        // every observer before returning the view. Observers use the view lifecycle owner, so
        // they are removed when the view is destroyed and attached again when onCreateView runs
        // after a detach and attach.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        appUpgrade = new appUpgradeModel();
        tvHomeError = rootView.findViewById(R.id.tvErrorMessage);
        mcvError = (ViewGroup) rootView.findViewById(R.id.mcvError);
        tvRecentTransLabels = rootView.findViewById(R.id.tvRecentTransLabels);
        ImageView ivHomePayInfoMore = rootView.findViewById(R.id.ivHomePayInfoMore);
        ImageView ivHomePayTypeMore = rootView.findViewById(R.id.ivHomePayTypeMore);
        ConstraintLayout clPayTypeCard = rootView.findViewById(R.id.clPayTypeCard);
        ConstraintLayout clPayInfoCard = rootView.findViewById(R.id.clPayInfoCard);
        imgPayTypeInfo = rootView.findViewById(R.id.imgPayTypeInfo);
        ImageView imageLogo = rootView.findViewById(R.id.imageLogo);
        rvTransactions = rootView.findViewById(R.id.rvHomeTransactions);
        rlRecentTranslations = rootView.findViewById(R.id.rlRecentTranslations);
        btnAddFunds = rootView.findViewById(R.id.btnAddFunds);
        pbRecentTransaction = rootView.findViewById(R.id.pbRecentTransaction);
        pbPaymentSummary = rootView.findViewById(R.id.pbPaymentSummary);
        tvAddFundsLimitMsg = rootView.findViewById(R.id.tvAddFundsLimitMsg);
        pbBalance = rootView.findViewById(R.id.pbBalance);
        // The progress dialog is created hidden; observers and handlers later show or hide it.
        dialog = Utils.createProgressBarDialog(requireActivity());
        Utils.handleProgressBar(GONE, dialog);
        imageLogo.setContentDescription(getResources().getString(R.string.acc_app_name));
        collectionImg = rootView.findViewById(R.id.collectionImg);
        updateTokenVM = new ViewModelProvider(HomeFragment.this).get(UpdateTokenViewModel.class);
        // These reads use the cached response, so lock flags are available to click handlers
        // before the fresh status call returns.
        isACHLocked = Utils.checkStatusCallInfoBool(statusCallResponse, StatusCall.ACH_LOCKED);
        isNSFLocked = Utils.checkStatusCallInfoBool(statusCallResponse, StatusCall.NFS_LOCK_FLAG);
        isCardChargeBack = Utils.checkStatusCallInfoBool(statusCallResponse, StatusCall.CHARGE_BACK_FLAG);
        // Only the exact value Y enables push; an empty or lowercase value counts as disabled and
        // triggers a deregistration below.
        isPushNotificationsEnabled = Utils.checkStatusCallInfo(statusCallResponse, StatusCall.PUSH_NOTIFICATIONS).equals("Y");
        // The cast assumes the host is EZPassActivity; any other host throws ClassCastException
        // here.
        if(isAdded() && getActivity() != null) {
            ((EZPassActivity) getActivity()).requestPermissionsForPushNotification();
        }
        UserAgreementViewModel userAgreementViewModel = new ViewModelProvider(HomeFragment.this).get(UserAgreementViewModel.class);
        // Runs on every view creation, so each rebuild of the view sends another register or
        // deregister call.
        callRegisterDeregisterOnAppToggle(isPushNotificationsEnabled, userAgreementViewModel);
        clPayInfoCard.setOnClickListener(v -> openBankOrCard(v));
        authViewModel = new ViewModelProvider(HomeFragment.this).get(AuthViewModel.class);
        clPayTypeCard.setOnClickListener(v -> openReplenishment(v));
        if(isAdded() && getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(rootView.findViewById(R.id.toolbarHome));
            Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayShowTitleEnabled(false);
        }
        // Hides the recent-transaction spinner early for business accounts based on cached data;
        // onAccountDetailsLoaded later hides the whole section once the fresh account type is
        // known.
        if (!Utils.checkStatusCallInfo(statusCallResponse, StatusCall.ACCOUNT_TYPE).isEmpty()) {
            // Business accounts show no recent transactions
            if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.ACCOUNT_TYPE).equalsIgnoreCase("BUSINESS")) {
                pbRecentTransaction.setVisibility(View.GONE);
            }
        }

        // First link of the refresh chain: status result, then account details, then dashboard and
        // popups.
        authViewModel.statusCallResult.observe(
                getViewLifecycleOwner(),
                response -> handleStatusCallResponse(response)
        );

        // The lambda parameter shadows the resultModel field; onAccountDetailsLoaded stores it
        // into the field.
        authViewModel.accountDetailsResult.observe(
                getViewLifecycleOwner(),
                resultModel -> onAccountDetailsLoaded(rootView, resultModel)
        );

        authViewModel.accountSettingsProgressBarState.observe(
                getViewLifecycleOwner(),
                this::toggleProgressBar);

        // Fires after submitNixieAddress saves an address; it re-runs the status call and
        // continues the prompt chain.
        authViewModel.editNixieResult.observe(
                getViewLifecycleOwner(),
                this::onStatusRefreshRequested);

        // Payment methods come from a separate call started in onResume, so this can arrive before
        // or after account details; the two flags it sets let paymentInformationInitialization
        // handle either order.
        authViewModel.paymentsModelResult.observe(
                getViewLifecycleOwner(),
                paymentMethodsModel -> {
                    showPaymentMethod(rootView, paymentMethodsModel);
                });

        collectionImg.setOnClickListener(v -> {
            updateCollection(v);
        });

        // The logout result and logout error both lead to Utils.logoutRedirection; only the
        // success path passes the response along.
        authViewModel.logoutResult.observe(
                getViewLifecycleOwner(),
                this::logoutOnNsfResponse
        );

        authViewModel.logoutProgressBarState.observe(
                getViewLifecycleOwner(),
                this::toggleProgressBarValue
        );

        authViewModel.logouterrorData.observe(
                getViewLifecycleOwner(),
                this::logoutOnError);

        authViewModel.errorData.observe(
                getViewLifecycleOwner(),
                this::showHomeError);

        // Errors from the token refresh started in onResume are routed by status code in
        // handleStatusCallError rather than shown directly.
        updateTokenVM.errorData.observe(
                getViewLifecycleOwner(),
                this::handleStatusCallError);

        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The listener is stored only when the host implements OnMainNavigationListener; otherwise
        // it stays null, and the View all click in onAccountDetailsLoaded depends on it.
        super.onAttach(context);
        try {
            if (context instanceof OnMainNavigationListener)
                onMainNavigationListener = (OnMainNavigationListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnMainNavigationListener");
        }
    }

    @Override
    public void onPause() {
        // Hides the progress dialog so it is not left visible while the fragment is paused.
        super.onPause();
        Utils.handleProgressBar(GONE, dialog);
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen refreshes the token, reruns the status call and reloads
        // payment methods, so balances and flags are current after any other screen.
        AdobeCalls.startAdobeLifeCycle();
        updateTokenVM.updateRefreshToken();
        Utils.handleProgressBar(GONE, dialog);
        //call Status Call and Update the Dashboard
        authViewModel.executeStatusCall();
        authViewModel.getPaymentMethod();
        // Uses the cached response here; handleStatusCallResponse updates the icon again when the
        // fresh status arrives.
        hideCollectionImage(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.COLLECTION_STATUS).equals("Y"));

        // A biometric flag saved earlier is turned into the enabled marker once and then cleared,
        // so this runs on the first resume after it is set.
        if (AdobeCallsUtils.getBiometric()) {
            BiometricDataUtils.setBiometricIsEnabled("+");
            AdobeCallsUtils.SaveBiometric(false);
        }

        // Tracks the home view only after onAccountDetailsLoaded has saved the overview flag; the
        // very first tracking happens there instead.
        if (AdobeCallsUtils.isOverview()) {
            AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount), getString(R.string.home), AdobeCalls.getLanguage(), getString(R.string.home),
                    getString(R.string.login), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), String.valueOf(true),
                    AdobeCallsUtils.getLoginMethodType(),String.valueOf(true),null,null);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked here instead of in onResume, so the upgrade query runs each time the fragment
        // becomes visible until some upgrade dialog has been built.
        if (!alertDialogCheck) {
            this.appUpGrade();
        }
    }

    private void hideCollectionImage(boolean status) {
        collectionImg.setVisibility(status ? View.VISIBLE : View.GONE);
    }
    /**
     * Every error is logged to Crashlytics with the device state. Codes 8398 and 8504 open the two
     * auto-logout screens, 7031 and 8374 show the session-expired popup, and any other code shows
     * the message in the error card, HTML-parsed when it contains markup.
     */
    private void handleStatusCallError(ErrorState errorState) {
        CrashlyticsLogger.recordException(new Exception(new Gson().toJson(errorState.getError()) + " | DeviceState: " + Utils.getDeviceState()));

        if (errorState.getErrorStatusCode().equalsIgnoreCase("8398")) {
            Utils.openAutoLogOutActivity();
            System.out.println("Token expire 11");
        } else if (errorState.getErrorStatusCode().equalsIgnoreCase("8504")) {
            Utils.openAutoLogOutWithDeviceCountMoreActivity();
        } else if (errorState.getErrorStatusCode().equalsIgnoreCase("7031") || errorState.getErrorStatusCode().equalsIgnoreCase("8374")) {
            Utils.popupForSessionExpired();
        } else {
            tvHomeError.setText(Utils.containsHtml(errorState.getErrorMessage()) ? ParceHTMLCode.parseHTMLCode(errorState.getErrorMessage()) : errorState.getErrorMessage());
            mcvError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the fresh response in the field and the singleton, refreshes the lock flags and the
     * collection icon, sets the Add Funds state, and then requests account details, which drives
     * onAccountDetailsLoaded.
     */
    private void handleStatusCallResponse(StatusCallResponse statusCallResponse) {
        this.statusCallResponse = statusCallResponse;
        StatusCallSingleton.getInstance().setStatusCallResponse(statusCallResponse);
        // These getters read the response object directly, while onCreateView used
        // Utils.checkStatusCallInfoBool on the cached copy.
        isACHLocked = this.statusCallResponse.getAchLocked();
        isNSFLocked = this.statusCallResponse.getNsfLockFlag();
        isCardChargeBack = this.statusCallResponse.getChargeBackFlag();
        closeAccountFlag = "Y".equalsIgnoreCase(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.CLOSE_ACCOUNT_FLAG));
        hideCollectionImage("Y".equalsIgnoreCase(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.COLLECTION_STATUS)));

        // When the close-account flag is N, Add Funds is disabled. Any other value, including an
        // empty one, goes through refreshPaymentLimitUI, which enables or disables the button
        // based on the daily payment limit.
        if (Utils.checkStatusCallInfo(this.statusCallResponse, StatusCall.CLOSE_ACCOUNT_FLAG).equalsIgnoreCase("N")) {
            btnAddFunds.setEnabled(false);
        } else {
            refreshPaymentLimitUI();
        }
        //Refresh Account Details from BE
        authViewModel.getAccountDetailsRequest();
    }

    private void updateCollection(View view) {
        updateEZPassCollection(); // ez-pass collections //
    }

    /**
     * Redirects through Utils.logoutRedirection with the response only while attached, since it
     * needs the activity.
     */
    private void logoutOnNsfResponse(NSFSuccessResponse response) {
        if(isAdded() && getActivity() != null) {
            Utils.logoutRedirection(getActivity(), response, false);
        }
    }

    /**
     * Inverted on purpose: the incoming value describes something other than the dialog, so it is
     * flipped before use.
     */
    private void toggleProgressBarValue(Integer progressVisibility) {
        // VISIBLE hides the progress dialog. Any other value shows it.
        Utils.handleProgressBar(progressVisibility == VISIBLE ? GONE : VISIBLE, dialog);
    }

    /**
     * A failed logout still redirects, passing no response.
     */
    private void logoutOnError(ErrorState errorState) {
        if(isAdded() && getActivity() != null) {
            Utils.logoutRedirection(getActivity(), null, false);
        }
    }

    /**
     * Shared error display: hides every balance-related spinner and shows the message card; the
     * parsing step turns HTML messages into styled text.
     */
    private void showHomeError(ErrorState errorState) {
        Utils.handleProgressBar(GONE, dialog);
        pbBalance.setVisibility(GONE);
        pbPaymentSummary.setVisibility(GONE);
        tvHomeError.setText(Utils.containsHtml(errorState.getErrorMessage()) ? ParceHTMLCode.parseHTMLCode(errorState.getErrorMessage()) : errorState.getErrorMessage());
        mcvError.setVisibility(View.VISIBLE);
    }

    /**
     * Manual accounts with a negative balance go to the pay-type screen; all others open the bank
     * and card screen with the current lock flags.
     */
    private void openBankOrCard(View view) {
        if (Utils.isManualAndNegativeBalance(resultModel)) {
            openFragment(ReplenishmentTypesFragment.newInstance(true));
        } else {
            openFragment(BankNCardFragment.newInstance(true, isACHLocked, isCardChargeBack));
        }
    }

    private void openReplenishment(View view) {
        openFragment(ReplenishmentTypesFragment.newInstance(true));
    }

    /**
     * Fills the dashboard from fresh account details, then reads the prompt flags from the status
     * response and decides which popup, if any, to open. It runs on every details load, so popups
     * that have not yet been marked as seen can reappear.
     */
    private void onAccountDetailsLoaded(View view, AccountDetailsModel resultModel) {
        pbBalance.setVisibility(View.GONE);
        this.resultModel = resultModel;
        // Check account type is business or personal //
        accountType = Utils.checkAccountInfo(resultModel, AccountInfo.ACCOUNT_TYPE);
        // Business accounts hide every recent-transaction view; all other account types load
        // transactions and wire View all to the transactions menu item.
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            tvRecentTransLabels.setVisibility(View.GONE);
            pbRecentTransaction.setVisibility(View.GONE);
            view.findViewById(R.id.tvViewAll).setVisibility(View.GONE);
            rvTransactions.setVisibility(View.GONE);
            rlRecentTranslations.setVisibility(View.GONE);
        } else { // For Personal //
            recentTransactionInitialization(view);
            tvRecentTransLabels.setText(getString(R.string.recent_transactions));
            view.findViewById(R.id.tvViewAll).setOnClickListener(v -> {
                onMainNavigationListener.openMenuWithNumber(R.id.transactions);
            });
        }
        // Hidden again after the branch so the spinner is gone for both account types; the
        // transaction view model can show it again while loading.
        pbRecentTransaction.setVisibility(View.GONE);
        paymentInformationInitialization(view);
        // To check if it is first time login and navigate to change security question dialog
        isFirstTimeLoginFlag = Utils
                .checkStatusCallInfo(statusCallResponse, StatusCall.FIRST_TIME_LOGIN)
                .equals("Y");
        // Each flag is true only for an exact Y in the status response; any other value, including
        // empty, leaves it false.
        isNixieFlag = Utils
                .checkStatusCallInfo(statusCallResponse, StatusCall.NIXIE_FLAG)
                .equals("Y");
        isSettingsReviewFlag = Utils
                .checkStatusCallInfo(statusCallResponse, StatusCall.SETTING_REVIEW_FLAG)
                .equals("Y");
        isLicenseReviewFlag = Utils
                .checkStatusCallInfo(statusCallResponse, StatusCall.LICENSE_REVIEW_FLAG)
                .equals("Y");
        isCommunicationPrefFlag = Utils
                .checkStatusCallInfo(statusCallResponse, StatusCall.COMMUNICATION_PREF_FLAG)
                .equals("Y");
        isCollectionFlag = Utils
                .checkStatusCallInfo(statusCallResponse, StatusCall.COLLECTION_STATUS)
                .equals("Y");
        // The collection dialog has priority and appears once, because updateEZPassCollection
        // marks it as seen. Only when it does not open does a closed-account flag start the prompt
        // chain.
        if (isCollectionFlag && !NixieFlowPopUpDataUtils.getEzpassCollectionPopupView()) {
            updateEZPassCollection();
        } else if (closeAccountFlag) {
            showPromptUserPopup();
        }
        hideCollectionImage(isCollectionFlag);


        // Saves account type, financial status, status and number for analytics; the financial
        // information object is read without a null check.
        AdobeCallsUtils.saveAccountLoggedString(String.valueOf(true));
        AdobeCallsUtils.saveAccountInfo(Utils.checkAccountInfo(this.resultModel, AccountInfo.ACCOUNT_TYPE),
                this.resultModel.getFinancialInformation().getFinancialStatus(), Utils.checkAccountInfo(this.resultModel, AccountInfo.ACCOUNT_STATUS));
        AdobeCallsUtils.saveAccountNumber(Utils.checkAccountInfo(this.resultModel, AccountInfo.ACCOUNT_NUMBER));

        // First details load after the overview flag is cleared: sets the flag and tracks the home
        // state once, after which onResume handles the tracking.
        if (!AdobeCallsUtils.isOverview()) {
            AdobeCallsUtils.SaveOverview(true);
            AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount), getString(R.string.home), AdobeCalls.getLanguage(), getString(R.string.home), getString(R.string.login),
                    AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), String.valueOf(true),
                    AdobeCallsUtils.getLoginMethodType(), String.valueOf(true),null, null);
        }
    }

    /**
     * An incoming 0 hides the progress dialog; any other value shows it.
     */
    private void toggleProgressBar(Integer visible) {
        Utils.handleProgressBar(visible == 0 ? GONE : View.VISIBLE, dialog);
    }

    /**
     * Loads transactions and observes list, progress and error; observers use the view lifecycle
     * owner, so a later call adds new observers alongside the ones already attached.
     */
    private void recentTransactionInitialization(View view) {
        transactionsVM = new ViewModelProvider(this).get(TransactionViewModel.class);
        transactionsVM.loadRecentTransactions();
        TextView tvEmptyTransactionsHome = view.findViewById(R.id.tvEmptyTransactionsHome);

        transactionsVM.getTransactions().observe(
                getViewLifecycleOwner(),
                recentTransactionList -> showRecentTransactions(tvEmptyTransactionsHome, recentTransactionList));

        transactionsVM.getProgressBarState().observe(
                getViewLifecycleOwner(),
                this::setRecentProgressVisibility);

        transactionsVM.getErrorData().observe(
                getViewLifecycleOwner(),
                this::onRecentTransactionError
        );
    }

    /**
     * After an address update, the status call refreshes the flags and the prompt chain continues
     * with the next unseen popup.
     */
    private void onStatusRefreshRequested(Void unused) {
        authViewModel.executeStatusCall();
        showPromptUserPopup();
    }

    /**
     * Only private accounts can hit the daily payment limit. For example, type PRIVATE with limit
     * Y shows the message and disables Add Funds, while a BUSINESS type with limit Y keeps the
     * button enabled and the message hidden.
     */
    private void refreshPaymentLimitUI() {
        if (statusCallResponse == null)
            return;

        boolean isPrivate = "PRIVATE".equalsIgnoreCase(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.ACCOUNT_TYPE))
                ? true
                : false;

        boolean isPaymentPerDayLimitReached = isPrivate
                ? "Y".equalsIgnoreCase(Utils.checkStatusCallInfoString(statusCallResponse, StatusCall.PAYMENT_PERDAY_LIMIT_REACHED))
                : false;

        tvAddFundsLimitMsg.setVisibility(isPrivate && isPaymentPerDayLimitReached ? VISIBLE : GONE);
        btnAddFunds.setEnabled(!isPaymentPerDayLimitReached);
    }

    private void setRecentProgressVisibility(Integer progressVisibility) {
        pbRecentTransaction.setVisibility(progressVisibility);
    }

    /**
     * An empty list shows the empty-state text and leaves the list hidden; otherwise a new adapter
     * replaces any earlier one, with this fragment as click listener.
     */
    private void showRecentTransactions(TextView tvEmptyTransactionsHome, List<RecentTransaction> recentTransactionList) {
        if (recentTransactionList.isEmpty()) {
            rlRecentTranslations.setVisibility(View.VISIBLE);
            tvEmptyTransactionsHome.setVisibility(View.VISIBLE);
        } else {
            HomeTransactionAdapter transactionAdapter = new HomeTransactionAdapter(recentTransactionList, this);
            rvTransactions.setAdapter(transactionAdapter);
            rvTransactions.setVisibility(View.VISIBLE);
            rlRecentTranslations.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the balance and replenishment card from resultModel. Nothing in the card is filled
     * when resultModel is null, but the error observer and logout button are still attached.
     */
    private void paymentInformationInitialization(View view) {
        PayTypesViewModel payTypesViewModel = new ViewModelProvider(this).get(PayTypesViewModel.class);

        Group groupPrepaidBalance = view.findViewById(R.id.groupPrepaidBalance);
        groupPrepaidBalance.setVisibility(View.VISIBLE);
        Utils.handleProgressBar(GONE, dialog);
        pbBalance.setVisibility(GONE);
        // Balance colour depends on the sign: for example 12.50 is green, 0 is black and -7.25 is
        // red; each value is formatted by Utils.formatAmount with the same flag.
        if (resultModel != null) {
            double currentBalance = resultModel.getFinancialInformation().getCurrentBalance().doubleValue();

            String currentBalanceString = Utils.formatAmount(String.valueOf(currentBalance),true);
            TextView tvPrepaidBalance = view.findViewById(R.id.tvPrepaidBalance);
            if (currentBalance > 0) {
                tvPrepaidBalance.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGreenAsset));
                try {
                    tvPrepaidBalance.setText(currentBalanceString);
                } catch (IndexOutOfBoundsException e) {
                    tvPrepaidBalance.setText(currentBalanceString != null ? currentBalanceString.toString() : "");
                }
            } else if (currentBalance == 0) {
                currentBalanceString = Utils.formatAmount(String.valueOf(currentBalance),true);
                tvPrepaidBalance.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack));
                try {
                    tvPrepaidBalance.setText(currentBalanceString);
                } catch (IndexOutOfBoundsException e) {
                    tvPrepaidBalance.setText(currentBalanceString != null ? currentBalanceString.toString() : "");
                }
            } else {

                currentBalanceString = Utils.formatAmount(String.valueOf(currentBalance),true);
                tvPrepaidBalance.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorRed2));
                try {
                    tvPrepaidBalance.setText(currentBalanceString);
                } catch (IndexOutOfBoundsException e) {
                    tvPrepaidBalance.setText(currentBalanceString != null ? currentBalanceString.toString() : "");
                }
            }

            ((TextView) view.findViewById(R.id.tvAmountBalanceHome)).setText(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.account_number_header, resultModel.getAccountInformation().getNumber())));
            // The click handler holds this resultModel, so Add Funds uses the details from this
            // load until the next load replaces the listener.
            btnAddFunds.setOnClickListener(v -> openAddFunds(resultModel, v));

            // Set up replenishment info //
            BigDecimal refillThreshold = resultModel.getReplenishmentInformation().getAutomaticReplenishmentThreshold() == null ?
                    BigDecimal.ZERO : resultModel.getReplenishmentInformation().getAutomaticReplenishmentThreshold();
            // Defaults to CHECK when the replenishment type is null or empty, which selects the
            // gray bank icon.
            PaymentType payMethodType = PaymentType.CHECK;
            if (Utils.isNotNullOrEmpty(resultModel.getReplenishmentInformation().getType()))
                payMethodType = PaymentType.fromString(resultModel.getReplenishmentInformation().getType());

            // A missing threshold shows as zero; the suggested amount is formatted with two
            // decimals in the US locale, for example 25 becomes 25.00, before the dollar
            // formatting.
            setUpValueWithDollar(view.findViewById(R.id.tvHomeRefillThreshold), PriceUtil.convertBigDecimalToPrice(refillThreshold));
            //set up replenishment amount
            setUpValueWithDollar(view.findViewById(R.id.tvHomeRefillAmount), String.format(Locale.US, "%.2f",
                    resultModel.getReplenishmentInformation().getSuggestedReplenishmentAmount()));

            // If the payment-methods response has already reported no primary method, the purple
            // bank icon wins over the pay-type icon; otherwise the icon follows the replenishment
            // type.
            if (paymentMethodApiCalled && noPaymentMethods) {
                ((ImageView) view.findViewById(R.id.ivHomePayInfo)).setImageResource(R.drawable.ic_bank_purple);

            } else {
                ((ImageView) view.findViewById(R.id.ivHomePayInfo)).setImageResource(getImageForReplenishment(payMethodType));
            }

            // Pay-per-trip accounts hide both Add Funds and the pay-type info icon; every other
            // pay type shows them.
            btnAddFunds.setVisibility(authViewModel.getCurrentPayTypeName(resultModel).equalsIgnoreCase(PayType.PAYPERTRIP.getNiceName()) ? View.GONE : View.VISIBLE);
            imgPayTypeInfo.setVisibility(authViewModel.getCurrentPayTypeName(resultModel).equalsIgnoreCase(PayType.PAYPERTRIP.getNiceName()) ? View.GONE : View.VISIBLE);
            imgPayTypeInfo.setOnClickListener(v -> showPayTypeInfo(v, resultModel));
            setUpValue(view.findViewById(R.id.tvHomePayTypeValue), authViewModel.getCurrentPayTypeName(resultModel));

            Utils.handleProgressBar(GONE, dialog);
            view.findViewById(R.id.llPayment).setVisibility(View.VISIBLE);

        }
        payTypesViewModel.errorData.observe(
                getViewLifecycleOwner(),
                this::showPaymentError);

        // The logout button opens a confirmation dialog whose confirm action calls forceLogout.
        view.findViewById(R.id.ivLogOutHome).setOnClickListener(v -> confirmLogout(v));
    }

    /**
     * Picks the first method marked primary. With none, it switches the card to the
     * no-payment-methods layout and returns; otherwise it shows the masked number, the title and,
     * for cards, the expiry date. Both paths reveal the card after a 2000 ms delay.
     */
    private void showPaymentMethod(View view, PaymentMethodsModel paymentMethodsModel) {
        paymentMethodApiCalled = true;
        Utils.handleProgressBar(GONE, dialog);
        PaymentTypeModel paymentTypeModel = paymentMethodsModel.getPaymentTypeList().
                stream().filter(e -> e.isPrimary()).findFirst().orElse(null);
        // The flag set here is read by paymentInformationInitialization if account details arrive
        // later, so the purple icon stays in place.
        if (paymentTypeModel == null) {

            noPaymentMethods = true;

            TextView tvHomePayInfoTitle = view.findViewById(R.id.tvHomePayInfoTitle);
            TextView tvNoPaymentMethods = view.findViewById(R.id.tvNoPaymentMethods);
            TextView tvHomePayInfoNumber = view.findViewById(R.id.tvHomePayInfoNumber);

            tvNoPaymentMethods.setVisibility(View.VISIBLE);
            tvHomePayInfoNumber.setVisibility(View.GONE);
            tvHomePayInfoTitle.setVisibility(View.GONE);

            view.findViewById(R.id.tvHomePayInfoPrimary).setVisibility(View.INVISIBLE);

            if (getActivity() != null) {
                if (AccessibilityUtil.isExtraLargeFontEnabled(getActivity())) {
                    tvNoPaymentMethods.setTextSize(9);
                }
            }
            ((ImageView) view.findViewById(R.id.ivHomePayInfo)).setImageResource(R.drawable.ic_bank_purple);
            // Posted on the calling thread's looper; after two seconds the payment card appears
            // and its spinner hides.
            new Handler().postDelayed(() -> {
                view.findViewById(R.id.llPayment).setVisibility(View.VISIBLE);
                pbPaymentSummary.setVisibility(View.GONE);
            }, 2000);
            return;
        }
        noPaymentMethods = false;
        String maskedCardNumber = paymentTypeModel.getMaskedCardNumber();
        // An empty masked card number means a bank account, so the bank account number is masked
        // instead; for cards the account type full name is passed to the masking helper.
        String cardNumber = maskedCardNumber.equalsIgnoreCase("") ?
                Utils.getMaskedBankNumber(paymentTypeModel.getMaskedBankAccountNumber()) :
                Utils.getMaskedCardNumber(paymentTypeModel.getMaskedCardNumber(), paymentTypeModel.
                        getAccountType().getFullName());
        setUpValue(view.findViewById(R.id.tvHomePayInfoNumber), cardNumber);

        // Extra-large font mode shrinks the number and the primary label so they fit on the card.
        if (AccessibilityUtil.isExtraLargeFontEnabled(getActivity())) {
            TextView tvHomePayInfoNumber = view.findViewById(R.id.tvHomePayInfoNumber);
            TextView tvHomePayInfoPrimary = view.findViewById(R.id.tvHomePayInfoPrimary);
            tvHomePayInfoNumber.setTextSize(9);
            tvHomePayInfoPrimary.setTextSize(7);
        }

        // Credit-card types show the type name as title and an expiry row; all other types hide
        // the expiry row and, when the card number is empty, show the checking-account label.
        if (PaymentType.getCreditCardsList().contains(paymentTypeModel.getAccountType())) {
            String title = paymentTypeModel.isPrimary() ? paymentTypeModel.getAccountType().getFullName() : paymentTypeModel.getAccountType().getFullName();
            ((TextView) view.findViewById(R.id.tvHomePayInfoTitle)).setText(title);
            view.findViewById(R.id.tvHomePayInfoTitleDate).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tvHomePayInfoDate).setVisibility(View.VISIBLE);

            // Non-numeric month or year strings fall back to 0 before the date is built by
            // Utils.getExpDate.
            if (Utils.isNotNullOrEmpty(paymentTypeModel.getExpirationMonth()) && Utils.isNotNullOrEmpty(paymentTypeModel.getExpirationYear())) {
                int expMonth = Utils.isInteger(paymentTypeModel.getExpirationMonth()) ?
                        Integer.parseInt(paymentTypeModel.getExpirationMonth()) : 0;
                int expYear = Utils.isInteger(paymentTypeModel.getExpirationYear()) ?
                        Integer.parseInt(paymentTypeModel.getExpirationYear()) : 0;
                String expMonthString = paymentTypeModel.getExpirationMonth();

                // Strips zeros from single-digit months: 05 parses to 5, becomes the string 5 and
                // is parsed again as 5. A month of 10 is above 9 and is left unchanged.
                if (expMonth <= 9) expMonthString = expMonthString.replace("0", "");
                expMonth = Utils.isInteger(expMonthString) ? Integer.parseInt(expMonthString) : 0;

                setUpValue(view.findViewById(R.id.tvHomePayInfoDate), Utils.getExpDate(expMonth, expYear));
            }
        } else {
            view.findViewById(R.id.tvHomePayInfoTitleDate).setVisibility(View.GONE);
            view.findViewById(R.id.tvHomePayInfoDate).setVisibility(View.GONE);

            if (paymentTypeModel.getMaskedCardNumber().equalsIgnoreCase("")) {
                String title = paymentTypeModel.isPrimary() ? getString(R.string.checking_account_label) : "";
                ((TextView) view.findViewById(R.id.tvHomePayInfoTitle)).setText(title);
            }
        }
        new Handler().postDelayed(() -> {
            view.findViewById(R.id.llPayment).setVisibility(View.VISIBLE);
            pbPaymentSummary.setVisibility(View.GONE);
        }, 2000);
    }

    /**
     * Shows a pay-type error in the error card and reports it to analytics with the error message
     * as the last argument.
     */
    private void showPaymentError(ErrorState errorState) {
        Utils.handleProgressBar(GONE, dialog);
        tvHomeError.setText(Utils.containsHtml(errorState.getErrorMessage()) ? ParceHTMLCode.parseHTMLCode(errorState.getErrorMessage()) : errorState.getErrorMessage());
        mcvError.setVisibility(View.VISIBLE);

        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount), getString(R.string.home), AdobeCalls.getLanguage(), getString(R.string.home),
                getString(R.string.login), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), String.valueOf(true),
                AdobeCallsUtils.getLoginMethodType(), String.valueOf(true), null,errorState.getErrorMessage());
    }

    /**
     * Shown only while attached; confirming runs forceLogout.
     */
    private void confirmLogout(View view) {
        if(isAdded() && getActivity() != null) {
            new CommonSingleButtonDialog(getActivity(),
                    getString(R.string.are_you_sure_you_want_to_log_out),
                    this::forceLogout
            ).show();
        }
    }

    /**
     * Clears both logged-in flags in the app before the logout call, so state is already signed
     * out when logoutResult or logouterrorData arrives.
     */
    private void forceLogout() {
        NJZPASSApp.setIsLoggedIn(false);
        NJZPASSApp.setIsEzpassLoggedIn(false);
        authViewModel.forceLogout();
    }

    /**
     * Passes the personal info and ACH lock flag to AddFundsActivity and waits for
     * REQUEST_CODE_ADD_FUNDS in onActivityResult.
     */
    private void openAddFunds(AccountDetailsModel resultModel, View view) {
        if(isAdded() && getActivity() != null) {
            Intent i = new Intent(getActivity(), AddFundsActivity.class);
            i.putExtra("EXTRA_USER_PERSON_INFO", new PersonalInfoModel(
                    resultModel.getPersonalInformation().getFirstName(),
                    resultModel.getPersonalInformation().getMiddleInitial(),
                    resultModel.getPersonalInformation().getLastName(),
                    resultModel.getPersonalInformation().getAddressLine1(),
                    resultModel.getPersonalInformation().getAddressLine2(),
                    resultModel.getPersonalInformation().getCity(),
                    resultModel.getPersonalInformation().getState(),
                    resultModel.getPersonalInformation().getZipCode(),
                    resultModel.getPersonalInformation().getZipCodePlus(),
                    resultModel.getPersonalInformation().getCountry()
            ));
            i.putExtra(ACH_LOCKED, isACHLocked);
            startActivityForResult(i, REQUEST_CODE_ADD_FUNDS);
        }
   }

    /**
     * Only MANUAL and AUTOPAY pay types open an explanation dialog; any other pay type makes the
     * tap do nothing.
     */
    private void showPayTypeInfo(View view, AccountDetailsModel resultModel) {
        if (authViewModel.getCurrentPayTypeName(resultModel).equalsIgnoreCase(PayType.MANUAL.getNiceName())) {
            CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(requireContext(), false, getString(R.string.manual_replenishment_label), "",
                    getString(R.string.if_your_pay_type_is_manual_this_is_the_recommended_amount_for_your_one_time_payment), null);
            dialog.show();
        } else if (authViewModel.getCurrentPayTypeName(resultModel).equalsIgnoreCase(PayType.AUTOPAY.getNiceName())) {
            CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(requireContext(), false, getString(R.string.autoreplenishment), "",
                    getString(R.string.your_replenishment_is_auto_replenishment_the_replenishment_amount_will_be_the_amount_rebilled_to_your_credit_card_or_bank_account_replenishment_amount_is_the_amount_based_on_your_monthly_toll_usage_to_be_added_to_your_prepaid_account_balance_each_time_your_replenishment_threshold_low_balance_dollar_amount_is_reached), null);
            dialog.show();
        }
    }

    /**
     * Null or empty values show a single dash.
     */
    private void setUpValue(TextView view, String value) {
        view.setText(value == null || value.isEmpty() ? "-" : value);
    }

    /**
     * Formats non-empty values as money; null or empty falls through to the dash of setUpValue.
     */
    private void setUpValueWithDollar(TextView view, String value) {
        setUpValue(view, value == null || value.isEmpty() ? null : Utils.formatAmount(value,true));
    }

    /**
     * Handles Add Funds and both Play update flows; other request codes only reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_FUNDS && resultCode == Activity.RESULT_OK) {
            pbBalance.setVisibility(View.VISIBLE);
            if(isAdded() && getActivity() != null) {
                // Detaching and reattaching destroys and rebuilds the view, which re-runs
                // onCreateView and the start and resume callbacks, so a fresh status call and
                // account-details load redraw the balance.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .detach(this)
                        .attach(this)
                        .commit();
            }
        } else if (requestCode == FLEXIBLE_APP_UPDATE_REQ_CODE) {
            // RESULT_CANCELED and RESULT_OK both end the flow
            // here. Any other result code queries Play again and restarts the flexible update.
            if (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_OK) {
            } else {
                // update flow failed, check again
                flixibleCheckUpdate();
            }
        } else if (requestCode == IMMMEDIATE_APP_UPDATE_REQ_CODE) {
            // The immediate flow uses the same rule as the flexible one; any other result
            // re-queries Play through immediateCheckUpdate, which can launch the blocking flow
            // again.
            if (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_OK) {
            } else {
                immediateCheckUpdate();
            }
        }
    }

    /**
     * Opens at most one prompt, in this priority: address review, security question, account
     * settings, communication preference, vehicles. Each branch needs its flag set and its seen
     * marker still false; most dialogs set their marker when built, so calling this again after
     * remind later moves on.
     */
    private void showPromptUserPopup() {
        if (isNixieFlag && !NixieFlowPopUpDataUtils.getNixieAddressView()) {
            nixieAddress();
        } else if (isFirstTimeLoginFlag && !NixieFlowPopUpDataUtils.getSecurityQuestionView()) {
            changeSecurityQuestion(); // change security question popup-view //
        } else if (isSettingsReviewFlag && !NixieFlowPopUpDataUtils.getAccountSettingsView()) {
            updateAccountSetting();
        } else if (isCommunicationPrefFlag && !NixieFlowPopUpDataUtils.getNixieCommunicationView()) {
            updateCommunicationPreference();
        } else if (isLicenseReviewFlag && !NixieFlowPopUpDataUtils.getVehiclesReviewView()) {
            updateVehicles();
        }
    }


    /**
     * Account-settings review dialog. Continue opens the security settings screen; Remind later
     * sets the communication-pref flag on the shared response to N and asks showPromptUserPopup
     * for the next prompt.
     */
    public void updateAccountSetting() {
        Context context = getContext();
        if(isAdded() && context != null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            LayoutInflater layoutInflater = getLayoutInflater();
            View dialogLayout = layoutInflater.inflate(R.layout.nixie_update_account_setting_dialog, null);
            Button btnActivityLogNixie = (Button) dialogLayout.findViewById(R.id.btnContinue);
            AppCompatTextView tvRemindLater = (AppCompatTextView) dialogLayout.findViewById(R.id.tvRemindLater);
            alertDialog.setView(dialogLayout);
            AlertDialog dialog = alertDialog.create();
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Marked as seen when built, before any click, so the prompt chain skips this dialog
            // on later calls even if the user only chose remind later.
            NixieFlowPopUpDataUtils.setAccountSettingsView(true);

            //Accept
            btnActivityLogNixie.setOnClickListener(v -> {
                dialog.dismiss();
                // Writes Y into the shared status response object held by this fragment and the
                // singleton; isCommunicationPrefFlag is read separately and is only refreshed on
                // the next details load.
                statusCallResponse.setCommunicationPrefFlag("Y");
                if(isAdded() && getActivity() != null) {
                    Intent editSecurityIntent = new Intent(context, EditSecuritySettingsAndEmail_New.class);
                    startActivity(editSecurityIntent);
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                }
            });
            //Remind Later - Decline
            tvRemindLater.setOnClickListener(v -> {
                dialog.dismiss();
                statusCallResponse.setCommunicationPrefFlag("N");
                showPromptUserPopup();
            });

            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Communication-preference dialog. Continue launches the alert-settings screen through a
     * launcher whose result is ignored; Remind later continues the prompt chain.
     */
    public void updateCommunicationPreference() {
        Context context = getContext();
        if(isAdded() && context != null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            LayoutInflater layoutInflater = getLayoutInflater();
            View dialogLayout = layoutInflater.inflate(R.layout.nixie_update_communication_preference_dialog, null);
            Button btnActivityLogNixie = (Button) dialogLayout.findViewById(R.id.btnContinue);
            AppCompatTextView tvRemindLater = (AppCompatTextView) dialogLayout.findViewById(R.id.tvRemindLater);
            alertDialog.setView(dialogLayout);
            AlertDialog dialog = alertDialog.create();
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            NixieFlowPopUpDataUtils.setNixieCommunicationView(true);
            //Accept
            btnActivityLogNixie.setOnClickListener(v -> {
                dialog.dismiss();
                if(isAdded() && getActivity() != null) {
                    Intent communicationIntent = new Intent(context, NotificationAndAlertActivity.class);
                    textAlertActivityResultLauncher.launch(communicationIntent);
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                }
            });
            //Remind Later - Decline
            tvRemindLater.setOnClickListener(v -> {
                dialog.dismiss();
                showPromptUserPopup();
            });

            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Result callback for the mailing-address screen: any result closes the review dialog.
     */
    private void dismissNixieDialog(ActivityResult result) {
        // After recreation this fragment has not built the nixie address dialog, so the field
        // may still be null.
        if (nixieAddressAlertDialog != null) {
            nixieAddressAlertDialog.dismiss();
        }
    }

    /**
     * Builds the address review dialog from resultModel. Update opens the mailing-address screen,
     * and Cancel saves the current address as it is; this dialog does not mark itself as seen, so
     * the prompt chain can open it again.
     */
    public void nixieAddress() {
        Context context = getContext();
        if(isAdded() && context != null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            //Review Nixie Address//
            View dialogLayout = layoutInflater.inflate(R.layout.activity_nixie_review_address, null);
            TextView currentAddress = dialogLayout.findViewById(R.id.tvCurrentaddress);
            MaterialButton btnActivityLogNixie = dialogLayout.findViewById(R.id.btnNixieSubmit);
            TextView btnNixieAddressCancel = dialogLayout.findViewById(R.id.btnNixieAddressCancel);
            // The ZIP+4 part is added only when present, prefixed with a dash and a space: ZIP Z
            // with plus part P shows as Z- P.
            String addressPlusValue = (resultModel.getPersonalInformation().getZipCodePlus() != null && !resultModel.getPersonalInformation().getZipCodePlus().isEmpty()) ? "- " + resultModel.getPersonalInformation().getZipCodePlus() : "";
            String address = (resultModel.getPersonalInformation().getAddressLine2() != null && !resultModel.getPersonalInformation().getAddressLine2().isEmpty()) ?
                    (resultModel.getPersonalInformation().getAddressLine1()) + "\n" +
                            (resultModel.getPersonalInformation().getAddressLine2()) + "\n" +
                            (resultModel.getPersonalInformation().getCity()) + ", " +
                            (resultModel.getPersonalInformation().getState()) + " " +
                            (resultModel.getPersonalInformation().getZipCode()) + addressPlusValue + "\n" +
                            (resultModel.getPersonalInformation().getCountry()) :
                    (resultModel.getPersonalInformation().getAddressLine1()) + "\n" +
                            (resultModel.getPersonalInformation().getCity()) + ", " +
                            (resultModel.getPersonalInformation().getState()) + " " +
                            (resultModel.getPersonalInformation().getZipCode()) + addressPlusValue + "\n" +
                            (resultModel.getPersonalInformation().getCountry());
            alertDialog.setView(dialogLayout);
            // Stored in the field instead of a local so the result callback and the cancel handler
            // can close it.
            nixieAddressAlertDialog = alertDialog.create();
            Objects.requireNonNull(nixieAddressAlertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            currentAddress.setText(address);
            btnActivityLogNixie.setOnClickListener(v -> openNixieUpdate(this, context, v));
            btnNixieAddressCancel.setOnClickListener(v -> submitNixieAddress(v));
            nixieAddressAlertDialog.setCancelable(false);
            nixieAddressAlertDialog.show();
        }
    }

    /**
     * Launches the mailing-address screen through the launcher registered at construction, so its
     * return closes the review dialog.
     */
    private void openNixieMailingAddress(Context context, View v) {
        if(isAdded() && getActivity() != null) {
            Intent mailingAddressIntent = new Intent(context, NixieUpdateMailingAddress.class);
            nixieAddressActivityResultLauncher.launch(mailingAddressIntent);
        }
    }

    // Keeps the current address as it is
    private void submitNixieAddress(View v) {
        // Sends the existing address back with the residency warning set to N; the editNixieResult
        // observer then reruns the status call and continues the prompt chain.
        nixieAddressAlertDialog.dismiss();
        EditNixieAddressModel addressModel = new EditNixieAddressModel();
        addressModel.setAddressLine1(resultModel.getPersonalInformation().getAddressLine1());
        addressModel.setAddressLine2(resultModel.getPersonalInformation().getAddressLine2());
        addressModel.setCity(resultModel.getPersonalInformation().getCity());
        addressModel.setState(resultModel.getPersonalInformation().getState());
        addressModel.setCountry(resultModel.getPersonalInformation().getCountry());
        addressModel.setZipCode((resultModel.getPersonalInformation().getZipCode()));
        addressModel.setZipCodePlus(resultModel.getPersonalInformation().getZipCodePlus());
        addressModel.setIsResidencyWarning("N");
        authViewModel.UpdateNixieAdddress(addressModel);
    }

    // Security question dialog //
    public void changeSecurityQuestion() {
        // Casts the context to Activity to check that it is not finishing before building the
        // dialog; a null or finishing context falls through to a Crashlytics record instead.
        Context context = getContext();
        if (context != null) {
            if (!((Activity)context).isFinishing()) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                LayoutInflater layoutInflater = getLayoutInflater();
                View dialogLayout = layoutInflater.inflate(R.layout.dialog_security_question, null);
                Button btnActivityLogNixie = (Button) dialogLayout.findViewById(R.id.btnContinue);
                alertDialog.setView(dialogLayout);
                Dialog dialog = alertDialog.create();
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // Marked as seen when built, so the prompt chain skips this dialog on later calls.
                NixieFlowPopUpDataUtils.setSecurityQuestionView(true);
                btnActivityLogNixie.setOnClickListener(v -> openSecurityQuestion(context, dialog, v));

                dialog.setCancelable(false);
                // Checked again just before showing because the activity could start finishing
                // while the dialog was built; in that case the dialog is not shown, but the return
                // still skips the Crashlytics record.
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    dialog.show();
                }
                return;
            }
        }
        CrashlyticsLogger.recordException(new Exception("Activity is null"));
    }

    /**
     * Starts the security-question screen and swallows any start failure; the dialog is then
     * dismissed only if it is still showing.
     */
    public static void openSecurityQuestion(Context context, Dialog dialog, View view) {
        if (context != null) {
            try {
                context.startActivity(new Intent(context, SecurityQuestionAnswerActivity.class));
            } catch (Exception e) {
            }
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ez-pass collection dialog //
    public void updateEZPassCollection() {
        // Marked as seen first, so onAccountDetailsLoaded opens this dialog only once; later
        // openings come from the collection icon.
        NixieFlowPopUpDataUtils.setEzpassCollectionPopupView(true);
        String collectionAmount = Utils.checkStatusCallInfo(statusCallResponse, StatusCall.COLLECTION_AMOUNT);

        // The balance shown in the message comes from the overview model in OverviewSingleton, not
        // from the status response.
        double collectionBalance = Utils.getOverViewReplenishmentAmount(OverviewSingleton.getInstance().getOverviewModel());

        double finalValue = 0;
        // A missing, empty or non-numeric collection amount stays 0; the headline shows the
        // absolute value, so -42.50 and 42.50 both display as 42.50 after formatting.
        if (collectionAmount != null) {
            if (!collectionAmount.isEmpty() && Utils.isDouble(collectionAmount)) {
                finalValue = (Double.parseDouble(collectionAmount));
            }
        }

        String dashboardMessage = Utils.formatAmount(String.valueOf(finalValue),true);
        if (finalValue > 0) {
            dashboardMessage = Utils.formatAmount(String.valueOf(finalValue),true);
        } else if (finalValue == 0) {
            dashboardMessage = Utils.formatAmount(String.valueOf(finalValue),true);
        } else {
            dashboardMessage = Utils.formatAmount(String.valueOf(Math.abs(finalValue)),true);
        }
        // Wraps the formatted balance in a one-element array for String.format, which fills the
        // placeholder in the parsed resource text.
        Object[] dollarValue = new Object[1];
        dollarValue[0] = Utils.formatAmount(String.valueOf(collectionBalance),false);
        String dialogMessage = String.format(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.if_you_would_like_to_reactivate_your_e_zpass_account_you_must_pay_the_outstanding_amount_owed_plus_25_to_replenish_your_account)).toString(), dollarValue);

        // Continue does nothing beyond whatever the dialog does itself; Pay now opens the
        // collection payment screen while the fragment is attached.
        CommonCollectionDialog commonCollectionDialog = new CommonCollectionDialog(requireContext(), getString(R.string.your_account_is_in_collection_status), dashboardMessage, dialogMessage, "", getString(R.string.outstanding_amount_owed), new CommonCollectionDialog.CommonDialogCallback() {
            @Override
            public void onContinueBtnClick() {
                //NO_OP
            }

            @Override
            public void onPayNowBtnClick() {
                if(isAdded() && getActivity() != null) {
                    Intent collectionIntent = new Intent(HomeFragment.this.getContext(), CollectionEZPassActivity.class);
                    startActivity(collectionIntent);
                }
            }
        });
        commonCollectionDialog.show();
    }

    /**
     * Vehicle review dialog. OK switches to the account tab and opens the vehicles list inside it;
     * Remind later only dismisses it, without continuing the prompt chain.
     */
    public void updateVehicles() {
        Context context = getContext();
        if (isAdded() && context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.nixie_update_vehicle_dialog, null);
            Button button = (Button) dialogView.findViewById(R.id.btnContinue);
            AppCompatTextView textView = (AppCompatTextView) dialogView.findViewById(R.id.tvRemindLater);
            builder.setView(dialogView);
            AlertDialog alertDialog = builder.create();
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            NixieFlowPopUpDataUtils.setVehiclesReviewView(true);
            // OK
            button.setOnClickListener( v -> {
                alertDialog.dismiss();
                // Checks the account item on the static bottom navigation of MainActivity so the
                // tab highlight matches the fragments being swapped in.
                MainActivity.mBottomNavigationView.getMenu().findItem(R.id.my_account).setChecked(true);
                if (getActivity() != null) {
                    // One transaction replaces the main container with MyAccountFragment and its
                    // inner container with VehiclesFragment, without adding to the back stack.
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.flMainContainer, MyAccountFragment.newInstance());
                    ft.replace(R.id.flContainerMyAccount, VehiclesFragment.newInstance(true));
                    ft.commit();
                }
            });
            // Remind Later
            textView.setOnClickListener(v -> dismissDialog(alertDialog, v));

            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Transaction errors share the error card with the other error handlers and stop the
     * recent-transaction spinner.
     */
    private void onRecentTransactionError(ErrorState errorState) {
        Utils.handleProgressBar(GONE, dialog);
        pbRecentTransaction.setVisibility(View.GONE);
        tvHomeError.setText(Utils.containsHtml(errorState.getErrorMessage()) ? ParceHTMLCode.parseHTMLCode(errorState.getErrorMessage()) : errorState.getErrorMessage());
        mcvError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTransactionClicked(RecentTransaction recentTransaction) {
        // A recent transaction counts as linked only when its linked value equals Consts.ELIGIBLE,
        // ignoring case; linked rows open the CBD toll screen and all others open the transaction
        // detail screen marked as coming from home.
        boolean isCbdLinked = recentTransaction.getLinkedTransactions() != null && recentTransaction.getLinkedTransactions().equalsIgnoreCase(Consts.ELIGIBLE);
        Transaction transaction = new Transaction();
        if(isAdded() && getActivity() != null) {
            Intent i;
            if (isCbdLinked) {
                i = new Intent(getActivity(), CBDTollTransactionActivity.class);
                i.putExtra("IS_CBD_LINKED", isCbdLinked);
            } else {
                i = new Intent(getActivity(), TransactionDetailActivity.class);
                i.putExtra("NAV_FROM", MainActivity.HOME);
            }

            // Copies the row into a Transaction, which is the type both detail screens read from
            // the EXTRA_TRANSACTION_DETAIL extra; the amount is converted to a string.
            transaction.setMaskedCardNumber(recentTransaction.getMaskedCardNumber());
            transaction.setPaymentRefNo(recentTransaction.getPaymentRefNo());
            transaction.setCompositeId(recentTransaction.getCompositeId());
            transaction.setIsDigitalWallet(recentTransaction.getIsDigitalWallet());
            transaction.setIsTollorPayment(recentTransaction.getIsTollorPayment());
            transaction.setIsDisputeAllowed(recentTransaction.getIsDisputeAllowed());
            transaction.setLaneTransactionId(recentTransaction.getLaneTransactionId());
            transaction.setTagOrPlateNumber(recentTransaction.getTagOrPlateNumber());
            transaction.setActivity(recentTransaction.getActivity());
            transaction.setAgencyName(recentTransaction.getAgency());
            transaction.setTransactionDate(recentTransaction.getTransactionDate());
            transaction.setAmount(recentTransaction.getAmount().toString());
            transaction.setBalance(recentTransaction.getBalance());
            transaction.setEntryPlazaId(recentTransaction.getEntryPlaza());
            transaction.setEntryPlazaName(recentTransaction.getEntryPlazaName());
            transaction.setExitPlazaID(recentTransaction.getExitPlaza());
            transaction.setExitPlazaName(recentTransaction.getExitPlazaName());
            transaction.setBalance(recentTransaction.getBalance());
            transaction.setPostingDate(recentTransaction.getPostingDate());
            transaction.setExitTime(recentTransaction.getExitTime());
            transaction.setExitLaneName(recentTransaction.getExitLane());
            transaction.setVehicleTypeId(recentTransaction.getVehicleClass());
            transaction.setExternVehicleClass(recentTransaction.getExternVehicleClass());
            transaction.setVehClassDescription(recentTransaction.getVehClassDescription());
            transaction.setPlanType(recentTransaction.getPlanType());
            transaction.setType(recentTransaction.getType());
            transaction.setPayType(recentTransaction.getPayType());
            transaction.setPlateState(recentTransaction.getPlateState());
            transaction.setMaxToll(recentTransaction.getMaxToll());
            transaction.setMaxTollDispute(recentTransaction.getMaxTollDispute());
            transaction.setMaxtollEntryPlaza(recentTransaction.getMaxtollEntryPlaza());
            transaction.setEntryDate(recentTransaction.getEntryDate());
            i.putExtra("EXTRA_TRANSACTION_DETAIL", transaction);
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        }
    }

    /**
     * Replaces the main container with a slide animation and adds the change to the back stack
     * under the target class name, so back returns to the home screen.
     */
    private void openFragment(Fragment targetFragment) {
        if(isAdded() && getActivity() != null) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            ft.replace(R.id.flMainContainer, targetFragment);
            ft.addToBackStack(targetFragment.getClass().getName());
            ft.commit();
        }
    }

    /**
     * Shortens years above 2000 to their last two digits: month 3 with year 2027 gives 3/27. A
     * year of 2000 or less is kept whole, so 99 gives 3/99.
     */
    private String getExpDate(int month, int year) {
        //check year for last 2 digits
        String yearString = year > 2000 ? String.valueOf(year).substring(2, 4) : String.valueOf(year);
        return month + "/" + yearString;
    }

    private int getImageForReplenishment(PaymentType paymentType) {
        // All listed bank, cash and check types use the gray bank icon; every other payment type
        // falls through to the gray card icon.
        switch (paymentType) {
            case ACHCPPT:
            case CHECKING:
            case BANK_ACCOUNT:
            case ACHPPT:
            case SAVINGS:
            case CASH:
            case CHECK:
                return R.drawable.ic_bank_icon_gray;
        }
        return R.drawable.ic_credit_card_grey;
    }

    // Entry points of the merged-lambda classes
    public static void dismissDialog(AlertDialog alertDialog, View v) {
        // Remind later for the vehicle dialog only closes it.
        alertDialog.dismiss();
    }

    /**
     * No-op callback for the communication-preference launcher.
     */
    public static void ignoreActivityResult(ActivityResult result) {
    }

    /**
     * Routes the Not now button of the optional upgrade dialog to dismissUpgradeLater on the given
     * fragment.
     */
    public static void handleDialogClick(HomeFragment fragment, DialogInterface dialog, int which) {
        fragment.dismissUpgradeLater(dialog, which);
    }

    /**
     * Routes the address dialog's update button to openNixieMailingAddress on the given fragment.
     */
    public static void openNixieUpdate(HomeFragment fragment, Context context, View v) {
        fragment.openNixieMailingAddress(context, v);
    }

    /**
     * Static form of showRecentTransactions that takes the fragment explicitly.
     */
    public static void onListLoaded(HomeFragment fragment, TextView tvEmptyTransactionsHome, List<RecentTransaction> recentTransactionList) {
        fragment.showRecentTransactions(tvEmptyTransactionsHome, recentTransactionList);
    }
}
