/*
 * Builds the account menu screen and hosts each account section as a child fragment inside
 * flContainerMyAccount. On view creation it reads cached account details and status flags from two
 * singletons, fills the header (name, account number, pay type, initials) and wires each menu row
 * to openFragment, which hides the scrollable menu and pushes the section onto the child back
 * stack. An activity-scoped ActionBarStatusesViewModel is the channel to those children: they post
 * the title, back-arrow state, info and export icon visibility and fragments to load, and this
 * fragment reacts. Arguments can open sections at once, and logout clears the app's login flags
 * before asking AuthViewModel to end the session.
 */
package com.rentatro.ezpass.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.FinancialInfo;
import com.rentatro.ezpass.enums.PayType;
import com.rentatro.ezpass.enums.PersonalInfo;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.feature_payment.activities.BankNCardFragment;
import com.rentatro.ezpass.inquiry.activity.MyCasesActivity;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.pay_types.ReplenishmentTypesFragment;
import com.rentatro.ezpass.pay_types.activity.ReplenishmentInfoActivity;
import com.rentatro.ezpass.pay_types.view_model.PayTypesViewModel;
import com.rentatro.ezpass.plans.PlansFragment;
import com.rentatro.ezpass.tags.TagsFragment;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.vehicle.view.VehiclesFragment;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.google.android.material.appbar.MaterialToolbar;

public class MyAccountFragment extends Fragment {

    /**
     * Set from the OPEN_PLANS argument in onCreateView; when true, the plans section opens as soon
     * as the view is built.
     */
    boolean isOpenPlans = false;
    public static final String OPEN_PLANS = "OPEN_PLANS";
    /**
     * Each flag below is read from its own argument key in onCreateView, and a missing key reads
     * as false; every true flag opens its section once during view creation.
     */
    private boolean isOpenStatement = false;
    private boolean isBanKCards = false;
    private boolean isViewTags = false;
    private boolean isReplenishment = false;
    private boolean isVehicles = false;
    private boolean isEditProfile = false;

    /**
     * Empty defaults matter: if account details are missing, the initials check sees empty names
     * and shows the account icon instead of letters.
     */
    String firstName = "";
    String lastName = "";
    String accountName = "";
    private FrameLayout flContainerMyAccount;
    private TextView tvUserName, tvUserID, tvPayType, tvInitials, tvError;
    private LinearLayout llError;
    private PayTypesViewModel payTypesViewModel;
    private Group groupSupportCenterNew;
    /**
     * Taken from OverviewSingleton in onCreateView and may be null; the header fill guarded by a
     * null check is skipped in that case.
     */
    private AccountDetailsModel accountDetailsModel = null;

    private StatusCallResponse statusCallResponse;
    /**
     * Both come from the status call response and are passed to BankNCardFragment whenever the
     * payment section opens.
     */
    private boolean isACHLocked = false;
    private boolean isCardChargeBack = false;

    View rootView;
    private AuthViewModel authViewModel;
    private ImageView imgExport, imgInfo;
    private NestedScrollView nsvMyAccountRootLayout;
    /**
     * Progress dialog that the logout progress observer shows and hides.
     */
    private Dialog dialog;

    /**
     * Obtained from the activity, so it is the same instance any child that asks the activity for
     * this class receives.
     */
    ActionBarStatusesViewModel actionBarStatus;

    public MyAccountFragment() {
        // Required empty public constructor
    }

    /**
     * No arguments are set, so getArguments() returns null in onCreateView and no section opens
     * automatically.
     */
    public static MyAccountFragment newInstance() {
        return new MyAccountFragment();
    }

    /**
     * Only OPEN_PLANS is stored here; the other OPEN_ keys read in onCreateView are false unless a
     * caller supplies its own bundle.
     */
    public static MyAccountFragment newInstance(boolean openPlans) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(OPEN_PLANS, openPlans);
        MyAccountFragment myAccountFragment = new MyAccountFragment();
        myAccountFragment.setArguments(bundle);
        return myAccountFragment;
    }

    /**
     * The three header texts are made visible only once both LiveData values are non-null; if
     * either is still null the views keep the visibility the layout gave them. Called from the
     * payment information observer.
     */
    private void checkHeaderVisibility() {
        if (payTypesViewModel.paymentInformationResult.getValue() != null &&
                authViewModel.accountDetailsResult.getValue() != null) {
            tvUserName.setVisibility(View.VISIBLE);
            tvUserID.setVisibility(View.VISIBLE);
            tvPayType.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_my_account, container, false);

        // Cached results read again on each view creation, so the header reflects whatever the
        // singletons hold at that moment.
        accountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        AccessibilityUtil.limitFontSize(getResources(), requireActivity().getWindowManager(), getActivity());

        // Both lookups return the same toolbar view; this one is published to the shared view
        // model, the other goes to connectToolbar.
        MaterialToolbar toolbar = rootView.findViewById(R.id.toolbarProfile);


        MaterialToolbar materialToolbar = rootView.findViewById(R.id.toolbarProfile);
        // Runs early so that the support action bar used a few lines below and in updateLabelState
        // is this fragment's toolbar.
        connectToolbar(materialToolbar);
        flContainerMyAccount = rootView.findViewById(R.id.flContainerMyAccount);



        TextView tvTitle = rootView.findViewById(R.id.tvMyAccountTitle);
        View rootErrorMessage = rootView.findViewById(R.id.includeErrorMyAccount);
        tvError = rootErrorMessage.findViewById(R.id.tvErrorMessage);
        llError = rootErrorMessage.findViewById(R.id.llErrorMessage);
        imgExport = rootView.findViewById(R.id.imgExport);
        nsvMyAccountRootLayout = rootView.findViewById(R.id.nsvMyAccountRootLayout);

        // Computed once per view creation and reused by both payment paths, the argument-driven
        // one and the row click.
        isACHLocked = Utils.checkStatusCallInfoBool(statusCallResponse,StatusCall.ACH_LOCKED);
        isCardChargeBack = Utils.checkStatusCallInfoBool(statusCallResponse,StatusCall.CHARGE_BACK_FLAG);
        dialog = Utils.createProgressBarDialog(getContext());

        // Activity scope lets children posting to this view model reach this fragment, and keeps
        // the state across view recreation.
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        // Cleared again in onDestroyView only if it still points at this view's toolbar.
        actionBarStatus.toolbarMutableLiveData.setValue(toolbar);
        actionBarStatus.title.observe(getViewLifecycleOwner(), s -> tvTitle.setText(ParceHTMLCode.parseHTMLCode(s)));
        // Setting false before observing means the observer below fires with false first: the
        // title gets 48dp left padding, the up arrow is hidden and the menu is shown when the
        // child back stack is empty.
        actionBarStatus.visibility.setValue(false);
        actionBarStatus.visibility.observe(getViewLifecycleOwner(), aBoolean -> updateLabelState(this, tvTitle, aBoolean));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeActionContentDescription(getResources().getString(R.string.acc_back));
        // The value is an int visibility constant applied directly to the info icon in the
        // toolbar.
        actionBarStatus.infoVisibility.observe(getViewLifecycleOwner(), visibility -> rootView.findViewById(R.id.imgInfo).setVisibility(visibility));
        // A false value uses INVISIBLE rather than GONE, so the icon keeps its space in the
        // toolbar.
        actionBarStatus.exportIconVisibility.observe(getViewLifecycleOwner(), visibility -> imgExport.setVisibility((visibility) ? View.VISIBLE : View.INVISIBLE));
        // Posted rather than set, so the value arrives on a later main-thread pass; onDestroyView
        // compares it by identity before clearing.
        actionBarStatus.exportIconView.postValue(imgExport);
        // Nulls are skipped because openFragment resets loadFragment to null after each load;
        // without that reset, a new observer would receive the last fragment again and open it
        // twice.
        actionBarStatus.loadFragment.observe(getViewLifecycleOwner(), fragment -> {
            if (fragment != null) {
                openFragment(fragment);
            }
        });

        tvUserName = rootView.findViewById(R.id.tvUserNameMyAccount);
        tvUserID = rootView.findViewById(R.id.tvNumberProfile);
        tvPayType = rootView.findViewById(R.id.tvPayTypeMyProfile);
        tvInitials = rootView.findViewById(R.id.tvInitials);
        groupSupportCenterNew = rootView.findViewById(R.id.groupSupportCenterNew);

        // The support center group is shown only when the status call carries SR_FLAG.
        if(Utils.checkStatusCallInfoBool(statusCallResponse,StatusCall.SR_FLAG)){
            groupSupportCenterNew.setVisibility(View.VISIBLE);
        }
        else{
            groupSupportCenterNew.setVisibility(View.GONE);
        }


        // Scoped to this fragment, so its logout and error LiveData live as long as this fragment
        // does.
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        if (accountDetailsModel != null) {
            firstName = Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.FIRST_NAME);
            lastName = Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.LAST_NAME);
            accountName = Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ACCOUNT_NAME);

            // Business accounts show the account name; any other type shows first and last name
            // joined by a space. The comparison ignores case, so "Business" also matches.
            boolean isBusinessAccount = Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_TYPE)
                    .equalsIgnoreCase("BUSINESS");
            if (isBusinessAccount) {
                tvUserName.setText(accountName);
            } else {
                tvUserName.setText(firstName + " " + lastName);
            }

            tvUserID.setText(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_NUMBER));
            tvPayType.setText(authViewModel.getCurrentPayTypeName(accountDetailsModel));

            // Both names must be non-empty so substring(0, 1) cannot fail; for example "Jane" and
            // "Doe" give "JD", otherwise the account icon becomes the background.
            if (!firstName.isEmpty() && !lastName.isEmpty()) {
                String initials = firstName.substring(0, 1).concat(lastName.substring(0, 1));
                tvInitials.setText(initials);
            } else {
                tvInitials.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_account, getResources().newTheme()));
            }
        }

        // Every key is read with getBoolean, so an absent key yields false and leaves that section
        // closed.
        if (getArguments() != null) {
            isOpenPlans = getArguments().getBoolean(OPEN_PLANS);
            isOpenStatement = getArguments().getBoolean("OPEN_STATEMENTS");
            isBanKCards = getArguments().getBoolean("OPEN_BANKCARDS");
            isViewTags = getArguments().getBoolean("OPEN_VIEWTAGS");
            isReplenishment = getArguments().getBoolean("OPEN_REPLENISHMENT");
            isVehicles = getArguments().getBoolean("OPEN_VEHICLES");
            isEditProfile = getArguments().getBoolean("OPEN_EDITPROFILE");
        }

        // The flags are checked independently, so several can be true; each one adds its own back
        // stack entry in this order and the last one ends up on top. With plans and vehicles both
        // set, back from vehicles returns to plans.
        if (isOpenPlans) {
            // Disables the matching menu row for 500 ms so a quick tap cannot open the same
            // section again.
            preventTwoClick(rootView.findViewById(R.id.plans));
            openFragment(PlansFragment.newInstance());
        }
        if (isOpenStatement) {
            preventTwoClick(rootView.findViewById(R.id.statements));
            openFragment(StatementsFragment.newInstance());
        }
        if (isBanKCards) {
            preventTwoClick(rootView.findViewById(R.id.payment));
            // An account that is manual and has a negative balance gets the replenishment types
            // screen with the export icon hidden; every other account gets the bank and card
            // screen.
            if (Utils.isManualAndNegativeBalance(accountDetailsModel)) {
                imgExport.setVisibility(View.GONE);
                openFragment(ReplenishmentTypesFragment.newInstance(false));
            } else {
                openFragment(BankNCardFragment.newInstance(false, isACHLocked, isCardChargeBack));
            }
        }
        // Unlike the other sections, tags has no row to lock against a second tap here.
        if (isViewTags) {
            openFragment(TagsFragment.newInstance());
        }
        if (isReplenishment) {
            preventTwoClick(rootView.findViewById(R.id.payTypes));
            openFragment(ReplenishmentTypesFragment.newInstance(false));
        }
        if (isVehicles) {
            preventTwoClick(rootView.findViewById(R.id.vehicle));
            openFragment(VehiclesFragment.newInstance(false));
        }
        if (isEditProfile) {
            preventTwoClick(rootView.findViewById(R.id.editProfile));
            openFragment(EditProfileFragment.newInstance());
        }
        // Must be created before paymentInformationInitialization, which registers observers on
        // this view model.
        payTypesViewModel = new ViewModelProvider(this).get(PayTypesViewModel.class);
        paymentInformationInitialization(rootView);

        // Sets the account number and pay type text again, this time whether or not
        // accountDetailsModel is null.
        tvUserID.setText(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_NUMBER));
        tvPayType.setText(authViewModel.getCurrentPayTypeName(accountDetailsModel));

        // Same initials rule as above: two non-empty names give two letters, otherwise the account
        // icon is used.
        if (!firstName.isEmpty() && !lastName.isEmpty()) {
            String initials = firstName.substring(0, 1).concat(lastName.substring(0, 1));
            tvInitials.setText(initials);
        } else {
            tvInitials.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_account, getResources().newTheme()));
        }
        // Adobe call for account info state
        AdobeCallsUtils.saveAccountInfo(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_TYPE),
                Utils.checkFinancialInfo(accountDetailsModel, FinancialInfo.FINANCIAL_STATUS),
                Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_STATUS));

        // Any auth error fills the error banner, makes it visible and reports the screen state to
        // Adobe analytics together with the error message.
        authViewModel.errorData.observe(getViewLifecycleOwner(), errorState -> {
            tvError.setText(errorState.getErrorMessage());
            llError.setVisibility(View.VISIBLE);
            // Adobe call for API error
            AdobeCalls.trackStateAccountInfo(
                    getString(R.string.myaccount),
                    getString(R.string.home),
                    AdobeCalls.getLanguage(),
                    getString(R.string.home),
                    getString(R.string.login),
                    AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(),
                    AdobeCallsUtils.getAccStatus(),
                    "true",
                    AdobeCallsUtils.getLoginMethodType(),
                    "false",null,
                    errorState.getErrorMessage()
            );
        });
        // A completed logout response is handed to Utils.logoutRedirection, which decides where
        // the user goes next.
        authViewModel.logoutResult.observe(getViewLifecycleOwner(), response -> {

            Utils.logoutRedirection(getActivity(), response, false);
        });
        // The state is mapped before use: VISIBLE is passed on as GONE and any other value as
        // VISIBLE.
        authViewModel.logoutProgressBarState.observe(getViewLifecycleOwner(), state -> Utils.handleProgressBar(state == View.VISIBLE ? View.GONE : View.VISIBLE, dialog));
        // A failed logout still calls the redirection, with a null response, so the user leaves
        // the account screen either way.
        authViewModel.logouterrorData.observe(getViewLifecycleOwner(), state -> {
            Utils.logoutRedirection(getActivity(), null, false);
        });

        rootView.findViewById(R.id.editProfile).setOnClickListener(view -> {
            preventTwoClick(rootView.findViewById(R.id.editProfile));
            openFragment(EditProfileFragment.newInstance());
        });

        // Same manual-and-negative-balance branch as the argument path, so a tap and an
        // OPEN_BANKCARDS launch land on the same screen.
        rootView.findViewById(R.id.payment).setOnClickListener(view -> {
            preventTwoClick(rootView.findViewById(R.id.payment));
            if (Utils.isManualAndNegativeBalance(accountDetailsModel)) {
                imgExport.setVisibility(View.GONE);
                openFragment(ReplenishmentTypesFragment.newInstance(false));
            } else {
                openFragment(BankNCardFragment.newInstance(false, isACHLocked, isCardChargeBack));
            }
        });
        // The export icon is hidden before the replenishment types screen opens.
        rootView.findViewById(R.id.payTypes).setOnClickListener(view -> {
            imgExport.setVisibility(View.GONE);
            preventTwoClick(rootView.findViewById(R.id.payTypes));
            openFragment(ReplenishmentTypesFragment.newInstance(false));
        });
        rootView.findViewById(R.id.statements).setOnClickListener(view -> {
            preventTwoClick(rootView.findViewById(R.id.statements));
            openFragment(StatementsFragment.newInstance());
        });
        // The info icon is hidden before vehicles opens; a child can show it again through
        // infoVisibility.
        rootView.findViewById(R.id.vehicle).setOnClickListener(view -> {
            imgInfo.setVisibility(View.GONE);
            preventTwoClick(rootView.findViewById(R.id.vehicle));
            openFragment(VehiclesFragment.newInstance(false));
        });
        rootView.findViewById(R.id.plans).setOnClickListener(view -> {
            preventTwoClick(rootView.findViewById(R.id.plans));
            openFragment(PlansFragment.newInstance());
        });
        // Passes the cached account details, possibly null, straight to the settings screen; this
        // row has no double-tap lock.
        rootView.findViewById(R.id.settings).setOnClickListener(view -> {
            openFragment(AccountSettingsFragment.newInstance(accountDetailsModel));
        });
        rootView.findViewById(R.id.correspondence).setOnClickListener(view -> {
            openFragment(CorrespondenceFragment.newInstance());
        });
        rootView.findViewById(R.id.tags).setOnClickListener(view -> {
            imgInfo.setVisibility(View.GONE);
            openFragment(TagsFragment.newInstance());
        });
        // Opens a separate activity rather than a child fragment, so the menu stays visible and
        // nothing is pushed onto the child back stack.
        rootView.findViewById(R.id.llMyCase).setOnClickListener(view -> {
            preventTwoClick(rootView.findViewById(R.id.llMyCase));
            startActivity(new Intent(getActivity(), MyCasesActivity.class));
            getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        });

        // logOut runs only from the dialog's button callback, so closing the dialog another way
        // leaves the session alone.
        rootView.findViewById(R.id.log_out).setOnClickListener(v -> {
            new CommonSingleButtonDialog(getActivity(), getString(R.string.are_you_sure_you_want_to_log_out), () -> logOut(this)).show();
        });
        return rootView;
    }

    /**
     * The login flags are cleared before forceLogout, so they already read false by the time the
     * logout observers redirect.
     */
    static void logOut(MyAccountFragment fragment) {
        NJZPASSApp.setIsLoggedIn(false);
        NJZPASSApp.setIsEzpassLoggedIn(false);

        fragment.authViewModel.forceLogout();
    }

    /**
     * Registers the pay-type observers; the caller must have assigned payTypesViewModel first.
     */
    private void paymentInformationInitialization(View rootView) {
        payTypesViewModel.paymentInformationResult.observe(getViewLifecycleOwner(), paymentInformationModel -> {
            if (paymentInformationModel != null) {
                checkHeaderVisibility();
                // The pay type string is upper-cased to match a PayType constant name;
                // Enum.valueOf throws IllegalArgumentException when no constant matches.
                PayType payType = PayType.valueOf(paymentInformationModel.getCurrentPayType().toUpperCase());
                tvPayType.setText(payType.getNiceName());
            }
        });

        // Payment errors reuse the same banner as auth errors, so whichever error arrives last
        // shows its message.
        payTypesViewModel.errorData.observe(getViewLifecycleOwner(), errorState -> {
            tvError.setText(errorState.getErrorMessage());
            llError.setVisibility(View.VISIBLE);
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses Adobe lifecycle tracking; onResume starts it again.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    /**
     * The shared toolbar state outlives this view (the activity keeps it when the screen turns),
     * so it lets go of this view's toolbar and export icon unless a newer view has set its own.
     */
    @Override
    public void onDestroyView() {
        if (actionBarStatus.toolbarMutableLiveData.getValue() == requireView().findViewById(R.id.toolbarProfile)) {
            actionBarStatus.toolbarMutableLiveData.setValue(null);
        }
        if (actionBarStatus.exportIconView.getValue() == imgExport) {
            actionBarStatus.exportIconView.setValue(null);
        }
        super.onDestroyView();
    }

    /**
     * Each resume resets both toolbar icons to hidden and records the account screen view; a child
     * that needs an icon turns it back on through the shared view model.
     */
    @Override
    public void onResume() {
        super.onResume();
        imgInfo.setVisibility(View.INVISIBLE);
        imgExport.setVisibility(View.GONE);
        AdobeCalls.startAdobeLifeCycle();

        AdobeCalls.trackStateAccountInfo(
                getString(R.string.home_myaccount),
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
                "false",null,null
        );
    }

    /**
     * The delayed runnable is posted on the view itself, so the view enables itself again after
     * 500 ms.
     */
    private void preventTwoClick(View view) {
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), 500);
    }


    /**
     * Makes the fragment's toolbar the activity's support action bar, hides its built-in title and
     * turns off the home button until updateLabelState enables the up arrow.
     */
    private void connectToolbar(MaterialToolbar materialToolbar) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(materialToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(false);


        materialToolbar.setNavigationOnClickListener(v -> {
            getChildFragmentManager().popBackStack();
        });


        // Stored in a field because onResume and the vehicle and tag rows change its visibility.
        imgInfo = materialToolbar.findViewById(R.id.imgInfo);
        imgInfo.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ReplenishmentInfoActivity.class));
        });
        // This listener replaces the one set a few lines above, since a toolbar holds a single
        // navigation listener. The back stack count still includes the entry that is about to be
        // popped, because popBackStack() runs later. A count of 1 means the container empties, so
        // the menu list is shown again.
        materialToolbar.setNavigationOnClickListener(v -> {
            int popTo = 1;
            // Example: with two entries the menu stays hidden and the pop leaves one section on
            // screen; with one entry the menu is shown and its accessibility enabled before the
            // pop empties the container.
            if (getChildFragmentManager().getBackStackEntryCount() <= popTo) {
                rootView.findViewById(R.id.nsvMyAccountRootLayout).setVisibility(View.VISIBLE);
                AccessibilityUtil.updateAccessibilityStatus(nsvMyAccountRootLayout, AccessibilityUtil.AccessibilityStatus.ENABLED);
            } else {
                rootView.findViewById(R.id.nsvMyAccountRootLayout).setVisibility(View.GONE);
            }
            getChildFragmentManager().popBackStack();
        });
    }

    /**
     * The menu is hidden from accessibility and from view before the replacement, so only the
     * child is announced and visible. Each commit adds a back stack entry named after the
     * fragment's class, which the toolbar back handler and updateLabelState count.
     */
    public void openFragment(Fragment fragment) {
        AccessibilityUtil.updateAccessibilityStatus(nsvMyAccountRootLayout, AccessibilityUtil.AccessibilityStatus.HIDDEN);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The last two animations run when the entry is popped, so back slides the opposite way.
        ft.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        ft.replace(R.id.flContainerMyAccount, fragment);
        nsvMyAccountRootLayout.setVisibility(View.GONE);
        ft.addToBackStack(fragment.getClass().getName());
        ft.commit();
        // Clearing loadFragment stops a later observer from receiving this fragment again; the
        // check avoids a needless null update when it is already empty.
        if (actionBarStatus.loadFragment.getValue() != null) {
            actionBarStatus.loadFragment.setValue(null);
        }

    }

    private void showProgressBar() {
        View pbLogOut = requireView().findViewById(R.id.pbLogOut);
        View ivArrowLogOut = requireView().findViewById(R.id.ivArrowLogOut);
        View tvLogOut = (TextView) requireView().findViewById(R.id.tvLogOut);
        if (pbLogOut != null && ivArrowLogOut != null && tvLogOut != null) {
            pbLogOut.setVisibility(View.VISIBLE);
            ivArrowLogOut.setVisibility(View.GONE);
            tvLogOut.setAlpha(.3f);
        }
    }

    /**
     * Only applied while the fragment is visible: an added child hides the menu from accessibility
     * and a removed one enables it again.
     */
    public void onChildFragmentStatusChanged(boolean isAdded) {
        if (isVisible()) {
            AccessibilityUtil.updateAccessibilityStatus(nsvMyAccountRootLayout, isAdded ? AccessibilityUtil.AccessibilityStatus.HIDDEN : AccessibilityUtil.AccessibilityStatus.ENABLED);
        }
    }

    /**
     * False means no up arrow: the title gets 48dp left padding and the menu returns only when the
     * child back stack is empty. True removes the padding and shows the up arrow.
     */
    public static void updateLabelState(MyAccountFragment fragment, TextView tvTitle, Boolean aBoolean) {
        if (!aBoolean) {
            tvTitle.setPadding(fragment.getResources().getDimensionPixelSize(R.dimen._48dp), 0, 0, 0);
            // A child that closes over another child posts false too; the menu stays hidden then.
            if (fragment.getChildFragmentManager().getBackStackEntryCount() == 0) {
                fragment.rootView.findViewById(R.id.nsvMyAccountRootLayout).setVisibility(View.VISIBLE);
            }
        } else {
            tvTitle.setPadding(0, 0, 0, 0);
        }
        ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(aBoolean);
    }
}
