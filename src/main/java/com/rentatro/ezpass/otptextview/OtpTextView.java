/*
 * Builds a six-digit code entry as a single numeric EditText wrapped in a FrameLayout, with a
 * rounded, transparent GradientDrawable as its background whose stroke colour shows the state. A
 * TextWatcher calls the registered listener each time the text reaches exactly six characters. The
 * child EditText is exposed so callers can reach it directly.
 */
package com.rentatro.ezpass.otptextview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Entry box for a six-digit one-time code. The digits live in one numeric EditText
 * (otpChildEditText); when the sixth digit is typed the listener gets the code. The box border
 * shows the state: -1 error (red), 0 neutral (grey), 1 accepted (green); any other value is used
 * as the border colour itself.
 */
public class OtpTextView extends FrameLayout {

    /**
     * Used both as the input's length cap and as the length that fires the listener.
     */
    public static final int OTP_LENGTH = 6;

    /**
     * Public so hosting screens can set focus, clear the text or attach more watchers.
     */
    public final EditText otpChildEditText;
    private OTPListener listener;
    private final GradientDrawable border = new GradientDrawable();

    public OtpTextView(Context context) {
        this(context, null);
    }

    public OtpTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtpTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        otpChildEditText = new EditText(context);
        otpChildEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The LengthFilter stops typing or pasting past six characters, so afterTextChanged sees
        // at most six.
        otpChildEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_LENGTH)});
        otpChildEditText.setGravity(Gravity.CENTER);
        // Letter spacing is in ems, so the digits spread out by half a character width whatever
        // the text size.
        otpChildEditText.setLetterSpacing(0.5f);
        otpChildEditText.setTextSize(22);
        // Converts 8 dp to pixels; at density 3.0 the corner radius is 24 px.
        border.setCornerRadius(8f * getResources().getDisplayMetrics().density);
        border.setColor(Color.TRANSPARENT);
        otpChildEditText.setBackground(border);
        // Must run after otpChildEditText and the border exist, since it strokes the border and
        // then invalidates the child; the view starts in the neutral grey state.
        setDigitFilledStrokeColor(0);
        addView(otpChildEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        otpChildEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the length becomes six, so deleting a digit and typing it again
                // reports the code again; with no listener set, nothing happens.
                if (listener != null && s.length() == OTP_LENGTH) {
                    listener.onCodeComplete(s.toString());
                }
            }
        });
    }

    public void setOnCodeCompleteListener(OTPListener listener) {
        this.listener = listener;
    }

    public String getOtp() {
        return otpChildEditText.getText().toString();
    }

    /**
     * The -1, 0 and 1 states map to fixed red, grey and green; any other int is used as an ARGB
     * colour directly, so passing Color.BLUE strokes the box blue.
     */
    public void setDigitFilledStrokeColor(int state) {
        int color;
        if (state == -1) color = Color.parseColor("#D32F2F");
        else if (state == 0) color = Color.parseColor("#9E9E9E");
        else if (state == 1) color = Color.parseColor("#2E7D32");
        else color = state;
        // The stroke is 2 dp rounded to whole pixels; at density 2.625 that is 5.25, which rounds
        // to 5 px.
        border.setStroke(Math.round(2 * getResources().getDisplayMetrics().density), color);
        // Forces a redraw so the new stroke shows straight away.
        otpChildEditText.invalidate();
    }
}
