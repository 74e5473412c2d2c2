package com.rentatro.ezpass.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView for paged lists: it tells its OnScrollListener when the user scrolls up, and when
 * the end of the list comes into view while scrolling down (load the next page). This works both
 * when the list scrolls itself and when it sits, at full height, inside a scrolling parent.
 */
public class CustomRecyclerView extends RecyclerView {

    public interface OnScrollListener {
        void onGoUp();

        /** The end of the list is visible after a downward scroll. */
        void onGoDown();
    }

    private OnScrollListener onRvScrollListener;
    private final Rect visibleRect = new Rect();
    private int lastWindowTop = Integer.MIN_VALUE;
    private boolean checkPending = false;

    private final ViewTreeObserver.OnScrollChangedListener windowScrollListener = () -> {
        // A parent scrolled: the check runs after the current frame's work.
        if (!checkPending) {
            checkPending = true;
            post(() -> runDeferredAction(this));
        }
    };

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (onRvScrollListener == null) return;
                if (dy > 0 && !canScrollVertically(1)) {
                    onRvScrollListener.onGoDown();
                } else if (dy < 0) {
                    onRvScrollListener.onGoUp();
                }
            }
        });
    }

    public void setOnRvScrollListener(OnScrollListener listener) {
        this.onRvScrollListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(windowScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(windowScrollListener);
        super.onDetachedFromWindow();
    }

    /** The deferred check after a parent scrolled: up, or down with the list's end in view. */
    public static void runDeferredAction(CustomRecyclerView view) {
        view.checkPending = false;
        if (view.onRvScrollListener == null || !view.isShown()) return;
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int top = location[1];
        int previous = view.lastWindowTop;
        view.lastWindowTop = top;
        if (previous == Integer.MIN_VALUE || top == previous) return;
        if (top > previous) {
            view.onRvScrollListener.onGoUp();
        } else if (view.getLocalVisibleRect(view.visibleRect) && view.visibleRect.bottom >= view.getHeight()
                && !view.canScrollVertically(1)) {
            view.onRvScrollListener.onGoDown();
        }
    }
}
