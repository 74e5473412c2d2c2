// Stand-in for Jetpack Compose ui-text's SpanStyle (androidx.compose.ui:ui-text-android is not
// served by the registry). Only the font members that app/spans/SpannableStyleInvoker reads.
package androidx.compose.ui.text;

public final class SpanStyle {
    private final Object fontFamily;
    private final Object fontWeight;
    private final Object fontStyle;
    private final Object fontSynthesis;

    public SpanStyle(Object fontFamily, Object fontWeight, Object fontStyle, Object fontSynthesis) {
        this.fontFamily = fontFamily;
        this.fontWeight = fontWeight;
        this.fontStyle = fontStyle;
        this.fontSynthesis = fontSynthesis;
    }

    public Object getFontFamily() { return fontFamily; }
    public Object getFontWeight() { return fontWeight; }
    public Object getFontStyle() { return fontStyle; }
    public Object getFontSynthesis() { return fontSynthesis; }
}
