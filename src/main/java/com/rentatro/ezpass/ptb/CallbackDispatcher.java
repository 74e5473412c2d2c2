/*
 * Forwards calls from many unrelated callback interfaces to methods on one stored target, so one
 * object can serve as a listener, a validator or a library hook. Some interface methods have one
 * fixed destination and ignore the id. Others switch on it, with listed cases for specific targets
 * and a default branch that takes every other id. Each target must be paired with an id that its
 * interface's switch maps to that target's type, otherwise the cast in the branch throws
 * ClassCastException.
 */
package com.rentatro.ezpass.ptb;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.rentatro.ezpass.callbacks.OnAtLeastOnePaymentMethodChoosen;
import com.rentatro.ezpass.callbacks.OnClickTagsMenu;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.search_plate.DetailSearchByPlateActivity;
import com.rentatro.ezpass.signupflow.activities.SecurityActivity;
import com.rentatro.ezpass.signupflow.activities.SignUpDetailActivity;
import com.rentatro.ezpass.signupflow.activities.SignupEmailVerificationActivity;
import com.rentatro.ezpass.signupflow.activities.UsernamePassActivity;
import com.rentatro.ezpass.stva.activities.StvaAccountDetailsActivity;
import com.rentatro.ezpass.stva.activities.StvaHomeActivity;
import com.rentatro.ezpass.stva.activities.StvaTransactionFilterActivity;
import com.rentatro.ezpass.stva.fragments.StvaHomeDashboardFragment;
import com.rentatro.ezpass.tags.TagsFragment;
import com.rentatro.ezpass.tbm.activity.TBMInvoiceTransactionFilterActivity;
import com.rentatro.ezpass.tbm.activity.TollBillsActivity;
import com.rentatro.ezpass.tbm_view_more.view.ContactUsTBMFragment;
import com.rentatro.ezpass.transactions.view.TransactionFilterActivity;
import com.rentatro.ezpass.twofactorauth.fragment.DeviceVerificationEmptyFragment;
import com.rentatro.ezpass.utils.InternalLinkMovementMethod;
import com.rentatro.ezpass.vehicle.view.AddVehicleActivity;
import com.rentatro.ezpass.vehicle.view.VehicleDetailActivity;
import com.rentatro.ezpass.view_more_ezpass_info.adapter.FAQDetailsAdapter;
import com.rentatro.ezpass.view_more_services.SearchViolationNumberActivity;
import com.rentatro.ezpass.view_more_services.ViolationsActivity;
import com.rentatro.ezpass.view_more_services.fragment.SelectPlateFragment;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Function5;
import io.reactivex.functions.Function9;

import java.util.List;

public final class CallbackDispatcher implements BiFunction, CommonSingleButtonDialog.OnButtonClicked, Function5, Function4, ActivityResultCallback, Function3, Function9, NavigationBarView.OnItemSelectedListener, OnClickTagsMenu, InternalLinkMovementMethod.OnLinkClickedListener, CommonSingleButtonDialog.OnButtonClickedWithContext, OnAtLeastOnePaymentMethodChoosen, SynchronizationGuard.CriticalSection, AccessibilityViewCommand, CanvasCompat.CanvasOperation {
    // Selects which callback target and method this instance forwards to
    public final int id;
    /**
     * Receives every forwarded call and is held for the dispatcher's whole lifetime; its runtime
     * type must match the cast in the branch the id selects.
     */
    public final Object target;

    public CallbackDispatcher(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    /**
     * Two-input combiner: id 0 checks a bill lookup from two strings, id 13 checks a search range
     * from two char sequences, and any other id checks the plate form with a string and a Boolean;
     * the chosen method's result is returned as is.
     */
    @Override
    public final Object apply(Object t1, Object t2) {
        switch (this.id) {
            case 0:
                return PayTollBillActivity.isBillLookupValid((PayTollBillActivity) this.target, (String) t1, (String) t2);
            case 13:
                return TollBillsActivity.isSearchRangeValid((TollBillsActivity) this.target, (CharSequence) t1, (CharSequence) t2);
            default:
                return SelectPlateFragment.isPlateFormValid((SelectPlateFragment) this.target, (String) t1, (Boolean) t2);
        }
    }

    @Override
    public final Object execute() {
        int i = this.id;
        Object owner = this.target;
        switch (i) {
            case 23:
                return ((EventStore) owner).cleanUp();
            case 24:
                return ((ClientHealthMetricsStore) owner).loadClientMetrics();
            case 25:
                // Uploader.c is R8's name for Uploader's private lambda that resets the client metrics.
                return invokeLibraryLambda(Uploader.class, "lambda$logAndUpdateState$6", (Uploader) owner);
            default:
                // WorkInitializer.a is R8's name for its private lambda that schedules every active context.
                return invokeLibraryLambda(WorkInitializer.class, "lambda$ensureContextsScheduled$0", (WorkInitializer) owner);
        }
    }

    /**
     * No switch on id: any instance registered as an activity result callback passes the
     * ActivityResult to the email verification screen's OTP handler.
     */
    @Override
    public final void onActivityResult(Object result) {
        SignupEmailVerificationActivity.onOtpActivityResult((SignupEmailVerificationActivity) this.target, (ActivityResult) result);
    }

    @Override
    public final void isChoosen(boolean chosen) {
        ViolationsActivity.setPayButtonEnabled((ViolationsActivity) this.target, chosen);
    }

    /**
     * Single-button dialog handler: id 1 backs out of the PDF invoice screen, id 4 opens business
     * signup, and every other id confirms logout on the dashboard fragment.
     */
    @Override
    public final void buttonClicked() {
        int i = this.id;
        Object owner = this.target;
        switch (i) {
            case 1:
                ((PdfInvoiceActivity) owner).onBackPressed();
                return;
            case 4:
                ((SignUpDetailActivity) owner).onBusinessSignUpLinkClick();
                return;
            default:
                StvaHomeDashboardFragment.onLogoutConfirmed((StvaHomeDashboardFragment) owner);
                return;
        }
    }

    /**
     * Three-input combiner that boxes each screen's validation result as Boolean; ids 6, 9, 12 and
     * 16 select their screens and every other id validates a violation-number search.
     */
    @Override
    public final Object apply(Object t1, Object t2, Object t3) {
        switch (this.id) {
            case 6:
                return Boolean.valueOf(((UsernamePassActivity) this.target).isFormValid((CharSequence) t1, (CharSequence) t2, (CharSequence) t3));
            case 9:
                return Boolean.valueOf(StvaTransactionFilterActivity.checkFormValid((StvaTransactionFilterActivity) this.target, (String) t1, (String) t2, (String) t3));
            case 12:
                return Boolean.valueOf(TBMInvoiceTransactionFilterActivity.isFilterValid((TBMInvoiceTransactionFilterActivity) this.target, (String) t1, (String) t2, (String) t3));
            case 16:
                return Boolean.valueOf(DeviceVerificationEmptyFragment.checkFormInputs((DeviceVerificationEmptyFragment) this.target, (String) t1, (String) t2, (String) t3));
            default:
                return Boolean.valueOf(SearchViolationNumberActivity.validateSearch((SearchViolationNumberActivity) this.target, (String) t1, (String) t2, (String) t3));
        }
    }

    /**
     * Four-input combiner with a single destination; the id is not read and the security screen's
     * result is returned as is.
     */
    @Override
    public final Object apply(Object t1, Object t2, Object t3, Object t4) {
        Object owner = this.target;
        return ((SecurityActivity) owner).isFormValid((CharSequence) t1, (CharSequence) t2, (CharSequence) t3, (CharSequence) t4);
    }

    @Override
    public final void onClickMenuTags(String firstValue, String secondValue, double d, List list) {
        TagsFragment.onClickMenuTags((TagsFragment) this.target, firstValue, secondValue, d, list);
    }

    /**
     * Id 14 handles a link on the contact screen and every other id opens it from an FAQ row; the
     * returned boolean is the handler's own, passed back to the link movement method.
     */
    @Override
    public final boolean onLinkClicked(String link) {
        switch (this.id) {
            case 14:
                return ContactUsTBMFragment.handleLinkClick((ContactUsTBMFragment) this.target, link);
            default:
                return FAQDetailsAdapter.ViewHolder.openLink((FAQDetailsAdapter.ViewHolder) this.target, link);
        }
    }

    /**
     * Five-input combiner: id 2 validates the plate detail search with char sequences, other ids
     * validate the transaction filter with strings; both results are boxed as Boolean.
     */
    @Override
    public final Object apply(Object t1, Object t2, Object t3, Object t4, Object t5) {
        int i = this.id;
        Object owner = this.target;
        switch (i) {
            case 2:
                return Boolean.valueOf(DetailSearchByPlateActivity.validateErrorForm((DetailSearchByPlateActivity) owner, (CharSequence) t1, (CharSequence) t2, (CharSequence) t3, (CharSequence) t4, (CharSequence) t5));
            default:
                return Boolean.valueOf(((TransactionFilterActivity) owner).isFormValid((String) t1, (String) t2, (String) t3, (String) t4, (String) t5));
        }
    }

    /**
     * Nine-input combiner: the first eight inputs are cast to CharSequence and the ninth to
     * Boolean, matching checkFormValid's parameter order.
     */
    @Override
    public final Object apply(Object t1, Object t2, Object t3, Object t4, Object t5, Object t6, Object t7, Object t8, Object t9) {
        Object owner = this.target;
        return StvaAccountDetailsActivity.checkFormValid((StvaAccountDetailsActivity) owner, (CharSequence) t1, (CharSequence) t2, (CharSequence) t3, (CharSequence) t4, (CharSequence) t5, (CharSequence) t6, (CharSequence) t7, (CharSequence) t8, (Boolean) t9);
    }

    /**
     * Bottom navigation selection always goes to the home activity; its return value decides
     * whether the item is shown as selected.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        Object owner = this.target;
        return StvaHomeActivity.handleNavigationItemSelected((StvaHomeActivity) owner, menuItem);
    }

    /**
     * Accessibility command forwarded by reflection with the view and arguments as the two extra
     * parameters; the result is cast to Boolean and unboxed for the return.
     */
    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        // BottomSheetDragHandleView.a is R8's name for its private accessibility-action lambda.
        return (Boolean) invokeLibraryLambda(BottomSheetDragHandleView.class, "lambda$onBottomSheetStateChanged$0", this.target, view, commandArguments);
    }

    /**
     * Canvas operation: id 28 runs MaskableFrameLayout's private drawing method and every other id
     * runs NavigationView's, each with this canvas as the only argument.
     */
    @Override
    public final void run(Canvas canvas) {
        switch (this.id) {
            case 28:
                // MaskableFrameLayout.b is R8's name for its private lambda that draws the children (super.dispatchDraw).
                invokeLibraryLambda(MaskableFrameLayout.class, "lambda$dispatchDraw$1", (MaskableFrameLayout) this.target, canvas);
                return;
            default:
                // NavigationView.a is R8's name for its private lambda that draws the children (super.dispatchDraw).
                invokeLibraryLambda(NavigationView.class, "lambda$dispatchDraw$0", (NavigationView) this.target, canvas);
                return;
        }
    }

    /**
     * Dialog handler that also receives a Context: id 17 confirms on the add-vehicle screen and
     * every other id requests deletion on the vehicle detail screen.
     */
    @Override
    public final void buttonClicked(Context context) {
        int i = this.id;
        Object owner = this.target;
        switch (i) {
            case 17:
                ((AddVehicleActivity) owner).onConfirmDialogClick(context);
                return;
            default:
                ((VehicleDetailActivity) owner).requestVehicleDeletion(context);
                return;
        }
    }

    /**
     * The library lambdas above are private methods of the library classes, which R8 renamed when
     * it merged them here. This calls the library's own method under its real name.
     */
    static Object invokeLibraryLambda(Class<?> owner, String name, Object target, Object... args) {
        // Searches only methods declared on owner, not inherited ones, and takes the first whose
        // name and parameter count match; two overloads with the same count cannot be told apart,
        // and getDeclaredMethods returns them in no set order.
        for (java.lang.reflect.Method method : owner.getDeclaredMethods()) {
            // The count compares against the extra args only, not target: run passes one canvas,
            // so a one-parameter method is sought.
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    // The matched methods are private, so without this invoke would throw
                    // IllegalAccessException.
                    method.setAccessible(true);
                    // Target is the receiver; for a void method invoke returns null, which run
                    // ignores.
                    return method.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    // InvocationTargetException is a ReflectiveOperationException, so an exception
                    // thrown inside the called method ends up as the cause of the wrapped
                    // InvocationTargetException.
                    throw new IllegalStateException(e);
                }
            }
        }
        // Reached when no declared method matches both name and count; the message gives the
        // owner's full class name and the method name.
        throw new IllegalStateException("no " + owner.getName() + "." + name);
    }
}
