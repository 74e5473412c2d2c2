/*
 * Shows a static privacy policy layout with no arguments and no analytics. Through the
 * activity-scoped action bar view model, it sets the privacy policy title and shows the bar on
 * resume. On stop it restores the legal title and hides the bar.
 */
package com.rentatro.ezpass.tbm_view_more.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;

public class PrivacyPolicyTBMFragment extends Fragment{
    private ActionBarStatusesViewModel actionBarStatus;

    /**
     * The arguments Bundle is empty; it is set only so that getArguments() is non-null for
     * anything that reads it.
     */
    public static PrivacyPolicyTBMFragment newInstance() {
        Bundle args = new Bundle();
        PrivacyPolicyTBMFragment fragment = new PrivacyPolicyTBMFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_privacy_policy_t_b_m, container, false);
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);

        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        actionBarStatus.title.postValue(getString(R.string.privacy_policy));
        actionBarStatus.visibility.postValue(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        actionBarStatus.title.postValue(getString(R.string.legal));
        // Hides the shared action bar after the title is reset, so the screen shown next starts
        // with the bar off.
        actionBarStatus.visibility.postValue(false);
    }
}
