/*
 * Bundles many single-method callback interfaces into one class, so a callback is just a target
 * object plus a case number. Each interface method casts the stored target in b to the type it
 * expects and forwards its arguments to a helper on that type. The two-argument apply,
 * buttonClicked, onActivityResult and the four-argument apply switch on a to pick the helper;
 * every other method ignores a and always calls one fixed helper. Both fields are set once in the
 * constructor, so the case number must match both the interface the caller uses and the runtime
 * type of the target, or a cast fails with ClassCastException.
 */
package androidx.activity.compose;

import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.compose.runtime.State;
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaverKt;

import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.ExtensionEventListener;
import com.adobe.marketing.mobile.analytics.internal.AnalyticsExtension;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.activity.PdfViewerActivity;
import com.rentatro.ezpass.add_funds.view.PayNewCheckFragment;
import com.rentatro.ezpass.callbacks.CardScanCallback;
import com.rentatro.ezpass.callbacks.OnClickDialogButton;
import com.rentatro.ezpass.collections.FilterActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.ezpass_collections.interfaces.ItemClickListener;
import com.rentatro.ezpass.ezpass_collections.view.CollectionEZPassActivity;
import com.rentatro.ezpass.feature_payment.activities.BankNCardFragment;
import com.rentatro.ezpass.firebasepushnotification.MyFirebaseMessagingService;
import com.rentatro.ezpass.forgot_password.view.ContactInfoFragment;
import com.rentatro.ezpass.forgot_password.view.FirstTimeLoginActivity;
import com.rentatro.ezpass.forgot_password.view.NewPasswordFragment;
import com.rentatro.ezpass.forgot_password.view.ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment;
import com.rentatro.ezpass.login.view.LoginFragment;
import com.rentatro.ezpass.pay_types.fragments.ReplenishmentAddSecondaryCreditCardFragment;
import com.rentatro.ezpass.pay_types.fragments.ReplenishmentBalanceFragment;
import com.rentatro.ezpass.paybill.activity.CheckPaymentTBMActivity;
import com.rentatro.ezpass.paybill.activity.PaySelectedActivity;
import com.rentatro.ezpass.paybill.fragment.BankAccountAddFragment;
import com.rentatro.ezpass.paybill.fragment.CreditCardAddFragment;
import com.rentatro.ezpass.payments.fragment.BankAccountInfoFragment;
import com.rentatro.ezpass.pft.PlanFutureTravelActivity;
import com.rentatro.ezpass.plans.PlansFragment;
import com.rentatro.ezpass.plans.activities.PlanDetailActivity;
import com.rentatro.ezpass.plans.activities.ResidentDiscountPlans;
import com.rentatro.ezpass.plans.activities.SuspendRulesActivity;
import com.rentatro.ezpass.plans.activities.VehicleDiscountPlans;
import com.rentatro.ezpass.ptb.AlertPrefrences;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationBarView;

import io.reactivex.functions.Function9;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

// Shared callback that forwards to the target picked by the case number in {@code a}.
public final class b implements ActivityResultCallback, ReadOnlyProperty, BankNCardFragment.AddDialogCallback, ExtensionEventListener, NavigationBarView.OnItemSelectedListener, CommonSingleButtonDialog.OnButtonClicked, io.reactivex.functions.Function3, ItemClickListener, OnCompleteListener, io.reactivex.functions.BiFunction, Function9, OnClickDialogButton, io.reactivex.functions.Function5, io.reactivex.functions.Function4, io.reactivex.functions.Function6 {
    /**
     * Case number fixed at construction. Only the switching methods read it, and any value they do
     * not list falls through to their default branch instead of failing.
     */
    public final int a;
    /**
     * Target the call is forwarded to. Each method casts it to a different concrete type, so one
     * instance only works through the interface methods whose cast matches the target's actual
     * type.
     */
    public final Object b;

    /**
     * The target comes first and the case number second. Nothing is checked here, so a mismatched
     * pair only shows up later as a ClassCastException when the callback fires.
     */
    public b(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // io.reactivex.functions.BiFunction
    public final Object apply(Object obj, Object obj2) {
        // Picks the helper that combines two form inputs. Cases 11 to 15 each name a screen, and
        // every other value, including numbers meant for other interfaces, reaches
        // BankAccountAddFragment.validateForm. Example: new b(fragment, 13).apply("x", "y") casts
        // both values to CharSequence and calls NewPasswordFragment.combinePasswordInputs.
        switch (this.a) {
            case 11:
                // Cases 11 and 14 cast both inputs to String, while 12, 13 and 15 accept any
                // CharSequence. A CharSequence that is not a String throws ClassCastException only
                // in the String cases.
                return ContactInfoFragment.combineContactInputs((ContactInfoFragment) this.b, (String) obj, (String) obj2);
            case 12:
                return FirstTimeLoginActivity.checkFormValidInputs((FirstTimeLoginActivity) this.b, (CharSequence) obj, (CharSequence) obj2);
            case 13:
                return NewPasswordFragment.combinePasswordInputs((NewPasswordFragment) this.b, (CharSequence) obj, (CharSequence) obj2);
            case 14:
                return ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment.combineResetInputs((ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment) this.b, (String) obj, (String) obj2);
            case 15:
                return LoginFragment.combineLoginInputs((LoginFragment) this.b, (CharSequence) obj, (CharSequence) obj2);
            default:
                // Reached for any number other than 11 to 15, so the target must then be a
                // BankAccountAddFragment and both inputs must be Strings.
                return BankAccountAddFragment.validateForm((BankAccountAddFragment) this.b, (String) obj, (String) obj2);
        }
    }

    @Override // com.rentatro.ezpass.dialog.CommonSingleButtonDialog.OnButtonClicked
    public final void buttonClicked() {
        // Case 5 closes the PDF viewer through its back handling, case 6 goes to the check-payment
        // fragment, and every other number goes to CheckPaymentTBMActivity.
        switch (this.a) {
            case 5:
                ((PdfViewerActivity) this.b).onBackPressed();
                return;
            // Unlike the other branches, case 5 calls an instance method on the target directly
            // rather than a static helper that receives the target.
            case 6:
                PayNewCheckFragment.showPaymentDialog((PayNewCheckFragment) this.b);
                return;
            default:
                CheckPaymentTBMActivity.onDialogButtonClicked((CheckPaymentTBMActivity) this.b);
                return;
        }
    }

    @Override // kotlin.properties.ReadOnlyProperty
    public Object getValue(Object t, KProperty property) {
        // Ignores a. It passes the stored object together with the receiver and the property to
        // the helper and returns that result unchanged.
        return SavedStateHandleSaverKt.d(this.b, t, property);
    }

    @Override // com.adobe.marketing.mobile.ExtensionEventListener
    public final void hear(Event event) {
        // Ignores a. Every event heard is handed to the helper together with the target, which
        // must be an AnalyticsExtension.
        AnalyticsExtension.a((AnalyticsExtension) this.b, event);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // Case 0 casts the target to State and passes the result object on uncast. Every other
        // case casts the result to ActivityResult, so only case 0 accepts results of another type.
        // Example: a case number of 29, or any other unlisted value, reaches AlertPrefrences.
        switch (this.a) {
            case 0:
                ActivityResultRegistryKt.a((State) this.b, obj);
                return;
            case 8:
                // Case 8 only needs the target to implement CardScanCallback, so any class with
                // that interface can receive the scan result.
                Utils.handleCardScanResult((CardScanCallback) this.b, (ActivityResult) obj);
                return;
            case 24:
                PlansFragment.onPlanResult((PlansFragment) this.b, (ActivityResult) obj);
                return;
            case 25:
                PlanDetailActivity.onPlanDetailResult((PlanDetailActivity) this.b, (ActivityResult) obj);
                return;
            case 26:
                ResidentDiscountPlans.onResidentPlanResult((ResidentDiscountPlans) this.b, (ActivityResult) obj);
                return;
            case 27:
                SuspendRulesActivity.onSuspendRulesResult((SuspendRulesActivity) this.b, (ActivityResult) obj);
                return;
            case 28:
                VehicleDiscountPlans.onVehiclePlanResult((VehicleDiscountPlans) this.b, (ActivityResult) obj);
                return;
            default:
                // The default branch is shared by every unlisted number, so a wrong case number
                // here reaches AlertPrefrences and fails on the cast instead of being ignored.
                AlertPrefrences.onAlertPreferencesResult((AlertPrefrences) this.b, (ActivityResult) obj);
                return;
        }
    }

    @Override // com.rentatro.ezpass.ezpass_collections.interfaces.ItemClickListener
    public final void onClick(String str, boolean z) {
        // Ignores a and forwards the clicked item's text and flag unchanged.
        CollectionEZPassActivity.onCollectionItemClick((CollectionEZPassActivity) this.b, str, z);
    }

    @Override // com.rentatro.ezpass.callbacks.OnClickDialogButton
    public final void onClickDialogButton() {
        // Ignores a. The target must be a ReplenishmentBalanceFragment.
        ReplenishmentBalanceFragment.onBalanceDialogButtonClicked((ReplenishmentBalanceFragment) this.b);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // Ignores a and hands the finished Task to the helper. Whether the task succeeded is left
        // for the helper to check.
        MyFirebaseMessagingService.handleTaskComplete((MyFirebaseMessagingService) this.b, task);
    }

    @Override // com.rentatro.ezpass.feature_payment.activities.BankNCardFragment.AddDialogCallback
    public final void onDialogResult(boolean z) {
        // Ignores a and passes the dialog's boolean outcome through unchanged.
        BankNCardFragment.handleAddDialogResult((BankNCardFragment) this.b, z);
    }

    @Override // com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // Returns the helper's boolean as-is. The navigation bar uses it to decide whether the
        // tapped item is shown as selected.
        return MainActivity.handleMenuItemSelected((MainActivity) this.b, menuItem);
    }

    @Override // io.reactivex.functions.Function3
    public final Object apply(Object obj, Object obj2, Object obj3) {
        // Ignores a. All three inputs are cast to String, in the order the combining stream
        // supplies them.
        return FilterActivity.combineFilterInputs((FilterActivity) this.b, (String) obj, (String) obj2, (String) obj3);
    }

    @Override // io.reactivex.functions.Function6
    public final Object apply(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6) {
        // The first five values must be Strings and the sixth a Boolean, so the sources must be
        // combined in exactly that order.
        return PlanFutureTravelActivity.combineTravelInputs((PlanFutureTravelActivity) this.b, (String) obj, (String) obj2, (String) obj3, (String) obj4, (String) obj5, (Boolean) obj6);
    }

    @Override // io.reactivex.functions.Function4
    public final Object apply(Object obj, Object obj2, Object obj3, Object obj4) {
        // Case 21 treats all four inputs as Strings. Every other number instead expects two
        // Strings followed by two Booleans.
        switch (this.a) {
            case 21:
                return CreditCardAddFragment.combineCardInputs((CreditCardAddFragment) this.b, (String) obj, (String) obj2, (String) obj3, (String) obj4);
            default:
                // Default branch: the third and fourth values are cast to Boolean, so swapping the
                // stream order would throw ClassCastException.
                return BankAccountInfoFragment.isFormReady((BankAccountInfoFragment) this.b, (String) obj, (String) obj2, (Boolean) obj3, (Boolean) obj4);
        }
    }

    @Override // io.reactivex.functions.Function9
    public final Object apply(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, Object obj8, Object obj9) {
        // Ignores a. The first two values are Strings, the next six are CharSequences and the last
        // is a Boolean, matching the nine combined sources by position.
        return ReplenishmentAddSecondaryCreditCardFragment.combineSecondaryCardInputs((ReplenishmentAddSecondaryCreditCardFragment) this.b, (String) obj, (String) obj2, (CharSequence) obj3, (CharSequence) obj4, (CharSequence) obj5, (CharSequence) obj6, (CharSequence) obj7, (CharSequence) obj8, (Boolean) obj9);
    }

    @Override // io.reactivex.functions.Function5
    public final Object apply(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        // Ignores a. All five inputs are cast to CharSequence and forwarded in order.
        return PaySelectedActivity.combinePaymentInputs((PaySelectedActivity) this.b, (CharSequence) obj, (CharSequence) obj2, (CharSequence) obj3, (CharSequence) obj4, (CharSequence) obj5);
    }
}
