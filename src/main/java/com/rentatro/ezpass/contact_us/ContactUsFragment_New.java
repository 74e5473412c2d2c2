/*
 * Shows a fixed contact screen whose three phone views dial hard-coded numbers through
 * ContactUsClickListener. The view asks for CALL_PHONE as soon as it is created, and each tap
 * checks the permission again. If it is granted, phoneCall records a tracking action and starts an
 * ACTION_CALL intent; otherwise the permission is requested and the tap ends there. The
 * activity-scoped ActionBarStatusesViewModel receives the contact title and visible state in
 * onResume, then the title passed through newInstance and hidden state in onStop.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;

import org.jetbrains.annotations.NotNull;

public class ContactUsFragment_New extends Fragment {
    /**
     * Every call-permission request uses this code, and onRequestPermissionsResult treats it as
     * handled and does nothing else.
     */
    private static final int REQUEST_PHONE_CALL = 910;
    public static final String TITLE = "TITLE";
    private String title;
    private ActionBarStatusesViewModel actionBarStatus;
    /**
     * Stores the title under TITLE; onCreateView reads it back and onStop republishes it to the
     * action bar.
     */
    public static ContactUsFragment_New newInstance(String title) {
        Bundle args = new Bundle();
        ContactUsFragment_New fragment = new ContactUsFragment_New();
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }
    private void phoneCall(String number) {
        // The tracking call runs before the permission check below, so it is recorded even when no
        // call is started.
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
        // The number goes into the tel: URI as given, dashes included, for example
        // tel:1-800-555-0100.
        callIntent.setData(Uri.parse("tel:" + number));
        if (!isAdded() || getActivity() == null || ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            startActivity(callIntent);
    }

    public ContactUsFragment_New() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contact_us__new, container, false);
        // Scoped to the activity, so the activity and other fragments share this instance and its
        // title and visibility values.
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);

        if (getArguments() != null && getArguments().containsKey(TITLE)) {
            title = getArguments().getString(TITLE);
        }
        if (isAdded() && getActivity() != null) {
            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeActionContentDescription(getResources().getString(R.string.acc_back));
            }

        }
        TextView hoursOperationHeader = view.findViewById(R.id.tvHourOperation);
        TextView mfDescription = view.findViewById(R.id.tvMF);
        // title comes only from the TITLE argument, so this comparison relies on the fragment
        // being created through newInstance. When the title matches the R.string.more text,
        // ignoring case, the hours header and its description become visible.
        if (title.equalsIgnoreCase(getString(R.string.more))) {
            hoursOperationHeader.setVisibility(View.VISIBLE);
            mfDescription.setVisibility(View.VISIBLE);
        }
        String[] PERMISSIONS_STORAGE = {Manifest.permission.CALL_PHONE};
        // The permission is asked for every time the view is created, before any tap. The result
        // does not start a call, so the user taps again after granting it.
        requestPermissions(PERMISSIONS_STORAGE, REQUEST_PHONE_CALL);

        // Indexes 0, 1 and 2 select toll-free, TDD/TTY and fax in ContactUsClickListener, and all
        // three listeners share the same permission array.
        view.findViewById(R.id.tvTollFreeNumber).setOnClickListener(new ContactUsClickListener(this,PERMISSIONS_STORAGE,0));

        view.findViewById(R.id.tvTDDTYYNumber).setOnClickListener(new ContactUsClickListener(this,PERMISSIONS_STORAGE,1));

        view.findViewById(R.id.tvFaxNumber).setOnClickListener(new ContactUsClickListener(this,PERMISSIONS_STORAGE,2));

        return view;
    }
    /**
     * The three click handlers differ only in the number passed to phoneCall. Each one re-checks
     * CALL_PHONE and, if it is missing, requests it instead of calling.
     */
    private void onFaxClick(String[] permission,View view) {
        if (isAdded() && getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            phoneCall("718-555-0102");
        } else {
            requestPermissions(permission, REQUEST_PHONE_CALL);
        }
    }
    private void onTddTtyClick(String[] permission,View view) {
        if (isAdded() && getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            phoneCall("1-800-555-0101");
        } else {
            requestPermissions(permission, REQUEST_PHONE_CALL);
        }
    }
    private void onTollFreeClick(String[] permission,View view) {
        if (isAdded() && getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            phoneCall("1-800-555-0100");
        } else {
            requestPermissions(permission, REQUEST_PHONE_CALL);
        }
    }
    /**
     * Static entry points that let ContactUsClickListener reach the private handlers on a given
     * fragment.
     */
    public static void dialFaxNumber(ContactUsFragment_New contactUsFragment_new, String[] permission, View view){
        contactUsFragment_new.onFaxClick(permission,view);
    }
            public static void dialTddTtyNumber(ContactUsFragment_New contactUsFragment_new, String[] permission, View view){
                contactUsFragment_new.onTddTtyClick(permission,view);
    }
    public  static void dialTollFreeNumber( ContactUsFragment_New contactUsFragment_new, String[] permission, View view){
        contactUsFragment_new.onTollFreeClick(permission,view);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request codes other than REQUEST_PHONE_CALL show the not-allowed toast; granting or
        // denying the call permission itself produces no message.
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
        // On every resume the shared action bar shows the contact title and is made visible;
        // onStop undoes both.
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
        // Restores the title received through newInstance, which is null if the argument was
        // missing.
        actionBarStatus.title.postValue(title);
        actionBarStatus.visibility.postValue(false);
    }
}
