/*
 * Forwards view clicks from ForgotUsernameFragment or SecuritySuccessFragment to the matching
 * handler. The type picks both the handler and the class the stored Fragment is cast to.
 */
package com.rentatro.ezpass.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class FragmentClickListener implements View.OnClickListener {
    public final int type;

    public final Fragment fragment;


    public FragmentClickListener(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }



    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        // 0 and 1 assume a ForgotUsernameFragment (submit, back); any other value assumes a
        // SecuritySuccessFragment and goes to the login menu.
        switch (this.type) {
            case 0:
                ForgotUsernameFragment.onSubmitClicked((ForgotUsernameFragment) fragment, view);
                return;
            case 1:
                ForgotUsernameFragment.onBackClicked((ForgotUsernameFragment) fragment, view);
                return;
            default:
                ((SecuritySuccessFragment) fragment).goToLoginMenu(view);
                return;
        }
    }
}
