/*
 * Downloads a statement or toll-bill PDF through PdfViewModel, writes the returned bytes into a
 * folder in app-specific external storage, and shows the file in a PdfRendererView while offering
 * it for sharing. onCreate reads the statement extras, sets the title, registers observers on the
 * view model's progress, error and byte LiveData, and only then calls getPdf. Byte results flow
 * into onPdfBytesReceived, which saves the file and stores it in pdfFile; onShareClicked depends
 * on that field and does nothing until a file has been set. Errors hide the share button and show
 * a single-button dialog.
 */
package com.rentatro.ezpass.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.view_model.PdfViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.rajat.pdfviewer.PdfRendererView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfViewerActivity extends SignupBaseSessionActivity {
    /**
     * Keys for the launching intent's extras; the STATEMENT_NAME value is both the id passed to
     * getPdf and the saved file's name.
     */
    public static String STATEMENT_DATE = "statement_date";
    public static String TBM = "TBM";
    public static String STATEMENT_NAME = "pdfName";
    public static String STATEMENT_PERIOD = "statement_period";

    /**
     * Subfolder created under the app's external files directory to hold downloaded statements.
     */
    private final String FOLDER_NAME = "NY_Pdf_Statements";
    private final String PDF_STATEMENT = "Share via";

    private ImageView pdfShare;

    /**
     * Set only in onPdfBytesReceived when a non-null name arrives; it is null before the first
     * delivery and keeps its last value if a later delivery has no name.
     */
    private File pdfFile;
    private ProgressBar progress;
    private PdfRendererView pdfView;
    private PdfViewModel pdfViewModel;
    private LinearLayout llError;
    private TextView tvError;

    private void connectToolbar(MaterialToolbar toolbar) {
        // We also need to remove the title:
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onToolbarBackClicked(v));
    }

    private void onToolbarBackClicked(View v) {
        onBackPressed();
    }

    private void hideError() {
        llError.setVisibility(View.GONE);
        tvError.setText("");
    }

    private void onProgressVisibilityChanged(Integer visiblity) {
        // PdfViewModel posts the progress bar's visibility (VISIBLE while downloading).
        findViewById(R.id.progressBar).setVisibility(visiblity);
        // The viewer is shown exactly when the progress bar is not: VISIBLE hides the viewer,
        // while GONE or INVISIBLE shows it.
        pdfView.setVisibility(visiblity == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void onPdfBytesReceived(String pdfName, byte[] byteArray) {
        // The success state is tracked before anything is written, so it is sent even if saving
        // the file then fails.
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_statments_pdf) + getString(R.string.success_screen), getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(), getString(R.string.myaccount_statments), getString(R.string.myaccount_statments), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        progress.setVisibility(View.GONE);

        // getExternalFilesDir(null) points at app-specific storage; mkdir below creates only this
        // one folder level.
        File file = new File(getApplicationContext().getExternalFilesDir(null), FOLDER_NAME);

        boolean fileCreated = true;
        if (!file.exists()) {
            fileCreated = file.mkdir();
        }
        if (!fileCreated) {
            Toast.makeText(getApplicationContext(), getString(R.string.pdf_statement_failed), Toast.LENGTH_LONG).show();
            return;
        }
        // A null name keeps whatever pdfFile already held, so the check below fails only when no
        // file has ever been set.
        if (pdfName != null) {
            pdfFile = new File(file, pdfName);
        }
        if (pdfFile == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.pdf_statement_failed), Toast.LENGTH_LONG).show();
            return;
        }
        // FileOutputStream truncates an existing file with the same name, so reloading a statement
        // replaces the earlier copy; try-with-resources closes both streams on success or failure.
        try (
                FileOutputStream outputStream = new FileOutputStream(pdfFile);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream)) {
            bufferedOutputStream.write(byteArray);
            // Flushing pushes every byte to the file before the viewer opens it below.
            bufferedOutputStream.flush();
            hideError();
            if (pdfFile != null) {
                // The authority must match a FileProvider declared for this package whose paths
                // cover the folder, otherwise getUriForFile throws IllegalArgumentException; the
                // viewer loads the resulting content URI.
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", pdfFile);
                if (uri != null) {
                    pdfView.initWithUri(uri);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Both failure paths end in the same toast and leave the viewer without a document.
            Toast.makeText(getApplicationContext(), getString(R.string.pdf_statement_failed), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.pdf_statement_failed), Toast.LENGTH_LONG).show();
        }
    }

    private void onShareClicked(View v) {
        if (pdfFile == null) return;
        progress.setVisibility(View.GONE);
        // A fresh content URI is built on each click, from the same authority used when the file
        // was saved.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", pdfFile);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("application/pdf");
        try {
            // Read and write grants let the chosen app open the content URI; NEW_TASK starts the
            // chooser in its own task.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, pdfFile.getName());
            startActivity(Intent.createChooser(sendIntent, PDF_STATEMENT));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.pdf_shared_failed), Toast.LENGTH_SHORT).show();
        }
    }

    private void showError(ErrorState errorState) {
        // With the button hidden, no share action remains after an error; the dialog's callback is
        // empty, so its button only closes it.
        pdfShare.setVisibility(View.GONE);
        CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(this, false, false, getString(R.string.pdf_unavailable), "", getString(R.string.copy_of_bill_is_unavailable), () -> {
        });
        dialog.show();
        // Tracks the same page state as onResume, but passes the view model's error message as the
        // last argument.
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_statments_pdf), getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(), getString(R.string.myaccount_statments), getString(R.string.myaccount_statments), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viwer);

        MaterialToolbar toolbar = findViewById(R.id.toolbarPdfView);
        connectToolbar(toolbar);

        String statementDate = getIntent().getStringExtra(STATEMENT_DATE);
        String statementNumber = getIntent().getStringExtra(STATEMENT_NAME);
        // TBM selects a toll bill instead of a dated statement; it changes the title and is passed
        // on to getPdf.
        boolean isTBM = getIntent().getBooleanExtra(TBM, false);
        // The error views live inside an included layout, so they are looked up through its root
        // view.
        View includeEmptyView=findViewById(R.id.includeErrorPdfView);
        tvError=includeEmptyView.findViewById(R.id.tvErrorMessage);
        llError=includeEmptyView.findViewById(R.id.llErrorMessage);
        pdfShare = findViewById(R.id.imgViewShare);
        pdfShare.setContentDescription(getString(R.string.share));
        progress = findViewById(R.id.progressBar);
        TextView pdfViewTitle = findViewById(R.id.pdfViewTitle);

        // Sharing is offered only when a statement name is present, because that name is needed to
        // save the file that sharing sends.
        if (statementNumber != null && !statementNumber.isEmpty()) {
            pdfShare.setVisibility(View.VISIBLE);
        } else {
            pdfShare.setVisibility(View.GONE);
        }
        if (isTBM) {
            pdfViewTitle.setText(getString(R.string.toll_bills));
        } else {
            // The date extra is passed with an input pattern of yyyy-MM-dd HH:mm:ss and an output
            // pattern of M/d/yy, and the result is joined with the statement label through the
            // two-string resource.
            String date = Utils.getFormattedDateTime(statementDate, "yyyy-MM-dd HH:mm:ss", "M/d/yy");
            String title = getResources().getString(R.string.twostrings_withspace, date, getString(R.string.statement));
            pdfViewTitle.setText(title);
        }
        pdfViewModel = new ViewModelProvider(this).get(PdfViewModel.class);
        // pdfView must be bound before the progress observer is registered, because
        // onProgressVisibilityChanged toggles it.
        pdfView = findViewById(R.id.pdfView);
        pdfViewModel.progressBarState.observe(this, this::onProgressVisibilityChanged);
        pdfViewModel.errorData.observe(this, this::showError);
        // Observe event
        pdfViewModel.pdfbyteResult.observe(this, item -> onPdfBytesReceived(statementNumber, item));

        // Trigger event
        pdfViewModel.getPdf(statementNumber, isTBM);

        // The listener is attached once; clicks that come before a file exists return early in
        // onShareClicked.
        pdfShare.setOnClickListener(this::onShareClicked);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including from the share chooser, so the page
        // state is tracked each time; onPause pauses the same lifecycle.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_statments_pdf), getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(), getString(R.string.myaccount_statments), getString(R.string.myaccount_statments), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    // Static entry points named by PdfViewerClickListener, PdfViewerObserver and ObserverDispatcher.
    static void onToolbarBackClicked(PdfViewerActivity a, View v) { a.onToolbarBackClicked(v); }
    static void onShareClicked(PdfViewerActivity a, View v) { a.onShareClicked(v); }
    static void onProgressVisibilityChanged(PdfViewerActivity a, Integer visibility) { a.onProgressVisibilityChanged(visibility); }
    static void onErrorStateReceived(PdfViewerActivity a, ErrorState errorState) { a.showError(errorState); }
    /**
     * Lets the caller choose the file name, unlike the onCreate observer, which always uses the
     * statement name extra.
     */
    static void onPdfBytesLoaded(PdfViewerActivity a, String pdfName, byte[] bytes) { a.onPdfBytesReceived(pdfName, bytes); }
}
