package com.rentatro.ezpass.ptb;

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
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.firebase_logs.CrashlyticsLogger;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.ptb.view_model_ptb.PTBViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.google.android.material.appbar.MaterialToolbar;
import com.rajat.pdfviewer.PdfRendererView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a toll bill or correspondence PDF fetched through PTBViewModel, saves it under the app's
 * external files folder and lets the user share it. PDF_FILE_NAME is sent to the fetch call and is
 * also the base name of the saved file. IS_FROM_CORRESPONDANCE picks the fetch call, the title and
 * the progress bar rule.
 */
public class PdfInvoiceActivity extends SignupBaseSessionActivity {

    public static String IS_FROM_CORRESPONDANCE = "IS_FROM_CORRESPONDANCE";

    //Directory name to store downloaded PDF statements
    private String FOLDER_NAME = "NY_Pdf_Statements";

    private String PDF_STATEMENT = "Share via";


    private PdfRendererView pdfView;
    private File pdfFile;
    private ImageView pdfShare;
    public static String PDF_FILE_NAME = "PDF_FILE_NAME";
    private ProgressBar progress;
    private TextView tvError;
    private LinearLayout llError;

    public static final String INVOICE = "INVOICE";

    private PTBViewModel PTBviewModel;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super so the slide-out animation applies to this finishing activity; toolbar
        // back comes through here too.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /**
     * Connects the toolbar with the home button action to allow navigation back.
     *
     * @param toolbar the toolbar to connect with the action bar
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationContentDescription(getString(R.string.acc_back));
        toolbar.setNavigationOnClickListener(this::navigateToolbarBack);
    }

    /**
     * Hides the error message and clears the error text from the view.
     */
    private void hideError() {
        llError.setVisibility(View.GONE);
        tvError.setText("");
    }

    /**
     * Navigates back to the previous activity or fragment when the back button in the toolbar is pressed.
     *
     * @param view the view that triggered the back navigation (toolbar)
     */
    private void navigateToolbarBack(View view) {
        onBackPressed();
    }

    /**
     * Applies the given visibility to the PDF viewer and the share icon.
     * <p>
     * For correspondence PDFs the progress bar takes the same visibility;
     * otherwise it takes the opposite one.
     *
     * @param isFromCorrespondance whether the PDF is a correspondence document
     * @param visible              the visibility of the PDF and related UI components (e.g., View.VISIBLE or View.GONE)
     */
    private void updateProgressVisibility(boolean isFromCorrespondance, Integer visible) {
        pdfView.setVisibility(visible);
        pdfShare.setVisibility(visible);
        int inverse = visible == View.VISIBLE ? View.GONE : View.VISIBLE;
        // This looks the bar up by the same id as the progress field, so both refer to one view.
        findViewById(R.id.progressBar).setVisibility(isFromCorrespondance ? visible : inverse);
    }

    /**
     * Saves the PDF file to external storage and sets the PDF URI in the PDF viewer.
     *
     * @param fName The name of the file to save the PDF as.
     * @param byte1 The byte array holding the PDF data to be saved.
     */
    private void savePdfAndShow(String fName, byte[] byte1) {
        // The bar is hidden again once the file is written and shown, by the view model's progress
        // state, by shareInvoice, by a failed write or when the directory cannot be made.
        progress.setVisibility(View.VISIBLE);
        File mediaStorageDir = new File(getApplicationContext().getExternalFilesDir(null), FOLDER_NAME);
        boolean mkdirs;
        // Create the directory if it doesn't exist
        mkdirs = mediaStorageDir.exists() || mediaStorageDir.mkdir();
        // On failure pdfFile keeps its earlier value, which may be null, so sharing then uses the
        // previous file or reports it unavailable.
        if (!mkdirs) {
            progress.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getString(R.string.pdf_statement_failed), Toast.LENGTH_LONG).show();
            return;
        }
        // Create the PDF file within the media storage directory
        pdfFile = new File(mediaStorageDir, fName + ".pdf");
        // try-with-resources closes the stream even when the write throws.
        try (BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
            stream.write(byte1);
            stream.flush();
            hideError();
            // Initialize the PDF viewer if the PDF file exists
            if (pdfFile != null) {
                // The authority must match the FileProvider declared for this package with the
                // ".fileprovider" suffix. The file must lie inside one of its configured paths.
                Uri fileUris = FileProvider.getUriForFile(getApplicationContext(),
                        getPackageName() + ".fileprovider", pdfFile);
                if (fileUris != null) pdfView.initWithUri(fileUris);
            }
            progress.setVisibility(View.GONE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            onPdfSaveFailed();
        } catch (IOException e) {
            e.printStackTrace();
            onPdfSaveFailed();
        }
    }

    /**
     * Hides the progress bar and share icon, removes the incomplete file and tells the user.
     */
    private void onPdfSaveFailed() {
        progress.setVisibility(View.GONE);
        pdfShare.setVisibility(View.GONE);
        if (pdfFile != null) {
            pdfFile.delete();
        }
        Toast.makeText(getApplicationContext(), getString(R.string.pdf_statement_failed), Toast.LENGTH_LONG).show();
    }

    /**
     * This function is used to share a PDF file via email or other sharing methods.
     * It first checks if the PDF file is available. If it is, it creates an intent
     * to share the file using a URI generated from the FileProvider.
     *
     * @param view The view that triggered the function call (e.g., a button click).
     */
    private void shareInvoice(View view) {
        // Set the progress visibility to GONE
        progress.setVisibility(View.GONE);

        // If the PDF file is not null and exists, share it via email or other sharing methods
        if (pdfFile != null && pdfFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);

            // Set the Uri for the file
            Uri fileUris;
            // setFlags replaces all flags, so it has to come before the addFlags calls below or it
            // would clear them.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                fileUris = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", pdfFile);
            } catch (Exception e) {
                // A URI failure is logged and reported, and nothing is shared.
                CrashlyticsLogger.recordException(new Exception(e));
                Toast.makeText(this, "Unable to share PDF", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.setDataAndType(fileUris, "application/pdf");

            // Grant URI permissions and open the share chooser
            try {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_STREAM, fileUris);
                intent.putExtra(Intent.EXTRA_SUBJECT, pdfFile.getName());
                // Each grant flag covers only the URI set on this intent and in EXTRA_STREAM. The
                // chooser title is PDF_STATEMENT.
                startActivity(Intent.createChooser(intent, PDF_STATEMENT));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), getString(R.string.pdf_shared_failed), Toast.LENGTH_SHORT).show();
            }
        } else {
            // PDF file is not available
            Toast.makeText(this, getResources().getString(R.string.pdf_unavailable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The content of err is not used; every error shows the same fixed dialog, which back or an
     * outside touch cannot dismiss. Hiding the share icon blocks sharing a stale file.
     */
    private void showError(ErrorState err) {
        pdfShare.setVisibility(View.GONE);
        new CommonSingleButtonDialog(
                this, // Context
                false, // cancelable
                false, // cancelable Touch Outside
                getString(R.string.pdf_unavailable), // title
                "", // Error Code
                getString(R.string.copy_of_bill_is_unavailable), // description
                () -> { // Callback
                    // The button callback takes no further action.
                }
        ).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_common);

        MaterialToolbar materialToolbar = findViewById(R.id.toolbarPdfView);
        connectToolbar(materialToolbar);

        // Read once; the observer lambda below captures it, so every emitted PDF is saved under
        // this name.
        String fileUrl = getIntent().getStringExtra(PDF_FILE_NAME);
        boolean isFromCorrespondance = getIntent().getBooleanExtra(IS_FROM_CORRESPONDANCE,false);

        View includeVIew = findViewById(R.id.includeErrorPdfView);
        tvError = includeVIew.findViewById(R.id.tvErrorMessage);
        llError = includeVIew.findViewById(R.id.llErrorMessage);

        pdfShare = findViewById(R.id.imgViewShare);

        progress = findViewById(R.id.progressBar);

        pdfView = findViewById(R.id.pdfView);
        PTBviewModel = new ViewModelProvider(this).get(PTBViewModel.class);
        
        TextView pdfViewTitle = findViewById(R.id.pdfViewTitle);
        if (!isFromCorrespondance){
            pdfViewTitle.setText(getString(R.string.toll_bills));
            AdobeCalls.trackStateAccountInfo(getString(R.string.pdf_statement), getString(R.string.paytollbill_details), AdobeCalls.getLanguage(), getString(R.string.paytollbill_pdf_opened), getString(R.string.paytollbill_pdf_opened),
                    AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                    AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        }else{
            pdfViewTitle.setText(getString(R.string.correspondence_detail));
            AdobeCalls.trackStateAccountInfo(getString(R.string.pdf_statement), getString(R.string.paytollbill_details), AdobeCalls.getLanguage(), getString(R.string.paytollbill_pdf_opened), getString(R.string.my_account_correspondence_pdf),
                    AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                    AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        }


        // Observers are registered before the fetch starts. On a configuration change the
        // ViewModel is kept, so they get the last values at once and the fetch below runs again.
        PTBviewModel.getPtbInvoiceProgressBarState().observe(this, visible -> updateProgressVisibility(isFromCorrespondance, visible));
        PTBviewModel.errorData.observe(this, this::showError);
        // Every emitted byte array rewrites the file and reloads the viewer.
        PTBviewModel.pdfbyteResult.observe(this, bytes -> savePdfAndShow(fileUrl, bytes));

        pdfShare.setOnClickListener(this::shareInvoice);

        if (isFromCorrespondance){
            PTBviewModel.getCorrpondancePDF(fileUrl);
        }else{
            PTBviewModel.getInvoicePDF(fileUrl);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Runs on every return to the foreground, including after the share chooser closes, so
        // this state is tracked more than once per visit.
        AdobeCalls.trackStateAccountInfo(getString(R.string.pdf_statement) + getString(R.string.success_screen), getString(R.string.paytollbill_details), AdobeCalls.getLanguage(), getString(R.string.paytollbill_pdf_opened), getString(R.string.paytollbill_pdf_opened),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onErrorState(PdfInvoiceActivity activity, ErrorState err) {
        activity.showError(err);
    }

    public static void onPdfLoaded(PdfInvoiceActivity activity, String fileUrl, byte[] bytes) {
        activity.savePdfAndShow(fileUrl, bytes);
    }
}
