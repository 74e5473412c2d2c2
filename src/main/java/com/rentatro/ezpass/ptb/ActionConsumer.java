package com.rentatro.ezpass.ptb;

import android.text.SpannableStringBuilder;

import com.rentatro.ezpass.home.view_model.TransactionViewModel;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.model.recent_transactions.RecentTransaction;
import com.rentatro.ezpass.model.status_call.CollectionContacts;
import com.rentatro.ezpass.plans.viewmodels.AddPlanViewModel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Consumer;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.builder.Diff;
import org.apache.commons.lang3.builder.DiffBuilder;
import org.apache.commons.lang3.builder.DiffResult;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.reflect.MethodUtils;

/** Consumer that passes each value, with two captured objects, to the action chosen by kind. */
public final class ActionConsumer
    implements Consumer
{
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Each kind expects first and second of fixed types. A mismatch compiles and fails only when
     * accept runs, as ClassCastException.
     */
    public ActionConsumer(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * first and second are the same objects on every call, so any state they hold carries over
     * from one element to the next.
     */
    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                 DetailPayTollBillActivity.appendCollectionContact((DetailPayTollBillActivity) first, (SpannableStringBuilder) second, (CollectionContacts)value);
                 break;

            case 1:
                 TransactionViewModel.collectRecentTransaction((TransactionViewModel) first, (ArrayList) second, (RecentTransaction) value);
                 break;

            case 2:
                 // Argument order differs here: the captured list comes first and the consumed
                 // value is a String.
                 AddPlanViewModel.addSelectedPlan((ArrayList) first, (PlansModel) second, (String) value);
                 break;

            case 3:
                 // For kinds 3 to 6, the cast types and their order must match the parameters of
                 // the called member exactly.
                 // Stands for EnumUtils' bit-vector lambda: sets the constant's bit.
                 ((long[]) first)[((Enum) value).ordinal() / Long.SIZE] |= 1L << (((Enum) value).ordinal() % Long.SIZE);
                 break;

            case 4:
                 // Stands for DiffBuilder's nested-diff lambda.
                 ((DiffBuilder) first).append(second + "." + ((Diff) value).getFieldName(), ((Diff) value).getLeft(), ((Diff) value).getRight());
                 break;

            case 5:
                 // Stands for DiffResult's toString lambda.
                 ((ToStringBuilder) first).append(((Diff) value).getFieldName(), ((Diff) value).getLeft());
                 ((ToStringBuilder) second).append(((Diff) value).getFieldName(), ((Diff) value).getRight());
                 break;

            // Every kind other than 0 to 5, including negatives, reaches here and needs a Class
            // array, a TreeMap and a Method value.
            default:
                 // Stands for MethodUtils' matching-method lambda: files the method under its distance.
                 ((TreeMap<Integer, List<Method>>) second).computeIfAbsent(distance((Class[]) first, ((Method) value).getParameterTypes()), k -> new ArrayList<>()).add((Method) value);
                 break;

        }
    }

    /* The distance MethodUtils ranks candidate methods by: -1 if not assignable, else 1 per boxing step and 2 per widening. */
    private static int distance(Class<?>[] fromClassArray, Class<?>[] toClassArray) {
        if (!org.apache.commons.lang3.ClassUtils.isAssignable(fromClassArray, toClassArray, true)) {
            return -1;
        }
        int answer = 0;
        for (int offset = 0; offset < fromClassArray.length; offset++) {
            Class<?> aClass = fromClassArray[offset];
            Class<?> toClass = toClassArray[offset];
            if (aClass == null || aClass.equals(toClass)) {
                continue;
            }
            if (org.apache.commons.lang3.ClassUtils.isAssignable(aClass, toClass, true)
                    && !org.apache.commons.lang3.ClassUtils.isAssignable(aClass, toClass, false)) {
                answer++;
            } else {
                answer += 2;
            }
        }
        return answer;
    }
}
