/*
 * Forwards editor actions from a text field to a static handler on either
 * ReplenishmentBalanceFragment or TagsFragment, passing along the stored fragment and extra
 * argument. The variant picks the handler and so also fixes which concrete types the fragment and
 * argument must have.
 */
package com.rentatro.ezpass.pay_types.fragments;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rentatro.ezpass.tags.TagsFragment;

import java.math.BigDecimal;

/**
 * Dispatches {@link TextView.OnEditorActionListener#onEditorAction(TextView, int, KeyEvent)} to the
 * fragment handler selected by the variant index.
 */
public final class EditorActionRouter implements TextView.OnEditorActionListener {
    public final int variant;
    public final Fragment fragment;
    /**
     * Holds a BigDecimal for variant 0 and an EditText for any other variant. A mismatched type
     * throws ClassCastException only when an action fires, not at construction.
     */
    public final Object argument;

    public EditorActionRouter(Fragment fragment, Object argument, int variant) {
        this.variant = variant;
        this.fragment = fragment;
        this.argument = argument;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (variant) {
            case 0:
                // The handler's boolean is returned unchanged and tells the text view whether the
                // action was consumed.
                return ReplenishmentBalanceFragment.onAddFundsEditorAction(
                        (ReplenishmentBalanceFragment) fragment, (BigDecimal) argument, v, actionId, event);
            default:
                return TagsFragment.onSearchEditorAction((TagsFragment) fragment, (EditText) argument, v, actionId, event);
        }
    }
}
