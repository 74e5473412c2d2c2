/*
 * Stand-in for Google Pay's ButtonOptions (play-services-wallet is not served by the registry):
 * holds the options the app sets on its PayButton.
 */
package com.google.android.gms.wallet.button;

public class ButtonOptions {
    int buttonType;
    int cornerRadius;
    String allowedPaymentMethods;

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getButtonType() { return buttonType; }

    public int getCornerRadius() { return cornerRadius; }

    public String getAllowedPaymentMethods() { return allowedPaymentMethods; }

    public static class Builder {
        private final ButtonOptions options = new ButtonOptions();

        public Builder setButtonType(int buttonType) { options.buttonType = buttonType; return this; }

        public Builder setCornerRadius(int cornerRadius) { options.cornerRadius = cornerRadius; return this; }

        public Builder setAllowedPaymentMethods(String allowedPaymentMethods) { options.allowedPaymentMethods = allowedPaymentMethods; return this; }

        public ButtonOptions build() { return options; }
    }
}
