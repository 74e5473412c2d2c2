/*
 * Shows the "More" menu and opens each entry either as a child screen in flContainerMore, through
 * the child fragment manager and its back stack, or as a separate activity. The activity-scoped
 * ActionBarStatusesViewModel is shared with the child screens: they post the toolbar title and
 * up-arrow visibility to it, and they can post a fragment to loadFragment to have it opened here.
 * Back presses and the toolbar arrow pop the child back stack, or ask the host to show the home
 * tab once that stack is empty. A back stack listener hides the menu layout while any child screen
 * is open. The host activity must implement OnMainNavigationListener and be an AppCompatActivity.
 */
package com.rentatro.ezpass.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.BuildConfig;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnMainNavigationListener;
import com.rentatro.ezpass.contact_us.ContactUsFragment_Updated;
import com.rentatro.ezpass.signupflow.activities.NetworkLogActivity;
import com.rentatro.ezpass.tbm_view_more.view.AppFeedbackFragment;
import com.rentatro.ezpass.tbm_view_more.view.VideoFAQsFragment;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_more_ezpass_info.view.FAQsFragment;
import com.rentatro.ezpass.view_more_ezpass_info.view.LegalEZPassFragment;
import com.rentatro.ezpass.view_more_services.SearchViolationActivity;
import com.google.android.material.appbar.MaterialToolbar;

public class MoreFragment extends Fragment {
    /**
     * Label for the violation search row, filled from an HTML string resource in onCreateView.
     */
    private TextView textView17;
    private OnMainNavigationListener onMainNavigationListener;
    private FrameLayout flContainerMore;
    private LinearLayout mainLayoutMore;
    private ActionBarStatusesViewModel actionBarStatus;
    /**
     * Kept in a field so onDestroyView removes the same instance; otherwise each recreated view
     * would add another listener still holding the old mainLayoutMore.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;

    public MoreFragment() {
        // Required empty public constructor
    }
/**
 * Looks in the activity's fragment manager, not the child one, and removes any fragment it holds
 * for flContainerMore; called as the last step of onCreateView.
 */
private void checkIfFragmentsExist(){
        if(getActivity()!=null && getActivity().getSupportFragmentManager().findFragmentById(R.id.flContainerMore)!=null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(getActivity().getSupportFragmentManager().findFragmentById(R.id.flContainerMore)).commit();
        }

}
   /**
    * Makes the toolbar the activity's action bar with its built-in title hidden, because
    * tv_toolbar_title shows the title; the casts throw ClassCastException if the host is not an
    * AppCompatActivity.
    */
   private void connectToolbar(MaterialToolbar toolbar){
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(false);
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
        toolbar.setNavigationOnClickListener(view -> {
            onToolbarNavigationClick(view);
        });
    }

    /**
     * Same path as a back press, then restores accessibility on the menu layout that openFragment
     * hid.
     */
    void onToolbarNavigationClick(View view) {
        onBackPressed();
        AccessibilityUtil.updateAccessibilityStatus(mainLayoutMore, AccessibilityUtil.AccessibilityStatus.ENABLED);
    }

  /**
   * Used both for the observed toolbar title and for textView17, so either text may contain HTML
   * markup.
   */
  private static void setParsedHtmlText(TextView textView,String html){
        textView.setText(ParceHTMLCode.parseHTMLCode(html));
    }


 /**
  * Driven by the shared visibility LiveData: child screens post true to show the up arrow, and
  * onResume here posts false.
  */
 private void setHomeUpVisible(Boolean visible){
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
    }

    /**
     * Reachable only on QA builds, where onCreateView wires the network log row to this method.
     */
    void openNetworkLog(View view) {
        Intent intent = new Intent(getActivity(), NetworkLogActivity.class);
        startActivity(intent);

    }

    /**
     * The loadFragment observer also receives the null that openFragment writes back after each
     * open, so null is ignored here.
     */
    private void openChildFragment(Fragment fragment) {
        if (fragment != null) {

            openFragment(fragment);
        }
    }

    /**
     * Launches the search as a signed-in user (is_guest false); the slide transition has to be set
     * right after startActivity to apply to that launch.
     */
    void openSearchViolations(View view) {
        Intent i = new Intent(getContext(), SearchViolationActivity.class);
        i.putExtra("is_guest", false);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);


    }

    void openFaqs(View view) {
        openFragment(FAQsFragment.newInstance(getString(R.string.more)));
    }

    void openContactUs(View view) {
        // Contact Us is the only screen opened with the container's bottom margin removed;
        // onBackPressed restores it when that screen is popped.
        openFragmentWithChangeMarginBottom(ContactUsFragment_Updated.newInstance(getString(R.string.more)));
    }

    void openLegal(View view) {
        openFragment(LegalEZPassFragment.newInstance(getString(R.string.more), Consts.MORE));
    }

    void openAbout(View view) {
        openFragment(AboutFragment.newInstance());
    }

    void openVideoFaqs(View view) {
        openFragment(VideoFAQsFragment.newInstance(getString(R.string.more)));
    }

    void openAppFeedback(View view) {
        openFragment(AppFeedbackFragment.newInstance(getString(R.string.more)));
    }

    public static MoreFragment newInstance() {
        Bundle args = new Bundle();
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the menu from accessibility services, then replaces the container with the new screen.
     * The class name serves as both the tag and the back stack name, so
     * findFragmentByTag(X.class.getName()) can locate it. The four animations are, in order,
     * enter, exit, pop-enter and pop-exit.
     */
    private void openFragment(Fragment fragment) {
        AccessibilityUtil.updateAccessibilityStatus(mainLayoutMore, AccessibilityUtil.AccessibilityStatus.HIDDEN);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        ft.replace(R.id.flContainerMore, fragment, fragment.getClass().getName());
        ft.addToBackStack(fragment.getClass().getName());
        ft.commit();
        // LiveData re-delivers its last value to every new observer, for example after the view is
        // recreated, so a stale fragment left here would be opened again. Clearing it sends null
        // to openChildFragment, which ignores it; the check avoids dispatching null when nothing
        // is pending.
        if (actionBarStatus.loadFragment.getValue() != null) {
            actionBarStatus.loadFragment.setValue(null);
        }
    }

    /*
    change margin bottom of flContainerMore
     */
    private void openFragmentWithChangeMarginBottom(Fragment fragment) {
        // Assumes the container's layout params are MarginLayoutParams; zeroing every margin lets
        // the screen reach the bottom edge.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) flContainerMore.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        flContainerMore.setLayoutParams(params);
        openFragment(fragment);
    }

    private void restoreLayoutParams() {
        TypedValue typedValue = new TypedValue();
        // If the theme does not define actionBarSize, the margin is left as it is. Example: a 56dp
        // action bar on a screen with density 2.0 resolves to a 112px bottom margin.
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) flContainerMore.getLayoutParams();
            params.setMargins(0, 0, 0, actionBarHeight);
            flContainerMore.setLayoutParams(params);

        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {

            // Fails fast at attach time, so later calls to openMenuWithNumber need no null or type
            // check.
            onMainNavigationListener = (OnMainNavigationListener) context;

        } catch (ClassCastException castException) {
        throw new ClassCastException(context + " must implement OnMainNavigationListener");

        }
    }

    public void onBackPressed() {
        FragmentManager fm = getChildFragmentManager();
        // With no child screen open, back leaves this tab by asking the host to select the home
        // menu item.
        if (fm.getBackStackEntryCount() == 0) { // opened OnMainNavigationListener is MoreFragment
            onMainNavigationListener.openMenuWithNumber(R.id.home);
        } else {
            Fragment fragment = fm.findFragmentById(R.id.flContainerMore);
            // Matched by simple class name, so the margin is restored only while the top child is
            // exactly ContactUsFragment_Updated.
            if (fragment != null && fragment.getClass().getSimpleName().equals("ContactUsFragment_Updated")) {
                restoreLayoutParams();
            }
            // popBackStack is asynchronous; the pop takes effect after this method returns.
            fm.popBackStack();

        }
        // This block reads the back stack of the fragment manager that holds this fragment, not
        // the child manager. With one entry or none the menu is re-enabled for TalkBack; with two
        // entries the Legal screen found by its class-name tag gets accessibility back.
        if (AccessibilityUtil.isTalkBackEnabled(requireContext())) {
            if (getFragmentManager().getBackStackEntryCount() <= 1) {
                AccessibilityUtil.updateAccessibilityStatus(mainLayoutMore, AccessibilityUtil.AccessibilityStatus.ENABLED);
            } else if (getFragmentManager().getBackStackEntryCount() == 2) {
                LegalEZPassFragment legalEZPassFragment = (LegalEZPassFragment) getFragmentManager().findFragmentByTag(LegalEZPassFragment.class.getName());
                if (legalEZPassFragment != null)
                    legalEZPassFragment.updateAccessibilityStatus(true);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        connectToolbar(view.findViewById(R.id.toolbar));
        TextView tvToolbarTitle = view.findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setText(getResources().getString(R.string.more));

        textView17 = view.findViewById(R.id.textView17);

        flContainerMore = view.findViewById(R.id.flContainerMore);
        mainLayoutMore = view.findViewById(R.id.mainLayoutMore);
        // The menu stays laid out under the child container, but is neither drawn nor tapped while a child screen is open.
        FragmentManager childFm = getChildFragmentManager();
        // INVISIBLE, unlike GONE, keeps the menu's layout space, matching the comment above; the
        // lambda reads the count from the captured child manager.
        backStackListener = () -> mainLayoutMore.setVisibility(childFm.getBackStackEntryCount() == 0 ? View.VISIBLE : View.INVISIBLE);
        childFm.addOnBackStackChangedListener(backStackListener);
        // Scoped to the activity, so this fragment and its child screens share one instance.
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        actionBarStatus.title.observe(getViewLifecycleOwner(), title -> {
            setParsedHtmlText(tvToolbarTitle, title);
        });
        setParsedHtmlText(textView17, getResources().getString(R.string.search_for_e_zpass_violations));
        actionBarStatus.visibility.observe(getViewLifecycleOwner(), visible -> {
            setHomeUpVisible(visible);
        });
        // Lets other screens open a child here by posting a fragment instead of holding a
        // reference to this fragment.
        actionBarStatus.loadFragment.observe(getViewLifecycleOwner(), fragment -> {
            openChildFragment(fragment);
        });
        view.findViewById(R.id.search_violations).setOnClickListener(v -> {
            openSearchViolations(v);

        });
        view.findViewById(R.id.faqs).setOnClickListener(v -> {
            openFaqs(v);
        });
        view.findViewById(R.id.contact_us).setOnClickListener(v -> {
            openContactUs(v);
        });
        view.findViewById(R.id.legalMore).setOnClickListener(v -> {
            openLegal(v);
        });
        view.findViewById(R.id.aboutMore).setOnClickListener(v -> {
            openAbout(v);
        });
        view.findViewById(R.id.videoFaqsMore).setOnClickListener(v -> {
            openVideoFaqs(v);
        });
        view.findViewById(R.id.addFeedbackMore).setOnClickListener(v -> {
            openAppFeedback(v);
        });
        ConstraintLayout llNetworkLog = view.findViewById(R.id.llNetworkLog);
        // On other builds the row keeps the visibility set in the layout and gets no click
        // listener.
        if (BuildConfig.QA_BUILD) {
            llNetworkLog.setVisibility(View.VISIBLE);
            llNetworkLog.setOnClickListener(v -> {
                openNetworkLog(v);
            });
        }
checkIfFragmentsExist();
        return view;
    }




    @Override
    public void onDestroyView() {
        // Removed before super so the listener never runs against a view that is being torn down.
        getChildFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // postValue delivers on the main thread later, so this title and the hidden up arrow
        // replace whatever a child screen last posted.
        actionBarStatus.title.postValue(getString(R.string.more));
        actionBarStatus.visibility.postValue(false);

        // Starts the analytics lifecycle that onPause pauses, then reports the More screen's
        // state.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.home_more), getString(R.string.more),
                AdobeCalls.getLanguage(), getString(R.string.more), getString(R.string.home), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the tab hands the shared title over to the account label.
        actionBarStatus.title.postValue(getString(R.string.account_label));
        actionBarStatus.visibility.postValue(false);

    }
}
