/*
 * Shows a static how-it-works layout and fills one TextView from a string resource in
 * onCreateView. While the fragment is resumed, it posts its title to the activity-scoped action
 * bar view model and shows the bar. onStop posts the tolls-by-mail information title and hides the
 * bar.
 */
package com.rentatro.ezpass.tbm_view_more.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;

public class HowItWorkFragment extends Fragment {
    private ActionBarStatusesViewModel actionBarStatus;
    private TextView vehicleEntersDescTv;

    public HowItWorkFragment() {
        // Required empty public constructor
    }

    public static HowItWorkFragment newInstance() {
        Bundle args = new Bundle();

        HowItWorkFragment fragment = new HowItWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        actionBarStatus.title.postValue(getString(R.string.how_it_works));
        actionBarStatus.visibility.postValue(true);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_how_it_work, container, false);
        // Must be assigned here because onResume reads it, and onCreateView always runs before
        // onResume.
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);

        vehicleEntersDescTv = view.findViewById(R.id.vehicleEntersDescTv);
        // The text is set in code from the resource, replacing whatever the layout gives this
        // view.
        vehicleEntersDescTv.setText(getResources().getString(R.string.as_your_vehicle_enters));

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike the other pages, this one hands back the tolls-by-mail information title rather
        // than the more-services one.
        actionBarStatus.title.postValue(getString(R.string.tolls_by_mail_information));
        actionBarStatus.visibility.postValue(false);
    }
}
