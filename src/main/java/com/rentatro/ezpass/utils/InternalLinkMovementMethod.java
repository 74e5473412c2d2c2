/*
 * Gives a listener first say over taps on URLSpan links in a TextView. On finger-up the touch is
 * mapped to a character offset. If a URL span covers that offset, a true answer consumes the tap
 * and false lets LinkMovementMethod handle it as usual. Every other event goes straight to the
 * parent.
 */
package com.rentatro.ezpass.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class InternalLinkMovementMethod extends LinkMovementMethod {

    /**
     * Called without a null check on each link tap, so it must be non-null.
     */
    private OnLinkClickedListener mOnLinkClickedListener;

    public InternalLinkMovementMethod(OnLinkClickedListener onLinkClickedListener){
        mOnLinkClickedListener = onLinkClickedListener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates: a tap at x=50 with 16px left
                // padding and 10px scroll lands on layout x=44.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // When spans overlap, only the first is offered to the listener.
                URLSpan[] urlSpans = buffer.getSpans(off, off, URLSpan.class);
                if(urlSpans.length != 0) {
                    String url = urlSpans[0].getURL();
                    boolean hasHandledLink = mOnLinkClickedListener.onLinkClicked(url);
                    if(!hasHandledLink)
                        return super.onTouchEvent(widget, buffer, event);
                    return true;
                }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    public interface OnLinkClickedListener{
        boolean onLinkClicked(String url);
    }
}
