/*
 * Shows one correspondence item passed in through the launching intent, with its name, creation
 * date, delivery channel and the content for that channel. onCreate binds views through setUI,
 * reads the Parcelable and name extras, then switches on the delivery type to reveal and fill the
 * text, email or document sections. The document button hands the PDF file name to
 * PdfInvoiceActivity, and the toolbar's navigation icon goes back. onResume and onPause start and
 * pause analytics lifecycle tracking and report the screen state.
 */
package com.rentatro.ezpass.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.correspondence.Correspondence;
import com.rentatro.ezpass.ptb.PdfInvoiceActivity;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CorrespondenceDetail extends SignupBaseSessionActivity {
    TextView tvCorrespondenceName, tvCorrespondenceDate, tvCorrespondenceType, tvCorrespondenceMobile;
    TextView tvTextType, tvTextTypeDetails, tvEmailDetails;
    LinearLayout llTextType, llDocumentType, llEmailType, llNoPdfView;
    MaterialButton viewDoc;
    TextView tvViewToValue;
    TextView tvViewSubject;
    TextView tvViewTo;
    TextView tvViewSent;
    TextView tvViewFrom;
    TextView tvTextMobileLabel;
    /**
     * Extra keys the caller must use: DATA carries the Correspondence Parcelable and
     * CORRESPONDENCE_NAME the display title.
     */
    public static final String DATA = "data";
    public static final String CORRESPONDENCE_NAME = "name";
    String correspondenceName, deliveryType;
    /**
     * Matches exactly ten digits split 3-3-4, so with the replacement below "5551234567" becomes
     * "(555) 123-4567"; a number of any other length has no match and replaceAll leaves it
     * unchanged.
     */
    final String PHONE_PATTERN = "^(\\d{3})(\\d{3})(\\d{4})$";
    final String PHONE_REPLACE_PATTERN = "($1) $2-$3";
    Correspondence correspondence;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_correspondence_detail);
        MaterialToolbar materialToolbar = findViewById(R.id.toolbarPdfView);
        connectToolbar(materialToolbar);
        TextView middleTitle = findViewById(R.id.correspondenceDetailViewTitle);
        middleTitle.setText(getResources().getString(R.string.correspondence_detail));
        // Views must be bound before the setText and setVisibility calls below, since setUI fills
        // every view field used there.
        setUI();
        if (getIntent().getExtras() != null) {
            correspondence = getIntent().getExtras().getParcelable(DATA);
            correspondenceName = getIntent().getExtras().getString(CORRESPONDENCE_NAME);
        }
        // Default label for the type; only the default branch of the switch shows it as is, while
        // the named branches overwrite it with a string resource.
        deliveryType = Utils.setCorrespondenceType(correspondence, this);
        tvCorrespondenceName.setText(correspondenceName);
        // Strip leading zeros from the formatted date
        tvCorrespondenceDate.setText(Utils.getFormattedDateTime(correspondence.getCreateDate(), "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy").replaceFirst("^0+(?!$)", ""));
        // The document section appears when a PDF name is present, rejecting null, the literal
        // text "null" in any letter case, and the empty string; the view button starts hidden and
        // only the MAIL, USPS and default branches can reveal it.
        if (correspondence!=null&&correspondence.getPdfFile() != null && !correspondence.getPdfFile().equalsIgnoreCase("null") && !correspondence.getPdfFile().isEmpty()) {
            llDocumentType.setVisibility(View.VISIBLE);
            viewDoc.setVisibility(View.GONE);
        } else {
            llDocumentType.setVisibility(View.GONE);
        }

        // A null delivery type skips the switch, so the type label stays unset and the text and
        // email sections keep their layout visibility.
        if (correspondence.getDeliveryType() != null) {
            switch (correspondence.getDeliveryType()) {
                // MAIL and USPS are handled the same way: USPS label, mobile label hidden, and the
                // view button shown when the PDF name is non-empty.
                case "MAIL":
                    deliveryType = getString(R.string.usps);
                    tvCorrespondenceType.setText(deliveryType);
                    tvTextMobileLabel.setVisibility(View.GONE);
                    if (correspondence.getPdfFile() != null && !correspondence.getPdfFile().isEmpty()) {
                        viewDoc.setVisibility(View.VISIBLE);
                    }
                    break;
                case "SMS":
                    deliveryType = getString(R.string.text);
                    tvCorrespondenceType.setText(deliveryType);
                    llTextType.setVisibility(View.VISIBLE);
                    // Reformats the raw mobile number with PHONE_PATTERN for display.
                    String phoneNumber = correspondence.getMobileNumber().replaceAll(PHONE_PATTERN, PHONE_REPLACE_PATTERN);
                    tvCorrespondenceMobile.setText(phoneNumber);
                    tvTextTypeDetails.setText(ParceHTMLCode.parseHTMLCode(correspondence.getMessage()));
                    break;
                case "EMAIL":
                    deliveryType = getString(R.string.email);
                    tvCorrespondenceType.setText(deliveryType);
                    llEmailType.setVisibility(View.VISIBLE);
                    tvViewSubject.setText(getString(R.string.subject) + " " + correspondence.getSubject());
                    // The sender line comes from a string resource run through ParceHTMLCode, not
                    // from the correspondence itself.
                    tvViewFrom.setText(getString(R.string.from) + " " + ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.correspondence_from)));
                    // The recipient address is shown as a tappable link that opens a mail
                    // composer.
                    createEmailLink(tvViewToValue, correspondence.getEmailAddress());
                    tvCorrespondenceMobile.setVisibility(View.GONE);
                    tvTextMobileLabel.setVisibility(View.GONE);
                    // A missing sending date is passed as "", which fails parsing and returns "",
                    // so the line shows the "sent" label followed only by a space.
                    String sendingDate = convertDateFormat(correspondence != null && correspondence.getSendingDate() != null ? correspondence.getSendingDate() : "");
                    tvViewSent.setText(getString(R.string.sent) + " " + sendingDate);
                    // FROM_HTML_MODE_LEGACY renders the email body's HTML markup as styled text,
                    // whereas the SMS and PUSH branches pass the message through ParceHTMLCode.
                    tvEmailDetails.setText(Html.fromHtml(correspondence.getMessage(), Html.FROM_HTML_MODE_LEGACY));
                    break;
                // Push notifications reuse the text section, but the mobile number and its label
                // are hidden.
                case "PUSH":
                    deliveryType = getString(R.string.pushNotify);
                    tvCorrespondenceType.setText(deliveryType);
                    tvCorrespondenceMobile.setVisibility(View.GONE);
                    tvTextMobileLabel.setVisibility(View.GONE);
                    llTextType.setVisibility(View.VISIBLE);
                    tvTextTypeDetails.setText(ParceHTMLCode.parseHTMLCode(correspondence.getMessage()));
                    break;
                case "USPS":
                    deliveryType = getString(R.string.usps);
                    tvCorrespondenceType.setText(deliveryType);
                    tvTextMobileLabel.setVisibility(View.GONE);
                    if (correspondence.getPdfFile() != null && !correspondence.getPdfFile().isEmpty()) {
                        viewDoc.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    tvCorrespondenceType.setText(deliveryType);
                    tvTextMobileLabel.setVisibility(View.GONE);
                    if (correspondence.getPdfFile() != null && !correspondence.getPdfFile().isEmpty()) {
                        viewDoc.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        // The listener is attached whatever the button's visibility; it can only be tapped when a
        // branch above made the button visible.
        viewDoc.setOnClickListener(v -> openPdfInvoice(this, v));
    }

    /**
     * Shows an up arrow without the default action bar title, because the separate title TextView
     * set in onCreate carries the heading; taps on the arrow go through navigateBack.
     */
    private void connectToolbar(MaterialToolbar materialToolbar) {
        setSupportActionBar(materialToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        materialToolbar.setNavigationContentDescription(getString(R.string.acc_back));
        materialToolbar.setNavigationOnClickListener(v -> navigateBack(this, v));
    }

    /**
     * Parses "MM/dd/yyyy HH:mm:ss" and rewrites it as weekday name, full month name, two-digit
     * day, four-digit year and 12-hour time with AM/PM. Locale.US keeps the names in English
     * whatever the device locale, and a parse failure or null result yields "".
     */
    private String convertDateFormat(String dateStr) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("EEEE, MMMM dd, yyyy h:mm a", Locale.US);
        try {
            Date date = inputFormat.parse(dateStr);
            if (date != null) {
                return outputFormat.format(date);
            }

        } catch (ParseException e) {
            return "";
        }
        return "";
    }

    /**
     * Wraps the whole address in a clickable span and a dark-blue colour span. A tap fires
     * ACTION_SENDTO with a mailto: URI, which targets email apps. LinkMovementMethod is what lets
     * the TextView pass taps to the span.
     */
    private void createEmailLink(TextView valueTo, String email) {
        SpannableString resetPwdText = new SpannableString(email);
        ClickableSpan resetPwdClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                startActivity(emailIntent);
            }
        };
        resetPwdText.setSpan(resetPwdClick, 0, email.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        resetPwdText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkblue, null)), 0, email.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTo.setText(resetPwdText);
        valueTo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Caches view references from the inflated layout, so it must run after setContentView.
     */
    private void setUI() {
        tvCorrespondenceName = findViewById(R.id.tvCorrespondenceName);
        tvCorrespondenceDate = findViewById(R.id.tvCorrespondenceDate);
        tvCorrespondenceType = findViewById(R.id.tvCorrespondenceType);
        tvCorrespondenceMobile = findViewById(R.id.tvCorrespondenceMobile);
        llTextType = findViewById(R.id.llTextType);
        llDocumentType = findViewById(R.id.llDocumentType);
        llEmailType = findViewById(R.id.llEmailType);
        llNoPdfView = findViewById(R.id.llNoPdfView);
        tvViewToValue = findViewById(R.id.tvViewToValue);
        tvViewSubject = findViewById(R.id.tvViewSubject);
        tvEmailDetails = findViewById(R.id.tvEmailDetails);
        tvViewTo = findViewById(R.id.tvViewTo);
        tvViewSent = findViewById(R.id.tvViewSent);
        tvViewFrom = findViewById(R.id.tvViewFrom);
        viewDoc = findViewById(R.id.viewDoc);
        tvTextType = findViewById(R.id.tvTextType);
        tvTextTypeDetails = findViewById(R.id.tvTextTypeDetails);
        tvTextMobileLabel = findViewById(R.id.txtMobileLabel);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics lifecycle resumes here and pauses in onPause, bracketing the time this screen
        // is in the foreground; the state call reports the screen name, section, language and
        // account attributes.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.myaccount_correspondencedetails),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.myaccount_correspondence),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true", AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                null
        );
    }

    /**
     * Static bridge used by the button lambda; it forwards to the instance handler.
     */
    static void openPdfInvoice(CorrespondenceDetail a, View v) {
        a.handleOpenPdfInvoice(v);
    }

    private void handleOpenPdfInvoice(View v) {
            // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK, which is set
            // below; IS_FROM_CORRESPONDANCE is passed as true alongside the PDF file name.
            Intent intent = new Intent(NJZPASSApp.getContext(), PdfInvoiceActivity.class);
            intent.putExtra(PdfInvoiceActivity.PDF_FILE_NAME, correspondence.getPdfFile());
            intent.putExtra(PdfInvoiceActivity.IS_FROM_CORRESPONDANCE, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NJZPASSApp.getContext().startActivity(intent);
        }

    static void navigateBack(CorrespondenceDetail a, View v) {
        a.handleNavigateBack(v);
    }

    private void handleNavigateBack(View v) {
            // Up navigation behaves the same as the system back button.
            onBackPressed();
        }
}
