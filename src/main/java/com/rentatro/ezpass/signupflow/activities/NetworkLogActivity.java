/*
 * Shows the network calls held by LogSingleton as plain text, one block per call: the status code
 * and address on the first line, the answer below it, then a blank line. Clear empties the
 * singleton's list and redraws at once, so the text matches the shared list as it stands at each
 * redraw. Back only finishes the screen.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.logDB.model.LogSingleton;
import com.rentatro.ezpass.logDB.model.NetworkLogModel;

/**
 * QA builds only: lists the calls kept in LogSingleton (address, status code, answer); Clear
 * empties the list.
 */
public class NetworkLogActivity extends AppCompatActivity {
    private TextView tvLogs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_log);
        tvLogs = findViewById(R.id.tvLogs);
        findViewById(R.id.btnClearLogs).setOnClickListener(v -> {
            LogSingleton.getInstance().clear();
            showLogs();
        });
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        showLogs();
    }

    private void showLogs() {
        StringBuilder builder = new StringBuilder();
        for (NetworkLogModel log : LogSingleton.getInstance().getLogs()) {
            builder.append(log.getStatusCode()).append(' ').append(log.getUrl()).append('\n')
                    .append(log.getResponse()).append("\n\n");
        }
        // The text is rebuilt from scratch on every call. An empty builder after the loop means
        // there were no logs, so the placeholder string is shown instead of blank text.
        tvLogs.setText(builder.length() == 0 ? getString(R.string.no_network_logs) : builder.toString());
    }
}
