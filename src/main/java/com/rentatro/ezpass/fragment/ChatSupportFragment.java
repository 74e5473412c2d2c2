/*
 * Shows the chat support page and opens ChatBotActivity with a slide animation when Chat now is
 * tapped. While it is resumed, it sets the shared action bar's title and makes the bar visible.
 */
package com.rentatro.ezpass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.inquiry.activity.ChatBotActivity;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;

/**
 * Chat support page of the Support Center: the chat hours and a "Chat now" button that opens
 * ChatBotActivity.
 */
public class ChatSupportFragment extends Fragment {
    private ActionBarStatusesViewModel actionBarStatus;

    public static ChatSupportFragment newInstance() {
        ChatSupportFragment fragment = new ChatSupportFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_support, container, false);
        // Activity-scoped view model, set here and used by onResume and onStop, which run after
        // onCreateView.
        actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
        view.findViewById(R.id.btnChatNow).setOnClickListener(this::openChat);
        return view;
    }

    private void openChat(View view) {
        startActivity(new Intent(getActivity(), ChatBotActivity.class));
        // overridePendingTransition must follow startActivity to replace the default transition
        // for this launch with the slide animations.
        getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onResume() {
        super.onResume();
        // postValue hands the title to observers on the main thread after this returns.
        actionBarStatus.title.postValue(getString(R.string.chat_support));
        actionBarStatus.visibility.postValue(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Gives the action bar back to the Support Center.
        actionBarStatus.title.postValue(getString(R.string.support_center));
    }
}
