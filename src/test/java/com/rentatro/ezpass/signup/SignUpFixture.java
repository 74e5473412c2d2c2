package com.rentatro.ezpass.signup;

import android.app.Activity;
import android.content.Intent;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.signupflow.activities.ReplenishmentActivity;
import com.rentatro.ezpass.signupflow.datamodels.PlansDataModel;
import com.rentatro.ezpass.signupflow.viewmodels.PlansForSignupViewModel;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.rentatro.ezpass.signupflow.viewmodels.SecurityViewModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;

import org.robolectric.RuntimeEnvironment;

/** The sign-up state the earlier screens leave in the app's own SignUpBaseRequestModel. */
final class SignUpFixture {

    private SignUpFixture() {
    }

    /** The dynamic cache (questions, states, vehicle types) the landing menu loads before any sign-up screen. */
    static void loadCache() {
        new SystemStatusViewModel().getDynamicCache();
        AppHost.until(() -> com.rentatro.ezpass.common.CacheSingleton.getInstance().getDynamicCacheResponse().getStatusCode() != null);
    }

    /** A fresh sign-up, as the "new account" path starts it. */
    static SignUpBaseRequestModel fresh() {
        SignUpBaseRequestModel base = SignUpBaseRequestModel.getInstance();
        base.setAccountHolderSignUpModel(new AccountHolderSignUpModel());
        base.setPlansDataModel(new PlansDataModel());
        base.setReferenceNumber(null);
        base.setFromReference(false);
        base.setIsFromOtgSignup(false);
        base.setFromPayToll(false);
        base.setTotalAmount(null);
        NJZPASSApp.setSignUp(true); // as the e-mail screen sets it when a sign-up starts
        return base;
    }

    static AccountHolderSignUpModel model() {
        return SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
    }

    /** As the e-mail, address, contact and username screens leave it. */
    static AccountHolderSignUpModel applicantAfterUsername() {
        AccountHolderSignUpModel m = fresh().getAccountHolderSignUpModel();
        m.setEmail("new.driver@example.com");
        m.setReEmail("new.driver@example.com");
        m.setEmailVerified(true);
        m.setFirstName("Dana");
        m.setLastName("Rivers");
        m.setAddressLine1("12 MAIN ST");
        m.setCity("TRENTON");
        m.setState("NJ");
        m.setZipCode("08608");
        m.setCountry("USA");
        m.setStatementDelivery("EMAIL");
        m.setStatementFrequency("MONTHLY");
        m.setUserName("danarivers");
        m.setPassword("Secret#123");
        m.setRePassword("Secret#123");
        return m;
    }

    /** As the security screen leaves it: the applicant saved with the stand-in (accountHolderSignup). */
    static void savedApplicant() {
        AccountHolderSignUpModel m = applicantAfterUsername();
        m.setSecurityQuestion("What was your first car?");
        m.setSecurityAnswer("Civic");
        m.setPin("2468");
        m.setConfirmPin("2468");
        new SecurityViewModel().doAccountSignup();
        AppHost.settle(800);
    }

    /** As the tags, pay-type and plan screens leave it: the tags and the pay type (its words) picked on the tags screen, no plan, the plans posted. */
    static void plansChosen(String payType, int tags) {
        Activity rep = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReplenishmentActivity.class));
        AppHost.settle(500);
        AppHost.tap(rep.getWindow().getDecorView(), String.valueOf(tags));
        AppHost.tap(rep.getWindow().getDecorView(), payType);
        new PlansForSignupViewModel().postSelectedPlansForSignup();       // as the discount plans screen's Continue does
        AppHost.settle(800);
    }
}
