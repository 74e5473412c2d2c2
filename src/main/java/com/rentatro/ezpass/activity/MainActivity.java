/*
 * Hosts the main signed-in screen: a bottom navigation bar with five tabs, each swapping a new
 * fragment into one container. onCreate takes snapshots from the status and overview singletons
 * and sends a logged-out launch from a notification on to the login screen. Otherwise it requests
 * account details and, when they arrive, picks the first screen from the signup singleton, the
 * deep-link extras or the launch flags. Stored notifications are filtered for the current account
 * and merged to drive the unread badge. Fragment commits wait while the manager's state is saved,
 * and the token worker is cancelled on create and on destroy.
 */
package com.rentatro.ezpass.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.add_funds.AddFundsActivity;
import com.rentatro.ezpass.behaviour.BottomViewOnScrollBehavior;
import com.rentatro.ezpass.callbacks.OnMainNavigationListener;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.database.models.Notification;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.PersonalInfo;
import com.rentatro.ezpass.enums.SignupRequest;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.fragment.MoreFragment;
import com.rentatro.ezpass.fragment.MyAccountFragment;
import com.rentatro.ezpass.home.fragment.HomeFragment;
import com.rentatro.ezpass.inquiry.activity.MyCasesActivity;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.model.notifications.NotificationModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.notification.NotificationFragment;
import com.rentatro.ezpass.notification.view.NotificationsViewHolder;
import com.rentatro.ezpass.notification.view_model.NotificationsViewModel;
import com.rentatro.ezpass.push_notifications.PushNotificationListener;
import com.rentatro.ezpass.rateus.PlayStoreRatingPrompt;
import com.rentatro.ezpass.security.service.AuthService;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.transactions.view.TransactionsFragment;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_model.UpdateTokenViewModel;
import com.rentatro.ezpass.worker.UpdateTokenWorker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class MainActivity extends SignupBaseSessionActivity implements OnMainNavigationListener,
        PushNotificationListener, NotificationsViewHolder.OnLinkClickedListener,
        NotificationFragment.BottomNavigationCallback {

    /**
     * Public static and mutable; openFragment puts HOME as the NAV_FROM argument of every
     * TransactionsFragment it opens.
     */
    public static String HOME = "HOME";
    public static String TRANSACTIONS = "TRANSACTIONS";
    public static String SECURITY_QUESTION = "SECURITY_QUESTION";
    public static Boolean isTagAdded;
    /**
     * Last tab-level fragment opened; the back callback checks its type to decide whether back
     * keeps the activity open. The account, plan and push-driven paths replace the container
     * without updating it.
     */
    private Fragment fragment = null;
    private AuthViewModel authViewModel;
    private UpdateTokenViewModel updateTokenVM;
    /**
     * These flags are read once from the launch intent in onCreate and used only by
     * redirectToFragment after account details load; onNewIntent does not refresh them.
     */
    private boolean isOpenStatement;
    private boolean isBanKCards;
    private boolean isViewTags;
    private boolean isReplenishment;
    private boolean isVehicles;
    private boolean isTransactions;
    private boolean isPlans;
    public static double SUGGESTED_REPLANISHMENT_AMOUNT;
    /**
     * Holds the NAV_FROM extra; "MY_ACCOUNT" takes priority over every other launch flag in
     * redirectToFragment.
     */
    private String from = "";
    private Dialog progressDialog;
    private BroadcastReceiver receiver;

    private StatusCallResponse statusCallResponse;
    private AccountDetailsModel accountDetailsModel;
    /**
     * Static, so it points at the view of the most recently created instance; showBottomMenu and
     * the badge methods go through it.
     */
    public static BottomNavigationView mBottomNavigationView;
    private int unviewedCount;
    /**
     * Filled only by updateNotificationList with stored notifications that pass
     * isNotificationForUser; merged with apiList in checkForUnreadNotification.
     */
    private final List<Notification> localDBlist = new ArrayList<Notification>();
    private final List<NotificationModel> apiList = new ArrayList<NotificationModel>();
    private List<NotificationModel> finalNotificationList = new ArrayList<>();
    /**
     * Both come from a notification launch: passed on to login when logged out, or used for the
     * deep link in onAccountDetailsLoaded.
     */
    private String activityType = "";
    private String userAccountNumber = "";

    private NotificationsViewModel notifViewModel;
    ActionBarStatusesViewModel actionBarStatus;

    /**
     * Bar selections go through the static helper into onMenuItemSelected; openMenuWithNumber
     * calls this listener directly as well.
     */
    private final NavigationBarView.OnItemSelectedListener navigationItemSelectedListener = item -> handleMenuItemSelected(this, item);

    public static boolean handleMenuItemSelected(MainActivity activity, MenuItem item) {
        return activity.onMenuItemSelected(item);
    }

    /**
     * Each known tab id builds a fresh fragment and replaces the container, returning true so the
     * bar shows the item as selected; any other id returns false. Only the home tab clears the
     * back stack first.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.home) {
            //open Home
            clearFragmentManagerBackStack();
            fragment = HomeFragment.newInstance();
            openFragment(fragment);
            return true;
        } else if (item.getItemId() == R.id.transactions) {
            fragment = TransactionsFragment.newInstance();
            openFragment(fragment);
            return true;
        } else if (item.getItemId() == R.id.my_account) {
            //open Account
            fragment = (Fragment) MyAccountFragment.newInstance();
        openFragment(fragment);
            return true;
        } else if (item.getItemId() == R.id.notifications) {
            fragment = (Fragment) NotificationFragment.newInstance();
        openFragment(fragment);
            return true;
        } else if (item.getItemId() == R.id.more) {
            fragment = MoreFragment.newInstance();
            openFragment(fragment);
            return true;
        }
        return false;
    }

    /**
     * Runs on every onResume: the ViewModelProvider hands back the same activity-scoped view
     * model, a fresh load of all notifications is requested, and results flow to
     * updateNotificationList.
     */
    public void initNotifVM() {
        notifViewModel = new ViewModelProvider(this).get(NotificationsViewModel.class);
        notifViewModel.getAllNotifications();
        notifViewModel.getNotificationsObs().observe(this, list -> updateNotificationList(this, list));
    }


    /**
     * Keyboard detection: when the decor root is taller than the content view by more than 200dp,
     * the bar slides down, otherwise it slides up. Example at density 3.0: threshold 600px; root
     * 2400px and content 1500px give 900 > 600, so the bar hides. The cast assumes the layout
     * gives the bar a BottomViewOnScrollBehavior.
     */
    private void addKeyboardDetectListener() {
        BottomNavigationView view = mBottomNavigationView;
        CoordinatorLayout.Behavior<BottomNavigationView> behaviour = ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior();
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {

            int heightDiff = contentView.getRootView().getHeight() - contentView.getHeight();

            // Runs on every global layout pass, so the bar follows each keyboard open and close.
            if (heightDiff > dpToPx()) {
                if (behaviour != null) {

                    ((BottomViewOnScrollBehavior) behaviour).slideDown(mBottomNavigationView);

                }
            } else {
                if (behaviour != null) {
                    ((BottomViewOnScrollBehavior) behaviour).slideUp(mBottomNavigationView);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Snapshots of shared singletons; onAddFundsClicked later reads statusCallResponse from
        // here.
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        accountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        progressDialog = Utils.createProgressBarDialog(this);
        if (getIntent().hasExtra("NAV_FROM"))
            from = getIntent().getStringExtra("NAV_FROM");

        actionBarStatus = new ViewModelProvider(this).get(ActionBarStatusesViewModel.class);
        // Drops any token refresh work left scheduled under the worker tag before this screen
        // starts.
        closeWorker();
        if(getIntent().hasExtra("ACTIVITY_TYPE")) {
            activityType = getIntent().getStringExtra("ACTIVITY_TYPE");
        }
        if(getIntent().hasExtra("USER_ACCOUNT_NUMBER")) {
            userAccountNumber = getIntent().getStringExtra("USER_ACCOUNT_NUMBER");
        }
        // A logged-out launch from a notification must leave before the session is marked logged
        // in below. The new-task and clear-task flags replace this task with login, which receives
        // the deep-link extras. Because finish() is called inside onCreate, the platform skips
        // onStart, so the still-null receiver is never registered.
        if(!NJZPASSApp.isIsLoggedIn()) {
            if(getIntent().hasExtra("FROM_NOTIFICATION")
                    && getIntent().getBooleanExtra("FROM_NOTIFICATION",false)) {
                Intent intent = new Intent(this, LoginTypeMenuActivity.class);
                intent.putExtra("OPEN_LOGIN_FRAGMENT", true);
                intent.putExtra("ACTIVITY_TYPE", activityType);
                intent.putExtra("USER_ACCOUNT_NUMBER", userAccountNumber);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
                return;
            }
        }

        // The receiver must exist before onStart registers it.
        broadCasting();
        // From here the session counts as logged in, both in general and for this account type.
        NJZPASSApp.setIsLoggedIn(true);
        NJZPASSApp.setIsEzpassLoggedIn(true);
        setShouldShowPopup(true);

        Intent intent = getIntent();
        if (intent != null) {
            isOpenStatement = intent.getBooleanExtra("OPEN_STATEMENTS", false);
            isBanKCards = intent.getBooleanExtra("OPEN_BANKCARDS", false);
            isViewTags = intent.getBooleanExtra("OPEN_VIEWTAGS", false);
            isReplenishment = intent.getBooleanExtra("OPEN_REPLENISHMENT", false);
            isVehicles = intent.getBooleanExtra("OPEN_VEHICLES", false);
            isTransactions = intent.getBooleanExtra("OPEN_TRANSACTIONS", false);
            isPlans = intent.getBooleanExtra("OPEN_PLANS", false);
        }

        // The listener must be attached before any call to openMenuWithNumber, which invokes it.
        mBottomNavigationView = findViewById(R.id.mainNavigation);
        mBottomNavigationView.setOnItemSelectedListener(navigationItemSelectedListener);
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);

        // The first screen is chosen only once this request answers: success goes to
        // onAccountDetailsLoaded and any error shows Home through openHomeOnError.
        authViewModel.getAccountDetailsRequest();
        authViewModel.progressBarState.observe(this, visible -> handleProgressVisibility(this, visible));
        authViewModel.accountDetailsResult.observe(this, model -> onAccountDetailsLoaded(this, model));
        authViewModel.errorData.observe(this, errorState -> openHomeOnError(this, errorState));

        updateTokenVM = new ViewModelProvider(this).get(UpdateTokenViewModel.class);

        // Needs mBottomNavigationView, assigned above.
        addKeyboardDetectListener();
        startTemporaryUserWorker();
        PlayStoreRatingPrompt.register(this);

        // Back first pops the child back stack of a visible fragment that has entries. Otherwise
        // it stays put when only the container fragment exists and the last tab fragment is one of
        // the five tab types, and finishes the activity in every other case.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                FragmentManager fm = getSupportFragmentManager();
                for (Fragment fragment : fm.getFragments()) {
                    if (fragment.isVisible()) {
                        FragmentManager childFm = fragment.getChildFragmentManager();

                        if (childFm.getBackStackEntryCount() >= 1) {
                            childFm.popBackStack();
                            return;
                        }
                    }
                }

                    // A size of 1 means only the tab fragment in the main container is present.
                    if (fm.getFragments().size() == 1 && (MainActivity.this.fragment instanceof HomeFragment || MainActivity.this.fragment instanceof TransactionsFragment
                            || MainActivity.this.fragment instanceof MyAccountFragment || MainActivity.this.fragment instanceof NotificationFragment || MainActivity.this.fragment instanceof MoreFragment)) {
                        // top-level tab: keep the activity open
                    } else {
                        finish();
                    }
            }
        };
        // Bound to this lifecycle, so the dispatcher drops the callback when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // The refreshed flag is ignored; only refresh errors lead to an action, through
        // handleErrorState.
        updateTokenVM.tokenRefreshedRes.observe(this, MainActivity::consumeBoolean);
        updateTokenVM.errorData.observe(this, errorState -> handleErrorState(this, errorState));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with the start call in onResume, so tracking pauses whenever the screen is not in
        // front.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();

        AdobeCalls.startAdobeLifeCycle();
        // Reloads notifications each time the screen returns, so the badge reflects reads made
        // elsewhere.
        initNotifVM();
    }

    /**
     * Any local broadcast with action "FROM_NOTIFICATION" shows the badge without recounting.
     */
    private void broadCasting() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateUnreadBadge(false);
            }
        };

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so broadcasts are heard only while the
        // activity is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("FROM_NOTIFICATION"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Merges stored and API notifications, then counts entries whose viewed flag is "N", ignoring
     * case and skipping nulls. Example: three entries flagged "N", "n" and "Y" give a count of 2,
     * so the badge is shown; a count of 0 removes it.
     */
    private void checkForUnreadNotification() {
        unviewedCount = 0;

        finalNotificationList = Utils.getFinalNotifications(localDBlist,apiList,new ArrayList<>());
        if (finalNotificationList != null) {
            for (NotificationModel model : finalNotificationList) {
                if (model != null) {
                    if ("N".equalsIgnoreCase(model.getIsViewed())) unviewedCount++;
                }
            }
        }
        updateUnreadBadge(unviewedCount > 0 ? false : true);
    }

    @Override
    public void onPushNotificationsReceived(Notification[] notifications) {
        // Asks the view model to recount instead of touching the badge directly.
        notifViewModel.countUnreadMessages();
    }

    /**
     * Pops every back stack entry, including the oldest, but only when the stack is non-empty.
     */
    private void clearFragmentManagerBackStack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void updateUnreadBadge(boolean isReadAll) {
        if (isReadAll) {
            mBottomNavigationView.removeBadge(R.id.notifications);
        } else {
            mBottomNavigationView.getOrCreateBadge(R.id.notifications).setText("");
        }
    }

    /**
     * Static so the observer lambda can reach private fields through the instance it is given. The
     * list is replaced, not appended to, so repeated loads do not duplicate entries before the
     * badge is recounted.
     */
    static void updateNotificationList(MainActivity mainActivity,List<Notification> dblist){
        System.out.println("TollsNY Notification:"+new Gson().toJson(dblist));
        System.out.println("TollsNY Size Notification:"+new Gson().toJson(dblist.size()));
        mainActivity.localDBlist.clear();
            mainActivity.localDBlist.addAll(dblist
                    .stream()
                    .filter(MainActivity::isNotificationForUser)
                    .collect(Collectors.toList()));

        mainActivity.checkForUnreadNotification();
    }

    static boolean matchesNotification(Notification notification) {
        return isNotificationForUser(notification);
    }

    /**
     * With a current account number set, a notification passes when its account number matches it
     * (ignoring case) or its priority is HIGH or STANDARD. With no current account number, only
     * priority counts. Example: current account "A1" and a HIGH notification for "B2" pass; a
     * notification for "B2" with any other priority does not.
     */
    private static boolean isNotificationForUser(Notification notification) {
        if (NJZPASSApp.getCurrentUserAccountNumber() != null) {
            if (notification.accountNumber.equalsIgnoreCase(NJZPASSApp.getCurrentUserAccountNumber()) ||
                    notification.priority.equalsIgnoreCase(Consts.HIGH) ||
                    notification.priority.equalsIgnoreCase(Consts.STANDARD)) {
                return true;
            }
        } else {
            if (notification.priority.equalsIgnoreCase(Consts.HIGH) ||
                    notification.priority.equalsIgnoreCase(Consts.STANDARD)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPushNotificationsRead() {
        notifViewModel.countUnreadMessages();
    }

    /**
     * Blocks on the WorkManager query. Any job under the tag that is not finished, such as
     * enqueued, running or blocked, counts as scheduled. Execution or interrupt failures are
     * printed and read as not scheduled.
     */
    private boolean isWorkScheduled() {
        try {
            List<WorkInfo> workInfos = WorkManager.getInstance(NJZPASSApp.getContext())
                    .getWorkInfosByTag("UPDATE_TOKEN_WORKER_TAG").get();
            for (int worker = 0; worker < workInfos.size(); worker++) {
                if (!workInfos.get(worker).getState().isFinished()) return true;
            }
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The repeat period in milliseconds is TIME_TO_UPDATE minus TIME_LEFT_TO_REFRESH. Example:
     * 3,600,000 minus 300,000 gives 3,300,000 ms, or 55 minutes. A job is enqueued only when none
     * under the tag is pending.
     */
    private void startAuthWorkerRefreshToken() {
        WorkManager workManager = WorkManager.getInstance(NJZPASSApp.getContext());
        if (!isWorkScheduled()) {
            PeriodicWorkRequest saveRequest =
                    new PeriodicWorkRequest.Builder(UpdateTokenWorker.class,
                            AuthService.getTIME_TO_UPDATE() - Consts.TIME_LEFT_TO_REFRESH.longValue(),
                            TimeUnit.MILLISECONDS)
                            .addTag("UPDATE_TOKEN_WORKER_TAG")
                            .build();
            workManager.enqueue(saveRequest);
        }
    }


    private void startTemporaryUserWorker() {
        getString(R.string.oauth2_grant_type_refresh_token);

        if (!AuthService.isAccountExists()) {
            getIntent().getBooleanExtra("EXTRA_SHOULD_USER_BE_REFRESHED", false);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels token work before the superclass tears the activity down.
        closeWorker();

        super.onDestroy();
    }

    /**
     * Static so it can be used without an instance; cancels every job under the tag, whatever its
     * state.
     */
    public static void closeWorker() {
        WorkManager workManager = WorkManager.getInstance(NJZPASSApp.getContext());
        workManager.cancelAllWorkByTag("UPDATE_TOKEN_WORKER_TAG");
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls, such as the ACTIVITY_TYPE check in onAccountDetailsLoaded, see
        // the new extras; fields read in onCreate keep their launch values.
        setIntent(intent);
    }

    /**
     * Four specific status codes lead to the auto-logout screen, the logout screen for too many
     * devices, or the session-expired popup. Any other code opens Home without recording it in the
     * fragment field.
     */
    static void handleErrorState(MainActivity mainActivity, ErrorState errorState) {
        if (errorState.getErrorStatusCode().equalsIgnoreCase("8398")) {
            Utils.openAutoLogOutActivity();
            System.out.println("Token expire 10");

        } else if (errorState.getErrorStatusCode().equalsIgnoreCase("8504")) {
            Utils.openAutoLogOutWithDeviceCountMoreActivity();
        } else if (errorState.getErrorStatusCode().equalsIgnoreCase("7031") || errorState.getErrorStatusCode().equalsIgnoreCase("8374")) {
            Utils.popupForSessionExpired();
        } else {
            mainActivity.openFragment(HomeFragment.newInstance());
        }

    }

    /**
     * Any account-details error falls back to Home and records it as the current tab fragment.
     */
    static void openHomeOnError(MainActivity mainActivity, ErrorState errorState) {
        mainActivity.fragment = HomeFragment.newInstance();
        mainActivity.openFragment(mainActivity.fragment);

    }

    static void handleProgressVisibility(MainActivity mainActivity, Integer visible) {
        int flag = 0;
        if (visible == View.GONE) {
            flag = View.VISIBLE;
        } else {
            flag = View.GONE;
        }

        Utils.handleProgressBar(flag, mainActivity.progressDialog);
    }

    /**
     * The field is refreshed from the overview singleton, while the account number comes from the
     * delivered model. When that number differs from the saved one, stored notifications are
     * cleared before the new number is saved. Example: saved "111" and loaded "222" clear
     * notifications and save "222". Routing order is: a pending plan request for this account,
     * then a deep link for the current user, then redirectToFragment.
     */
    static void onAccountDetailsLoaded(MainActivity mainActivity, AccountDetailsModel accountDetailsModel) {
        mainActivity.accountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        if (!AdobeCallsUtils.getUserAccountNumber().equals(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_NUMBER))) {
            //oldValue vs newValue
            Utils.clearNotifications(mainActivity);
        }

        AdobeCallsUtils.saveUserAccountNumber(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_NUMBER));

        boolean openPlans = Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.OPEN_PLANS);
        // The plan request from the signup singleton is honoured only when it names the account
        // that just loaded.
        if (openPlans) {
            String accNo = Utils.checkSignupBaseRequestModel(SignUpBaseRequestModel.getInstance(), SignupRequest.ACCOUNT_NUMBER);
            if (accNo.equalsIgnoreCase(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_NUMBER))) {
                mainActivity.openPlanList();
                return;
            }
        }
        // A deep link runs only when its account number equals the current user's; otherwise
        // normal launch routing applies.
        if (mainActivity.getIntent().hasExtra("ACTIVITY_TYPE") && mainActivity.getIntent().getStringExtra("ACTIVITY_TYPE")!= null && !mainActivity.getIntent().getStringExtra("ACTIVITY_TYPE").isEmpty()) {
            if (mainActivity.userAccountNumber.equals(NJZPASSApp.getCurrentUserAccountNumber())) {
                mainActivity.fragment = HomeFragment.newInstance();
                mainActivity.openFragment(mainActivity.fragment);
                Utils.pushNotificationDeepLinking(mainActivity, mainActivity.activityType);
                // Clearing the number means a later details load with the same intent no longer
                // matches, so it takes the redirectToFragment path.
                mainActivity.userAccountNumber = "";
                return;
            } else {
                mainActivity.redirectToFragment();
            }

        } else {
            mainActivity.redirectToFragment();
        }
    }

    /**
     * Selecting the tab through openMenuWithNumber first opens a plain account fragment through
     * the listener. The flagged fragment then replaces it, so the flags reach the screen that
     * stays.
     */
    private void openAccountFragment(boolean isOpenStatement, boolean isBanKCards, boolean isViewTags, boolean isReplenishment, boolean isVehicles) {
        Fragment myAccount = MyAccountFragment.newInstance(false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("OPEN_STATEMENTS", isOpenStatement);
        bundle.putBoolean("OPEN_BANKCARDS", isBanKCards);
        bundle.putBoolean("OPEN_VIEWTAGS", isViewTags);
        bundle.putBoolean("OPEN_REPLENISHMENT", isReplenishment);
        bundle.putBoolean("OPEN_VEHICLES", isVehicles);
        myAccount.setArguments(bundle);

        openMenuWithNumber(R.id.my_account);
        openFragment(myAccount);
    }

    /**
     * setSelectedItemId runs through the bar's item listener, so a plain account fragment may be
     * committed before this flagged one replaces it.
     */
    private void openAccountFragmentForPushNotification(boolean isBanKCards, boolean isViewTags, boolean isEditProfile, boolean isPlans) {
        mBottomNavigationView.setSelectedItemId(R.id.my_account);
        Fragment myAccount = MyAccountFragment.newInstance(false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("OPEN_BANKCARDS", isBanKCards);
        bundle.putBoolean("OPEN_VIEWTAGS", isViewTags);
        bundle.putBoolean("OPEN_EDITPROFILE", isEditProfile);
        bundle.putBoolean("OPEN_PLANS", isPlans);

        myAccount.setArguments(bundle);
        openFragment(myAccount);
    }

    /**
     * Resets both signup singleton fields, so a later details load does not reopen the plan list.
     */
    private void openPlanList() {
        Fragment myAccount = MyAccountFragment.newInstance(true);

        SignUpBaseRequestModel.getInstance().setAccountNumber("");
        SignUpBaseRequestModel.getInstance().setOpenPlans(false);

        openMenuWithNumber(R.id.my_account);
        openFragment(myAccount);
    }

    /**
     * Priority order: the MY_ACCOUNT origin, then any of the five account flags, then plans, then
     * transactions, else Home. Only the Home branch updates the fragment field.
     */
    private void redirectToFragment() {
        if(from.equals("MY_ACCOUNT")) {
            mBottomNavigationView.setSelectedItemId(R.id.my_account);
        }else if (isOpenStatement || isBanKCards || isViewTags || isReplenishment || isVehicles) {
            openAccountFragment(isOpenStatement, isBanKCards, isViewTags, isReplenishment, isVehicles);
        } else if (isPlans) {
            openPlanList();
        } else if (isTransactions) {
            TransactionsFragment transactionsFragment = TransactionsFragment.newInstance();
            openMenuWithNumber(R.id.transactions);
            openFragment(transactionsFragment);
        } else {
            fragment = HomeFragment.newInstance();
            openFragment(fragment);
        }
    }

    public static void consumeBoolean(Boolean shouldUserBeRefreshed) {
    }

    /**
     * Always converts the fixed 200dp threshold to pixels. Example: at density 2.0 it returns 400.
     */
    private float dpToPx() {
        Resources r = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, r.getDisplayMetrics());
    }

    /**
     * Static, so it shows the bar of the most recently created instance.
     */
    public static void showBottomMenu() {
        mBottomNavigationView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBankAndCardsClicked() {
        // Shares the bank-cards flag with onPaymentMethodsClicked, so both open the same account
        // section.
        openAccountFragmentForPushNotification(true, false,false,false);

    }

    @Override
    public void onViewTagsClicked() {
        openAccountFragmentForPushNotification(false, true,false,false);
    }

    @Override
    public void onAlertPreferenceClicked() {
        Intent intent = new Intent(MainActivity.this, NotificationAndAlertActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    public void onTransactionClicked() {
        // Replaces the container without changing the selected tab or the fragment field.
        Fragment transactionsFragment = TransactionsFragment.newInstance();
        openFragment(transactionsFragment);

    }

    @Override
    public void onViewPlansClicked() {
        openAccountFragmentForPushNotification(false, false,false,true);
    }

    @Override
    public void onAddFundsClicked() {
        Intent addFundsActivity = new Intent(this, AddFundsActivity.class);

        // Built from the details held in accountDetailsModel, which onAccountDetailsLoaded
        // refreshes from the overview singleton.
        PersonalInfoModel infoModel = new PersonalInfoModel(
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.FIRST_NAME),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.MIDDLE_INITIAL),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.LAST_NAME),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE1),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE2),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.CITY),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.STATE),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ZIPCODE),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ZIPCODEPLUS),
                Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.COUNTRY)
        );
        addFundsActivity.putExtra("EXTRA_USER_PERSON_INFO", infoModel);

        // The status snapshot comes from onCreate, so later status changes do not show here.
        addFundsActivity.putExtra("ACH_LOCKED", Utils.checkStatusCallInfoBool(statusCallResponse, StatusCall.ACH_LOCKED));
        startActivity(addFundsActivity);
    }

    @Override
    public void onAccountProfileClicked() {
        openAccountFragmentForPushNotification(false,false,true,false);

    }

    @Override
    public void onViewCaseClicked() {
        Intent intent = new Intent(this, MyCasesActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onViewSecurityClicked() {
        Intent intent = new Intent(MainActivity.this, EditSecuritySettingsAndEmail_New.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onPaymentMethodsClicked() {
        openAccountFragmentForPushNotification(true, false,false,false);
    }

    @Override
    public void onBackPressed() {
        // Before a child pop, a visible account fragment has its root layout made visible again.
        // With no child entries left, the superclass handles back, which the dispatcher callback
        // registered in onCreate can intercept.
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                if (fragment.getView()!=null && (fragment instanceof MyAccountFragment)) {
                    fragment.getView().findViewById(R.id.nsvMyAccountRootLayout).setVisibility(View.VISIBLE);

                }

                FragmentManager childFm = fragment.getChildFragmentManager();

                if (childFm.getBackStackEntryCount() >= 1) {
                    childFm.popBackStack();
                    return;
                }
            }
        }

        super.onBackPressed();
    }


    @Override
    public void openMenuWithNumber(int index)
    {
        // Calling the listener directly opens that tab's fragment; setChecked then only highlights
        // the item without firing the listener again.
        Menu menu = mBottomNavigationView.getMenu();
        navigationItemSelectedListener.
        onNavigationItemSelected( menu.findItem(index) );
        menu.findItem(index).setChecked(true);
    }

    @Override
    public void onViewHome() {
        // Selecting the home item afterwards also runs the item listener set in onCreate, which
        // clears the back stack and opens another HomeFragment.
        fragment = HomeFragment.newInstance();
        openFragment(fragment);
        if (null != mBottomNavigationView) {
            mBottomNavigationView.setSelectedItemId(R.id.home);
        }
    }

    private void openFragment(Fragment fragment) {
        // Every TransactionsFragment gets a new argument bundle carrying NAV_FROM = HOME before it
        // is committed.
        if(fragment instanceof TransactionsFragment){
            Bundle bundle = new Bundle();
            bundle.putString("NAV_FROM", HOME);
            fragment.setArguments(bundle);
        }
        final FragmentManager fm = getSupportFragmentManager();

        // Does nothing once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Committing after state is saved would throw IllegalStateException. In that case a
        // callback waits for the next fragment resume with state restored, commits the same
        // replacement, then unregisters itself. Passing false limits it to fragments directly in
        // this manager.
        if (!fm.isStateSaved()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.anim_slide_in_left,
                    R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            transaction.replace(R.id.flMainContainer, fragment);
            transaction.commit();
        } else {
            // commit once the state is restored
            fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentResumed(@NonNull FragmentManager manager, @NonNull Fragment f) {
                    if (!fm.isStateSaved()) {
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.setCustomAnimations(R.anim.anim_slide_in_left,
                                R.anim.anim_slide_out_left,R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                        transaction.replace(R.id.flMainContainer, fragment);
                        transaction.commit();
                        fm.unregisterFragmentLifecycleCallbacks(this);
                    }
                }
            }, false);
        }
    }
}
