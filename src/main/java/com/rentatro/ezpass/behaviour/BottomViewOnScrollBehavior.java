package com.rentatro.ezpass.behaviour;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

/**
 * The bottom navigation's layout behavior: it hides on scroll like its parent, and MainActivity
 * slides it out of the way while the keyboard is open.
 */
public class BottomViewOnScrollBehavior<V extends View> extends HideBottomViewOnScrollBehavior<V> {

    public BottomViewOnScrollBehavior() {
        super();
    }

    public BottomViewOnScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
