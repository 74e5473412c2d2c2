/*
 * Builds the contact screen as a RecyclerView list handed to ContactUsAdapter, and acts as that
 * adapter's OnCallPermissionListener. Tapping a number span calls requestCallPermission, which
 * starts phoneCall when CALL_PHONE is granted and otherwise requests the permission. The
 * permission is also requested once each time the view is created. Lifecycle handling matches
 * ContactUsFragment_New: onResume publishes the contact title and visible state to the
 * activity-scoped ActionBarStatusesViewModel and starts tracking, and onStop restores the
 * passed-in title and hides the bar.
 */
package com.rentatro.ezpass.contact_us;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.contact_us.interfaces.OnCallPermissionListener;
import com.rentatro.ezpass.model.ContactUsModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ContactUsFragment_Updated extends Fragment implements OnCallPermissionListener {
    private static final int REQUEST_PHONE_CALL = 910;
    public static final String TITLE = "TITLE";
    private String title;
    private ActionBarStatusesViewModel actionBarStatus;

    public static ContactUsFragment_Updated newInstance(String title) {
        Bundle args = new Bundle();
        ContactUsFragment_Updated fragment = new ContactUsFragment_Updated();
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives the number as the adapter produced it: numbers separated by dashes or spaces arrive
     * stripped to digits, for example 18005550100.
     */
    private void phoneCall(String number) {
        AdobeCalls.trackActionBeforeLogin(
                getString(R.string.more_tbm_contactus),
                getString(R.string.more_services),
                AdobeCalls.getLanguage(),
                getString(R.string.more_services),
                getString(R.string.landing_page),
                "false",
                null,
                null,
                null,
                null,
                "true",
                number,
                null);

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));
        // The tracking call above is recorded whether or not this call starts.
        if (!isAdded() || getActivity() == null || ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            startActivity(callIntent);
    }

    /**
     * Set in onCreateView before the list can be tapped; requestCallPermission passes it to
     * requestPermissions.
     */
    String[] PERMISSIONS_STORAGE;

    public ContactUsFragment_Updated() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contact_us_updated, container, false);
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);

        // Without the TITLE argument, title stays null and onStop then publishes null as the
        // action bar title.
        if (getArguments() != null && getArguments().containsKey(TITLE))
            title = getArguments().getString(TITLE);
        if (isAdded() && getActivity() != null) {
            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeActionContentDescription(getResources().getString(R.string.acc_back));
            }

        }

        RecyclerView rvContactUs = view.findViewById(R.id.rvContactUs);


        rvContactUs.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The TDD/TTY row joins two number strings with a lowercased "or". When those strings are
        // digit groups, the adapter's word split makes each of them its own tappable span and
        // leaves "or" as plain text.
        String fullPhoneText = getString(R.string.text_telephone_tdd_tty_number1) + " " + getString(R.string.or).toLowerCase() + " " + getString(R.string.text_telephone_tdd_tty_number2);
        List<ContactUsModel> contactList = new ArrayList<>();

        // Append items to the list
        contactList.add(new ContactUsModel(1, getString(R.string.contact_us_customer_care_toll_free), "1-800-555-0100", null, true));
        contactList.add(new ContactUsModel(1, getString(R.string.text_telephone_tdd_tty), fullPhoneText, null, true));
        contactList.add(new ContactUsModel(1, getString(R.string.fax), getString(R.string.fax_number), null, true));
        contactList.add(new ContactUsModel(1, getString(R.string.contact_us_hours_of_operation), getString(R.string.contact_us_hours_of_operation_value), null, false));

        // These four rows pass 2 and the same header string, and the adapter shows that header
        // only on the first of them it binds.
        contactList.add(new ContactUsModel(2, getString(R.string.contact_us_replenishment_payments), getString(R.string.contact_us_replenishment_payments_value), getString(R.string.contact_us_important_address), false));
        contactList.add(new ContactUsModel(2, getString(R.string.contact_us_tag_returns), getString(R.string.contact_us_tag_returns_value), getString(R.string.contact_us_important_address), false));
        contactList.add(new ContactUsModel(2, getString(R.string.contact_us_toll_bill_payments), getString(R.string.contact_us_toll_bill_payments_value), getString(R.string.contact_us_important_address), false));
        contactList.add(new ContactUsModel(2, getString(R.string.contact_us_violations_payments), getString(R.string.contact_us_violations_payments_value), getString(R.string.contact_us_important_address), false));


        // The adapter keeps a reference to this list and to this fragment as its listener.
        rvContactUs.setAdapter(new ContactUsAdapter(getActivity(), contactList, this, title));

        PERMISSIONS_STORAGE = new String[]{Manifest.permission.CALL_PHONE};
        // Requested on each view creation; onRequestPermissionsResult does not start a call
        // afterwards.
        requestPermissions(PERMISSIONS_STORAGE, REQUEST_PHONE_CALL);


        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // REQUEST_PHONE_CALL results are ignored, and only other request codes show the
        // not-allowed toast.
        switch (requestCode) {
            case REQUEST_PHONE_CALL:
                break;
            default:
                Toast.makeText(getActivity(), R.string.you_do_not_allow_permission, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the dialer publishes the contact title again.
        actionBarStatus.title.postValue(getString(R.string.contact_us));
        actionBarStatus.visibility.postValue(true);
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.more_login_contactus),
                getString(R.string.more),
                AdobeCalls.getLanguage(),
                getString(R.string.more),
                getString(R.string.more),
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
    public void onStop() {
        super.onStop();
        // Puts back the title received through newInstance and hides the action bar state that
        // onResume set.
        actionBarStatus.title.postValue(title);
        actionBarStatus.visibility.postValue(false);
    }

    @Override
    public void requestCallPermission(String number) {
        // When the permission is granted, the tap dials right away. Otherwise it only triggers the
        // permission request, and the user has to tap again once it is granted.
        if (isAdded() && getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            phoneCall(number);
        } else {
            requestPermissions(PERMISSIONS_STORAGE, REQUEST_PHONE_CALL);
        }
    }
}
