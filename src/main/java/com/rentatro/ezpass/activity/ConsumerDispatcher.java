/*
 * One Consumer class covers sixteen unrelated callbacks. The constructor fixes a target object and
 * a branch number, and every accept call casts the target and the incoming value to the types that
 * branch expects before acting on them. Branches 0 to 5 call app screens and filters, while the
 * rest act on library objects such as a CharSet, an EnumSet, a BackgroundInitializer, a print
 * stream or a StrBuilder. A wrong target or value type is not caught at construction; it fails
 * with ClassCastException only when accept runs.
 */
package com.rentatro.ezpass.activity;

import android.text.SpannableStringBuilder;

import com.rentatro.ezpass.model.notifications.NotificationModel;
import com.rentatro.ezpass.model.transactions.TransactionItemType;
import com.rentatro.ezpass.notification.NotificationFragment;
import com.rentatro.ezpass.notification.model.CorrespondenceList;
import com.rentatro.ezpass.pay_types.ReplenishmentTypesFragment;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.plans.activities.AddTagPlanActivity;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.ptb.MissingEntryPlaza;
import com.rentatro.ezpass.ptb.model.AgencyNumberModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup.DeviceSpecificPlan;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.EnumSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.commons.lang3.ArchUtils;
import org.apache.commons.lang3.CharSet;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.arch.Processor;
import org.apache.commons.lang3.concurrent.BackgroundInitializer;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableConsumer;
import org.apache.commons.lang3.text.StrBuilder;

// Forwards accepted values to the handler selected by caseIndex.
public final class ConsumerDispatcher implements java.util.function.Consumer {
    /**
     * Values 0 to 14 select a branch, and any other value, negatives included, falls through to
     * the StrBuilder append.
     */
    public final int caseIndex;
    /**
     * Captured once and used by every call. Its runtime type must match the cast in the branch
     * that caseIndex selects.
     */
    public final Object target;

    public ConsumerDispatcher(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        Object obj2 = this.target;
        switch (this.caseIndex) {
            case 0:
                NotificationAndAlertActivity.onCorrespondenceLoaded((AtomicInteger) obj2, (CorrespondenceList) obj);
                return;
            case 1:
                NotificationFragment.markModelViewed((NotificationFragment) obj2, (NotificationModel) obj);
                return;
            case 2:
                ReplenishmentTypesFragment.onSecondaryCardChanged((ReplenishmentTypesFragment) obj2, (PaymentTypeModel) obj);
                return;
            case 3:
                AddTagPlanActivity.applyDevicePlan((AddTagPlanActivity) obj2, (DeviceSpecificPlan) obj);
                return;
            case 4:
                DetailPayTollBillActivity.appendSuspensionContact((SpannableStringBuilder) obj2, (AgencyNumberModel) obj);
                return;
            case 5:
                ((MissingEntryPlaza) obj2).addFilterTransaction((TransactionItemType) obj);
                return;
            case 6:
                // Cases 6 to 15 target library types rather than app classes, and target is
                // whatever instance the caller supplied.
                // ArchUtils registers each key through its private addProcessor(key, processor).
                try {
                    // getDeclaredMethod finds private methods too, but only with the exact
                    // parameter types String and Processor. Invoking it with a null receiver calls
                    // it as a static method.
                    java.lang.reflect.Method addProcessor = ArchUtils.class.getDeclaredMethod("addProcessor", String.class, Processor.class);
                    // Without this, invoke throws IllegalAccessException, because the method is
                    // private.
                    addProcessor.setAccessible(true);
                    addProcessor.invoke(null, (String) obj, (Processor) obj2);
                } catch (ReflectiveOperationException e) {
                    // Consumer.accept cannot throw checked exceptions. So a missing method, an
                    // access failure, or an exception raised inside the method (arriving as
                    // InvocationTargetException) is rethrown unchecked.
                    throw new IllegalStateException(e);
                }
                return;
            case 7:
                // CharSet.add is protected; it is reached the way the CharSet constructor reaches it.
                try {
                    // The true flag lets MethodUtils call a non-public method. The String value is
                    // passed as the single argument to add.
                    org.apache.commons.lang3.reflect.MethodUtils.invokeMethod((CharSet) obj2, true, "add", (String) obj);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            case 8:
                ((EnumSet) obj2).add((Enum) obj);
                return;
            case 9:
                // Functions.accept runs the failable consumer and rethrows any checked exception
                // it raises as an unchecked one.
                Functions.accept((Functions.FailableConsumer) obj2, obj);
                return;
            case 10:
                // A child initializer without its own executor runs on the shared one, then starts.
                BackgroundInitializer initializer = (BackgroundInitializer) obj;
                if (initializer.getExternalExecutor() == null) {
                    // This must happen before start, because BackgroundInitializer refuses to
                    // change its executor once started and throws IllegalStateException.
                    initializer.setExternalExecutor((ExecutorService) obj2);
                }
                // If the initializer was already started, start returns false and does not run it
                // again. That result is ignored here.
                initializer.start();
                return;
            case 11:
                ((PrintStream) obj2).println((String) obj);
                return;
            case 12:
                ((PrintWriter) obj2).println((String) obj);
                return;
            case 13:
                ((Function) obj2).apply(obj);
                return;
            case 14:
                // Failable.accept likewise turns a checked exception from the consumer into an
                // unchecked one.
                Failable.accept((FailableConsumer) obj2, obj);
                return;
            default:
                ((StrBuilder) obj2).append(obj);
                return;
        }
    }
}
