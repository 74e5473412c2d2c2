/*
 * Draws an image span vertically centred on the height of the text line instead of sitting on the
 * baseline.
 */
package com.rentatro.ezpass.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {
  public CenteredImageSpan(Drawable drawable) {
    super(drawable, ALIGN_BOTTOM);
  }

  @Override
  public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                   int top, int y, int bottom, @NonNull Paint paint) {
    Drawable drawable = getDrawable();
    Paint.FontMetricsInt fm = paint.getFontMetricsInt();
    // Ascent is negative, so descent minus ascent is the text height: ascent -40, descent 10 and a
    // 30-pixel image give (50 - 30) / 2 = 10 pixels below top.
    int transY = (fm.descent - fm.ascent - drawable.getBounds().height()) / 2 + top;
    canvas.save();
    canvas.translate(x, transY);
    drawable.draw(canvas);
    canvas.restore();
  }
}
