/*
 * Displays the question/answer pairs of one FAQ section. newInstance packs the section title and
 * its list into the arguments. onCreateView unpacks them and binds them to FAQDetailsAdapter.
 * onResume shows the section title in the shared ActionBarStatusesViewModel and reports
 * account-level analytics. onStop resets the bar and restarts the analytics lifecycle paused in
 * onPause.
 */
package com.rentatro.ezpass.view_more_ezpass_info.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_more_ezpass_info.adapter.FAQDetailsAdapter;
import com.rentatro.ezpass.view_more_ezpass_info.model.QuestionAnswerModel;

import java.util.ArrayList;
import java.util.List;

public class FAQDetailsFragment extends Fragment {

    List<QuestionAnswerModel> arrQuestionAnswers = null;
    private ActionBarStatusesViewModel actionBarStatus;
    private static final String TOOLBAR_NAME = "TOOLBAR_NAME";
    private String nameToolbar;
    private static final String TITLE = "title";
    private static final String DATA = "data";
    String title;

    public FAQDetailsFragment() {
    }

    /**
     * setArguments keeps the same Bundle object, so values put after the call are still seen. The
     * list is cast to ArrayList so its elements can be stored as Parcelables. Gson-built lists are
     * ArrayList instances, which is why the cast holds for lists coming from the FAQ JSON.
     */
    public static FAQDetailsFragment newInstance(int des, List<QuestionAnswerModel> data, String title) {
        Bundle args = new Bundle();
        FAQDetailsFragment fragment = new FAQDetailsFragment();
        fragment.setArguments(args);
        args.putString(TITLE, title);
        args.putParcelableArrayList(DATA, (ArrayList) data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.faq_details, container, false);

        // The cast requires the host to be an AppCompatActivity with a support action bar. The
        // content description gives screen readers a label for the back arrow.
        androidx.appcompat.app.ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeActionContentDescription(getResources().getString(R.string.acc_back));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        arrQuestionAnswers = new ArrayList<>();

        // The empty list stays in place only when there are no arguments. Otherwise it is replaced
        // by the section's list.
        if (getArguments() != null) {
            arrQuestionAnswers = getArguments().getParcelableArrayList(DATA);
        }
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        nameToolbar = getArguments().getString(TOOLBAR_NAME);
        title = getArguments().getString(TITLE);
        FAQDetailsAdapter faqDetailsAdapter = new FAQDetailsAdapter(getActivity(), arrQuestionAnswers);
        recyclerView.setAdapter(faqDetailsAdapter);

        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {

        super.onResume();
        // The section title passed in newInstance becomes the action bar title while this screen
        // is visible.
        actionBarStatus.title.postValue(title);
        actionBarStatus.visibility.postValue(true);
        AdobeCalls.trackStateAccountInfo(this.getString(R.string.more_faq), this.getString(R.string.more), AdobeCalls.getLanguage(),
                this.getString(R.string.more), this.getString(R.string.more), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        actionBarStatus.title.postValue(nameToolbar);
        actionBarStatus.visibility.postValue(false);
        // This restarts the analytics lifecycle that onPause paused.
        AdobeCalls.startAdobeLifeCycle();
    }
}
