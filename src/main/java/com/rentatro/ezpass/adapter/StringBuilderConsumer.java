/*
 * Adapts the SummaryAddPlanAdapter tag-line appender to a Consumer. It casts each element to
 * String and appends it to the captured builder.
 */
package com.rentatro.ezpass.adapter;

import java.util.function.Consumer;

public final class StringBuilderConsumer implements Consumer {
    public final StringBuilder builder;

    public StringBuilderConsumer(StringBuilder sb) {
        this.builder = sb;
    }

    @Override
    public final void accept(Object obj) {
        SummaryAddPlanAdapter.SummaryAddPlanViewHolder.appendTagLine((String) obj, this.builder);
    }
}
