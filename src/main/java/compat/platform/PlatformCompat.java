/*
 * Exposes newer platform text, accessibility, input and back-navigation APIs through static
 * methods. Two of them measure and build single-line boring layouts, the cast helpers turn an
 * untyped listener into the platform interface, and the rest create builders or register a back
 * callback. None of the methods keeps state.
 */
package compat.platform;

import android.graphics.text.LineBreakConfig;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorBoundsInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;


/**
 * Thin wrappers around newer text, accessibility, input and back-navigation platform APIs.
 */
public abstract class PlatformCompat {
  public static LineBreakConfig.Builder newLineBreakConfigBuilder() {
    return new LineBreakConfig.Builder();
  }
  public static android.text.BoringLayout.Metrics measureBoring(CharSequence text, TextPaint paint, TextDirectionHeuristic dir) {
    // Fallback line spacing is always on, and a null metrics argument lets the platform allocate
    // the result; null comes back when the text is not boring, for example when it spans several
    // lines.
    return android.text.BoringLayout.isBoring(text, paint, dir, true, null);
  }
  public static android.text.BoringLayout createBoringLayout(CharSequence text, TextPaint paint, int width, Layout.Alignment align, float spacingMultiplier, float spacingAdd,
                                                             android.text.BoringLayout.Metrics metrics, boolean includePad,
                                                             boolean fallbackLineSpacing, TextUtils.TruncateAt ellipsize, int ellipsizedWidth) {
    // This method takes fallbackLineSpacing before ellipsize but passes it last to the
    // constructor, so callers must follow this method's order.
    return new android.text.BoringLayout(text, paint, width, align, spacingMultiplier, spacingAdd, metrics, includePad, ellipsize, ellipsizedWidth, fallbackLineSpacing);
  }
  public static AccessibilityManager.AccessibilityServicesStateChangeListener asStateChangeListener(Object listener) {
    // Throws ClassCastException unless the object implements the state-change listener interface.
    return (AccessibilityManager.AccessibilityServicesStateChangeListener) listener;
  }
  public static EditorBoundsInfo.Builder newEditorBoundsInfoBuilder() {
    return new EditorBoundsInfo.Builder();
  }
  public static OnBackInvokedCallback asBackInvokedCallback(Object listener) {
    return (OnBackInvokedCallback) listener;
  }
  public static void setLineBreakConfig(StaticLayout.Builder builder, LineBreakConfig config) {
    builder.setLineBreakConfig(config);
  }
  public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
    // Overlay priority puts this callback ahead of default-priority ones when back is pressed.
    dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
  }
}
