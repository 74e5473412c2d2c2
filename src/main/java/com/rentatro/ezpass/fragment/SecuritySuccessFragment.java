/*
 * Shows a confirmation screen whose title and description come from the fragment arguments, and
 * sends the user back to the login menu when OK is tapped. newInstance packs the arguments, and
 * onCreateView reads them into the two text views and wires the button. goToLoginMenu starts the
 * login menu in a fresh task and finishes the host activity. Each resume hides the keyboard and
 * clears FLAG_SECURE on the host window.
 */
package com.rentatro.ezpass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.model.SecurityQuestionResponseModel;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.google.android.material.button.MaterialButton;

public class SecuritySuccessFragment extends Fragment {
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION";

    private MaterialButton btnOk;

    private SecurityQuestionResponseModel securityModel;

    public SecuritySuccessFragment() {
        // Required empty public constructor
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes every activity already in the task, so Back cannot
     * return to this screen. finish() also closes the host activity.
     */
    void goToLoginMenu(View view) {
        Intent intent = new Intent(getActivity(), LoginTypeMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * The only path that sets arguments; onCreateView calls getArguments() without a null check,
     * so creating the fragment through the bare constructor would crash there.
     */
    public static SecuritySuccessFragment newInstance(String title, String description,
                                                      boolean isSecurityQuestionSet) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_DESCRIPTION, description);
        args.putBoolean(MainActivity.SECURITY_QUESTION, isSecurityQuestionSet);

        SecuritySuccessFragment fragment = new SecuritySuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_security_question_success, container,
                false);

        securityModel = new SecurityQuestionResponseModel();

        String title = getArguments().getString(EXTRA_TITLE);
        String description = getArguments().getString(EXTRA_DESCRIPTION);
        // Defaults to false when the flag was never put into the bundle.
        boolean isSecurityQuestionSet = getArguments().getBoolean(MainActivity.SECURITY_QUESTION
                , false);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        TextView tvDesc = view.findViewById(R.id.tvDesc);
        tvDesc.setText(description);

        btnOk = view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this::goToLoginMenu);

        return view;
    }

    @Override
    public void onDestroy() {
        HideKeyboard.hideKeyboard(getActivity());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        HideKeyboard.hideKeyboard(getActivity());
        // Lifts the screenshot block on the host window, so this screen can be captured even if an
        // earlier screen set FLAG_SECURE.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
