/*
 * Wraps a card-number text field that picks a brand icon from the leading digit, flags numbers
 * shorter than the required length, and shows a masked number once focus leaves, with the full
 * number back when focus returns. Each edit flows through the text watcher into
 * updateCardTypeIconAndValidation, which sets cardTypeName, then into isFormValidCard, which sets
 * isValidCard, and finally to the listener. unmaskedCardNumber holds the full number across mask
 * cycles and is written on blur, on scan and by setCreditCardNumber. The required length is 15
 * when cardTypeName equals the AMEX full name and 16 otherwise.
 */
package com.rentatro.ezpass.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.add_funds.view.EditPaymentMethodActivity;
import com.rentatro.ezpass.callbacks.CardScanCallback;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.pay_types.activity.AutoPayActivity;
import com.rentatro.ezpass.pay_types.activity.PayPerTripActivity;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreditCardInputView extends LinearLayout implements CardScanCallback {
  /**
   * Full number as typed or scanned; the field may be showing the masked form, so callers read
   * this rather than the field text.
   */
  public String unmaskedCardNumber = "";
  /**
   * Set from the leading digit by updateCardTypeIconAndValidation; every length rule compares it
   * with the AMEX full name.
   */
  public String cardTypeName = "";
  public TextInputLayout cardNumberLayout;
  public TextInputEditText cardNumberInput;
  private CardNumberListener listener;
  /**
   * Mirrors focus so the text watcher changes the length filter only while the user is editing.
   */
  private boolean onFocus = false;
  private boolean isValidCard = false;

  public CreditCardInputView(Context context) {
    super(context);
    init(context);
  }

  public CreditCardInputView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public CreditCardInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_credit_card_input, this, true);

    cardNumberLayout = findViewById(R.id.tvCardNumberLayout);
    cardNumberInput = findViewById(R.id.tvCardNumber);
    EditTextUtils.disableCopy(cardNumberInput, true);

    // Card-scan setup is skipped for three activity types; a context that is not a
    // ComponentActivity fails the cast and, like any other exception here, is ignored.
    try {
      if (!(context instanceof EditPaymentMethodActivity)
          && !(context instanceof AutoPayActivity)
          && !(context instanceof PayPerTripActivity)) {
        Utils.initStripeCard((ComponentActivity) context, this);
      }
    } catch (Exception ignored) {
    }

    // Posted so the end icon view exists in the layout before it is offset.
    cardNumberLayout.post(this::adjustEndIconOffset);

    int setLength=16;
    if(PaymentType.AMEX.getFullName().equals(cardTypeName)){
      setLength=15;
    }
    setMaxLengthToCreditNumber(setLength);

    setDrawableforEditText(ContextCompat.getDrawable(context, R.drawable.ic_credit_card_grey));

    cardNumberInput.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (android.text.TextUtils.isEmpty(s)) {
              if (listener != null) {
                listener.onCardNumberCleared();
              }
            }
            // The brand is recomputed before the required length is chosen, so the limit below
            // reflects the digit just typed.
            updateCardTypeIconAndValidation(s.toString());

            int setMaxLength=16;
            if(PaymentType.AMEX.getFullName().equals(cardTypeName)){
              setMaxLength=15;
            }
            isFormValidCard(s.toString(),setMaxLength);

            // Only the filter changes here, because setMaxLengthToCreditNumber calls setText and
            // would re-enter this watcher.
            if (onFocus) {
              int setLength=16;
              if(PaymentType.AMEX.getFullName().equals(cardTypeName)){
                 setLength=15;
              }
              setMaxLengthToCreditText(setLength);
            }
          }

          @Override
          public void afterTextChanged(Editable s) {
            // Reports the field text, which right after a blur is the masked form rather than the
            // full number.
            if (listener != null) listener.onCardNumberEntered(s.toString());
          }
        });

    cardNumberInput.setOnFocusChangeListener(this::handleFocusChange);

    cardNumberLayout.setEndIconOnClickListener(v -> handleCardScanClick(context, v));
  }

  /**
   * Checks length only: with a limit of 16, a 15-digit entry sets the error and marks the card
   * invalid, while 16 or more clears both. Empty text clears the error but leaves isValidCard as
   * it was.
   */
  private void isFormValidCard(CharSequence s,int setLength){

    if(!s.toString().isEmpty()) {
      boolean valid = s.toString().length()>= setLength?true:false;
      if (valid){
        cardNumberLayout.setError(null);
        setValidCard(true);
      }else{
        Utils.setTextInputError(cardNumberLayout, getResources().getString(R.string.enter_card_number));
        setValidCard(false);
      }
    }else{
      cardNumberLayout.setError(null);
    }
  }

  /** Posted once the layout exists (androidx ripple dispatcher case). */
  public static void runDeferredAction(CreditCardInputView view) {
    view.adjustEndIconOffset();
  }

  /** The scan icon's click (NixieMultiClickListener case). */
  public static void onCardInputClick(CreditCardInputView view, Context context, View v) {
    view.handleCardScanClick(context, v);
  }

  /**
   * Lowers the end icon by 20 pixels; does nothing if the layout has no end icon view.
   */
  private void adjustEndIconOffset() {
    View endIcon = cardNumberLayout.findViewById(com.google.android.material.R.id.text_input_end_icon);
    if (endIcon != null) {
      endIcon.setTranslationY(20); // adjust vertical offset
    }
  }

  public static void handleFocusChange(CreditCardInputView view, View v, boolean hasFocus) {
    view.handleFocusChange(v, hasFocus);
  }

  /**
   * On gaining focus, reapplies the 15 or 16 limit and swaps the full number back in for editing.
   * On losing focus, saves the field text as the full number, revalidates, and masks only a valid
   * number, so a short entry stays readable; the icon is then derived from the full number, not
   * from the displayed text.
   */
  private void handleFocusChange(View v, boolean hasFocus) {
    this.onFocus = hasFocus;

    if (hasFocus) {
      int setLength=16;
      if(PaymentType.AMEX.getFullName().equals(cardTypeName)){
        setLength=15;
      }

      setMaxLengthToCreditNumber(setLength);
      // setText runs the text watcher, so type, validity and the listener update here as well.
      cardNumberInput.setText(unmaskedCardNumber);

      int setMaxLength=16;
      if(PaymentType.AMEX.getFullName().equals(cardTypeName)){
        setMaxLength=15;
      }
      isFormValidCard(cardNumberInput.getText().toString(),setMaxLength);
    } else {
      // Must come before masking, since the field text is about to be replaced by the masked form.
      unmaskedCardNumber = cardNumberInput.getText().toString();

      int setMaxLength=16;
      if(PaymentType.AMEX.getFullName().equals(cardTypeName)){
        setMaxLength=15;
      }
      isFormValidCard(cardNumberInput.getText().toString(),setMaxLength);
      if(isValidCard()){
        cardNumberInput.setText(maskCardNumber(unmaskedCardNumber));
      }
      updateCardTypeIconAndValidation(unmaskedCardNumber);
    }
  }



  /**
   * Opens the scanner only when the Play Services check passes; errors from opening it are
   * ignored.
   */
  private void handleCardScanClick(Context context, View v) {
    if (Utils.isPlayServicesOk(context,
            getResources().getString(
                    R.string.str_card_scan_enable_google_play_services
            ),
            getResources().getString(
                    R.string.card_scan_is_not_supported_on_this_device
            )
    )) {
      try {
        Utils.present(context);
      } catch (Exception e) {
      }
    }
  }

  private void setDrawableforEditText(Drawable icon) {
    if(icon!=null){
      icon.setBounds(0, 0, 60, 60);
    }
    cardNumberInput.setCompoundDrawablesRelativeWithIntrinsicBounds(
            icon,
            null,
            null,
            null
    );
    // Leaves 16 pixels between the icon and the text.
    cardNumberInput.setCompoundDrawablePadding(16);
  }

  /**
   * Setting filters does not shorten existing text, so the text is clipped by hand: with a limit
   * of 15, a 16-digit entry keeps its first 15 digits. The text is rewritten even when it fits,
   * which reruns the text watcher, and the cursor moves to the end. A null field or a non-positive
   * limit does nothing, and exceptions are swallowed.
   */
  private void setMaxLengthToCreditNumber(int maxLength) {
    if (cardNumberInput == null || maxLength <= 0) return;
    try {
      InputFilter[] filters = new InputFilter[]{
          new InputFilter.LengthFilter(maxLength)
      };
      cardNumberInput.setFilters(filters);

      CharSequence value = cardNumberInput.getText();
      if (value != null) {
        if (value.length() > maxLength) {
          String clipped = value.subSequence(0, maxLength).toString();
          cardNumberInput.setText(clipped);
          cardNumberInput.setSelection(clipped.length());
        } else {
          String text = value.toString();
          cardNumberInput.setText(text);
          cardNumberInput.setSelection(text.length());
        }
      }
    } catch (Exception ignored) {

    }
  }

  private void setMaxLengthToCreditText(int maxLength) {
    InputFilter[] filters = new InputFilter[]{
        new InputFilter.LengthFilter(maxLength)
    };
    cardNumberInput.setFilters(filters);
  }


  /**
   * Maps the first character to a brand: 4 visa, 5 or 2 mastercard, 3 amex, 6 discover. Empty
   * input sets "Unknown"; any other first character shows the generic icon and keeps the previous
   * cardTypeName.
   */
  private void updateCardTypeIconAndValidation(String input) {
    Drawable drawable;
    if (input.isEmpty()) {
      drawable = ContextCompat.getDrawable(
          getContext(),
          R.drawable.ic_credit_card_grey
      );
      cardTypeName = "Unknown";
    } else if (input.startsWith("4")) {
      drawable = ContextCompat.getDrawable(
          getContext(),
          R.drawable.visa_logo
      );
      cardTypeName = "VISA";
    } else if (input.startsWith("5") || input.startsWith("2")) {
      drawable = ContextCompat.getDrawable(
          getContext(),
          R.drawable.mastercard_logo
      );
      cardTypeName = "MASTERCARD";
    } else if (input.startsWith("3")) {
      drawable = ContextCompat.getDrawable(
          getContext(),
          R.drawable.amex_logo
      );
      cardTypeName = "AMEX";
    } else if (input.startsWith("6")) {
      drawable = ContextCompat.getDrawable(
          getContext(),
          R.drawable.discover_logo
      );
      cardTypeName = "DISCOVER";
    } else {
      drawable = ContextCompat.getDrawable(
          getContext(),
          R.drawable.ic_credit_card_grey
      ); // fallback
    }

    setDrawableforEditText(drawable);
  }

  public String getUnmaskedCardNumber() {
    return unmaskedCardNumber;
  }

  public boolean isValidCard() {
    return isValidCard;
  }

  /**
   * Returns "" for null or fewer than 4 characters, and the input unchanged when no run of 15 to
   * 16 digits (spaces or dashes allowed) is found. Otherwise it widens the length filter to 19, or
   * 17 for AMEX, then returns the form from Utils.getMaskedCardNumber; the widening rewrites the
   * current text and so reruns the watcher.
   */
  public String maskCardNumber(String input) {
    if(input !=null && input.length() >= 4) {
      // Regex to find 15-16 digit card numbers, optionally separated by spaces or dashes
      Pattern pattern = Pattern.compile("\\b(?:\\d[ -]*?){15,16}\\b");
      Matcher matcher = pattern.matcher(input);
      if (matcher.find()) {
        int setLength=19;
        if(PaymentType.AMEX.getFullName().equals(cardTypeName)){
           setLength=17;
        }
        setMaxLengthToCreditNumber(setLength);
        return Utils.getMaskedCardNumber(input);
      }else{
        return input;
      }
    }
    return "";
  }

  @Override
  public void onCardScanned(String cardNum) {
    if (cardNum != null) {
      unmaskedCardNumber = cardNum;
      setCreditCardNumber(cardNum, cardTypeName);
    }
  }

  public void setCardNumberListener(CardNumberListener listener) {
    this.listener = listener;
  }

  public interface CardNumberListener {
    void onCardNumberEntered(String cardNumber);

    void onCardNumberCleared();
  }

  /**
   * Maps the brand names produced by updateCardTypeIconAndValidation to icons, and unknown names
   * to the generic icon, without changing cardTypeName; a null cardType throws from the string
   * switch.
   */
  public void setCardTypeImage(String cardType) {
    Drawable drawable;
    switch (cardType) {
      case "VISA":
        drawable = ContextCompat.getDrawable(
            getContext(),
            R.drawable.visa_logo
        );
        break;
      case "MASTERCARD":
        drawable = ContextCompat.getDrawable(
            getContext(),
            R.drawable.mastercard_logo
        );
        break;
      case "AMEX":
        drawable = ContextCompat.getDrawable(
            getContext(),
            R.drawable.amex_logo
        );
        break;
      case "DISCOVER":
        drawable = ContextCompat.getDrawable(
            getContext(),
            R.drawable.discover_logo
        );
        break;
      default:
        drawable = ContextCompat.getDrawable(
            getContext(),
            R.drawable.ic_credit_card_grey
        );
    }

    setDrawableforEditText(drawable);
  }

  /**
   * Focus is requested first, which may run the focus handler and rewrite the field from the
   * previous full number before the new one is stored. cardType is not used.
   */
  public void setCreditCardNumber(String cardNumber, String cardType) {
    cardNumberInput.requestFocus();
    unmaskedCardNumber = cardNumber;
    boolean hasFocus = cardNumberInput.hasFocus();
    String _cardNumber = unmaskedCardNumber;
    // If focus was not obtained, every word character followed by at least four more becomes a
    // bullet: "4111111111111111" shows twelve bullets and then "1111".
    if (!hasFocus) _cardNumber = _cardNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE);

    if (cardNumberInput != null && _cardNumber != null) {
      cardNumberInput.setText(_cardNumber);
      int textLength = _cardNumber.length();
      // The length filter may have clipped the text, and a selection past the text end would
      // throw.
      if (cardNumberInput.getText() != null
          && textLength <= cardNumberInput.getText().length()) {
        cardNumberInput.setSelection(textLength);
      }
    }
    // Notifies the listener, if one is set, of the full number.
    if (listener != null) listener.onCardNumberEntered(unmaskedCardNumber);
  }

  /**
   * Also written by isFormValidCard on every edit and focus change.
   */
  public void setValidCard(boolean validCard) {
    this.isValidCard = validCard;
  }
}
