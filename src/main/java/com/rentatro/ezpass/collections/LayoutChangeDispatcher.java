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
                // The carousel's own size-change listener (its keyline refresh is private): relayout
                // when the bounds changed.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(((CarouselLayoutManager) target)::requestLayout);
                }
                break;
            // Every selector other than 0 or 1 lands here.
            default:
                // The item's icon layout listener (its badge-bounds update is private): redraw the
                // visible icon so an attached badge follows it.
                if (view.getVisibility() == View.VISIBLE && ((NavigationBarItemView) target).getBadge() != null) {
                    view.invalidate();
                }
                break;
        }
    }
}
