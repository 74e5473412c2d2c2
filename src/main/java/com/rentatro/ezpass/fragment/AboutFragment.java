/*
 * Shows the app's version and, while resumed, takes over the activity's shared action bar state.
 * Title and visibility are set on resume and replaced on stop, so these bar settings last only
 * while this screen is in front.
 */
package com.rentatro.ezpass.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.BuildConfig;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;

/**
 * "About" screen of the More tab: the app's name and version.
 */
public class AboutFragment extends Fragment {
    /**
     * Obtained from the activity's ViewModelProvider, so fragments of the same activity get the
     * same instance and its LiveData.
     */
    private ActionBarStatusesViewModel actionBarStatus;

    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        TextView tvAppVersion = view.findViewById(R.id.tvAppVersion);
        // The version name is formatted into the about_version string resource as its argument.
        tvAppVersion.setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // postValue hands the value to observers on the main thread after this returns;
        // actionBarStatus is already set because onCreateView runs before onResume.
        actionBarStatus.title.postValue(getString(R.string.about));
        actionBarStatus.visibility.postValue(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Gives the action bar back to the More tab.
        actionBarStatus.title.postValue(getString(R.string.more));
        actionBarStatus.visibility.postValue(false);
    }
}
