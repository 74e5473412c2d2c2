/*
 * Shows the same language-dependent FAQ section list as the other FAQ screen, parsed by Gson from
 * a JSON asset. It differs in how it navigates. Instead of running a fragment transaction itself,
 * it places the details fragment on the shared ActionBarStatusesViewModel's loadFragment, so the
 * observing activity decides where and how to show it. As with the other screens, resume and stop
 * set and restore the title and visibility on that same ViewModel.
 */
package com.rentatro.ezpass.view_more_ezpass_info.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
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
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FAQsFragment extends Fragment implements OnItemClickListener {
    List<QuestionAnswerModel> questionAnswerList = null;
    String fileName = "faq.json";
    String fileNameSpanish = "faq_es.json";
    private RecyclerView recyclerView;
    List<Item> sections = null;
    private ActionBarStatusesViewModel actionBarStatus;
    private static final String FRAGMENT_CONTAINER = "FRAGMENT CONTAINER";
    private String parentTitle;
    private static final String PARENT_TITLE = "PARENT TITLE";

    public FAQsFragment() {
    }

    /**
     * Only the title is stored here. It is read in onCreateView and restored on the action bar in
     * onStop.
     */
    public static FAQsFragment newInstance(String title) {
        Bundle args = new Bundle();
        FAQsFragment fragment = new FAQsFragment();
        args.putString(PARENT_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setValue must run on the main thread and delivers to active observers at once. Clicks arrive
     * on that thread, so the activity receives the fragment right away.
     */
    private void openFragment(Fragment fragment) {
        actionBarStatus.loadFragment.setValue(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_questions_faqs, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        parentTitle = getArguments().getString(PARENT_TITLE);
        String jsonFileString;
        String langCode = Utils.getLangCode();
        // Only the exact code "ENU" selects the English asset, and any other code selects the
        // Spanish one.
        if (langCode.equals("ENU")) {
            jsonFileString = JsonUtils.loadJsonFromAsset(getActivity(), fileName);
        } else {
            jsonFileString = JsonUtils.loadJsonFromAsset(getActivity(), fileNameSpanish);
        }
        Gson gson = new Gson();
        FAQModel faqModel = gson.fromJson(jsonFileString, FAQModel.class);
        questionAnswerList = new ArrayList<>();
        //fetching list of faqs
        sections = faqModel.getItems();
        CommonQuestionsFAQAdapter mAdapter = new CommonQuestionsFAQAdapter(sections, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);

        return view;
    }

    /**
     * The position indexes the sections list given to the adapter. For example, position 0 opens
     * the first section's questions under that section's title.
     */
    @Override
    public void onItemClick(int position) {
        //calling Question and Answer list
        questionAnswerList = sections.get(position).getData();
        String sectionContentDescription = sections.get(position).getSection();
        openFragment(FAQDetailsFragment.newInstance(R.id.flContainerTollInfo, questionAnswerList, sectionContentDescription));
    }

    /**
     * The analytics lifecycle is paused before the superclass call.
     */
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
        AdobeCalls.trackStateBeforeLogin(getString(R.string.more_tbm_faq), getString(R.string.common_questions_faqs), AdobeCalls.getLanguage(), getString(R.string.common_questions_faqs), getString(R.string.landing_page), null, null);
    }

    /**
     * On stop, the parent title passed in newInstance is restored and the action bar is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        actionBarStatus.title.postValue(parentTitle);
        actionBarStatus.visibility.postValue(false);
    }
}
