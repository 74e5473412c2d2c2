/*
 * Builds a "contact us" screen. Fixed string resources are parsed as HTML into text views. Address
 * lines open a map page in WebViewActivity, and two phone lines place a call once the CALL_PHONE
 * permission is held. A request code ties each permission request to the number that was tapped,
 * so the result callback knows which number to dial. Lifecycle callbacks update the activity-wide
 * ActionBarStatusesViewModel: they set this screen's title on resume and put back the caller's
 * toolbar name on stop. Each step is also reported to AdobeCalls analytics.
 */
package com.rentatro.ezpass.view_more_ezpass_info.view;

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
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_more_services.listener.ChildFragmentStatusListener;

import org.jetbrains.annotations.NotNull;

public class ContactUsEZPAssFragment extends Fragment {

    ChildFragmentStatusListener childFragmentStatusListener;
    /**
     * The request codes only need to differ from each other. onRequestPermissionsResult compares
     * against them to choose the number.
     */
    private static final int REQUEST_PHONE_TOLL = 922;
    private static final int REQUEST_PHONE_TTD = 933;
    private static final String TOOLBAR_NAME = "TOOLBAR_NAME";

    private ActionBarStatusesViewModel actionBarStatus;
    private String nameToolbar;

    void callTollNumber(View view) {
        requestPermission(REQUEST_PHONE_TOLL, "1-800-555-0100");
    }

    void callTtdNumber(View view) {
        requestPermission(REQUEST_PHONE_TTD, "1-800-555-0199");
    }

    /**
     * The string resource is a URL. It is handed to WebViewActivity as the intent data rather than
     * opened in an outside app.
     */
    private void openMapLink(int resID, View v) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class).setData(Uri.parse(getString(resID)));
        startActivity(intent);
    }

    /**
     * The factory stores the caller's toolbar name under TOOLBAR_NAME. onCreateView reads it back
     * through getArguments(), so the fragment needs to be created here to have arguments.
     */
    public static ContactUsEZPAssFragment newInstance(String name) {
        Bundle args = new Bundle();
        ContactUsEZPAssFragment fragment = new ContactUsEZPAssFragment();
        args.putString(TOOLBAR_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_contact_us_e_z_p_ass, container, false);

        // Scoping the provider to the activity returns the same ViewModel instance the activity
        // and sibling fragments use. Title and visibility changes posted here are therefore seen
        // by the host.
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        nameToolbar = getArguments().getString(TOOLBAR_NAME);

        setTextHTML(root.findViewById(R.id.tvNumberToll), R.string._1_800_333_toll_8655);
        setTextHTML(root.findViewById(R.id.tvWhitestone), R.string._19_02_whitestone_expressway);
        setTextHTML(root.findViewById(R.id.tvSuite), R.string.suite_101);
        setTextHTML(root.findViewById(R.id.tvCollege), R.string.college_pt_ny_11357);
        setTextHTML(root.findViewById(R.id.tvAvenue), R.string._1150_south_avenue);
        setTextHTML(root.findViewById(R.id.tvStatenIsland), R.string.staten_island_ny_10314);
        setTextHTML(root.findViewById(R.id.tvMcLean), R.string._730_mclean_avenue);
        setTextHTML(root.findViewById(R.id.tvYonkers), R.string.yonkers_ny_10704);
        setTextHTML(root.findViewById(R.id.tvTelephoneTTD), R.string._1_800_772_7935);

        // An address spread over several lines links every line to the same map. The first address
        // uses three views, and the second and third use two each.
        setMapLink(root.findViewById(R.id.tvWhitestone), R.string.map_link__19_02_whitestone_expressway);
        setMapLink(root.findViewById(R.id.tvSuite), R.string.map_link__19_02_whitestone_expressway);
        setMapLink(root.findViewById(R.id.tvCollege), R.string.map_link__19_02_whitestone_expressway);
        setMapLink(root.findViewById(R.id.tvAvenue), R.string.map_link_1150_south_avenue);
        setMapLink(root.findViewById(R.id.tvStatenIsland), R.string.map_link_1150_south_avenue);
        setMapLink(root.findViewById(R.id.tvMcLean), R.string.map_link_730_mclean_avenue);
        setMapLink(root.findViewById(R.id.tvYonkers), R.string.map_link_730_mclean_avenue);

        // Neither phone view gets a map link, so a tap on either only starts the call path.
        root.findViewById(R.id.tvNumberToll).setOnClickListener(this::callTollNumber);
        root.findViewById(R.id.tvTelephoneTTD).setOnClickListener(this::callTtdNumber);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    /**
     * The analytics action is logged before the permission check. The check repeats here, so a tap
     * without CALL_PHONE still records the action but then returns without starting ACTION_CALL.
     */
    private void phoneCall(String number) {
        String phoneNumber = number;
        AdobeCalls.trackActionBeforeLogin(getString(R.string.more_contactus), getString(R.string.more_services), AdobeCalls.getLanguage(), getString(R.string.more_services), getString(R.string.landing_page), "false", null, null, null, null, "true", number, null);
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(callIntent);
    }

    /**
     * With the permission already granted, the call happens at once. Otherwise the system dialog
     * is shown, and its answer comes back to onRequestPermissionsResult carrying the same request
     * code.
     */
    private void requestPermission(int REQUEST_CALL, String number) {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            phoneCall(number);
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
        }
    }

    /**
     * The dialog's answer is routed by request code alone. For example, code 933 dials the second
     * number. Whether the user granted access is then settled inside phoneCall, which checks the
     * permission again. Any other code shows a toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        if (requestCode == REQUEST_PHONE_TOLL) {
            phoneCall("1-800-555-0100");
        } else if (requestCode == REQUEST_PHONE_TTD) {
            phoneCall("1-800-555-0199");
        } else {
            Toast.makeText(getActivity(), R.string.you_do_not_allow_permission, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The resource text passes through ParceHTMLCode.parseHTMLCode, so markup in the string
     * resource affects what is displayed.
     */
    private void setTextHTML(TextView textView, int resource) {
        textView.setText(ParceHTMLCode.parseHTMLCode(getString(resource)));
    }

    @Override
    public void onResume() {

        super.onResume();
        // postValue hands the value to the main thread later rather than setting it right away.
        actionBarStatus.title.postValue(getString(R.string.contact_us));
        actionBarStatus.visibility.postValue(true);
        AdobeCalls.trackStateBeforeLogin(getString(R.string.more_contactus), getString(R.string.more_services), AdobeCalls.getLanguage(), getString(R.string.more_services), getString(R.string.landing_page), null, null);
    }

    private void setMapLink(TextView textView, int resource) {
        textView.setOnClickListener(v -> openMapLink(resource, v));
    }

    /**
     * On stop, the title goes back to the name passed in newInstance and the bar is hidden. The
     * parent activity is then notified through AccessibilityUtil with the stored listener.
     */
    @Override
    public void onStop() {
        super.onStop();
        actionBarStatus.title.postValue(nameToolbar);
        actionBarStatus.visibility.postValue(false);
        AccessibilityUtil.notifyParentActivity(true, getActivity(), childFragmentStatusListener);
    }


}
