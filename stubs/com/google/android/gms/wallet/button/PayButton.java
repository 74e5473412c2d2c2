/*
 * Stand-in for Google Pay's PayButton view (play-services-wallet is not served by the registry):
 * a plain button labelled "Google Pay" once initialised.
 */
package com.google.android.gms.wallet.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

public class PayButton extends FrameLayout {
    private ButtonOptions options;
    private final Button button;

    public PayButton(Context context) {
        this(context, null);
    }

    public PayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new Button(context);
        button.setText("Google Pay");
        button.setClickable(false);
        button.setFocusable(false);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void initialize(ButtonOptions options) {
        this.options = options;
    }

    public ButtonOptions getButtonOptions() {
        return options;
    }
}
