/*
 * Shows the signed-in user's notifications by merging a server list with rows from the local
 * database, and lets the user filter them by All, Priority or Standard tab and mark or clear the
 * selected entries in bulk. A server result lands in onNotificationsLoaded, which keeps the
 * non-deleted entries and then subscribes again to the local database. Each local emission is
 * filtered and passed, together with the server entries, to showDataForAllNotification, which
 * fills the adapter's list and updates the unread badge. A server error skips straight to the
 * local subscription. Toolbar title, edit-item visibility and home-as-up are shared with the host
 * activity through an activity-scoped view model, and the host must implement
 * BottomNavigationCallback. Unread-count changes, push events and finished read or clear requests
 * all start the same reload.
 */
package com.rentatro.ezpass.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EditSecuritySettingsAndEmail_New;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.activity.NotificationAndAlertActivity;
import com.rentatro.ezpass.add_funds.AddFundsActivity;
import com.rentatro.ezpass.callbacks.NotificationSelectAll;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.database.models.Notification;
import com.rentatro.ezpass.enums.PersonalInfo;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.feature_payment.activities.BankNCardFragment;
import com.rentatro.ezpass.fragment.EditProfileFragment;
import com.rentatro.ezpass.inquiry.activity.MyCasesActivity;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.model.notifications.NotificationModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.notification.adapter.NotificationsAdapter;
import com.rentatro.ezpass.notification.view.NotificationsViewHolder;
import com.rentatro.ezpass.notification.view_model.NotificationsViewModel;
import com.rentatro.ezpass.plans.PlansFragment;
import com.rentatro.ezpass.push_notifications.PushNotificationHandler;
import com.rentatro.ezpass.push_notifications.PushNotificationListener;
import com.rentatro.ezpass.tags.TagsFragment;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Besides its own list, it answers the adapter's link callbacks by opening account screens in its
 * child fragment manager or by starting activities, and it reloads when the push handler reports
 * news.
 */
public class NotificationFragment extends Fragment implements
        NotificationSelectAll,
        NotificationsViewHolder.OnLinkClickedListener,
        PushNotificationListener {

    /**
     * Value posted to the shared parentFragment state each time the view is created.
     */
    public static final String NOTIFICATION = "Notification";
    private static final String TAG = NotificationFragment.class.getCanonicalName();

    //List of Notifications locally
    private List<Notification> localDBlist = new ArrayList<>();
    /**
     * Scoped to this fragment, unlike actionBarStatus, which lives in the activity and outlives
     * the view.
     */
    private NotificationsViewModel notifViewModel;
    /**
     * The local-database LiveData observed right now, kept so fetchLocalDBNotifications can detach
     * it before it subscribes to a fresh one.
     */
    private LiveData<List<Notification>> localNotificationsObs;
    private TextView tvStandard;
    private TextView tvPriority;
    private TextView tvAll;
    private TextView txtTitle;
    private LinearLayout layoutBottom;
    private NotificationsAdapter adapter;
    /**
     * Both are read once from the singletons in onCreateView; the add-funds and payment screens
     * use these snapshots, so later singleton changes are seen only when the view is recreated.
     */
    private StatusCallResponse statusCallResponse;
    private AccountDetailsModel accountDetailsModel;

    private LinearLayout llEmptyNotifications;
    private View bottomView;
    private NestedScrollView notificationNsv;
    private RecyclerView rvNotification;
    /**
     * Server notifications that passed isNotDeleted; left as they are when the server returns an
     * empty list, so the previous entries carry over into the next merge.
     */
    private List<NotificationModel> list = new ArrayList<>();
    /**
     * The host activity, cast in onCreateView; a host that does not implement the interface fails
     * there with ClassCastException.
     */
    private BottomNavigationCallback callback;

    /**
     * Backing list of the adapter, which received this exact instance; every update clears and
     * refills it in place, because reassigning the field would leave the adapter showing the old
     * list.
     */
    private List<NotificationModel> finalNotificationList = new ArrayList<>();
    /**
     * Unfiltered merge of local and server entries; tab clicks filter again from here without
     * reloading.
     */
    private List<NotificationModel> tempfinalNotificationList = new ArrayList<>();
    /**
     * Raw copy of the last non-empty server response, before deleted entries are dropped.
     */
    private final List<NotificationModel> mList = new ArrayList<>();
    /**
     * Snapshot of the checked entries in the current tab, taken when Clear or Read is tapped; it
     * is cleared first, so each tap acts only on its own selection.
     */
    private final List<NotificationModel> cscLookupList = new ArrayList<>();
    /**
     * Number of shown entries whose viewed flag is N, recounted from zero on each non-empty merge.
     */
    private int unviewedCount = 0;


    /**
     * Kept across reloads so that showDataForAllNotification applies the same category filter;
     * starts on All.
     */
    private String selectedTab = Consts.ALL;

    private boolean isMenuOptionLoaded = false;
    /**
     * Menu captured when it is created and prepared; it stays null until then, so every use checks
     * it first.
     */
    private Menu optionsMenu;

    /**
     * Activity-scoped, so its title, toolbar, edit and home-as-up values are shared with the host
     * and with other screens.
     */
    ActionBarStatusesViewModel actionBarStatus;


    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are never
        // called, and optionsMenu would stay null.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Toggles by reading the current title. Edit becomes Done, which turns on the adapter's
        // edit mode and shows both bottom views; Done becomes Edit and hides them again.
        if (item.getItemId() == R.id.edit) {
            item.setTitle(getString(item.getTitle().toString().equalsIgnoreCase(getString(R.string.edit_btn)) ? R.string.done_btn : R.string.edit_btn));
            adapter.editCall(item.getTitle().toString().equalsIgnoreCase(getString(R.string.done_btn)));
            bottomView.setVisibility(item.getTitle().toString().equalsIgnoreCase(getString(R.string.done_btn)) ? View.VISIBLE : View.GONE);
            layoutBottom.setVisibility(item.getTitle().toString().equalsIgnoreCase(getString(R.string.done_btn)) ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
        // Returning false lets the host activity and other fragments still handle the selection,
        // the edit item included.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.notification_edit_menu, menu);
        // Stored here and again in onPrepareOptionsMenu so later list updates can reach the edit
        // item.
        optionsMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        optionsMenu = menu;
        MenuItem item = menu.findItem(R.id.edit);
        // optionsMenu and the edit item exist only after the options menu is prepared. Callers check
        // this flag before touching optionsMenu.
        isMenuOptionLoaded = item != null;
    }

    public boolean isMenuOptionPresent() {
        return isMenuOptionLoaded;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        // Snapshots of the shared singletons, used later when the add-funds and payment screens
        // are opened.
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        accountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();

        layoutBottom = view.findViewById(R.id.layoutBottom);
        bottomView = view.findViewById(R.id.bottomView);
        tvStandard = view.findViewById(R.id.tvStandard);
        tvPriority = view.findViewById(R.id.tvPriority);
        tvAll = view.findViewById(R.id.tvAll);
        MaterialToolbar toolbarView = view.findViewById(R.id.toolbarNotification);
        txtTitle = view.findViewById(R.id.txtTitle);
        // Must run before the getSupportActionBar call below, which then returns the bar backed by
        // this toolbar.
        connectToolbar(toolbarView);
        // Scoped to the activity so the host sees the same instance; the toolbar is published here
        // and released again in onDestroyView.
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        actionBarStatus.toolbarMutableLiveData.setValue(toolbarView);

        // Titles can carry HTML markup, so they go through the parser before display.
        actionBarStatus.title.observe(getViewLifecycleOwner(), s -> setParsedHtmlText(txtTitle, s));
        actionBarStatus.visibility.observe(getViewLifecycleOwner(),
                aBoolean -> onHomeAsUpChanged(aBoolean));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeActionContentDescription(getResources().getString(R.string.acc_back));
        actionBarStatus.parentFragment.postValue(NOTIFICATION);
        // Registered for each view and removed in onDestroyView; while registered, any push read
        // or received event reloads the list.
        PushNotificationHandler.addNotificationListener(this);


        rvNotification = view.findViewById(R.id.rvNotification);
        notificationNsv = view.findViewById(R.id.notificationNsv);
        // The adapter holds a reference to finalNotificationList, so that list may only be changed
        // in place.
        adapter = new NotificationsAdapter(getLayoutInflater(), null, this, finalNotificationList, this);
        rvNotification.setAdapter(adapter);
        notifViewModel = new ViewModelProvider(this).get(NotificationsViewModel.class);


        // Throws ClassCastException if the host activity does not implement
        // BottomNavigationCallback.
        callback = (BottomNavigationCallback) requireActivity();
        llEmptyNotifications = view.findViewById(R.id.tvEmptyNotifications);

        // On a server error the local rows are still shown, together with whatever server entries
        // the last success left in list.
        notifViewModel.errorData.observe(getViewLifecycleOwner(),
                this::onErrorOccurred);

        notifViewModel.getNotificationObs().observe(getViewLifecycleOwner(), localDBNotificationsList -> onNotificationsLoaded(localDBNotificationsList));

        // Each unread-count emission asks the push handler to recount and then reloads both
        // sources.
        notifViewModel.getCount().observe(getViewLifecycleOwner(), integer -> onUnreadCountChanged(integer));

        // Starts both fetches; the results come back through the observers attached above.
        reloadNotifications();

        // The view model emits View visibility constants, which go straight to setVisibility.
        notifViewModel.progressBarState.observe(getViewLifecycleOwner(), it -> showProgressBar(view,it));

        // Once a read or clear request reports back, the list reloads and the bottom bar is
        // hidden.
        notifViewModel.getReadNotificationObs().observe(getViewLifecycleOwner(),modelCllBackSuccess -> onReloadRequested("1"));
        notifViewModel.getClearNotifications().observe(getViewLifecycleOwner(),modelCllBackSuccess -> onReloadRequested("2"));
        // Each tab handler gets its own view first and then the other two, so it highlights the
        // first and resets the rest.
        tvAll.setOnClickListener(v -> onAllTabClicked(tvAll, tvStandard, tvPriority, v));

        tvPriority.setOnClickListener(v -> onPriorityTabClicked(tvPriority, tvStandard, tvAll, v));

        tvStandard.setOnClickListener(v -> onStandardTabClicked(tvStandard, tvAll, tvPriority, v));

        view.findViewById(R.id.btnClear).setOnClickListener(v -> onClearClicked(v));
        view.findViewById(R.id.btnRead).setOnClickListener(v -> handleReadClick(v));

        return view;
    }

    /**
     * Asks the view model for both notification loads; the results arrive only through the
     * observers set up in onCreateView.
     */
    private void reloadNotifications() {
        notifViewModel.getAllNotification();
        notifViewModel.getAllNotifications();

    }

    /**
     * Runs when the shared edit visibility turns true. It first marks every checked entry in the
     * current tab as viewed, then flips Edit to Done or Done to Edit the same way
     * onOptionsItemSelected does. The menu is left alone until it has been prepared.
     */
    void onEditModeChanged(String editMode) {
        finalNotificationList.stream().filter(notificationModelAll -> notificationModelAll.isChecked()).forEach(this::markModelViewed);
        if (optionsMenu != null && isMenuOptionPresent()) {
            MenuItem item = optionsMenu.findItem(R.id.edit);
            if (item != null) {
                if (item.getItemId() == R.id.edit) {
                    // The empty-list branch of showDataForAllNotification may have hidden the
                    // item, so it is shown again before the toggle.
                    item.setVisible(true);
                    item.setTitle(getString(item.getTitle().toString().equalsIgnoreCase(getString(R.string.edit_btn)) ? R.string.done_btn : R.string.edit_btn));
                    adapter.editCall(item.getTitle().toString().equalsIgnoreCase(getString(R.string.done_btn)));
                    bottomView.setVisibility(item.getTitle().toString().equalsIgnoreCase(getString(R.string.done_btn)) ? View.VISIBLE : View.GONE);
                    layoutBottom.setVisibility(item.getTitle().toString().equalsIgnoreCase(getString(R.string.done_btn)) ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Changes only the in-memory flag to Y; a local entry also triggers an unread recount in the
     * view model, a server entry does not.
     */
    void markModelViewed(NotificationModel m) {
        m.setIsViewed("Y");
        if (m.isLocal()) {
            notifViewModel.countUnreadMessages();
        }
    }

    /**
     * Account label that onStop puts back as the shared title when this screen is left.
     */
    @NonNull
    private String getTitleText() {
        return getString(R.string.account_label);
    }

    /**
     * Driven by the shared visibility value, which onStop sets to false.
     */
    void onHomeAsUpChanged(boolean aBoolean) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(aBoolean);
    }


    /**
     * Reloads both sources and hides the bottom bar at once, without waiting for the results.
     */
    void onReloadRequested(String id) {
        reloadNotifications();
        layoutBottom.setVisibility(View.GONE);
    }

    /**
     * Acts only on the checked entries of the current tab. Local entries are deleted from the
     * database by key, and server entries are cleared through the server call, one request per
     * key. For example, two checked local entries and one checked server entry give two
     * deleteNotification calls and one clearAllNotifications call.
     */
    void onClearClicked(View v) {
        cscLookupList.clear();
        cscLookupList.addAll(finalNotificationList.stream().filter(NotificationModel::isChecked).collect(Collectors.toList()));
        for (NotificationModel m : cscLookupList) {
            if (m.isLocal()) {
                notifViewModel.deleteNotification(m.getCscLookUpKey());
            } else {
                notifViewModel.clearAllNotifications(m.getCscLookUpKey());
            }
        }
    }

    /**
     * Refills the adapter list with the Priority-category entries of the unfiltered merge and
     * moves the highlight to this tab; nothing is reloaded.
     */
    void onPriorityTabClicked(TextView one, TextView two, TextView three, View v) {
        selectedTab = Consts.PRIORITY;
        finalNotificationList.clear();
        finalNotificationList.addAll(tempfinalNotificationList.stream().filter(NotificationFragment::isPriorityNotification).collect(Collectors.toList()));
        adapter.notifyDataSetChanged();
        one.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.background_selected_tabs, null));
        one.setTextColor(getResources().getColor(R.color.white));
        two.setBackground(null);
        two.setTextColor(getResources().getColor(R.color.black));
        three.setBackground(null);
        three.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Same as the Priority tab, but it keeps the Standard-category entries.
     */
    void onStandardTabClicked(TextView one, TextView two, TextView three, View v) {
        selectedTab = Consts.STANDARD;
        finalNotificationList.clear();
        finalNotificationList.addAll(tempfinalNotificationList.stream().filter(NotificationFragment::isStandardNotification).collect(Collectors.toList()));
        adapter.notifyDataSetChanged();
        one.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.background_selected_tabs, null));
        one.setTextColor(getResources().getColor(R.color.white));
        two.setBackground(null);
        two.setTextColor(getResources().getColor(R.color.black));
        three.setBackground(null);
        three.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Same split as onClearClicked: local entries are marked read in the database and server
     * entries through markAsRead, each by its lookup key.
     */
    void handleReadClick(View view) {
        cscLookupList.clear();
        cscLookupList.addAll(finalNotificationList.stream().filter(NotificationModel::isChecked).collect(Collectors.toList()));
        for (NotificationModel m : cscLookupList) {
            if (m.isLocal()) {
                notifViewModel.updateReadNotification(m.getCscLookUpKey());
            } else {
                notifViewModel.markAsRead(m.getCscLookUpKey());
            }
        }
    }

    /**
     * Shows the whole unfiltered merge again; nothing is reloaded.
     */
    void onAllTabClicked(TextView one, TextView two, TextView three, View v) {
        selectedTab = Consts.ALL;
        finalNotificationList.clear();
        finalNotificationList.addAll(tempfinalNotificationList);
        adapter.notifyDataSetChanged();
        one.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.background_selected_tabs, null));
        one.setTextColor(getResources().getColor(R.color.white));
        two.setBackground(null);
        two.setTextColor(getResources().getColor(R.color.black));
        three.setBackground(null);
        three.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Hides the shared edit item, then swaps the given screen into the container with slide
     * animations. The child manager looks up the container in this fragment's own view, and the
     * back-stack entry added here is what onBackClicked pops.
     */
    private void openFragment(final Fragment fragment) {
        actionBarStatus.editVisibility.postValue(false);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        fragmentTransaction.replace(R.id.flContainerMyAccount, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }


    private void startNotificationAndAlert() {
        requireActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        Intent intent = new Intent(getActivity(), NotificationAndAlertActivity.class);
        startActivity(intent);
    }


    /**
     * Merges local rows (list) with server entries (list1) through Utils.getFinalNotifications. If
     * both are empty, it shows the empty view, hides the edit item and resets it to Edit, and
     * reports nothing unread. Otherwise it fills the tab-filtered adapter list and the unfiltered
     * copy, turns edit mode off and updates the badge from the shown entries.
     */
    private void showDataForAllNotification(List<Notification> list, List<NotificationModel> list1) {
        if (list.isEmpty() && list1.isEmpty()) {
            llEmptyNotifications.setVisibility(View.VISIBLE);
            rvNotification.setVisibility(View.GONE);
            notificationNsv.setVisibility(View.GONE);
            if (optionsMenu != null && isMenuOptionPresent()) {
                MenuItem item = optionsMenu.findItem(R.id.edit);
                if (item != null) {
                    item.setVisible(false);
                    item.setTitle(getString(R.string.edit_btn));
                    adapter.editCall(item.getTitle().toString().equalsIgnoreCase(getString(R.string.done_btn)));
                    bottomView.setVisibility(View.GONE);
                    layoutBottom.setVisibility(View.GONE);
                }
            }
            // Same value as in the zero-unread case below.
            callback.updateUnreadBadge(true);
        } else {
            finalNotificationList.clear();
            tempfinalNotificationList.clear();
            // The filter follows selectedTab so a reload keeps the user's tab. For example, on
            // Priority a merge of five entries with two in the PRIORITY category leaves two in the
            // adapter list.
            if (selectedTab.equals(Consts.STANDARD)) {
                finalNotificationList.addAll(Utils.getFinalNotifications(list, list1, new ArrayList<>()).stream().filter(NotificationFragment::matchesStandardCategory).collect(Collectors.toList()));
            } else if (selectedTab.equals(Consts.PRIORITY)) {
                finalNotificationList.addAll(Utils.getFinalNotifications(list, list1, new ArrayList<>()).stream().filter(NotificationFragment::matchesPriorityCategory).collect(Collectors.toList()));
            } else {
                finalNotificationList.addAll(Utils.getFinalNotifications(list, list1, new ArrayList<>()));
            }
            // Unfiltered merge kept for later tab switches.
            tempfinalNotificationList.addAll(Utils.getFinalNotifications(list, list1, new ArrayList<>()));
            llEmptyNotifications.setVisibility(View.GONE);
            rvNotification.setVisibility(View.VISIBLE);
            notificationNsv.setVisibility(View.VISIBLE);
            if (optionsMenu != null && isMenuOptionPresent()) {
                MenuItem item = optionsMenu.findItem(R.id.edit);
                if (item != null) {
                    item.setVisible(true);
                    item.setTitle(getString(R.string.edit_btn));
                    // The title was just set to Edit, so this turns the adapter's edit mode off.
                    adapter.editCall(item.getTitle().toString().equalsIgnoreCase(getString(R.string.done_btn)));
                    bottomView.setVisibility(View.GONE);
                    layoutBottom.setVisibility(View.GONE);
                }
            }
            // Counts only the entries in the current tab. On Standard with three shown entries,
            // two of them flagged N or n, the count is 2 and the badge gets false; an unread
            // Priority entry hidden by the tab is not counted.
            unviewedCount = 0;
            if (finalNotificationList != null)
                for (NotificationModel nn : finalNotificationList) {
                    if (nn != null) {
                        if ("N".equalsIgnoreCase(nn.getIsViewed()))
                            unviewedCount++;
                    }
                }
            if (unviewedCount == 0) {
                callback.updateUnreadBadge(true);
            } else {
                callback.updateUnreadBadge(false);
            }
            System.out.println("FinalList Notification:" + new Gson().toJson(finalNotificationList));
            System.out.println("FinalList Size Notification:" + new Gson().toJson(finalNotificationList.size()));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Installs the toolbar as the activity's support action bar with its built-in title hidden,
     * since the shared title goes to txtTitle, and sends navigation clicks to onBackClicked. Does
     * nothing when the fragment has no activity.
     */
    private void connectToolbar(MaterialToolbar toolbarView) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolbarView);

            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setHomeButtonEnabled(false);
            }
            toolbarView.setNavigationOnClickListener(onBackClicked());
        }
    }


    /**
     * Replaces any earlier local-database observer with one on a fresh LiveData from the view
     * model, so repeated server results or errors never stack observers; each emission runs
     * onLocalNotificationsLoaded.
     */
    private void fetchLocalDBNotifications() {
        // Observes notifications stored in the local database
        if (localNotificationsObs != null) {
            localNotificationsObs.removeObservers(getViewLifecycleOwner());
        }
        localNotificationsObs = notifViewModel.getNotificationsObs();
        localNotificationsObs.observe(getViewLifecycleOwner(), this::onLocalNotificationsLoaded);
    }

    /**
     * Pops this fragment's child back stack, which undoes the last openFragment; the guard skips
     * the pop once the fragment is no longer attached to an activity.
     */
    View.OnClickListener onBackClicked() {
        return v -> {
            if (isAdded() && !isDetached() && getActivity() != null) {
                getChildFragmentManager().popBackStack();
            }
        };
    }



    /**
     * An entry is kept when its account matches the signed-in account, or when it has no account
     * (a broadcast) and its priority is HIGH or STANDARD, the same rule as the database query.
     * Another account's entry is never kept. If the current account number is null, only
     * broadcasts are kept.
     */
    private static boolean isVisibleLocalNotification(Notification m) {
        // Both fields are dereferenced, so an entry with a null accountNumber or priority throws;
        // an empty accountNumber marks a broadcast.
        return NJZPASSApp.getCurrentUserAccountNumber() != null && m.accountNumber.equalsIgnoreCase(NJZPASSApp.getCurrentUserAccountNumber())
                || m.accountNumber.isEmpty() && (m.priority.equalsIgnoreCase(Consts.HIGH) || m.priority.equalsIgnoreCase(Consts.STANDARD));
    }

    /**
     * Used by the Priority tab click; matchesPriorityCategory is the same test used on reload.
     */
    private static boolean isPriorityNotification(NotificationModel modelCallbackSuccess) {
        return modelCallbackSuccess.getCategory().equalsIgnoreCase(Consts.PRIORITY);
    }

    /**
     * Used on reload while the Standard tab is selected.
     */
    private static boolean matchesStandardCategory(NotificationModel modelCallbackSuccess) {
        return modelCallbackSuccess.getCategory().equalsIgnoreCase(Consts.STANDARD);
    }

    private static boolean matchesPriorityCategory(NotificationModel modelCallbackSuccess) {
        return modelCallbackSuccess.getCategory().equalsIgnoreCase(Consts.PRIORITY);
    }

    /**
     * Exact, case-sensitive match: a server entry flagged n or Y is dropped, and a null flag
     * throws.
     */
    private static boolean isNotDeleted(NotificationModel modelCallbackSuccess) {
        return modelCallbackSuccess.getIsDeleted().equals("N");
    }

    /**
     * Used by the Standard tab click. It matches case-insensitively, the same test as
     * matchesStandardCategory.
     */
    private static boolean isStandardNotification(NotificationModel modelCallbackSuccess) {
        return modelCallbackSuccess.getCategory().equalsIgnoreCase(Consts.STANDARD);
    }

    /**
     * Keeps only the rows that isVisibleLocalNotification accepts, turns the shared edit state
     * back on, and redraws with the current server entries in list.
     */
    void onLocalNotificationsLoaded(List<Notification> notifications) {
        //we r storing to notifications
        System.out.println("TollsNY Notification:" + new Gson().toJson(notifications));
        System.out.println("TollsNY Size Notification:" + new Gson().toJson(notifications.size()));

        localDBlist.clear();
        localDBlist.addAll(notifications.stream().filter(NotificationFragment::isVisibleLocalNotification).collect(Collectors.toList()));

        showEditMenu();
        showDataForAllNotification(localDBlist, list);

    }

    /**
     * Turns the edit menu on and observes it again, replacing this view's earlier observer. Only
     * a true value resets the edit mode.
     */
    private void showEditMenu() {
        // Dropping this view's earlier observers keeps repeated calls from onResume and from each
        // local load from adding duplicates. The new observer gets the current true value as soon
        // as the view lifecycle is at least started, because LiveData hands an active new observer
        // the latest value.
        actionBarStatus.editVisibility.removeObservers(getViewLifecycleOwner());
        actionBarStatus.editVisibility.setValue(true);
        actionBarStatus.editVisibility.observe(getViewLifecycleOwner(), aBoolean -> {
            if (Boolean.TRUE.equals(aBoolean)) {
                onEditModeChanged(getString(R.string.edit_btn));
            }
        });
    }

    private static void setParsedHtmlText(TextView view, String string) {
        view.setText(ParceHTMLCode.parseHTMLCode(string));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with pauseAdobeLifeCycle in onPause.
        AdobeCalls.startAdobeLifeCycle();
        // Takes the shared title back each time the screen returns, replacing the account label
        // that onStop posts.
        actionBarStatus.title.postValue(getString(R.string.notifications));
        showEditMenu();
        // Reports this screen's state to the analytics SDK with the current user, payment and
        // account status values.
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.myaccount_notifications),
                getString(R.string.notifications),
                AdobeCalls.getLanguage() ,
                getString(R.string.home),
                getString(R.string.home),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                null
        );

    }

    /**
     * Progress bar inside this fragment's view; the value must be one of the View visibility
     * constants.
     */
    static void showProgressBar(View view, Integer visibility) {
        view.findViewById(R.id.pbNotification).setVisibility(visibility);
    }

    /**
     * Adapter link callback; opens the case list with the same slide animation as the other
     * screens.
     */
    @Override
    public void onViewCaseClicked() {
        startActivity(new Intent(getActivity(), MyCasesActivity.class));
        getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onPause() {
        super.onPause();

        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hands the shared bar back: edit item hidden, account label as title and no home-as-up.
        // postValue applies each change later on the main thread.
        actionBarStatus.editVisibility.postValue(false);
        actionBarStatus.title.postValue(getTitleText());
        actionBarStatus.visibility.postValue(false);
    }

    /**
     * The shared toolbar state outlives this view (the activity keeps it when the screen turns),
     * so it lets go of this view's toolbar unless a newer view has set its own. The push listener
     * added in onCreateView goes with the view too, so a left screen is not reloaded.
     */
    @Override
    public void onDestroyView() {
        PushNotificationHandler.removeNotificationListener(this);
        // Runs before super so that requireView still returns this view; the toolbar is cleared
        // only while it is still the stored one.
        if (actionBarStatus.toolbarMutableLiveData.getValue() == requireView().findViewById(R.id.toolbarNotification)) {
            actionBarStatus.toolbarMutableLiveData.setValue(null);
        }
        super.onDestroyView();
    }

    /**
     * Called for every emitted count, so a reload that changes the count leads to another reload.
     */
    void onUnreadCountChanged(Integer integer) {
        PushNotificationHandler.triggerCountUnreadNotif();
        reloadNotifications();
    }

    /**
     * The error itself is not shown; only the local subscription is renewed.
     */
    void onErrorOccurred(ErrorState errorState) {
        fetchLocalDBNotifications();
    }

    /**
     * An empty server list changes nothing here, so the previous server entries stay in list.
     * Either way the local subscription is renewed, and its emission is what redraws the screen.
     */
    void onNotificationsLoaded(List<NotificationModel> modelCallbackSuccess) {
        if (!modelCallbackSuccess.isEmpty()) {
            llEmptyNotifications.setVisibility(View.GONE);
            rvNotification.setVisibility(View.VISIBLE);
            notificationNsv.setVisibility(View.VISIBLE);
            if (optionsMenu != null && isMenuOptionPresent()) {
                MenuItem item = optionsMenu.findItem(R.id.edit);
                if (item != null) {
                    item.setVisible(true);
                }
            }
            // mList holds the raw response; list receives only the entries whose deleted flag is
            // exactly N.
            mList.clear();
            mList.addAll(modelCallbackSuccess);
            list.clear();
            list.addAll(mList.stream().filter(NotificationFragment::isNotDeleted).collect(Collectors.toList()));
        }
        fetchLocalDBNotifications();
    }

    /**
     * Adapter callback left empty on this screen.
     */
    @Override
    public void onViewHome() {
    }

    /**
     * Acts only when hosted by MainActivity. It switches the host to home, then starts add funds
     * with personal details from the overview snapshot and the ACH lock flag from the status
     * snapshot.
     */
    @Override
    public void onAddFundsClicked() {
        if (requireActivity() instanceof MainActivity) {
            ((MainActivity) requireActivity()).onViewHome();
            Intent intent = new Intent(getActivity(), AddFundsActivity.class);
            PersonalInfoModel model = new PersonalInfoModel(
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.FIRST_NAME),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.MIDDLE_INITIAL),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.LAST_NAME),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE1),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE2),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.CITY),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.STATE),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ZIPCODE),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ZIPCODEPLUS),
                    Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.COUNTRY));
            intent.putExtra("EXTRA_USER_PERSON_INFO", model);
            intent.putExtra("ACH_LOCKED", Utils.checkStatusCallInfoBool(statusCallResponse, StatusCall.ACH_LOCKED));
            startActivity(intent);
        }
    }

    @Override
    public void onViewPlansClicked() {
        openFragment(PlansFragment.newInstance());
    }

    @Override
    public void onAccountProfileClicked() {
        openFragment(EditProfileFragment.newInstance());
    }

    @Override
    public void onViewTagsClicked() {

        openFragment(TagsFragment.newInstance());
    }

    /**
     * The payment-methods and bank-and-cards links open the same screen with the same arguments;
     * both flags come from the status snapshot taken in onCreateView.
     */
    @Override
    public void onPaymentMethodsClicked() {
        openFragment(BankNCardFragment.newInstance(false, Utils.checkStatusCallInfoBool(statusCallResponse, StatusCall.ACH_LOCKED),
                Utils.checkStatusCallInfoBool(statusCallResponse, StatusCall.CHARGE_BACK_FLAG)));


    }

    @Override
    public void onBankAndCardsClicked() {
        openFragment(BankNCardFragment.newInstance(false, Utils.checkStatusCallInfoBool(statusCallResponse, StatusCall.ACH_LOCKED),
                Utils.checkStatusCallInfoBool(statusCallResponse, StatusCall.CHARGE_BACK_FLAG)));
    }

    /**
     * Both security and alert links start an activity with the left slide transition.
     */
    @Override
    public void onViewSecurityClicked() {
        startActivity(new Intent(getActivity(), EditSecuritySettingsAndEmail_New.class));
        requireActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onAlertPreferenceClicked() {
        startActivity(new Intent(getActivity(), NotificationAndAlertActivity.class));
        getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /**
     * Sets the checked flag only on entries in the current tab list; entries hidden by the tab
     * keep theirs. The adapter is told separately and then redrawn.
     */
    @Override
    public void onSelectAllClick(boolean isChecked) {
        finalNotificationList.forEach(notificationModelAll -> setModelChecked(isChecked, notificationModelAll));
        adapter.selectAll(isChecked);
        adapter.notifyDataSetChanged();
    }

    /**
     * Push events only start a full reload; the received notifications are not read here.
     */
    @Override
    public void onPushNotificationsRead() {
        reloadNotifications();
    }

    @Override
    public void onPushNotificationsReceived(Notification[] notifs) {

        reloadNotifications();
    }

    /**
     * Implemented by the host activity. The argument is true when the list is empty or no shown
     * entry is unread, and false when at least one shown entry has viewed flag N.
     */
    public interface BottomNavigationCallback {
        void updateUnreadBadge(boolean action);
    }

    /**
     * Static bridges to the private members for callers outside this class; each one only
     * delegates.
     */
    public static void markModelViewed(NotificationFragment target, NotificationModel m) {
        target.markModelViewed(m);
    }

    // Entry points of the merged-lambda classes (ItemFilterPredicate, CollectionConsumer, TextObserver)
    public static boolean matchesNotification(Notification m) {
        return isVisibleLocalNotification(m);
    }

    public static boolean matchesNotificationModel(NotificationModel m) {
        return isPriorityNotification(m);
    }

    public static boolean matchesNotificationCategory(NotificationModel m) {
        return isStandardNotification(m);
    }

    public static boolean matchesNotificationType(NotificationModel m) {
        return matchesStandardCategory(m);
    }

    public static boolean matchesNotificationStatus(NotificationModel m) {
        return matchesPriorityCategory(m);
    }

    public static boolean matchesNotificationFilter(NotificationModel m) {
        return isNotDeleted(m);
    }

    /**
     * Sets the flag that onSelectAllClick uses and that the Clear and Read handlers filter on.
     */
    public static void setModelChecked(boolean isChecked, NotificationModel m) {
        m.setChecked(isChecked);
    }

    public static void showText(TextView view, String string) {
        setParsedHtmlText(view, string);
    }
}
