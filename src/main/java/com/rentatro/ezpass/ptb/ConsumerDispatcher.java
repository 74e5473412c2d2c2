package com.rentatro.ezpass.ptb;

import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.signupflow.viewmodels.SelectedPlansViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.apache.commons.codec.language.bm.NameType;
import org.apache.commons.codec.language.bm.PhoneticEngine;
import org.apache.commons.codec.language.bm.Rule;
import org.apache.commons.codec.language.bm.RuleType;
import org.apache.commons.lang3.Validate;

/** Consumer that passes each value, with three captured objects, to the action chosen by kind. */
public final class ConsumerDispatcher
    implements Consumer
{
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Arguments come as first, kind, second, third. This order differs from ActionConsumer, which
     * takes kind last.
     */
    public ConsumerDispatcher(Object first, int kind, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // Always uses the Validate action (kind 3).
    public ConsumerDispatcher(String second, Object[] first, AtomicInteger third) {
        this.kind = 3;
        // This constructor takes second before first, matching the order case 3 passes them on.
        this.second = second;
        this.first = first;
        this.third = third;
    }

    @Override
    public void accept(Object value) {
        // All three captured objects are shared by every element the consumer accepts.
        switch (kind) {
            case 0:
                MissingEntryPlaza.updateTransactionPlazas((MissingEntryPlaza) first, (String) second, (List) third, (Integer) value);
                break;

            case 1:
                // PhoneticEngine.b is R8's name for its private final-rules lambda (one phoneme).
                CallbackDispatcher.invokeLibraryLambda(PhoneticEngine.class, "lambda$applyFinalRules$1", (PhoneticEngine) first, (Map) second, (TreeMap) third, (Rule.Phoneme) value);
                break;

            case 2:
                // Stands for Rule's rule-loading lambda: the rules of one language, stored under it.
                ((HashMap) third).put(value, Rule.getInstanceMap((NameType) first, (RuleType) second, (String) value));
                break;

            case 3:
                // second and first swap places in this call: the String goes before the array.
                // Stands for Validate's no-null-elements lambda: a null element fails with the message and its index.
                int index = ((AtomicInteger) third).getAndIncrement();
                if (value == null) {
                    throw new IllegalArgumentException(String.format((String) second, org.apache.commons.lang3.ArrayUtils.addAll((Object[]) first, index)));
                }
                break;

            // Kind 4 and every unlisted value, including negatives, pass the value with two
            // captured ArrayLists.
            default:
                SelectedPlansViewModel.partitionPlan((SelectedPlansViewModel) first, (ArrayList) second, (ArrayList) third, (PlansModel) value);
                break;
        }
    }

}
