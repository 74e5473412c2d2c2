package com.rentatro.ezpass.pay_types.fragments;

import com.rentatro.ezpass.payments.model.PaymentTypeModel;

import java.util.List;
import java.util.StringJoiner;
import java.util.function.BinaryOperator;

import org.apache.commons.lang3.stream.Streams;

/**
 * Delegation für {@link BinaryOperator}-Verknüpfungen an separate Routinen.
 * Das Ziel wird über den Index {@link #variant} bestimmt.
 */
public final class BinaryOperatorRouter implements BinaryOperator<Object> {
    public final int variant;

    public BinaryOperatorRouter(int variant) {
        this.variant = variant;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public final Object apply(Object t, Object u) {
        // Both operands must have the type the variant expects. Any index other than 0 to 2 uses
        // the List branch.
        switch (variant) {
            case 0:
                return ReplenishmentBalanceFragment.keepFirstPaymentType((PaymentTypeModel) t, (PaymentTypeModel) u);
            case 1:
                // append mutates t and returns it, so the left operand becomes the result.
                return ((StringBuilder) t).append((StringBuilder) u);
            case 2:
                // merge adds only the content of u to t, not u's prefix or suffix, and returns the
                // mutated t.
                return ((StringJoiner) t).merge((StringJoiner) u);
            default:
                // Stands for Streams.ArrayCollector's combiner: appends u to t and returns t.
                ((List) t).addAll((List) u);
                return t;
        }
    }
}
