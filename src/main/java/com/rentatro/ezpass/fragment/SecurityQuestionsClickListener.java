package com.rentatro.ezpass.fragment;

import android.view.View;

/**
 * Click listener for SecurityQuestionsFragment: 0 saves the PIN, 1 saves the question and
 * answer, any other value is the toolbar's navigation click.
 */
public final class SecurityQuestionsClickListener implements View.OnClickListener {
    public final int type;

    public final SecurityQuestionsFragment fragment;

    public SecurityQuestionsClickListener(SecurityQuestionsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SecurityQuestionsFragment.onSavePinClicked(this.fragment, view);
                return;
            case 1:
                SecurityQuestionsFragment.onSaveQuestionClicked(this.fragment, view);
                return;
            default:
                SecurityQuestionsFragment.onToolbarNavigationClick(this.fragment, view);
                return;
        }
    }
}
