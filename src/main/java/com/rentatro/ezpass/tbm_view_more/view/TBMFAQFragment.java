/*
 * Lists FAQ sections read from a JSON asset and opens a detail screen for the tapped section.
 * onCreateView picks the English or Spanish file by language code, parses it with Gson into a
 * FAQModel, and hands its item list to an adapter that reports taps back through onItemClick.
 * onItemClick looks up that same list by position and replaces the flContainerTollInfo container
 * with FAQDetailsFragment, adding it to the back stack. The action bar title and visibility are
 * shared through an activity-scoped view model and restored to the caller's title on stop.
 */
package com.rentatro.ezpass.tbm_view_more.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.adapter.OnItemClickListener;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.JsonUtils;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_more_ezpass_info.adapter.CommonQuestionsFAQAdapter;
import com.rentatro.ezpass.view_more_ezpass_info.model.FAQModel;
import com.rentatro.ezpass.view_more_ezpass_info.model.Item;
import com.rentatro.ezpass.view_more_ezpass_info.model.QuestionAnswerModel;
import com.rentatro.ezpass.view_more_ezpass_info.view.FAQDetailsFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TBMFAQFragment extends Fragment implements OnItemClickListener {
    private RecyclerView recyclerView;
    List<QuestionAnswerModel> questionAnswerList = null;
    String fileName = "tfaq.json";
    String fileNameSpanish = "tfaq_es.json";
    /**
     * Parsed sections in adapter order. onItemClick indexes this list with the adapter position,
     * so it must remain the same list the adapter was given.
     */
    List<Item> sections = null;
    private ActionBarStatusesViewModel actionBarStatus;
    private static final String FRAGMENT_CONTAINER = "FRAGMENT CONTAINER";
    private static final String PARENT_TITLE = "PARENT TITLE";
    private int fragmentContainerId;
    /**
     * Title the caller wants back in the action bar when this screen stops.
     */
    private String parentTitle;

    /**
     * onCreateView reads both values back, so the fragment must be created through this factory.
     */
    public static TBMFAQFragment newInstance(int fragmentContainerId, String parentTitle) {
        Bundle args = new Bundle();
        TBMFAQFragment fragment = new TBMFAQFragment();
        args.putInt(FRAGMENT_CONTAINER, fragmentContainerId);
        args.putString(PARENT_TITLE, parentTitle);
        fragment.setArguments(args);
        return fragment;
    }

    private void openFragment(Fragment fragment) {
        FragmentManager fragmentManager =
                getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Entering slides in from the left; the pop pair slides right when Back returns to this
        // list.
        fragmentTransaction.setCustomAnimations( R.anim.anim_slide_in_left, R.anim.anim_slide_out_left ,R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        // Replacing the container and adding the transaction to the back stack under the class
        // name lets Back pop the details screen and show this list again.
        fragmentTransaction.replace(R.id.flContainerTollInfo, fragment, fragment.getClass().getName());
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_questions_faqs, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        Bundle args = getArguments();
        fragmentContainerId = args.getInt(FRAGMENT_CONTAINER);
        parentTitle = args.getString(PARENT_TITLE);

        //read json file from asset folder
        String jsonFileString = null;
        // Only the exact code "ENU" loads tfaq.json; every other code loads the Spanish file.
        if (Utils.getLangCode().equals("ENU")) {
            jsonFileString = JsonUtils.loadJsonFromAsset(getActivity(), fileName);
        } else {
            jsonFileString = JsonUtils.loadJsonFromAsset(getActivity(), fileNameSpanish);
        }


        Gson gson = new Gson();


        //The fromJson() method is used to deserialize JSON into java type
        FAQModel faqModel = gson.fromJson(jsonFileString, FAQModel.class);
        questionAnswerList = new ArrayList<>();
        // The asset must parse to an object with an items list; Gson returns null for null or
        // empty input, leaving no model to read here.
        sections = faqModel.getItems();
        CommonQuestionsFAQAdapter commonQuestionsRecyclerViewAdapter =
                new CommonQuestionsFAQAdapter(sections, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(commonQuestionsRecyclerViewAdapter);
        return rootView;
    }

    @Override
    public void onItemClick(int position) {
        // The position comes from the adapter, so it indexes the same sections list. That
        // section's question list and heading are passed to the details screen.
        questionAnswerList = sections.get(position).getData();
        String section = sections.get(position).getSection();
        openFragment(FAQDetailsFragment.newInstance(R.id.flContainerTollInfo, questionAnswerList, section));
    }

    @Override
    public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        actionBarStatus.title.postValue(getString(R.string.common_questions_faqs));
        actionBarStatus.visibility.postValue(true);
        // Reported as a before-login page on every resume, with no login-status check.
        AdobeCalls.trackStateBeforeLogin(getString(R.string.more_tbm_faq),getString(R.string.common_questions_faqs), AdobeCalls.getLanguage(), getString(R.string.common_questions_faqs), getString(R.string.landing_page),null,null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the title passed to newInstance and hides the bar. A null parentTitle would be
        // posted as it is.
        actionBarStatus.title.postValue(parentTitle);
        actionBarStatus.visibility.postValue(false);
    }

}
