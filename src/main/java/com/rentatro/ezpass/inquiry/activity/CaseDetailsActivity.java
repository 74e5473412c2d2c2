/*
 * Shows one service case and lets the user add a comment with up to four attachments. onCreate
 * reads a ServiceRequest from the intent to fill the header, then asks CaseDetailsViewModel for
 * the case history and renders it in a RecyclerView once it arrives. Each attachment comes from
 * the camera, the image picker or the document picker, is size-checked and copied into the cache
 * directory, then uploaded at once through DisputeCommonViewModel. Each upload result writes its
 * URL into the next slot of the shared sendCommentModel. On send, that model goes out with the
 * comment text, and list, sendCommentModel and uploadedUrlCount are reset for the next comment.
 */
package com.rentatro.ezpass.inquiry.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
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

/**
 * The pickers, the upload observer and onSendClicked share three fields: list, sendCommentModel
 * and uploadedUrlCount. Between two sends, those fields describe the same set of attachments.
 */
public class CaseDetailsActivity extends SignupBaseSessionActivity {

    public static final String TAG = "CaseDetailsActivity";
    /**
     * RESOLVED and CLOSED are compared case-insensitively with the case status. Either value hides
     * the comment bar and shows the resolved label.
     */
    public static final String RESOLVED = "Resolved";
    public static final String CLOSED = "Closed";
    private RecyclerView rvMyCasesDetails;
    private CaseDetailsViewModel caseDetailsViewModel;
    private List<SrHistoryItem> srHistoryItemsList;
    private CaseDetailsAdapter caseDetailsAdapter;
    private ProgressBar progressBar;
    /**
     * The header fields start as empty strings, so the status checks in onCreate still have a
     * value when the intent carries no case.
     */
    private String caseNumber = "";
    private String category = "";
    private String subCategory = "";
    private String createdDate = "";
    private String status = "";
    private LinearLayout llBottomComment;
    private EditText etComment;
    private ProgressBar progressBarBtnSend;
    /**
     * This is set just before the camera launches and read back in the TakePicture callback,
     * because that callback only gets a success flag.
     */
    Uri cameraImageUri;

    /**
     * Holds the attachment built most recently. onFileUploaded sets it back to null once an upload
     * result with a URL arrives.
     */
    FileUploadModel model;
    /**
     * Holds every attachment picked since the last send. Its size caps the attach button at four,
     * and whether it is empty decides which branch onSendClicked takes.
     */
    ArrayList<FileUploadModel> list = new ArrayList<>();
    SendCommentModel sendCommentModel;
    /**
     * Counts the upload results that carried URLs since the last send. The count decides which
     * fileUrl slot of sendCommentModel the next URL fills.
     */
    private int uploadedUrlCount = 0;
    DisputeCommonViewModel viewModel;
    /**
     * Collects the comment text subscriptions made by initValidation so that onDestroy can release
     * them together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private TextView tvStatus, tvCaseDate, tvCategory, txtUploadedImages;
    private ImageView imgSend, imgFile;

    private Uri selectedFileUri;

    /**
     * The limit is 8 MiB, and the comparison is strict. For example, 9437184 bytes is 9.0 MiB, so
     * the size dialog appears and the method returns false. Exactly 8388608 bytes gives 8.0 and
     * passes. A size of 0, meaning the provider reported none, also passes.
     */
    private boolean checkFileSizeConstraint(long fileSize) {
        if (fileSize >= 1048576 && ((double) fileSize) / 1048576.0d > 8.0d) {
            showCommonFileSizeDialog(8);
            return false;
        }
        return true;
    }
    /**
     * Receives the result of selectFile. A picked document is only copied into the cache when its
     * size passes, so a rejected file never reaches list.
     */
    private final ActivityResultLauncher<Intent> fileChooserLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Each pick is uploaded alone as a one-item list. list records every pick
                    // since the last send.
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        Intent data = result.getData();
                        Uri uri = data.getData();
                        selectedFileUri = uri;
                        if (uri != null) {
                            String fileName = getFileName(uri);
                            long fileSize = getFileSize(uri);
                            File pickedFile = checkFileSizeConstraint(fileSize) ? getFileFromUri(uri, fileName) : null;
                            if (pickedFile != null) {
                                model = new FileUploadModel(fileName, formatFileSize(fileSize), uri, pickedFile);
                                list.add(model);
                                // Names are appended with a trailing separator, so two picks show
                                // as "a.pdf, b.jpg, ". The text is only cleared when the case
                                // details reload.
                                txtUploadedImages.append(fileName + ", ");
                                txtUploadedImages.setVisibility(View.VISIBLE);
                                ArrayList<FileUploadModel> newList = new ArrayList<>();
                                newList.add(model);
                                viewModel.fileUpload(newList, false);
                            }
                        }
                    }
                }
            });

    // Document upload part
    private final ActivityResultLauncher<String> requestPermissionLauncherDocument = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), in -> {
                // On denial, a true rationale flag means the user can still be asked, so an
                // explanation dialog is shown. Otherwise the app's system settings page opens,
                // which is the only route left after a permanent denial.
                if (in) {
                    selectFile();
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showPermissionDeniedDialog();
                    } else {
                        openAppSettings();
                    }
                }
            });

    /**
     * Requested by the camera option. Once permission is granted, an IOException from building the
     * capture URI is only printed, and no picture is taken.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncherCamera = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), isGranted -> {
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
            });

    /**
     * Handles denial the same way as the document launcher, keyed to READ_EXTERNAL_STORAGE. When
     * permission is granted, it opens the image picker.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncherGallery = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted) {
                    dispatchPickImageIntent();
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showPermissionDeniedDialog();
                    } else {
                        openAppSettings();
                    }
                }
            });

    /**
     * The success flag is ignored. The callback works from cameraImageUri, and a failed decode
     * returns null and stops quietly. The upload uses the recompressed JPEG copy, while the model
     * keeps the original capture URI for reference.
     */
    private final ActivityResultLauncher<Uri> takePictureLauncher = registerForActivityResult(
            new ActivityResultContracts.TakePicture(), in -> {
                if (cameraImageUri != null) {
                    String fileName = getFileName(cameraImageUri);
                    Bitmap bitmap = getBitmapFromUri(cameraImageUri);
                    if (bitmap != null) {
                        byte[] fileContent = compressBitmap(bitmap, 8); // Set the desired maximum size in MB
                        File imageFile = convertByteArrayToFile(fileContent);
                        if (imageFile == null) {
                            return;
                        }

                        // 8388608 bytes is 8 MiB, the same bound compressBitmap aims for. Because
                        // compression stops at quality 0 whatever the size, an image can still
                        // exceed it here and gets the size dialog instead.
                        if( fileContent.length <= 8388608) {
                            model = new FileUploadModel(fileName, formatFileSize(fileContent.length), cameraImageUri, imageFile);
                            list.add(model);
                            txtUploadedImages.append(fileName + ", ");
                            txtUploadedImages.setVisibility(View.VISIBLE);
                            ArrayList<FileUploadModel> newList = new ArrayList<>();
                            newList.add(model);
                            viewModel.fileUpload(newList, false);
                        }else{
                            showCommonFileSizeDialog(8);
                        }
                    }
                }
            });

    /**
     * Works like the document flow but is limited to images. The size check, cache copy, list
     * entry and single-item upload are the same.
     */
    private final ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    Uri uri = result.getData().getData();
                    selectedFileUri = uri;
                    if (selectedFileUri != null) {
                        String fileName = getFileName(uri);
                        long fileSize = getFileSize(selectedFileUri);

                        File pickedFile = checkFileSizeConstraint(fileSize) ? getFileFromUri(selectedFileUri, fileName) : null;
                        if (pickedFile != null) {
                            model = new FileUploadModel(fileName, formatFileSize(fileSize), selectedFileUri, pickedFile);
                            list.add(model);
                            txtUploadedImages.append(fileName + ", ");
                            txtUploadedImages.setVisibility(View.VISIBLE); // Make sure to display the text
                            ArrayList<FileUploadModel> newList = new ArrayList<>();
                            newList.add(model);
                            viewModel.fileUpload(newList, false);
                        }
                    }
                }
            });

    /**
     * Base64.DEFAULT wraps the output with line breaks, so the encoded string spans several lines
     * for any but tiny inputs.
     */
    private String convertDocToBase64(byte[] fileContent) {
        return Base64.encodeToString(fileContent, Base64.DEFAULT);
    }

    /**
     * Goes through the system document picker, which grants access to the chosen URI. That is why
     * the gallery option can call this without a storage permission request.
     */
    private void dispatchPickImageIntent() {
        Intent pickImageIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        pickImageIntent.setType("image/*");
        pickImageLauncher.launch(pickImageIntent);
    }

    private void dispatchTakePictureIntent() throws IOException {
        // The URI must be stored before launching, because the camera writes into it and the
        // callback reads it back from the field.
        cameraImageUri = createImageFile();
        takePictureLauncher.launch(cameraImageUri);
    }

    private Uri createImageFile() throws IOException {
        // The name has a resolution of one second, so two shots within the same second map to the
        // same file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        File storageDir = getApplication().getFilesDir(); // Use internal storage
        File image = new File(storageDir, imageFileName); // Create the file in internal storage
        // The authority is the package name plus ".fileprovider". It must match a FileProvider
        // declared for the app, and that provider must expose the internal files directory, or
        // getUriForFile throws.
        return FileProvider.getUriForFile(getApplication(),
                getApplication().getPackageName() + ".fileprovider",
                image);
    }

    /**
     * A read failure turns into null, which the camera callback treats as "nothing to upload".
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            return MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Options are matched by their label text against the same string resources showOptionsDialog
     * uses, so the four labels must stay distinct. Only the camera goes through a runtime
     * permission request; gallery and document open their pickers directly.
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

    /**
     * For content URIs, the provider's display name is used. Otherwise, or when that column is
     * missing, the last path segment is used, so a file URI ending in /photo.jpg gives
     * "photo.jpg".
     */
    private String getFileName(Uri uri) {
        String result = null;
        if (Objects.equals(uri.getScheme(), "content")) {
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex != -1) {
                        result = cursor.getString(nameIndex);
                    }
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    /**
     * Returns null when opening or copying fails. The data is copied in 1 KB chunks.
     */
    private File getFileFromUri(Uri uri, String fileName) {
        // Keep only the last path part so a provider-supplied name cannot leave the cache directory
        File file = new File(this.getCacheDir(), new File(fileName).getName());
        // Files.newOutputStream truncates an existing file, so picking a second file with the same
        // display name replaces the earlier cache copy.
        try (InputStream inputStream = this.getContentResolver().openInputStream(uri);
             OutputStream outputStream = Files.newOutputStream(file.toPath())) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }

        return file;
    }

    /**
     * Returns 0 when the query yields no row or the size column is null. checkFileSizeConstraint
     * lets 0 through, so a file of unknown size is accepted.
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
     * 500 gives "500 bytes", 1536 gives "1.50 KB" and 3145728 gives "3.00 MB". String.format uses
     * the default locale, so the decimal separator may be a comma.
     */
    private String formatFileSize(long sizeInBytes) {
        if (sizeInBytes >= 1024 * 1024) {
            return String.format("%.2f MB", (double) sizeInBytes / (1024 * 1024));
        } else if (sizeInBytes >= 1024) {
            return String.format("%.2f KB", (double) sizeInBytes / 1024);
        } else {
            return String.format("%d bytes", sizeInBytes);
        }
    }

    /**
     * Must run before any other method touches the views, since every view field is assigned here.
     * The uploaded-names line scrolls sideways instead of wrapping.
     */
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
        txtUploadedImages.setMovementMethod(new ScrollingMovementMethod());
        txtUploadedImages.setHorizontallyScrolling(true);
    }

    /**
     * RxTextView.textChanges emits the current text as soon as it is subscribed, so each call
     * immediately reapplies the send button state. Each call adds another subscription to
     * compositeDisposable.
     */
    private void initValidation() {
        Observable<CharSequence> etHouseObservable = RxTextView.textChanges(etComment);
        //function to implement validation
        Disposable etHouseDisposable = etHouseObservable.subscribe((c) -> {
            onCommentTextChanged(c);
        });
        compositeDisposable.add(etHouseDisposable);
    }

    /**
     * The loop runs while the result is over maxSizeInMB MiB, so an 8.9 MiB result is compressed
     * again. Quality drops 100, 90 and so on down to 0. At 0 the loop stops whatever the size.
     */
    private byte[] compressBitmap(Bitmap bitmap, int maxSizeInMB) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int quality = 100; // Initially, compress the bitmap with 100% quality
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);

        // Check if the compressed bitmap size is still greater than the desired size
        while (outputStream.toByteArray().length > maxSizeInMB * 1024 * 1024 && quality > 0) {
            // Reduce the quality and compress again
            outputStream.reset();
            quality -= 10; // Reduce quality by 10%
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        }

        return outputStream.toByteArray();
    }

    /**
     * Returns null if the temp file cannot be created or written. createTempFile gives each call a unique
     * name in the cache directory.
     */
    private File convertByteArrayToFile(byte[] byteArray) {
        File file = null;

        try {
            // Create a temporary file
            file = File.createTempFile("compressed_image", ".jpg", getCacheDir());

            // Write the byte array to the file
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // The whole compressed JPEG is written in one call. The file stays in the cache
                // directory after the upload.
                fos.write(byteArray);
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            file = null;
        }

        return file;// return the file object
    }


    //region Common byte array to Base64 converter
    private String convertImageToBase64(byte[] fileContent) {
        return Base64.encodeToString(fileContent, Base64.DEFAULT);
    }
    //endregion

    //region Common byte array to Base64 converter
    private String convertPdfToBase64(byte[] fileContent) {
        return Base64.encodeToString(fileContent, Base64.DEFAULT);
    }
    //endregion

    public void onCommentTextChanged(CharSequence charSequence) throws Exception {
        if (charSequence.toString().isEmpty()) {
            imgSend.setEnabled(false);
            imgSend.setAlpha(0.5f);
        } else {
            imgSend.setEnabled(true);
            imgSend.setAlpha(1f);
        }
    }

    /**
     * Returns false for null or for "", and true for anything else, including whitespace.
     */
    private boolean isFormValid(String charSequence) {
        return charSequence != null && !charSequence.isEmpty();
    }

    /**
     * Four is the number of fileUrl slots in SendCommentModel. With four picks in list, the tap
     * does nothing.
     */
    private void onAttachClicked(View view) {
        // The comment carries four file URLs, so a fifth attachment is not offered.
        if (list.size() < 4) showOptionsDialog();
    }

    /**
     * With attachments present, the comment is sent even when the text is empty, carrying whatever
     * URLs have arrived. Without attachments, a non-blank trimmed text is sent in a fresh model
     * with no URLs. Otherwise the icon shakes.
     */
    private void onSendClicked(View view) {
        if (!list.isEmpty()) {
            sendCommentModel.setDescription(Utils.securePiiData(etComment.getText().toString().trim()));
            sendCommentModel.setSrNumber(caseNumber);
            caseDetailsViewModel.sendCommentToApi(sendCommentModel);
            HideKeyboard.hideKeyboard(this);
            // A new list and a new model start the next comment, and the counter goes back to 0 so
            // the next upload fills slot 1 again.
            list = new ArrayList<>();
            sendCommentModel = new SendCommentModel();
            uploadedUrlCount = 0;
        } else {

            if (!TextUtils.isEmpty(etComment.getText().toString().trim())) {
                SendCommentModel sendCommentModel = new SendCommentModel();
                sendCommentModel.setDescription(Utils.securePiiData(etComment.getText().toString().trim()));
                sendCommentModel.setSrNumber(caseNumber);
                caseDetailsViewModel.sendCommentToApi(sendCommentModel);
                HideKeyboard.hideKeyboard(this);
            } else {
                // The icon moves 10 pixels right over 100 ms and plays once, because the repeat
                // count is 0.
                final TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
                shake.setDuration(100);
                shake.setRepeatMode(Animation.REVERSE);
                shake.setRepeatCount(0);
                imgSend.startAnimation(shake);

            }
        }
    }

    /**
     * A response with an empty URL list is ignored, so it neither advances the slot counter nor
     * clears model. initValidation runs again so the send icon matches the current text.
     */
    private void onFileUploaded(DisputeFileUploadResponseModel disputeFileUploadResponseModel) {
        if (!disputeFileUploadResponseModel.getFileUrl().isEmpty()) {
            initValidation();

            String imgLink = disputeFileUploadResponseModel.getFileUrl().get(0);

            // The slot is picked by how many upload results have arrived since the last send. The
            // first result fills slot 1 and the fourth fills slot 4. Only the first URL of the
            // response is used.
            uploadedUrlCount++;
            if (uploadedUrlCount == 1) {
                sendCommentModel.setFileUrl1(imgLink);
            }
            if (uploadedUrlCount == 2) {
                sendCommentModel.setFileUrl2(imgLink);
            }
            if (uploadedUrlCount == 3) {
                sendCommentModel.setFileUrl3(imgLink);
            }
            if (uploadedUrlCount == 4) {
                sendCommentModel.setFileUrl4(imgLink);
            }
            model = null;
        }
    }

    /**
     * true shows the send icon and hides its spinner, false does the reverse. The call to
     * initValidation then reapplies the enabled state from the current text.
     */
    private void updateSendButtonState(Boolean isEnableBtn) {
        initValidation();

        progressBarBtnSend.setVisibility(isEnableBtn ? View.GONE : View.VISIBLE);
        imgSend.setVisibility(isEnableBtn ? View.VISIBLE : View.GONE);
    }

    private void showCommonFileSizeDialog(int size) {
        // The limit is inserted into the title's format string, so the call with 8 reports an 8 MB
        // limit.
        String dialogTitle = String.format(getString(R.string.file_is_larger_than_dmb), size);
        CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(this, false, false, dialogTitle, "", "", () -> onFileSizeDialogAcknowledged());
        dialog.show();
    }

    public static void onFileSizeDialogAcknowledged() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation runs after super so it replaces the default exit transition for this
        // finish.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    private void setUpListeners() {
        imgFile.setOnClickListener(v -> onAttachClicked(v));
        imgSend.setOnClickListener(v -> onSendClicked(v));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps run in order: views are bound, the header is filled from the intent, the view
        // models are obtained, the history is requested, observers are attached, and finally the
        // text watcher starts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_details);

        initUi();
        ImageView imageView = findViewById(R.id.imgStatus);
        // The case arrives as a ServiceRequest parcelable under "CaseDetailObjectKey". Without it,
        // the header views and toolbar keep their layout defaults and status stays empty.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().hasExtra("CaseDetailObjectKey")
                && getIntent().getExtras().getParcelable("CaseDetailObjectKey") != null) {
            ServiceRequest serviceRequests = getIntent().getExtras().getParcelable("CaseDetailObjectKey");
            if (serviceRequests != null) {
                caseNumber = serviceRequests.getCaseNumber();
                category = serviceRequests.getCategory();
                subCategory = serviceRequests.getSubcategory();
                createdDate = serviceRequests.getCreatedDate();
                status = serviceRequests.getStatus();
            }
            // Without a case number, a generic title is shown and the category, date and status
            // views are left untouched.
            if (caseNumber == null || caseNumber.isEmpty()) {
                setupToolbar(getString(R.string.case_details));
            } else {
                setupToolbar(getString(R.string.case_) + " #: " + caseNumber);

                tvCategory.setText(category + " - " + subCategory);
                // Converts "MM/dd/yyyy HH:mm:ss" to "M/d/yy", which drops the time, the leading
                // zeros and the century.
                tvCaseDate.setText(Utils.getFormattedDateTime(createdDate, "MM/dd/yyyy HH:mm:ss", "M/d/yy"));

                // Both Resolved and Closed show the green icon with the resolved label. Any other
                // status shows as open.
                if (serviceRequests != null && (serviceRequests.getStatus().equalsIgnoreCase(RESOLVED) || serviceRequests.getStatus().equalsIgnoreCase(CLOSED))) {
                    imageView.setColorFilter(getColor(R.color.colorGreenValidation));
                    tvStatus.setText(getString(R.string.resolved));
                } else {
                    imageView.setColorFilter(getColor(R.color.support_acc_color));
                    tvStatus.setText(getString(R.string.open));
                }

            }
        }
        viewModel = new ViewModelProvider(this).get(DisputeCommonViewModel.class);
        caseDetailsViewModel = new ViewModelProvider(this).get(CaseDetailsViewModel.class);
        // Resolved and closed cases hide the comment bar, which removes both attaching and
        // sending.
        llBottomComment.setVisibility(status.equalsIgnoreCase(RESOLVED) || status.equalsIgnoreCase(CLOSED) ? View.GONE : View.VISIBLE);

        // The fetch starts before the observers are attached. LiveData hands its latest value to
        // an observer when it becomes active, so an early result is still delivered.
        caseDetailsViewModel.getCaseDetailsList(caseNumber);

        caseDetailsViewModel.caseDetailsList.observe(this, in -> onCaseDetailsLoaded(in));
        caseDetailsViewModel.progressBarState.observe(this, in -> setProgressVisible(in));
        viewModel.progressBarState.observe(this, in -> setSendProgressVisible(in));
        caseDetailsViewModel.getBtnState().observe(this, in -> updateSendButtonState(in));

        setUpListeners();

        // Must exist before the upload observer is attached, because onFileUploaded writes URLs
        // into it.
        sendCommentModel = new SendCommentModel();
        viewModel.fileUploadResult.observe(this, in -> onFileUploaded(in));
        AccessibilityUtil.setTextViewStatusForMovementMethod(txtUploadedImages);
        initValidation();
    }

    /**
     * Each history load clears the comment box and the uploaded-names line. It then builds a new
     * adapter over a fresh list and copies the view model's history into it.
     */
    private void onCaseDetailsLoaded(CaseDetailsResponse caseDetailsResponse) {
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_casedetails) + getString(R.string.success_screen), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        etComment.setText("");
        txtUploadedImages.setText("");
        txtUploadedImages.setVisibility(View.GONE);
        srHistoryItemsList = new ArrayList<>();
        caseDetailsAdapter = new CaseDetailsAdapter(srHistoryItemsList, this, rvMyCasesDetails);
        rvMyCasesDetails.setLayoutManager(new LinearLayoutManager(this));
        rvMyCasesDetails.setAdapter(caseDetailsAdapter);
        if (caseDetailsViewModel.getServiceHistory() != null && !caseDetailsViewModel.getServiceHistory().isEmpty()) {
            List<SrHistoryItem> items = caseDetailsViewModel.getServiceHistory();
            for (SrHistoryItem item : items) {
                srHistoryItemsList.add(item);
            }
            // Jumps near the end at once, then scrolls smoothly after 100 ms. By that time the
            // RecyclerView has laid out the new items.
            rvMyCasesDetails.scrollToPosition(srHistoryItemsList.size());
            new Handler().postDelayed(() -> {
                scrollToLatestHistory();
            }, 100); // 100ms delay
        }
    }

    private void scrollToLatestHistory() {
        rvMyCasesDetails.smoothScrollToPosition(srHistoryItemsList.size());
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_casedetails), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    @Override
    public void setupToolbar(String title) {
        MaterialToolbar toolbarSignup = findViewById(R.id.signupToolbar);
        setSupportActionBar(toolbarSignup);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeActionContentDescription(getResources().getString(R.string.acc_back));
        }
        TextView tvTitle = findViewById(R.id.toolbarTitle);
        tvTitle.setText(title);
    }

    private void showOptionsDialog() {
        CharSequence[] options = {
                getString(R.string.camera),
                getString(R.string.gallery),
                getString(R.string.document),
                getString(R.string.cancel)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_an_option));
        builder.setItems(options, (dialog, which) -> onOptionSelected(options, dialog, which));
        builder.show();
    }

    // select file from local storage
    private void selectFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*"); // Set intent type to all files
        intent.putExtra(Intent.EXTRA_MIME_TYPES, Consts.mimeTypes);
        fileChooserLauncher.launch(intent);
    }

    // show permission denied dialog
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_denied);
        builder.setMessage(R.string.please_grant_the_necessary_permission_to_continue);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // open app settings
    private void openAppSettings() {
        // Opens this app's system details page, where a permanently denied permission can be
        // granted by hand.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 0 hides the page spinner, and any other value shows it.
     */
    private void setProgressVisible(Integer integer) {
        progressBar.setVisibility(integer == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The value is used directly as a View visibility constant for the spinner. View.VISIBLE (0)
     * shows the spinner and hides the send icon, while View.GONE (8) hides the spinner and shows
     * the icon.
     */
    private void setSendProgressVisible(Integer integer) {
        progressBarBtnSend.setVisibility(integer);
        imgSend.setVisibility(integer == 0 ? View.GONE : View.VISIBLE);
        progressBarBtnSend.setVisibility(integer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every comment text subscription that initValidation added.
        compositeDisposable.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startAdobeLifeCycle in onResume.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    // Static bridges for the merged-lambda dispatcher classes, which pass the host first.
    public static void onOptionSelected(CaseDetailsActivity caseDetailsActivity, CharSequence[] options, DialogInterface dialog, int which) {
        caseDetailsActivity.onOptionSelected(options, dialog, which);
    }
}
