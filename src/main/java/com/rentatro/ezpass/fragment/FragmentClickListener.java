package com.rentatro.ezpass.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Shared by two fragments: types 0 and 1 expect ForgotUsernameFragment, any other type expects
 * SecuritySuccessFragment.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final int type;

    public final Fragment fragment;


    public FragmentClickListener(Fragment fragment, int i) {
        this.type = i;
        this.fragment = fragment;
    }



    @Override
    public final void onClick(View view) {
        Fragment fragment2 = this.fragment;
        switch (this.type) {
            case 0:
                ForgotUsernameFragment.onSubmitClicked((ForgotUsernameFragment) fragment2, view);
                return;
            case 1:
                ForgotUsernameFragment.onBackClicked((ForgotUsernameFragment) fragment2, view);
                return;
            default:
                ((SecuritySuccessFragment) fragment2).goToLoginMenu(view);
                return;
        }
    }
}
