/*
 * Shows a contact page whose two text views each get an InternalLinkMovementMethod wrapping a
 * CallbackDispatcher that holds this fragment. handleLink is reached from outside through the
 * static handleLinkClick. For the link "phone" it places a call to a fixed number, and it opens
 * any other link in WebViewActivity. A call needs CALL_PHONE: when that permission is missing, the
 * activity is asked for it, and onRequestPermissionsResult places the call if it receives a grant
 * for that request. The action bar state lives in an activity-scoped view model that onResume
 * fills and onStop restores.
 */
package com.rentatro.ezpass.tbm_view_more.view;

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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.WebViewActivity;
import com.rentatro.ezpass.ptb.CallbackDispatcher;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.InternalLinkMovementMethod;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_more_services.listener.ChildFragmentStatusListener;

import org.jetbrains.annotations.NotNull;

public class ContactUsTBMFragment extends Fragment {

    ChildFragmentStatusListener childFragmentStatusListener;
    private ActionBarStatusesViewModel actionBarStatus;
    /**
     * Request code sent with the CALL_PHONE request; onRequestPermissionsResult only places the
     * call when the result carries this same code.
     */
    private static final int REQUEST_PHONE_CALL = 911;


    /**
     * Static entry point that takes the fragment explicitly, forwards the URL to the private
     * handleLink and returns its result.
     */
    public static boolean handleLinkClick(ContactUsTBMFragment contactUsTBMFragment, String url) {
        return contactUsTBMFragment.handleLink(url);
    }

    // "phone" starts a call (asking for the permission first), any other link opens in the web view
    private boolean handleLink(String url) {
        if (url.equals("phone")) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                phoneCall();
            } else {
                final String[] PERMISSIONS_STORAGE = {Manifest.permission.CALL_PHONE};
                getActivity().requestPermissions(PERMISSIONS_STORAGE, REQUEST_PHONE_CALL);
            }
        } else {
            startActivity(new Intent(getContext(), WebViewActivity.class).setData(Uri.parse(url)));
        }
        // Returns true on every path, whether a call was placed, permission was requested or a
        // page was opened.
        return true;
    }

    public static ContactUsTBMFragment newInstance() {
        return new ContactUsTBMFragment();
    }

    /**
     * The analytics action with the dialled number is sent before the permission check below, so
     * it is tracked even when no call starts.
     */
    private void phoneCall() {
        AdobeCalls.trackActionBeforeLogin(getString(R.string.more_tbm_contactus), getString(R.string.more_services), AdobeCalls.getLanguage(),
                getString(R.string.more_services), getString(R.string.landing_page), "false", null, null, null, null, "true", "1-555-555-0100", null);


        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + "1-555-555-0100"));


        // ACTION_CALL needs CALL_PHONE, so the permission is checked again right before starting;
        // without it the method returns without dialling.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
        } else {
            return;
        }

    }

    /**
     * The id must name a TextView in the inflated view, because the movement method is set on the
     * result of the lookup.
     */
    private void setMovementMethod(View view, int textView) {
        TextView phoneNumber = view.findViewById(textView);
        phoneNumber.setMovementMethod(new InternalLinkMovementMethod(
                new CallbackDispatcher(ContactUsTBMFragment.this, 14)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_contact_us_t_b_m, container, false);
        // Scoped to the activity, so this fragment and the activity's other fragments share one
        // instance of the action bar state.
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);

        setMovementMethod(view, R.id.tvMailCoupon);
        setMovementMethod(view, R.id.tvClickLink);
        return view;
    }

    @Override
    public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        // Only the first grant result is read; a different request code, an empty result array or
        // a denial all fall through to the toast.
        if (requestCode == REQUEST_PHONE_CALL && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            phoneCall();
            return;
        }
        Toast.makeText(getActivity(), R.string.you_do_not_allow_permission, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // postValue delivers on the main thread later, so observers see the new title after this
        // method returns.
        actionBarStatus.title.postValue(getString(R.string.contact_us));
        actionBarStatus.visibility.postValue(true);
        AdobeCalls.trackStateBeforeLogin(getString(R.string.more_tbm_contactus), getString(R.string.more_services), AdobeCalls.getLanguage(),
                getString(R.string.more_services), getString(R.string.landing_page), null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hands the more-services title back and hides the bar; a page resumed afterwards can post
        // its own values over these.
        AccessibilityUtil.notifyParentActivity(true, getActivity(), childFragmentStatusListener);
        actionBarStatus.title.postValue(getString(R.string.more_services));
        actionBarStatus.visibility.postValue(false);
    }

}
