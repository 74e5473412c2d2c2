/*
 * Hosts the logged-in temporary travel account area, where a bottom navigation bar swaps fragments
 * into flMainContainer. onCreate marks the account as logged in, requests the overview from
 * StvaHomeViewModel, observes its stvaOverview LiveData and shows the dashboard. Each overview
 * result goes through applyOverview, which stores it, republishes it, passes it to the single
 * dashboard fragment and only then enables the root layout. Account duration and creation date
 * arrive from a fragment through onFragmentInteraction and are handed to each new vehicle list
 * fragment as arguments.
 */
package com.rentatro.ezpass.stva.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.UnsavedChangesHandler;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.stva.StvaHomeViewModel;
import com.rentatro.ezpass.stva.datamodels.StvaOverviewResponse;
import com.rentatro.ezpass.stva.fragments.StvaAccountDetailsFragment;
import com.rentatro.ezpass.stva.fragments.StvaHomeDashboardFragment;
import com.rentatro.ezpass.stva.fragments.StvaPaymentFragment;
import com.rentatro.ezpass.stva.fragments.StvaVehicleListFragment;
import com.rentatro.ezpass.stva.interfaces.OnFragmentInteractionListener;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class StvaHomeActivity extends SignupBaseSessionActivity implements OnFragmentInteractionListener {

    private BottomNavigationView mBottomNavigationView;
    /**
     * Holds the toolbar type that was last given focus; it starts empty, so the first
     * focusToolBarHome call always moves focus.
     */
    private String focusToolBarType = "";
    /**
     * Bundle keys under which the vehicle list fragment receives the values stored by
     * onFragmentInteraction.
     */
    public static final String ACCOUNT_DURATION = "account_duration";
    public static final String ACCOUNT_CREATION = "account_creation";
    private ConstraintLayout constraintLayout;
    public StvaHomeViewModel stvaHomeViewModel;
    /**
     * One dashboard instance is reused for the home tab, so applyOverview can reach it and
     * onBackPressed can recognise it by identity.
     */
    private StvaHomeDashboardFragment homeDashboardFragment;
    /**
     * Stays null until onFragmentInteraction runs; opening the vehicle tab earlier puts null under
     * both keys.
     */
    private String accountDuration;
    private String accountCreationDate;
    private StvaOverviewResponse overviewResponse;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stva_home);
        findViewById(R.id.header).setVisibility(View.GONE);
        constraintLayout = findViewById(R.id.ConstraintLayout);
        mBottomNavigationView = findViewById(R.id.mainNavigation);
        mBottomNavigationView.setOnItemSelectedListener(navigationItemSelectedListener);
        // Kept disabled until applyOverview enables it, once the first overview result has
        // arrived.
        constraintLayout.setEnabled(false);

        NJZPASSApp.setTTALoggedIn(true);
        SignupBaseSessionActivity.setShouldShowPopup(true);
        stvaHomeViewModel = new ViewModelProvider(this).get(StvaHomeViewModel.class);

        // Created before the overview is observed, because applyOverview calls into this instance.
        homeDashboardFragment = new StvaHomeDashboardFragment();

        // hitting overview api
        callOverviewApi();

        // The observer is added after the request; LiveData still delivers a value set before this
        // point once the activity is active.
        stvaHomeViewModel.stvaOverview.observe(this, this::applyOverview);

        openDashboardFragment();
    }

    /**
     * Returning true marks the item as selected; an unmatched item id leaves fragment null,
     * returns false and keeps the current selection. Each tab other than home shows the header,
     * clears the toolbar title and builds a new fragment on every selection.
     */
    private final NavigationBarView.OnItemSelectedListener navigationItemSelectedListener =
            item -> {
                Fragment fragment = null;

                if (item.getItemId() == R.id.home) {
                    findViewById(R.id.header).setVisibility(View.GONE);
                    // Going home drops every back stack entry so that back from the dashboard is
                    // not taken over by an older entry.
                    clearFragmentManagerBackStack();
                    fragment = homeDashboardFragment;


                } else if (item.getItemId() == R.id.my_account) {
                    findViewById(R.id.header).setVisibility(View.VISIBLE);
                    setupToolbar("", false);
                    fragment = new StvaAccountDetailsFragment();

                } else if (item.getItemId() == R.id.vehicle) {
                    findViewById(R.id.header).setVisibility(View.VISIBLE);
                    setupToolbar("", false);

                    fragment = new StvaVehicleListFragment();
                    // Values are copied into arguments when the tab is chosen, so later
                    // onFragmentInteraction calls reach only vehicle fragments created after them.
                    Bundle bundle = new Bundle();
                    bundle.putString(ACCOUNT_DURATION, accountDuration);
                    bundle.putString(ACCOUNT_CREATION, accountCreationDate);

                    fragment.setArguments(bundle);

                } else if (item.getItemId() == R.id.payment) {
                    findViewById(R.id.header).setVisibility(View.VISIBLE);
                    setupToolbar("", false);
                    fragment = new StvaPaymentFragment();
                }

                if (fragment != null) {
                    openFragment(fragment);
                    return true;
                }


                return false;
            };

    private void clearFragmentManagerBackStack() {
        // popBackStack with a null name and POP_BACK_STACK_INCLUSIVE pops every entry; the count
        // check skips the call when there is nothing to pop.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // Only the first visible fragment handles back. If its child stack is empty, the dashboard
        // is shown; otherwise one child entry is popped. The activity's own back handling runs
        // when no fragment is visible, or when the dashboard is shown with an empty child stack.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {

                FragmentManager childFm = fragment.getChildFragmentManager();
                if (childFm.getBackStackEntryCount() < 1) {
                    if (fragment == homeDashboardFragment) {
                        break;
                    }
                    this.openDashboardFragment();
                    return;
                }else
                {
                    childFm.popBackStack();
                    return;
                }
            }
        }
        super.onBackPressed();

    }

    /**
     * Selecting the home item also runs the navigation listener's home branch, which hides the
     * header that the other tabs had shown.
     */
    public void openDashboardFragment() {
        openFragment(homeDashboardFragment);
        if(mBottomNavigationView != null) {
            mBottomNavigationView.setSelectedItemId(R.id.home);
        }
        clearFragmentManagerBackStack();
    }

    /**
     * The fragment replaces whatever is in flMainContainer and is not added to the back stack, so
     * back presses are routed through onBackPressed. The four animations are enter, exit, pop
     * enter and pop exit, in that order.
     */
    private void openFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        transaction.replace(R.id.flMainContainer, fragment);
        transaction.commit();
    }

    /*
     * Shows the unsaved changes dialog.
     * handler is called to save or discard the pending changes
     * fragment is loaded on discard of current changes
     * mBottomNavigationItemId selects the respective nav item on discard
     */
    private void showUnsavedChangesDialog(UnsavedChangesHandler handler,Fragment fragment,int mBottomNavigationItemId) {
        // The dialog cannot be cancelled, so the user has to choose; save calls only saveChanges
        // and leaves the current fragment and tab unchanged.
        new AlertDialog.Builder(this)
                .setMessage(R.string.you_have_unsaved_changes)
                .setCancelable(false)
                .setPositiveButton(R.string.save_label, (dialog, which) -> handleDialogClick(handler, dialog, which))
                .setNegativeButton(R.string.discard_label, (dialog, which) ->{
                    handler.discardChanges();
                    openFragment(fragment);
                    mBottomNavigationView.setSelectedItemId(mBottomNavigationItemId);
                } )
                .show();
    }

    /**
     * Uses GONE rather than INVISIBLE, so the container can take over the space the bar used.
     */
    public void hideBottomBar(boolean hide) {
        mBottomNavigationView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle the back button arrow from the toolbar
        if (item.getItemId() == android.R.id.home) {
            // Selecting home runs the navigation listener, which hides the header and shows the
            // dashboard, and the event is consumed by returning true.
            mBottomNavigationView.setSelectedItemId(R.id.home);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Focus moves only when the type differs from the last call; for example, two calls with the
     * same type focus once, while a call with a new type focuses again. The field is updated every
     * time, whether or not focus moved.
     */
    public void focusToolBarHome(String focusToolBarType) {
        if (this.focusToolBarType.isEmpty() || !this.focusToolBarType.equals(focusToolBarType)) {
            TextView toolBarTitleView = findViewById(R.id.toolbarTitle);
            if (toolBarTitleView != null) {
                toolBarTitleView.requestFocus();
            }
            // announce the toolbar title to accessibility services after a short delay
            constraintLayout.postDelayed(() -> runDeferredAction(toolBarTitleView),
                    TimeUnit.SECONDS.toMillis(1));
        }
        this.focusToolBarType = focusToolBarType;
    }

    /**
     * Requests the account overview from the view model.
     */
    public void callOverviewApi() {
        // The result is not returned here; it comes back through the stvaOverview observer set up
        // in onCreate.
        stvaHomeViewModel.overview();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Records the home page state with the user's type, financial status, payment type,
        // account status and login method read from AdobeCallsUtils.
        AdobeCalls.trackStateAccountInfo(getString(R.string.home), getString(R.string.home), AdobeCalls.getLanguage(),
                getString(R.string.home), getString(R.string.landing_page), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(),AdobeCallsUtils.getAccStatus(), "true",AdobeCallsUtils.getLoginMethodType(), "false",null, null);
    }

    // on callback of OnFragmentInteractionListener
    // values are passed to the vehicle list fragment
    @Override
    public void onFragmentInteraction(String accountDuration, String accountCreationDate) {

        // Only stores the values; they reach a vehicle list fragment when the vehicle tab is
        // selected next.
        this.accountDuration = accountDuration;
        this.accountCreationDate = accountCreationDate;
    }

    public void setOverviewResponse(StvaOverviewResponse overviewResponse) {
        this.overviewResponse = overviewResponse;

    }

    public StvaOverviewResponse getOverview() {
        return overviewResponse;
    }

    /**
     * Runs for every stvaOverview emission, so a later overview call refreshes the dashboard and
     * the other LiveData again. The value is copied into stvaOverviewResponseLivedata so that
     * observers of that LiveData get the same response.
     */
    void applyOverview(StvaOverviewResponse stvaOverviewResponse) {
        overviewResponse = stvaOverviewResponse;
        stvaHomeViewModel.stvaOverviewResponseLivedata.setValue(overviewResponse);

        //on overview success callback
        homeDashboardFragment.overviewExecutionComplete(overviewResponse);
        // Enabling the layout here means it stays disabled if no overview result is ever
        // delivered.
        constraintLayout.setEnabled(true);
    }

    /**
     * Ignores the dialog and button index and only asks the handler to save.
     */
    public static void handleDialogClick(UnsavedChangesHandler handler, android.content.DialogInterface dialog, int which) {
        handler.saveChanges();
    }

    public static void onOverviewResponse(StvaHomeActivity activity, StvaOverviewResponse stvaOverviewResponse) {
        activity.applyOverview(stvaOverviewResponse);
    }

    public static void runDeferredAction(TextView toolBarTitleView) {
        // Sends a focused event and then a selected event, so accessibility services announce the
        // title only while it is visible.
        if ((toolBarTitleView != null) && (toolBarTitleView.getVisibility() == View.VISIBLE)) {
            toolBarTitleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            toolBarTitleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        }
    }

    /**
     * Lets callers outside the listener field run the same tab logic and get its boolean result.
     */
    public static boolean handleNavigationItemSelected(StvaHomeActivity activity, MenuItem item) {
        return activity.navigationItemSelectedListener.onNavigationItemSelected(item);
    }
}
