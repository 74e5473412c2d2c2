/*
 * Displays tag information by loading a Consts-defined URL into the layout's WebView with
 * JavaScript enabled, and reports a fixed FAQ analytics state each time it resumes.
 */
package com.rentatro.ezpass.view_more_ezpass_info.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.Consts;

public class TagsInfoFragment extends Fragment {

   /**
    * No arguments are stored, so every instance behaves the same.
    */
   public static TagsInfoFragment newInstance(){
        return new TagsInfoFragment();
    }

    View mainLayout;
    WebView webView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tags_info, container, false);
        mainLayout = view.findViewById(R.id.mainLayout);
        webView=view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Only the exact code "ENU" loads the English URL; any other code loads the _ES one.
        boolean langCode = Utils.getLangCode().equals("ENU");
        if (langCode) {
            webView.loadUrl(Consts.INFO_TAGS_HTML_URL);
        } else {
            webView.loadUrl(Consts.INFO_TAGS_HTML_URL_ES);
        }


        return view;
    }


    @Override
    public void onPause() {

        // Pauses analytics lifecycle tracking before calling super, the reverse of the order used
        // in onResume.
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Unlike the legal screens, this always sends the before-login state, without checking
        // login status.
        AdobeCalls.trackStateBeforeLogin(
                getString(R.string.more_tbm_faq),
                getString(R.string.common_questions_faqs),
                AdobeCalls.getLanguage(),
                getString(R.string.common_questions_faqs),
                getString(R.string.more),
                null,
                null);
    }










}
