/*
 * Serves as the signed-out landing screen. onCreate reads launch extras such as the activity type,
 * account number, session-expired and status-call flags, then decides whether to show
 * LoginFragment over the menu, hand off to MainActivity or PayTollBillActivity, or just wire the
 * menu buttons to other screens. startLoginFragment places LoginFragment in the container, hides
 * the menu from accessibility and locks scrolling; onFragmentDetach and enableScrollView undo
 * that, and statusSuccess continues to the dashboard after login. onStart asks the backend through
 * AuthViewModel whether an upgrade exists and shows a mandatory or optional update dialog, while
 * the alertDialog flag shared with the static dialog handlers keeps dialogs from stacking.
 */
package com.rentatro.ezpass.login.view;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PushServiceResponseModel;
import com.rentatro.ezpass.model.appUpgradeResponse;
import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.callbacks.OnLoggedInSuccessListener;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.PushServiceRequestModel;
import com.rentatro.ezpass.model.appUpgradeModel;
import com.rentatro.ezpass.plans.viewmodels.PlansViewModel;
import com.rentatro.ezpass.ptb.PayTollBillActivity;
import com.rentatro.ezpass.search_plate.SearchByPlateActivity;
import com.rentatro.ezpass.security.account.NjEzPassAccount;
import com.rentatro.ezpass.security.service.AuthService;
import com.rentatro.ezpass.signupflow.activities.SignUpDetailActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.stva.activities.StvaAccountSetupActivity;
import com.rentatro.ezpass.text_me.TextActivity;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.BiometricDataUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.TwoFactorAuthStorageUtils;
import com.rentatro.ezpass.view.CustomScrollView;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.rentatro.ezpass.view_model.UpdateTokenViewModel;
import com.rentatro.ezpass.view_model.UserAgreementViewModel;
import com.rentatro.ezpass.view_more_services.ViewMoreServicesActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Implements OnLoggedInSuccessListener so a successful login reaches statusSuccess, which chooses
 * between a biometric follow-up and opening the dashboard.
 */
public class LoginTypeMenuActivity extends EZPassActivity  implements OnLoggedInSuccessListener {

	 private BiometricManager biometricManager;
		private AppUpdateManager appUpdateManager;
		/**
		 * Request code for the immediate in-app update flow; onActivityResult matches it to decide
		 * whether to record the upgrade or query Play again.
		 */
		private static final int IMMMEDIATE_APP_UPDATE_REQ_CODE = 666;
		/**
		 * Extra put on the MainActivity intent by openDashboard, telling the dashboard whether
		 * user data should be reloaded.
		 */
		public static final String EXTRA_SHOULD_USER_BE_REFRESHED = "EXTRA_SHOULD_USER_BE_REFRESHED";
		/**
		 * Read in onCreate with a default of true, so the biometric prompt branch is considered
		 * unless the caller passes false.
		 */
		public static final String EXTRA_SHOULD_BIOMETRIC_BE_CHECKED = "EXTRA_SHOULD_BIOMETRIC_BE_CHECKED";
		private Dialog progressDialog;
		private SystemStatusViewModel systemStatusViewModel;

		private MaterialButton btnLogin, btnSignUp;
		/**
		 * Set to true whenever an update dialog is shown or the optional update is declined;
		 * onAppUpgradeResponse shows nothing while it is true, so repeated responses do not stack
		 * dialogs. Only the mandatory dialog's update button sets it back to false.
		 */
		private boolean alertDialog = false;
		/**
		 * Static, so it is obtained once from the application context when the class loads;
		 * getAccount and onCreate read accounts of NjEzPassAccount.TYPE through it.
		 */
		private static final AccountManager ACCOUNT_MANAGER = AccountManager.get(NJZPASSApp.getContext());
		private appUpgradeModel appUpgrade;
		/**
		 * When true, pressing back while only the login fragment is shown finishes the activity
		 * instead of returning to the menu; the value is also forwarded to LoginFragment.
		 */
		private boolean fromLoginFaq = false;
		private String activityType = "";
		private String userAccountNumber = "";
		private AuthViewModel authViewModel;
		private CustomScrollView parentScrollview;
		private ConstraintLayout clLoginTypeMenuRootLayout;
		/**
		 * One-shot flag forwarded into the next LoginFragment; startLoginFragment clears it right
		 * after the fragment is built.
		 */
		private boolean statusCallDefault = false;

		/**
		 * Intent extra; when true, onStart skips the backend upgrade check entirely.
		 */
		public static final String APP_UPGRADE = "APP_UPGRADE";

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_login_type_menu);

			progressDialog = Utils.createProgressBarDialog(this);
			systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);

			clLoginTypeMenuRootLayout = findViewById(R.id.clLoginTypeMenuRootLayout);
			parentScrollview = findViewById(R.id.parentScrollview);

			// Both values are forwarded unchanged to LoginFragment and, through openDashboard, to
			// MainActivity; getStringExtra can still yield null, hence the null checks below.
			if (getIntent().hasExtra("ACTIVITY_TYPE"))
				activityType = getIntent().getStringExtra("ACTIVITY_TYPE");
			if (getIntent().hasExtra("USER_ACCOUNT_NUMBER"))
				userAccountNumber = getIntent().getStringExtra("USER_ACCOUNT_NUMBER");

			// Loads the dynamic cache only when it has not been fetched yet, which is signalled by
			// a null HTTP status in CacheSingleton.
			if (activityType != null) {
				if (CacheSingleton.getInstance().getDynamicCacheResponse().getHttpStatus() == null) {
					systemStatusViewModel.getDynamicCache();
				}
			}

			// A notification tap while logged in goes straight to the dashboard, but only if the
			// notification's account number equals the current user's. startMainActivity finishes
			// this activity, yet the rest of onCreate still runs.
			if (NJZPASSApp.isIsLoggedIn() && getIntent().hasExtra("FROM_NOTIFICATION") && getIntent().getBooleanExtra("FROM_NOTIFICATION", false)) {
				if (userAccountNumber != null && NJZPASSApp.getCurrentUserAccountNumber().equals(userAccountNumber)) {
					startMainActivity(false);
				}
			}

			pushRegisterDeRegister();
			boolean shouldBIOMetricBeChecked = getIntent().getBooleanExtra(EXTRA_SHOULD_BIOMETRIC_BE_CHECKED, true);
			boolean isBiometricAccountAvailable = AuthService.isAccountExists();
			// Records whether LoginFragment was already placed during this onCreate, so later
			// branches do not replace it a second time.
			boolean loginStarted = false;
			appUpgrade = new appUpgradeModel();
			authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
			NJZPASSApp.setIsEzpassLoggedIn(false);

			if (getIntent().hasExtra("FROM_LOGIN_FAQ")) {
				fromLoginFaq = getIntent().getBooleanExtra("FROM_LOGIN_FAQ", false);
			}

			// For an expired session, the dialog callback marks the stored biometric value "+" and
			// opens the login fragment 500 ms later on the main looper; sign-up launches are
			// excluded.
			if (getIntent() != null && getIntent().getBooleanExtra("IS_SESSION_EXPIRED", false) && !getIntent().getBooleanExtra("IS_FROM_SIGNUP", false)) {
				NJZPASSApp.setIsLoggedIn(false);
				Utils.showSessionExpireDialog(this, context -> {
					BiometricDataUtils.setBiometricIsEnabled("+");
					new Handler(Looper.getMainLooper()).postDelayed(this::startDefaultLoginFragment, 500L);
				});
			}
			// The status-call default opens login immediately with statusCallDefault true;
			// startLoginFragment passes the flag and then resets it.
			if (getIntent() != null && getIntent().getBooleanExtra("IS_STATUS_CALL_DEFAULT", false)) {
				statusCallDefault = true;
				NJZPASSApp.setIsLoggedIn(false);
				startLoginFragment(false);
				loginStarted = true;

			}
			// The TBM variant hands the flag to PayTollBillActivity instead, then clears it so a
			// later startLoginFragment call passes false.
			if (getIntent() != null && getIntent().getBooleanExtra("IS_TBM_STATUS_CALL_DEFAULT", false)) {
				statusCallDefault = true;
				NJZPASSApp.setTBMLoggedIn(false);
				Intent intent = new Intent(this, PayTollBillActivity.class);
				intent.putExtra("IS_TBM_STATUS_CALL_DEFAULT", statusCallDefault);
				startActivity(intent);
				statusCallDefault = false;
			}
			// With a stored account, login is shown and onCreate returns early. Everything below,
			// including appUpdateManager creation, the button listeners and the back-press
			// callback, does not run on this path.
			if (isBiometricAccountAvailable) {
				if (!loginStarted) startLoginFragment(false);
				return;
			}
			// The first branch is the biometric prompt path. Each other branch removes its
			// one-shot extra so a recreated activity with the same intent does not reopen login,
			// and the token-clear and bad-data cases pass shouldSetLogout as true.
			if (BiometricDataUtils.isBioEnabledToBePrompted() && !BiometricDataUtils.getUserLoggedOutManually() && shouldBIOMetricBeChecked) {
				if (!loginStarted) startLoginFragment(false);
				loginStarted = true;
			} else if (getIntent().getBooleanExtra("EXTRA_BAD_AUTH_DATA", false)) {
				getIntent().removeExtra("EXTRA_BAD_AUTH_DATA");
				startLoginFragment(false);
			} else if (getIntent().getBooleanExtra("USER_TOKEN_CLEAR", false)) {
				getIntent().removeExtra("USER_TOKEN_CLEAR");
				startLoginFragment(true);
			} else if (getIntent().getBooleanExtra("EXTRA_BAD", false)) {
				getIntent().removeExtra("EXTRA_BAD");
				startLoginFragment(true);
			}
			// Resets the manual-logout flag only after it was read above, so a later launch may
			// prompt for biometrics again.
			BiometricDataUtils.isUserLoggedOutManually(false);
			appUpdateManager = AppUpdateManagerFactory.create(this);

			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// OPEN_LOGIN_FRAGMENT opens login only if none of the branches above already did.
				if (bundle.getBoolean("OPEN_LOGIN_FRAGMENT") && !loginStarted) {
					startLoginFragment(false);
				}
			}

			btnLogin = findViewById(R.id.btnLoginToEz);
			btnLogin.setOnClickListener(view -> startLoginFragment(false));
			findViewById(R.id.searchByPlate).setOnClickListener(view -> {
				startActivity(new Intent(this, SearchByPlateActivity.class));
			});
			findViewById(R.id.cvPayTollBill).setOnClickListener(view -> {
				// Marks on the shared SignUpBaseRequestModel singleton that the flow starts from
				// pay toll; the sign-up button sets the same flag to false.
				SignUpBaseRequestModel.getInstance().setFromPayToll(true);
				startPayTollBillActivity();
			});
			btnSignUp = findViewById(R.id.btnSignUp);
			btnSignUp.setOnClickListener(view -> {
				SignUpBaseRequestModel.getInstance().setFromPayToll(false);
				Intent intent = new Intent(this, SignUpDetailActivity.class);
				intent.putExtra("PageName", getResources().getString(R.string.pagename_landing));
				intent.putExtra("PageDirections", getResources().getString(R.string.direction_landing));
				startActivity(intent);
			});
			findViewById(R.id.cvTextMe).setOnClickListener(view -> startActivity(new Intent(this, TextActivity.class)));
			findViewById(R.id.cvPlanFutureTravel).setOnClickListener(view -> startActivity(new Intent(this, StvaAccountSetupActivity.class)));
			findViewById(R.id.btnViewMore).setOnClickListener(view -> startActivity(new Intent(this, ViewMoreServicesActivity.class)));

			Account account = getAccount();
			if (account != null) {
				String s = ACCOUNT_MANAGER.peekAuthToken(account, NjEzPassAccount.TYPE);
				// only whether a token is present is logged, never the token itself
				System.out.println("ACCOUNT_MANAGER" + (s != null));
			}
			setContentDescription();
			onBackPressListener();
		}

		private void setContentDescription() {
			String txtLogin = getResources().getString(R.string.login_text_caps);
			String txtEZPass = getResources().getString(R.string.ezpass);
			// Joins the two strings with no separator for screen readers.
			btnLogin.setContentDescription(txtEZPass + txtLogin);

			String sign_up = getResources().getString(R.string.sign_up);
			btnSignUp.setContentDescription(txtEZPass + sign_up);
		}

		/**
		 * Back first pops the child back stack of the first visible fragment whose child stack
		 * holds at least 2 entries. Otherwise, with exactly one fragment it either finishes (when
		 * fromLoginFaq) or pops the activity back stack, which removes LoginFragment and returns
		 * to the menu; with zero or several fragments it finishes. Example: LoginFragment with a
		 * child stack of 1 gives one fragment, so back pops it.
		 */
		private void onBackPressListener() {
			OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
				@Override
				public void handleOnBackPressed() {
					FragmentManager fm = getSupportFragmentManager();
					boolean isTopFragment = false;
					for (Fragment fragment : fm.getFragments()) {
						if (fragment.isVisible()) {
							FragmentManager childFragmentManager = fragment.getChildFragmentManager();
							if (childFragmentManager.getBackStackEntryCount() >= 2) {
								childFragmentManager.popBackStack();
								isTopFragment = true;
								break;
							}
						}
					}

					if (!isTopFragment) {
						if (fm.getFragments().size() == 1) {
							if (fromLoginFaq) {
								finish();
							} else {
								fm.popBackStack();
							}
						} else {
							finish();
						}
					}

				}
			};
			getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
		}

		private void startPayTollBillActivity() {
			startActivity(new Intent(this, PayTollBillActivity.class));
		}

		/**
		 * Finishes after starting MainActivity so back from the dashboard does not return to this
		 * menu.
		 */
		private void openDashboard(boolean shouldRefreshUser) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra(EXTRA_SHOULD_USER_BE_REFRESHED, shouldRefreshUser);
			intent.putExtra("ACTIVITY_TYPE", activityType);
			intent.putExtra("USER_ACCOUNT_NUMBER", userAccountNumber);
			startActivity(intent);
			finish();
		}

		/**
		 * Creates the view model lazily on first use and posts true to actionDoBIOLogin; postValue
		 * delivers the value on the main thread.
		 */
		private void initUpdateTokenVM() {
			if (updateTokenViewModel == null) {
				updateTokenViewModel = new ViewModelProvider(this).get(UpdateTokenViewModel.class);
			}
			updateTokenViewModel.actionDoBIOLogin.postValue(true);
		}

		private UpdateTokenViewModel updateTokenViewModel;

		private void startDefaultLoginFragment() {
			startLoginFragment(false);
		}

		/**
		 * Updates the first-time flag, clears popup data and refreshes the biometric switch before
		 * leaving for the dashboard.
		 */
		private void startMainActivity(boolean shouldRefreshUser) {
			System.out.println("isWasExpired" + shouldRefreshUser);
			if (BiometricDataUtils.isFirstTimeFlagEmpty()) {
				BiometricDataUtils.setFirstTimeFlagToFalse();
			}
			Utils.clearNixiePopupData();
			updateBiometricSwitch();
			openDashboard(shouldRefreshUser);
		}

		/**
		 * The scroll to the top is posted so it runs after pending layout. The fragment
		 * transaction is skipped once state is saved, because committing after onSaveInstanceState
		 * throws IllegalStateException; accessibility is still hidden and the flag still cleared
		 * in that case.
		 */
		private void startLoginFragment(boolean shouldSetLogout) {
			AccessibilityUtil.updateAccessibilityStatus(clLoginTypeMenuRootLayout, AccessibilityUtil.AccessibilityStatus.HIDDEN);
			parentScrollview.post(() -> parentScrollview.scrollTo(0, 0));
			parentScrollview.setScrollingEnabled(false);
			if (!getSupportFragmentManager().isStateSaved()) {
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.clLoginTypeMenuContainer, LoginFragment.newInstance(shouldSetLogout, false, fromLoginFaq, activityType, userAccountNumber, statusCallDefault));
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				// Adding to the back stack is what lets the back handler pop LoginFragment and
				// reveal the menu again.
				fragmentTransaction.addToBackStack(LoginFragment.class.getName());
				fragmentTransaction.commit();
			}
			statusCallDefault = false;
		}

		/**
		 * Public hook that restores accessibility of the menu hidden by startLoginFragment.
		 */
		public void onFragmentDetach() {
			AccessibilityUtil.updateAccessibilityStatus(clLoginTypeMenuRootLayout, AccessibilityUtil.AccessibilityStatus.ENABLED);
		}

		public void enableScrollView() {
			parentScrollview.setScrollingEnabled(true);
		}

		private void updateBiometricSwitch() {
			biometricManager = BiometricManager.from(LoginTypeMenuActivity.this);
			// Only BIOMETRIC_SUCCESS for weak biometrics stores "+"; every other status, such as
			// no hardware or nothing enrolled, stores "-" and disables the switch.
			switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
				case BiometricManager.BIOMETRIC_SUCCESS: {
					Utils.enablingdisablingBiometric("+", true);
					break;
				}
				default: {
					Utils.enablingdisablingBiometric("-", false);
					break;
				}
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		@Override
		public void onPause() {
			AdobeCalls.pauseAdobeLifeCycle();
			super.onPause();
		}

		@Override
		public void onResume() {
			super.onResume();
			// Returning from the sign-up flow clears that flag and shows login once.
			if (SignUpBaseRequestModel.getInstance().isFromSignupFlow()) {
				SignUpBaseRequestModel.getInstance().setFromSignupFlow(false);
				startLoginFragment(false);
			}
			AdobeCalls.startAdobeLifeCycle();
			// The login type is saved as "Biometric" only when the stored value is "+"; null or
			// any other value saves "Manual".
			if (BiometricDataUtils.getBiometricIsEnabled() != null) {
				if (BiometricDataUtils.getBiometricIsEnabled().equals("+")) {
					AdobeCallsUtils.saveLoginType("Biometric");
				} else {
					AdobeCallsUtils.saveLoginType(("Manual"));
				}
			} else {
				AdobeCallsUtils.saveLoginType(("Manual"));
			}
			AdobeCalls.trackStateBeforeLogin(getString(R.string.landing_page), getString(R.string.landing_page), AdobeCalls.getLanguage(), getString(R.string.landing_page), "SplashScreen", null, null);
			// Clearing FLAG_SECURE allows screenshots and screen recording of this screen again.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

		}

		private void pushRegisterDeRegister() {
			// Runs only when a push token exists and is non-empty. The register call is made only
			// while no registration is stored, and a successful response saves the status so later
			// launches skip it.
			if (NJZPASSApp.getFirebaseToken() != null && !NJZPASSApp.getFirebaseToken().isEmpty()) {
				UserAgreementViewModel userAgreementViewModel = new ViewModelProvider(this).get(UserAgreementViewModel.class);
				PushServiceRequestModel request = new PushServiceRequestModel();
				request.setAppVersion("3.13.2");
				request.setDeviceToken(NJZPASSApp.getFirebaseToken());
				request.setLanguage(AdobeCalls.getLanguageShortForm());
				request.setOsName(Utils.getOSName());
				request.setOsVersion(Build.VERSION.RELEASE);
				if (!TwoFactorAuthStorageUtils.getRegisteredStatus()) {
					request.setOperationType(Consts.REGISTER);
					userAgreementViewModel.makeRegisterCall(request);
				}

				userAgreementViewModel._registerResult.observe(this, LoginTypeMenuActivity::onPushRegistered);
				userAgreementViewModel.getErrorData().observe(this, LoginTypeMenuActivity::onPushRegisterError);
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			// Runs each time the activity becomes visible; the backend upgrade check is skipped
			// when the APP_UPGRADE extra is set or the stored biometric value is "+".
			if (!getIntent().getBooleanExtra(APP_UPGRADE,false)) {
				if (BiometricDataUtils.getBiometricIsEnabled() != null) {
					if (!BiometricDataUtils.getBiometricIsEnabled().equals("+")) {
						appUpGrade();
					}
				} else {
					appUpGrade();
				}
			}
		}

		private void flixibleCheckUpdate() {
			// Fetches AppUpdateInfo asynchronously from Play and, on success, starts the flexible
			// flow.
			appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
				appUpdateInfo.updatePriority();
				appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE);
				optionaltUpdateFlow(appUpdateInfo);
			});
		}

		private static final int FLEXIBLE_APP_UPDATE_REQ_CODE = 123;

		private void optionaltUpdateFlow(AppUpdateInfo appUpdateInfo) {
			try {
				appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this,
						FLEXIBLE_APP_UPDATE_REQ_CODE);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == FLEXIBLE_APP_UPDATE_REQ_CODE) {
				if (resultCode == RESULT_CANCELED) {
					BiometricDataUtils.setAppUpgrade(true);
				} else if (resultCode == RESULT_OK) {
					BiometricDataUtils.setAppUpgrade(true);
				} else {
					flixibleCheckUpdate();
				}
			}
			if (requestCode == IMMMEDIATE_APP_UPDATE_REQ_CODE) {
				if (resultCode == RESULT_CANCELED) {
					BiometricDataUtils.setAppUpgrade(true);
				} else if (resultCode == RESULT_OK) {
					BiometricDataUtils.setAppUpgrade(true);
				} else {
					immediateCheckUpdate();
				}
			}
		}

		@Override
		public void onStop() {
			super.onStop();
			// Repeats the session-expired check from onCreate, so the biometric value is set to
			// "+" again when the screen stops.
			if (getIntent() != null && getIntent().getBooleanExtra("IS_SESSION_EXPIRED", false) && !getIntent().getBooleanExtra("IS_FROM_SIGNUP", false)) {
				BiometricDataUtils.setBiometricIsEnabled("+");
			}

		}

		private void immediateCheckUpdate() {
			// Starts the immediate flow when an update is available and the immediate type is
			// allowed, or when an immediate update is already in progress, so that update resumes.
			appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
				// checks that the platform will allow the specified type of update
				if ((appUpdateInfo.updateAvailability()
						== UpdateAvailability.UPDATE_AVAILABLE)
						&& appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
				{
					majorUpdateFlow(appUpdateInfo);
				} else if (appUpdateInfo.updateAvailability()
						== UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
				{
					majorUpdateFlow(appUpdateInfo);
				}
			});
		}

		private void majorUpdateFlow(AppUpdateInfo appUpdateInfo) {
			try {
				// Request code: 666 - eg: immediate update
				// Request code: 123 - eg: flexible update

				appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this,
						IMMMEDIATE_APP_UPDATE_REQ_CODE);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Returns the first account of NjEzPassAccount.TYPE, or null when none exist.
		 */
		private static Account getAccount() {

			AccountManager accountManager = ACCOUNT_MANAGER;
			if (accountManager.getAccountsByType(NjEzPassAccount.TYPE).length > 0) {
				return accountManager.getAccountsByType(NjEzPassAccount.TYPE)[0];
			}
			return null;
		}

		/**
		 * Sends the OS name and numeric version code to AuthViewModel and observes upgradeResult
		 * with this activity as lifecycle owner, so callbacks stop once it is destroyed.
		 */
		private void appUpGrade() {

			appUpgrade.setOsName("Android");
			appUpgrade.setVersionCode(31302);
			authViewModel.appUpgrade(appUpgrade);
			authViewModel.upgradeResult.observe(this, appUpgradeResponse -> onAppUpgradeResponse(this, appUpgradeResponse));
		}

		/**
		 * A null response is ignored. Otherwise plan details are always fetched first, and a
		 * dialog appears only when an upgrade is available: mandatory for a major version,
		 * optional otherwise, and never while alertDialog is true.
		 */
		public static void onAppUpgradeResponse(LoginTypeMenuActivity activity, appUpgradeResponse appUpgradeResponse) {
				if (appUpgradeResponse != null) {
					PlansViewModel plansViewModel = new ViewModelProvider(activity).get(PlansViewModel.class);
					Utils.getPlanDetails(activity, plansViewModel);
					if (appUpgradeResponse.isAppUpgradeAvailable()) {
						AdobeCallsUtils.SaveUpdate(false);
						if (appUpgradeResponse.isMajorVersionUpgradeAvailable()) {
							if (!activity.alertDialog) {
								activity.confirmDialog(true);
							}
						} else {
							if (!activity.alertDialog) {
								activity.confirmDialog(false);
							}
						}

					}
				}
		}

		private void confirmDialog(boolean isMandatory) {
			// Setting the flag before building the dialog keeps a second response from opening
			// another one.
			alertDialog = true;
			TextView title = new TextView(this);
			if (isMandatory) {
				title.setText(getString(R.string.forceupdate_title));
			} else {
				title.setText(getString(R.string.optionalupdate_title));
			}
			title.setPadding(10, 10, 10, 10);
			title.setGravity(Gravity.CENTER);
			title.setTextColor(Color.BLACK);
			title.setTypeface(title.getTypeface(), Typeface.BOLD);
			title.setTextSize(18);

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setCustomTitle(title);
			//set dialog message
			if (isMandatory) {
				alertDialogBuilder.setMessage(getString(R.string.major_update));
			} else {
				alertDialogBuilder.setMessage(getString(R.string.optional_update));
			}

			alertDialogBuilder.setPositiveButton(getString(R.string.update_btn),
					(dialog, id) -> onDialogButtonClicked(this, isMandatory, dialog, id));

			// The mandatory dialog has only the update button, so the user cannot decline it.
			if (!isMandatory) {
				alertDialogBuilder.setNegativeButton(getString(R.string.notnow_btn),
						(dialog, id) -> handleDialogClick(this, dialog, id));

			}
			// Not cancelable, so back or an outside tap cannot dismiss it.
			alertDialogBuilder.setCancelable(false);

			AlertDialog alertDialog1 = alertDialogBuilder.create();
			alertDialog1.show();
			// Clears FLAG_NOT_TOUCHABLE on the activity window so touches reach it again.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

			// The message view exists only after show(), which is why centring happens last.
			TextView messageText = alertDialog1.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);
		}

		@Override
		public void statusSuccess(boolean shouldRefreshUser) {
			// On the first biometric-capable login, the first-ask flag is cleared and a biometric
			// login is triggered through UpdateTokenViewModel instead of opening the dashboard.
			if (BiometricDataUtils.getIsBIOSupported() && BiometricDataUtils.getIsBIOFirstlyAsked()) {
				BiometricDataUtils.setIsBIOFirstlyAsked(false);
				initUpdateTokenVM();
			} else
				startMainActivity(shouldRefreshUser);
		}
	

		// Entry points of the merged-lambda classes
		public static void onDialogButtonClicked(LoginTypeMenuActivity activity, boolean isMandatory, DialogInterface dialog, int id) {
			dialog.dismiss();
			// Mandatory updates reset the flag so the next upgrade response can show the dialog
			// again; the optional case keeps it set.
			if (isMandatory) {
				activity.alertDialog = false;
			} else {
				activity.alertDialog = true;
			}
			AdobeCallsUtils.SaveUpdate(true);
			String appId = activity.getApplicationContext().getPackageName();
			String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";
			String MARKET_STORE_URL = "market://details?id=";
			// With the Play Store installed and enabled, a market intent is started and any
			// exception it throws is swallowed; otherwise the web listing for this package opens
			// in a browser.
			if (Utils.isPlayStoreInstalled(activity) && Utils.isPlayStoreEnabled(activity)) {
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_STORE_URL + appId)));
				} catch (Exception ignored) {
				}
			} else {
				Utils.openLinkInBrowser(activity, PLAY_STORE_URL + appId);
			}
		}

		/**
		 * Handles "not now" on the optional dialog: the flag stays set, so no update dialog is
		 * shown again while this activity lives.
		 */
		public static void handleDialogClick(LoginTypeMenuActivity activity, DialogInterface dialog, int id) {
			dialog.dismiss();
			activity.alertDialog = true;
			AdobeCallsUtils.SaveUpdate(true);
		}

		public static void onPushRegistered(PushServiceResponseModel response) {
			// Saves the registered status only on success, so failed responses lead to another
			// register call on a later launch.
			if (response.isSuccess())
				TwoFactorAuthStorageUtils.saveRegisteredStatus(true);
		}

		/**
		 * Errors leave the stored registration status unchanged, so pushRegisterDeRegister tries
		 * again on the next onCreate.
		 */
		public static void onPushRegisterError(ErrorState errorState) {
		}
}
