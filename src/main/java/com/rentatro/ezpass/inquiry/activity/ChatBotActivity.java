package com.rentatro.ezpass.inquiry.activity;

import android.os.Bundle;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;

/**
 * The live chat opened by "Chat now" in the Support Center. The chat itself is an outside service
 * that can't be had here: this plain stand-in shows the chat hours and a way back.
 */
public class ChatBotActivity extends EZPassActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_bot);
        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());
    }
}
