/*
 * Scroll view whose scrolling can be switched off at runtime through setScrollingEnabled.
 */
package com.rentatro.ezpass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
  private boolean isScrollable = true;

  public CustomScrollView(Context context) {
    super(context);
  }

  public CustomScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Returning false while disabled leaves touches with the children instead of letting the
    // scroll view claim a drag.
    if (!isScrollable) return false;
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // While disabled, drag events reaching the view are not consumed, so it does not scroll.
    if (!isScrollable) return false;
    return super.onTouchEvent(ev);
  }

  public void setScrollingEnabled(boolean enabled) {
    this.isScrollable = enabled;
  }
}
