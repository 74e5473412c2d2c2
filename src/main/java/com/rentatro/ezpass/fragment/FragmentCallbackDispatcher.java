/*
 * Implements four callback interfaces in one class for several fragments. It stores the fragment
 * as a plain Fragment and casts it to the concrete class inside each method. The type decides the
 * cast only in apply and buttonClicked. onLinkClicked always casts to UserAgreementFragment and
 * onUpdateAddress always casts to EditProfileFragment, so the caller must pair each fragment with
 * the interface it is registered under.
 */
package com.rentatro.ezpass.fragment;

import androidx.fragment.app.Fragment;

import com.rentatro.ezpass.callbacks.AddressUpdateCallback;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.utils.InternalLinkMovementMethod;

import io.reactivex.functions.BiFunction;

public final class FragmentCallbackDispatcher implements BiFunction, AddressUpdateCallback, CommonSingleButtonDialog.OnButtonClicked, InternalLinkMovementMethod.OnLinkClickedListener {
    public final int type;

    public final Fragment fragment;


    public FragmentCallbackDispatcher(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public Object apply(Object startDate, Object endDate) {
        Fragment fragment = this.fragment;
        switch (this.type) {
            case 0:
                return Boolean.valueOf(((CorrespondenceFragment) fragment).isFormValid((CharSequence) startDate, (CharSequence) endDate));
            default:
                return Boolean.valueOf(((StatementsFragment) fragment).isFormValid((CharSequence) startDate, (CharSequence) endDate));
        }
    }

    @Override
    public void buttonClicked() {
        // Type 2 runs the ForgotUsernameFragment dialog handler; every other type casts to
        // MyAccountFragment and calls logOut.
        Fragment fragment = this.fragment;
        switch (this.type) {
            case 2:
                ForgotUsernameFragment.onDialogButtonClicked((ForgotUsernameFragment) fragment);
                return;
            default:
                MyAccountFragment.logOut((MyAccountFragment) fragment);
                return;
        }
    }

    @Override
    public boolean onLinkClicked(String url) {
        return UserAgreementFragment.openLink((UserAgreementFragment) this.fragment, url);
    }



    @Override
    public void onUpdateAddress(boolean updated) {
        ((EditProfileFragment) this.fragment).setUpdateClicked(updated);
    }
}
