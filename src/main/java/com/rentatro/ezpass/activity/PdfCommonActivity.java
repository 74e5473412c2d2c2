/*
 * Displays a PDF whose location arrives as a URI string in the launching intent, and lets the user
 * share that same URI through a system chooser. onCreate wires the toolbar, reads the URI and name
 * extras, parses the URI, hands it to the PdfRendererView and attaches the share listener. The
 * share handler later reuses the parsed fileUri and fileName fields. Toolbar back goes through
 * onBackPressed, so each exit plays the same slide-out animation.
 */
package com.rentatro.ezpass.activity;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.google.android.material.appbar.MaterialToolbar;
import com.rajat.pdfviewer.PdfRendererView;

import java.util.List;

public class PdfCommonActivity extends SignupBaseSessionActivity {

    public static final String TAG = "PDFCommonActivity";
    /**
     * Both extras are read with getStringExtra, so callers must put the URI as a String rather
     * than as a Uri parcelable, and the name as a String.
     */
    public static final String PDF_FILE_URI_KEY = "pdfFileUriKey";
    public static final String PDF_FILE_NAME_KEY = "pdfFileNameKey";

    /**
     * Stays null when the URI extra is missing, blank or fails to parse; onCreate then skips
     * loading the viewer.
     */
    Uri fileUri;
    private String fileUriString;
    private String fileName;
    private PdfRendererView pdfView;
    private ImageView pdfShare;
    private TextView pdfViewTitle;

    public enum Action {
        ACTION_SHARE,
        ACTION_SAVE
    }

    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The action bar title is hidden; the file name is shown in pdfViewTitle instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Gives the navigation icon a spoken label for screen readers.
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
        toolbar.setNavigationOnClickListener(v -> onToolbarBackClicked(v));
    }
    private boolean isScreenReaderOn(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
            // Returns true only when accessibility is on and at least one enabled service gives
            // spoken feedback; services with other feedback types alone leave this false.
            List<AccessibilityServiceInfo> enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
            return enabledServices != null && !enabledServices.isEmpty();
        }
        return false;
    }
    private void onToolbarBackClicked(View v) {
        onBackPressed();
    }
    private void onShareClicked(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // The wildcard type lets any app that accepts a stream appear in the chooser; the URI is
        // passed unchanged, and the read grant lets the receiving app open it.
        sendIntent.setType("*/*");
        try {
            sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)));
        } catch (ActivityNotFoundException e) {
            // Shown when no activity can take the share intent.
            Toast.makeText(getApplicationContext(), getString(R.string.pdf_shared_failed), Toast.LENGTH_SHORT).show();
        }
    }

   @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling so the closing screen slides out to the right.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_common);

        MaterialToolbar toolbar = findViewById(R.id.toolbarPdfView);
        connectToolbar(toolbar);
        this.fileUriString = getIntent().getStringExtra(PDF_FILE_URI_KEY);
        this.fileName = getIntent().getStringExtra(PDF_FILE_NAME_KEY);

        try {
            // A missing, empty or whitespace-only extra leaves fileUri null instead of being
            // parsed.
            if (fileUriString != null && !fileUriString.trim().isEmpty()) {
                this.fileUri = Uri.parse(fileUriString);
            }
        } catch (Exception e) {
            Utils.sendCrashlyticsLog("PDF File URI is null");
        }
       pdfShare = findViewById(R.id.imgViewShare);
        pdfShare.setContentDescription(getString(R.string.share));
        pdfViewTitle = findViewById(R.id.pdfViewTitle);
        pdfView = findViewById(R.id.pdfView);
        pdfViewTitle.setText(fileName);
        if (fileUri != null) {
            try {
                // If the document cannot be opened the failure is only logged, leaving the viewer
                // empty while the title and share button stay in place.
                pdfView.initWithUri(fileUri);
            } catch (java.io.FileNotFoundException e) {
                Utils.sendCrashlyticsLog("PDF file not found");
            }
        }
        boolean screenReader =isScreenReaderOn(getApplicationContext());
        // Making the viewer focusable lets a screen reader move focus onto the document; without
        // spoken feedback the viewer keeps its default focus behaviour.
        if (screenReader) {
            pdfView.setFocusable(true);
        }
        pdfShare.setOnClickListener(this::onShareClicked);


    }

    // Static entry points named by PdfCommonClickListener.
    static void onToolbarBackClicked(PdfCommonActivity a, View v) { a.onToolbarBackClicked(v); }
    /**
     * Forwards to the private share handler of the given activity with the same view.
     */
    static void onShareClicked(PdfCommonActivity a, View v) { a.onShareClicked(v); }
}
