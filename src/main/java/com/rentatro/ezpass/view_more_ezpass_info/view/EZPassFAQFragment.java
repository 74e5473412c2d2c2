/*
 * Shows the FAQ section list and opens a section's answers on tap. On view creation it loads an
 * FAQ JSON asset, choosing the English file when the language code is "ENU" and the Spanish file
 * otherwise. Gson parses the asset into FAQModel, and its items feed CommonQuestionsFAQAdapter. A
 * click gives a position in that same list, whose section title and question list are passed to
 * FAQDetailsFragment. That fragment replaces the flContainerTollInfo container with a back-stack
 * entry. Resume and stop set and then restore the title in the shared ActionBarStatusesViewModel.
 */
package com.rentatro.ezpass.view_more_ezpass_info.view;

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
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class EZPassFAQFragment extends Fragment implements OnItemClickListener {

    private RecyclerView recyclerView;
    List<QuestionAnswerModel> questionAnswerList = null;
    String fileName = "faq.json";
    String fileNameSpanish = "faq_es.json";


    List<Item> sections = null;
    private ActionBarStatusesViewModel actionBarStatus;
    private static final String FRAGMENT_CONTAINER = "FRAGMENT CONTAINER";
    private String parentTitle;
    private static final String PARENT_TITLE = "PARENT TITLE";

    public EZPassFAQFragment() {
    }

    /**
     * Both values go into the arguments bundle. onCreateView reads the title back, and onStop puts
     * it back on the action bar.
     */
    public static EZPassFAQFragment newInstance(int des, String title) {
        Bundle args = new Bundle();
        EZPassFAQFragment fragment = new EZPassFAQFragment();
        args.putInt(FRAGMENT_CONTAINER, des);
        args.putString(PARENT_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The four animations apply, in order, on entering, exiting, popping back in and popping out.
     * Adding the transaction to the back stack under the class name means Back undoes the replace
     * and shows this list again.
     */
    private void openFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.anim_slide_in_left,
                R.anim.anim_slide_out_left, R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
        fragmentTransaction.replace(R.id.flContainerTollInfo, fragment, fragment.getClass().getName());
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_questions_faqs, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        parentTitle = getArguments().getString(PARENT_TITLE);
        String jsonFileString;
       // Only the exact code "ENU" selects the English asset. Every other language code loads the
       // Spanish file.
       String langCode = Utils.getLangCode();
       if(langCode.equals("ENU")) {
           jsonFileString = JsonUtils.loadJsonFromAsset(getActivity(), fileName);
       } else{
           jsonFileString = JsonUtils.loadJsonFromAsset(getActivity(), fileNameSpanish);
       }
        Gson gson = new Gson();
        // Gson maps each section object through Item's serialized names "section" and "data".
        FAQModel faqModel = gson.fromJson(jsonFileString, FAQModel.class);
        questionAnswerList = new ArrayList<>();
        //fetching list of faqs
        sections = faqModel.getItems();
        // The fragment is passed as the click listener, so the adapter's positions index directly
        // into sections.
        CommonQuestionsFAQAdapter mAdapter = new CommonQuestionsFAQAdapter(sections, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);


        return view;
    }

    /**
     * The position is used as an index into sections. For example, position 2 takes the third
     * Item's question list and title and hands both to the details screen.
     */
    @Override
    public void onItemClick(int position) {
        //calling Question and Answer list
        questionAnswerList = sections.get(position).getData();
        String sectionContentDescription = sections.get(position).getSection();
        openFragment(FAQDetailsFragment.newInstance(R.id.flContainerTollInfo,questionAnswerList,sectionContentDescription));
    }

    /**
     * The analytics lifecycle is paused before the superclass call, the reverse of the order used
     * in the other fragments here.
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
     * On stop, the title from newInstance is restored and the action bar is hidden again.
     */
    @Override
    public void onStop() {
        super.onStop();
        actionBarStatus.title.postValue(parentTitle);
        actionBarStatus.visibility.postValue(false);
    }
}
