/*
 * Shows one support case's message history and lets the user add a comment with up to four
 * attachments. The case summary comes from a ServiceRequest extra. The history is loaded through
 * CaseDetailsViewModel and listed in a RecyclerView. Attachments come from the camera, an image
 * picker or a document picker. Each one is size-checked, copied or compressed into app storage,
 * added to the pending list and uploaded right away through DisputeCommonViewModel, and each
 * returned URL fills the next slot of the shared SendCommentModel. Sending posts the comment with
 * those URLs, then resets the list, the model and the URL counter, so the next batch starts fresh.
 */
package com.rentatro.ezpass.inquiry.activity;

import android.content.DialogInterface;
import androidx.activity.result.ActivityResult;
import com.rentatro.ezpass.dispute.DialogClickListener;
import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dispute.model.DisputeFileUploadResponseModel;
import com.rentatro.ezpass.dispute.model.FileUploadModel;
import com.rentatro.ezpass.dispute.viewmodel.DisputeCommonViewModel;
import com.rentatro.ezpass.inquiry.adapter.CaseDetailsAdapter;
import com.rentatro.ezpass.inquiry.model.CaseDetailsResponse;
import com.rentatro.ezpass.inquiry.model.SendCommentModel;
import com.rentatro.ezpass.inquiry.model.ServiceRequest;
import com.rentatro.ezpass.inquiry.model.SrHistoryItem;
import com.rentatro.ezpass.inquiry.viewmodel.CaseDetailsViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.google.android.material.appbar.MaterialToolbar;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class CaseDetailsActivityTBM extends SignupBaseSessionActivity {

    public static final String TAG = "CaseDetailsActivity";
    private CaseDetailsViewModel caseDetailsViewModel;
    private RecyclerView rvMyCasesDetails;
    private ProgressBar progressBar;
    private ProgressBar progressBarBtnSend;
    /**
     * Case fields start as empty strings, so the status checks in onCreate still work when no
     * ServiceRequest extra arrives; an empty status leaves the comment bar visible.
     */
    private String caseNumber = "";
    private String category = "";
    private String subCategory = "";
    private String createdDate = "";
    private String status = "";
    private TextView tvCaseDate, tvCategory, txtUploadedImages;
    private TextView tvStatus;
    private ImageView imgSend, imgFile;
    private LinearLayout llBottomComment;
    private CaseDetailsAdapter caseDetailsAdapter;
    private List<SrHistoryItem> srHistoryItemsList;
    private EditText etComment;
    /**
     * Both RESOLVED and CLOSED are compared case-insensitively, and either one shows the resolved
     * label and hides the comment bar.
     */
    public static final String RESOLVED = "Resolved";
    public static final String CLOSED = "Closed";
    DisputeCommonViewModel viewModel;
    FileUploadModel model;
    SendCommentModel sendCommentModel;
    /**
     * Counts upload results received since the last send with attachments; onFileUploaded uses it
     * to choose the fileUrl slot, and the send handler resets it to 0.
     */
    private int uploadedUrlCount = 0;
    /**
     * Holds the comment-text subscriptions made by initValidation; onDestroy clears it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Uri selectedFileUri; // Store the file path in a member variable
    /**
     * Launched by selectFile for the document picker; the callback object is bound to this
     * activity with its own code, 4, as the permission and camera launchers below are bound with 0
     * to 3.
     */
    private final ActivityResultLauncher<Intent> fileChooserLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new CaseDetailsResultCallback(this, 4)
    );

    /**
     * Returns false and shows the 8 MB dialog only for files over 8 MB. For example, 9,000,000
     * bytes is about 8.58 MB and is rejected, while exactly 8,388,608 bytes is 8.0 MB and passes,
     * because the test is a strict greater-than. Anything under 1 MB, including a size of 0 from
     * getFileSize when the provider gives no size, is accepted without the division.
     */
    private boolean checkFileSizeConstraint(long fileSize) {
        if (fileSize >= 1048576) { // 1 MB = 1048576 bytes
            double fileSizeInMB = (double) fileSize / (1024.0 * 1024.0);
            if (fileSizeInMB > 8) {
                showCommonFileSizeDialog(8);
                return false;
            }
        }
        return true;
    }

    private void initUi() {
        rvMyCasesDetails = findViewById(R.id.rvMyCasesDetails);
        progressBar = findViewById(R.id.progressBar);
        progressBarBtnSend = findViewById(R.id.progressBarBtnSend);
        tvCaseDate = findViewById(R.id.tvCaseDate);
        tvCategory = findViewById(R.id.tvCategory);
        txtUploadedImages = findViewById(R.id.txtUploadedImages);
        tvStatus = findViewById(R.id.tvStatus);
        imgSend = findViewById(R.id.imgSend);
        imgFile = findViewById(R.id.imgFile);
        etComment = findViewById(R.id.etComment);
        llBottomComment = findViewById(R.id.llBottomComment);
        // A scrolling movement method plus horizontal scrolling lets the single-line list of
        // attached names scroll sideways instead of wrapping as it grows.
        txtUploadedImages.setMovementMethod(new ScrollingMovementMethod());
        txtUploadedImages.setHorizontallyScrolling(true);
    }

    /**
     * RxTextView.textChanges emits the current text as soon as it is subscribed, so each call also
     * refreshes the send button at once; the callbacks below call this again for that reason.
     */
    private void initValidation() {
        // Observe changes in etComment
        Observable<CharSequence> commentObservable = RxTextView.textChanges(etComment);

        // Validate etComment text and update sendButton state
        Disposable disposable = commentObservable.subscribe(this::updateSendButtonState);
        compositeDisposable.add(disposable);
    }

    private boolean isFormValid(String comment) {
        return comment != null && !comment.isEmpty();
    }

    /**
     * Any non-empty text, even whitespace only, enables the button; the send handler trims the
     * text and does its own emptiness check.
     */
    public void updateSendButtonState(CharSequence comment) throws Exception {
        // Enable/disable sendButton based on the validity of etComment
        boolean isFormValid = !comment.toString().isEmpty();
        imgSend.setEnabled(isFormValid);
        imgSend.setAlpha(isFormValid ? 1.0f : 0.5f); // Adjust alpha to indicate enabled/disabled state
    }

    /**
     * Prefers the provider's display name for content URIs and falls back to the last path
     * segment, so a file URI such as one ending in photo.jpg yields "photo.jpg".
     */
    private String getFileName(Uri uri) {
        String result = null;
        // Only content URIs are queried; other schemes skip straight to the path fallback.
        if (Objects.equals(uri.getScheme(), "content")) {
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index != -1) {
                        result = cursor.getString(index);
                    }
                }
            }
        }
        // Covers both a non-content scheme and a content query that returned no row or no
        // display-name column.
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    /**
     * Reads OpenableColumns.SIZE from the content resolver and returns 0 when no row is returned
     * or the size column holds null.
     */
    private long getFileSize(Uri uri) {
        long size = 0;
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (!cursor.isNull(sizeIndex)) {
                    size = cursor.getLong(sizeIndex);
                }
            }
        }
        return size;
    }

    /**
     * Uses binary units: 512 gives "512 bytes", 1536 gives "1.50 KB" and 2,621,440 gives "2.50
     * MB". String.format uses the default locale, so the decimal separator follows the device
     * settings.
     */
    private String formatFileSize(long size) {
        if (size >= 1048576) {
            double sizeInMB = (double) size / (1024.0 * 1024.0);
            return String.format("%.2f MB", sizeInMB);
        } else if (size >= 1024) {
            // Display in KB if size is less than 1 MB but greater than or equal to 1 KB
            double sizeInKB = (double) size / 1024.0;
            return String.format("%.2f KB", sizeInKB);
        } else {
            // Display in bytes if size is less than 1 KB
            return String.format("%d bytes", size);
        }
    }

    /**
     * Copies the content behind the URI into the app cache in 1 KB chunks, so the upload works on
     * a local File. A later pick with the same display name writes to the same cache path and
     * replaces the earlier copy.
     */
    private File getFileFromUri(Uri uri,String filename) {
        File file;
        File cacheDir = getCacheDir();
        // Only the last path part of the provider's name is used, so the copy stays inside the cache dir
        file = new File(cacheDir, new File(filename).getName());
        try (InputStream inputStream = getContentResolver().openInputStream(uri);
             OutputStream outputStream = Files.newOutputStream(file.toPath())) {
            byte[] buffer = new byte[1024];
            int length;
            while (true) {
                if ((length = inputStream.read(buffer)) == -1) break;
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        // Returns null when opening or copying fails.
        return file;
    }

    /**
     * Attachments picked since the last send with attachments; its size caps the picker at four
     * entries, and the send handler replaces it with a new empty list.
     */
    ArrayList<FileUploadModel> list = new ArrayList<>();
    /**
     * Set by dispatchTakePictureIntent just before the camera is launched and read back in
     * onCameraPictureTaken, so it links a capture request to its result.
     */
    Uri cameraImageUri;
    /**
     * Each permission launcher routes its granted flag to the shared callback object with its own
     * code: 0 for documents, 1 for the camera and 2 for the gallery.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncherDocument = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), new CaseDetailsResultCallback(this, 0));
    private final ActivityResultLauncher<String> requestPermissionLauncherCamera = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), new CaseDetailsResultCallback(this, 1));
    private final ActivityResultLauncher<String> requestPermissionLauncherGallery = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), new CaseDetailsResultCallback(this, 2));
    private final ActivityResultLauncher<Uri> takePictureLauncher = registerForActivityResult(
            new ActivityResultContracts.TakePicture(), new CaseDetailsResultCallback(this, 3));

    /**
     * Image-picker result, handled inline with the same steps as onFilePicked: read name and size,
     * check the 8 MB limit, copy to cache, then record and upload.
     */
    private final ActivityResultLauncher<Intent> pickImageLauncher =registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    selectedFileUri = result.getData().getData();
                    if (selectedFileUri != null) {
                        String fileName = getFileName(selectedFileUri);
                        long fileSize = getFileSize(selectedFileUri);
                        // The copy is skipped for oversized files, so pickedFile is null both when
                        // the file is too large and when the copy fails, and in either case
                        // nothing is added.
                        File pickedFile = checkFileSizeConstraint(fileSize) ? getFileFromUri(selectedFileUri,fileName) : null;
                        if (pickedFile != null){
                            model = new FileUploadModel(fileName, formatFileSize(fileSize), selectedFileUri, pickedFile);
                            list.add(model);
                            // The label keeps growing with "name, " per file until
                            // onCaseDetailsLoaded clears it.
                            txtUploadedImages.append(fileName+", ");
                            txtUploadedImages.setVisibility(View.VISIBLE);
                            // Only the newly picked file is sent in this upload call, so each
                            // attachment produces its own upload result and URL.
                            final ArrayList<FileUploadModel> imageListTo = new ArrayList<>();
                            imageListTo.add(model);
                            viewModel.fileUpload(imageListTo, true);
                        }
                    }
                }
            }
    );

    /**
     * The output URI is stored before launch because the TakePicture contract reports only a
     * success flag, not where the image went.
     */
    private void dispatchTakePictureIntent() throws IOException {
            cameraImageUri = createImageFile();
            takePictureLauncher.launch(cameraImageUri);
        }

        private void dispatchPickImageIntent() {
            Intent pickImageIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            pickImageIntent.setType("image/*");
            pickImageLauncher.launch(pickImageIntent);
        }

        /**
         * Builds a FileProvider URI for a file in internal files storage named JPEG_ plus a
         * timestamp to the second plus .jpg. The authority is the package name plus
         * ".fileprovider", which must match a provider the app declares, or getUriForFile throws.
         */
        private Uri createImageFile() throws IOException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String timeStamp = dateFormat.format(new Date());
            String imageFileName = app.format.ComposeUtils.concatThree("JPEG_", timeStamp, ".jpg");
            File storageDir = new File(getApplication().getFilesDir(), imageFileName);
            return FileProvider.getUriForFile(getApplication(), getApplication().getPackageName() + ".fileprovider", storageDir);
        }

    /**
     * Reads the case from the intent, fills the header, wires both view models and their
     * observers, then sets up listeners and validation. The history request is issued with
     * whatever caseNumber holds, which is an empty string when no extra was given.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_details_tbm);
        initUi();
        ImageView imgStatus = findViewById(R.id.imgStatus);
        // The header is filled only when the extra is present and non-null; otherwise the toolbar
        // is never set up.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().hasExtra("CaseDetailObjectKey")) {
            if (getIntent().getExtras().getParcelable("CaseDetailObjectKey") != null) {
                ServiceRequest serviceRequest = getIntent().getExtras().getParcelable("CaseDetailObjectKey");
                if (serviceRequest != null) {
                    caseNumber = serviceRequest.getCaseNumber();
                    category = serviceRequest.getCategory();
                    subCategory = serviceRequest.getSubcategory();
                    createdDate = serviceRequest.getCreatedDate();
                    status = serviceRequest.getStatus();
                }
                // A missing or empty case number falls back to the generic case-details title, and
                // the category, date and status views stay unset.
                if (caseNumber != null && !caseNumber.isEmpty()) {
                    setupToolbar(getString(R.string.case_) + " #: " + caseNumber);
                    tvCategory.setText(category + " - " + subCategory);
                    tvCaseDate.setText(Utils.getFormattedDateTime(createdDate, "MM/dd/yyyy HH:mm:ss", "M/d/yy"));
                    // Resolved or closed cases get the green tint and the resolved label; every
                    // other status, including unknown ones, is shown as open.
                    if (serviceRequest != null && (serviceRequest.getStatus().equalsIgnoreCase(RESOLVED) || serviceRequest.getStatus().equalsIgnoreCase(CLOSED))) {
                        imgStatus.setColorFilter(getColor(R.color.colorGreenValidation));
                        tvStatus.setText(getString(R.string.resolved));
                    } else {
                        imgStatus.setColorFilter(getColor(R.color.support_acc_color));
                        tvStatus.setText(getString(R.string.open));
                    }
                } else {
                    setupToolbar(getString(R.string.case_details));
                }
            }
        }
        viewModel = new ViewModelProvider(this).get(DisputeCommonViewModel.class);
        caseDetailsViewModel = new ViewModelProvider(this).get(CaseDetailsViewModel.class);
        // Closed or resolved cases hide the comment bar, so no new comment or attachment can be
        // added.
        llBottomComment.setVisibility(status.equalsIgnoreCase(RESOLVED) || status.equalsIgnoreCase(
                        CLOSED) ? View.GONE
                : View.VISIBLE);
        // The request is made before the observers are attached; LiveData delivers its latest
        // value to a new observer, so a result that is already set is still received.
        caseDetailsViewModel.getTBMCaseDetailsList(caseNumber);
        caseDetailsViewModel.caseDetailsList.observe(this, this::onCaseDetailsLoaded);

        caseDetailsViewModel.progressBarState.observe(this, this::onProgressBarChanged);
        viewModel.progressBarState.observe(this, this::onSendProgressChanged);

        caseDetailsViewModel.getBtnState().observe(this, this::onSendingStateChanged);

        setUpListeners();

        // A fresh shared model collects the upload URLs for the first batch of attachments.
        sendCommentModel = new SendCommentModel();
        viewModel.fileUploadResult.observe(this, this::onFileUploaded);
        AccessibilityUtil.setTextViewStatusForMovementMethod(txtUploadedImages);
        // Called last, after all views are bound, so the first emission can set the send button
        // from the current text.
        initValidation();
    }

    private void setUpListeners() {
        // Set up click listeners for imgFile
        // The comment carries four file URLs, so a fifth attachment is not offered.
        imgFile.setOnClickListener(v -> {
            if (list.size() < 4) showOptionsDialog();
        });

        // Set up click listeners for imgSend
        imgSend.setOnClickListener(v -> {
            // With attachments, the shared model carries the collected file URLs. The list, the
            // model and the URL count are then reset, so the next upload fills slot 1 again.
            if (!list.isEmpty()){
                sendCommentModel.setDescription(Utils.securePiiData(etComment.getText().toString().trim()));
                sendCommentModel.setSrNumber(caseNumber);
                caseDetailsViewModel.sendCommentToTBMApi(sendCommentModel);
                HideKeyboard.hideKeyboard(this);
                list = new ArrayList<>();
                sendCommentModel = new SendCommentModel();
                uploadedUrlCount = 0;
            }else if (!TextUtils.isEmpty(etComment.getText().toString().trim())){
                // Without attachments a new model is built, so the shared model and any URLs it
                // holds are left untouched.
                SendCommentModel model = new SendCommentModel();
                model.setDescription(Utils.securePiiData(etComment.getText().toString().trim()));
                model.setSrNumber(caseNumber);
                caseDetailsViewModel.sendCommentToTBMApi(model);
                HideKeyboard.hideKeyboard(this);
            }else {
                // Shake animation
                TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
                // Moves the send icon 10 pixels to the right over 100 ms in a single pass as
                // feedback that there is nothing to send.
                shake.setDuration(100);
                shake.setRepeatMode(Animation.REVERSE);
                shake.setRepeatCount(0);
                imgSend.startAnimation(shake);
            }
        });
    }

    /**
     * Re-subscribing refreshes the send button from the current text. True hides the send progress
     * bar and shows the send icon; false does the opposite.
     */
    private void onSendingStateChanged(Boolean isSending) {
        initValidation();
        progressBarBtnSend.setVisibility(isSending ? View.GONE : View.VISIBLE);
        imgSend.setVisibility(isSending ? View.VISIBLE : View.GONE);
    }

    /**
     * A value of 0 hides the page progress bar and any other value shows it.
     */
    private void onProgressBarChanged(Integer visibility) {
        progressBar.setVisibility(visibility == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The value is applied to the send progress bar as a View visibility, and the send icon takes
     * the opposite state: 0 shows the bar and hides the icon, and any other value shows the icon.
     */
    private void onSendProgressChanged(Integer visibility) {
        progressBarBtnSend.setVisibility(visibility);
        imgSend.setVisibility(visibility == 0 ? View.GONE : View.VISIBLE);
        progressBarBtnSend.setVisibility(visibility);
    }

    /**
     * Only the first URL in each response is used; a response with an empty URL list changes
     * nothing, not even the counter.
     */
    private void onFileUploaded(DisputeFileUploadResponseModel response) {
        if (!response.getFileUrl().isEmpty()) {
            initValidation();
            String fileUrl = response.getFileUrl().get(0);

            // The URL slot is picked from how many upload results have arrived since the last
            // send. The second result goes into fileUrl2. Only counts 1 to 4 match, so a fifth
            // URL is not stored.
            uploadedUrlCount++;
            if (uploadedUrlCount == 1) {
                sendCommentModel.setFileUrl1(fileUrl);
            }
            if (uploadedUrlCount == 2) {
                sendCommentModel.setFileUrl2(fileUrl);
            }
            if (uploadedUrlCount == 3) {
                sendCommentModel.setFileUrl3(fileUrl);
            }
            if (uploadedUrlCount == 4) {
                sendCommentModel.setFileUrl4(fileUrl);
            }
            // Clears the reference to the last picked attachment once its upload result has
            // arrived.
            model = null;
        }
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering quality by 10 each pass until the bytes fit under
     * maxFileSizeMB. For 8 MB the limit is 8,388,608 bytes, and quality runs 100, 90 and so on
     * down to 0, so there are at most ten re-encodes. At quality 0 the loop stops even if the
     * result is still too large, which is why the caller checks the length again.
     */
    private byte[] compressBitmap(Bitmap originalBitmap, int maxFileSizeMB) {
        int quality = 100; // Start with the highest quality
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        originalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);

        // Compress the bitmap iteratively until the size is below the desired limit
        while (stream.toByteArray().length > maxFileSizeMB * 1024 * 1024 && quality > 0) {
            stream.reset(); // Reset the stream
            quality -= 10; // Reduce quality to save space
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream); // Compress again
        }

        return stream.toByteArray();
    }

    /**
     * Decodes the full image through MediaStore and returns null on IOException, so callers can
     * skip a capture that produced no readable file.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (IOException e) {
            return null;
        }
    }


    /**
     * Writes already-compressed JPEG bytes to a new temp file in the cache directory, to be
     * attached as a capture.
     */
    private File convertByteArrayToFile(byte[] byteArray) {
        File file = null;
        try {
            // createTempFile adds a unique part to the name, so repeated captures do not overwrite
            // each other. On IOException the partial file is removed and the method returns null.
            file = File.createTempFile("compressed_image", ".jpg", getCacheDir());
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(byteArray);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            if (file != null) {
                file.delete();
            }
            return null;
        }
        return file;
    }

    /**
     * Base64.DEFAULT inserts line breaks in the output, so the result is multi-line for larger
     * inputs; the PDF and document variants below encode the same way.
     */
    private String convertImageToBase64(byte[] byteArrayImage) {
        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

    private String convertPdfToBase64(byte[] byteArrayPdf) {
        return Base64.encodeToString(byteArrayPdf, Base64.DEFAULT);
    }

    private String convertDocToBase64(byte[] byteArrayDoc) {
        return Base64.encodeToString(byteArrayDoc, Base64.DEFAULT);
    }

    /**
     * Runs on each case-details response: logs the success state, clears the comment box and the
     * attachment label, and rebuilds the history list and adapter from the view model's service
     * history.
     */
    private void onCaseDetailsLoaded(CaseDetailsResponse response) {
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.tbm_casedetails) + getString(R.string.success_screen),
                getString(R.string.tbm_supportCenter),
                AdobeCalls.getLanguage(),
                getString(R.string.tbm_supportCenter),
                getString(R.string.tbm_supportCenter),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                null);
        etComment.setText("");
        txtUploadedImages.setText("");
        txtUploadedImages.setVisibility(View.GONE);
        // A new ArrayList is made each time, so the cast when building the adapter always holds
        // and items from an earlier response are not kept.
        srHistoryItemsList = new ArrayList<>();
        caseDetailsAdapter = new CaseDetailsAdapter((ArrayList<SrHistoryItem>) srHistoryItemsList, this, rvMyCasesDetails);
        rvMyCasesDetails.setLayoutManager(new LinearLayoutManager(this));
        rvMyCasesDetails.setAdapter(caseDetailsAdapter);
        // Items are added only when the service history is non-null and non-empty; otherwise the
        // list stays empty and no scrolling is scheduled.
        if (caseDetailsViewModel.getServiceHistory() != null && !caseDetailsViewModel.getServiceHistory().isEmpty()) {
            for (SrHistoryItem srHistoryItem : caseDetailsViewModel.getServiceHistory()) {
                srHistoryItemsList.add(srHistoryItem);
            }
            rvMyCasesDetails.scrollToPosition(srHistoryItemsList.size());
            // The second, smooth scroll runs 100 ms later on the main thread, after the list has
            // had time to lay out its items.
            new Handler().postDelayed(this::scrollToBottom, 100);
        }
    }

    private void scrollToBottom() {
        rvMyCasesDetails.smoothScrollToPosition(srHistoryItemsList.size());
    }

    /**
     * The four labels are compared by text in onOptionSelected, so these strings and the checks
     * there must use the same resources.
     */
    private void showOptionsDialog() {

        final CharSequence[] options;

        options = new CharSequence[]{getString(R.string.camera), getString(R.string.gallery), getString(R.string.document), getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(CaseDetailsActivityTBM.this);

        builder.setTitle(getString(R.string.select_an_option));

        // Taps are passed to a DialogClickListener that holds this activity and the same options
        // array.
        builder.setItems(options, new DialogClickListener(this, options, 2));
        builder.show();
    }

    /**
     * Fills the size limit in megabytes into the string resource, for example 8, and shows a
     * single-button dialog whose action does nothing beyond closing.
     */
    private void showCommonFileSizeDialog(int size) {
        String body = String.format(getString(R.string.file_is_larger_than_dmb), size);
        new CommonSingleButtonDialog(this, false, false,
                body, "", "", () -> {
        }).show();
    }

    private void selectFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, Consts.mimeTypes);
        fileChooserLauncher.launch(intent);
    }

    /**
     * Opens this app's system details page, built from a "package:" URI, so the user can grant a
     * permission by hand.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Plays the slide-out-right transition after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /**
     * clear disposes every comment-text subscription added by initValidation, including the repeat
     * ones from later callbacks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    /**
     * Pauses the analytics lifecycle; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    /**
     * Each resume restarts the analytics lifecycle and records the case-details screen state
     * without the success suffix used in onCaseDetailsLoaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.tbm_casedetails),
                getString(R.string.tbm_supportCenter),
                AdobeCalls.getLanguage(),
                getString(R.string.tbm_supportCenter),
                getString(R.string.tbm_supportCenter),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                null);
    }

    /**
     * The action bar title is blanked and the text goes into the layout's own title view instead.
     * The up button gets an accessibility description.
     */
    @Override
    public void setupToolbar(String title) {
        MaterialToolbar toolbar = findViewById(R.id.signupToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeActionContentDescription(getResources().getString(R.string.acc_back));
        }
        TextView tvToolbarTitle = findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText(title);
    }

    /**
     * Shown when a permission is denied but the system still offers a rationale; OK only dismisses
     * it.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CaseDetailsActivityTBM.this);
        builder.setTitle(R.string.permission_denied);
        builder.setMessage(R.string.please_grant_the_necessary_permission_to_continue);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }



    // Static bridges for the merged-lambda dispatcher classes, which pass the host first.
    public static void onCaseDetailsLoaded(CaseDetailsActivityTBM caseDetailsActivityTBM, CaseDetailsResponse response) {
        // Each static bridge takes the host activity first and calls the private instance method
        // with the remaining arguments.
        caseDetailsActivityTBM.onCaseDetailsLoaded(response);
    }

    public static void onProgressBarChanged(CaseDetailsActivityTBM caseDetailsActivityTBM, Integer visibility) {
        caseDetailsActivityTBM.onProgressBarChanged(visibility);
    }

    public static void onSendProgressChanged(CaseDetailsActivityTBM caseDetailsActivityTBM, Integer visibility) {
        caseDetailsActivityTBM.onSendProgressChanged(visibility);
    }

    public static void onSendingStateChanged(CaseDetailsActivityTBM caseDetailsActivityTBM, Boolean isSending) {
        caseDetailsActivityTBM.onSendingStateChanged(isSending);
    }

    public static void onFileUploaded(CaseDetailsActivityTBM caseDetailsActivityTBM, DisputeFileUploadResponseModel response) {
        caseDetailsActivityTBM.onFileUploaded(response);
    }

    /**
     * Granted opens the document picker. If denied, a rationale dialog is shown when the system
     * allows it; otherwise, as after a "don't ask again" denial, the app settings page opens.
     */
    private void handleStoragePermissionForSelect(Boolean isGranted) {
                if (isGranted) {
                    selectFile();
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showPermissionDeniedDialog();
                    } else {
                        openAppSettings();
                    }
                }
            }

    public static void handleStoragePermissionForSelect(CaseDetailsActivityTBM caseDetailsActivityTBM, Boolean isGranted) {
        caseDetailsActivityTBM.handleStoragePermissionForSelect(isGranted);
    }

    /**
     * Granted starts a capture into a new FileProvider URI. An IOException while preparing it is
     * only logged, so no camera opens.
     */
    private void handleCameraPermissionResult(Boolean isGranted) {
                if (isGranted) {
                    try {
                        dispatchTakePictureIntent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        showPermissionDeniedDialog();
                    } else {
                        openAppSettings();
                    }
                }
            }

    public static void handleCameraPermissionResult(CaseDetailsActivityTBM caseDetailsActivityTBM, Boolean isGranted) {
        caseDetailsActivityTBM.handleCameraPermissionResult(isGranted);
    }

    private void handleGalleryPermissionResult(Boolean isGranted) {
                if (isGranted) {
                    dispatchPickImageIntent();
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showPermissionDeniedDialog();
                    } else {
                        openAppSettings();
                    }
                }
            }

    public static void handleGalleryPermissionResult(CaseDetailsActivityTBM caseDetailsActivityTBM, Boolean isGranted) {
        caseDetailsActivityTBM.handleGalleryPermissionResult(isGranted);
    }

    /**
     * Success is judged by whether a bitmap can be decoded from cameraImageUri; the capture is
     * then compressed toward 8 MB, written to cache, checked and uploaded like a picked file.
     */
    private void onCameraPictureTaken(Boolean success) {
                if (cameraImageUri != null) {
                    String fileName = getFileName(cameraImageUri);

                    Bitmap originalBitmap = getBitmapFromUri(cameraImageUri);
                    if (originalBitmap != null) {
                        byte[] compressedImage = compressBitmap(originalBitmap, 8);
                        File compressedFile = convertByteArrayToFile(compressedImage);
                        // A failed temp-file write drops the capture without adding it to the list
                        // or showing a message.
                        if (compressedFile == null) {
                            return;
                        }
                        // Needed because compressBitmap can stop at quality 0 with output still
                        // above 8,388,608 bytes.
                        if(compressedImage.length <= 8 * 1024 * 1024){
                            model = new FileUploadModel(fileName, formatFileSize(compressedImage.length), cameraImageUri, compressedFile);
                            list.add(model);
                            txtUploadedImages.append(fileName+", ");
                            txtUploadedImages.setVisibility(View.VISIBLE);
                            final ArrayList<FileUploadModel> imageListTo = new ArrayList<>();
                            imageListTo.add(model);
                            viewModel.fileUpload(imageListTo, true);
                        } else {
                            showCommonFileSizeDialog(8);
                        }
                    }
                }
            }

    public static void onCameraPictureTaken(CaseDetailsActivityTBM caseDetailsActivityTBM, Boolean success) {
        caseDetailsActivityTBM.onCameraPictureTaken(success);
    }

    /**
     * Document-picker result: the same name, size, copy and upload steps as the inline
     * image-picker handler.
     */
    private void onFilePicked(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    selectedFileUri = result.getData().getData();
                    if (selectedFileUri != null) {
                        String fileName = getFileName(selectedFileUri);
                        long fileSize = getFileSize(selectedFileUri);
                        File pickedFile = checkFileSizeConstraint(fileSize) ? getFileFromUri(selectedFileUri,fileName) : null;
                        if(pickedFile != null){
                            model = new FileUploadModel(fileName, formatFileSize(fileSize), selectedFileUri, pickedFile);
                            // The list gathers every attachment added since the last send, in pick
                            // order. onFileUploaded fills the URL slots in the order results arrive.
                            this.list.add(model);
                            txtUploadedImages.append(fileName+", ");
                            txtUploadedImages.setVisibility(View.VISIBLE);
                            final ArrayList<FileUploadModel> imageListTo = new ArrayList<>();
                            imageListTo.add(model);
                            viewModel.fileUpload(imageListTo, true);
                        }
                    }
                }
            }

    public static void onFilePicked(CaseDetailsActivityTBM caseDetailsActivityTBM, ActivityResult result) {
        caseDetailsActivityTBM.onFilePicked(result);
    }

    /**
     * Matches the tapped label against the localized strings. Only the camera goes through a
     * permission request first; gallery and document launch their pickers directly.
     */
    private void onOptionSelected(CharSequence[] options, DialogInterface dialog, int which) {
            if (options[which].equals(getString(R.string.camera))) {
                requestPermissionLauncherCamera.launch(Manifest.permission.CAMERA);
            } else if (options[which].equals(getString(R.string.gallery))) {
                dispatchPickImageIntent();
            } else if (options[which].equals(getString(R.string.document))) {
                selectFile();
            } else if (options[which].equals(getString(R.string.cancel))) {
                dialog.dismiss();
            }
        }

    public static void onOptionSelected(CaseDetailsActivityTBM caseDetailsActivityTBM, CharSequence[] options, DialogInterface dialog, int which) {
        caseDetailsActivityTBM.onOptionSelected(options, dialog, which);
    }
}
