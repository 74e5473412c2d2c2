package com.rentatro.ezpass.collections;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.navigation.NavigationBarItemView;

/**
 * One listener class serves three kinds of target, chosen by selector. The target is cast only
 * when a layout change fires, so a target of the wrong type for its selector fails then, not at
 * construction.
 */
public final class LayoutChangeDispatcher implements View.OnLayoutChangeListener {

    public final int selector;
    public final Object target;

    public LayoutChangeDispatcher(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (selector) {
            case 0:
                FilterActivity.syncEndDateWithStart(
                        (FilterActivity) target,
                        view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom
                );
                break;
            case 1:
                CarouselLayoutManager.b(
                        (CarouselLayoutManager) target,
                        view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom
                );
                break;
            // Every selector other than 0 or 1 lands here.
            default:
                NavigationBarItemView.a(
                        (NavigationBarItemView) target,
                        view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom
                );
                break;
        }
    }
}
