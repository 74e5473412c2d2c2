/*
 * Lets a user attach proof documents for a resident or vehicle discount plan, upload them, and
 * then open a case with the plate number they enter. A file comes from the camera, the gallery or
 * the document picker. Each path checks or compresses it against an 8 MiB limit, copies it into
 * the cache directory, adds a row to list and starts its upload through DisputeCommonViewModel.
 * The upload reply writes the returned URL onto the pending row held in model, and applyFileUrls
 * copies the first four URLs into the shared request. Submitting sends request to
 * AddPlanViewModel, whose case result opens DocUploadDialog; that dialog's button callback then
 * picks the next screen.
 */
package com.rentatro.ezpass.plans.activities;

import android.content.DialogInterface;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.callbacks.OnClickDialogButton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dialog.DocUploadDialog;
import com.rentatro.ezpass.dispute.adapters.FilesAdapter;
import com.rentatro.ezpass.dispute.model.DisputeFileUploadResponseModel;
import com.rentatro.ezpass.dispute.DialogClickListener;
import com.rentatro.ezpass.dispute.model.FileUploadModel;
import com.rentatro.ezpass.dispute.viewmodel.DisputeCommonViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.plans.datamodels.ResidencyCaseCreationRequest;
import com.rentatro.ezpass.plans.datamodels.response.GetPlansForSignupResponse;
import com.rentatro.ezpass.plans.datamodels.response.ResidencyCaseCreationResponse;
import com.rentatro.ezpass.plans.viewmodels.AddPlanViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.google.android.gms.common.util.IOUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.CompositeDisposable;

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
import java.util.Locale;
import java.util.Objects;

public class ResidentUploadPlanActivity extends SignupBaseSessionActivity implements FilesAdapter.OnItemClickListener, OnClickDialogButton {
    /**
     * Extra key for the plan; onCreate reads the same "PLAN_MODEL" literal.
     */
    public static final String PLAN_MODEL = "PLAN_MODEL";
    private Uri selectedFileUri;
    /**
     * Read once, when the activity object is built. onClickDialogButton uses it to choose the
     * screen after a vehicle upload.
     */
    private final GetPlansForSignupResponse response = UserPlansDataModel.getInstance().getPlansForSignupResponse();
    private FilesAdapter adapter;
    private final CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Rows shown by FilesAdapter. The adapter holds this same list, so changes here appear only
     * after it is notified; the notifyDataSetChanged call in onFileUploaded is what shows newly
     * added rows.
     */
    private final ArrayList<FileUploadModel> list = new ArrayList<>();
    private boolean isResidentUpload = false;
    /**
     * Navigation origin from the NAV_FROM extra. It is passed to DocUploadDialog and compared with
     * Consts.REQUEST_TAG in onClickDialogButton; resident uploads replace it in onCreate.
     */
    private String from = "";
    /**
     * TAG_COUNT extra, kept only to hand to DocUploadDialog; it stays empty when the extra is
     * absent.
     */
    private String tagCount = "";
    private DisputeCommonViewModel disputeCommonViewModel;
    private AddPlanViewModel addPlanViewModel;
    private MaterialButton btnUpload;
    private TextInputEditText editNo;
    /**
     * ActivityResultLauncher for handling file selection result.
     */
    private final ActivityResultLauncher<Intent> fileChooserLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            // Shared with handleSelectedFileResult; each pick overwrites it.
                            selectedFileUri = data.getData();
                            if (selectedFileUri != null) {
                                String fileName = getFileName(selectedFileUri);
                                // The size comes from the provider's metadata, not from reading
                                // the file.
                                long size = getFileSize(selectedFileUri);
                                // checkFileSizeConstraint shows the size dialog itself when the
                                // file is too large, so the false branch needs no handling here.
                                if (checkFileSizeConstraint(size)) {
                                    String fileSize = formatFileSize(size);
                                    File file = getFileFromUri(selectedFileUri, fileName);
                                    // If copying into the cache fails, the pick is dropped with no
                                    // row and no message.
                                    if (file == null) return;
                                    // model marks the upload in flight. onFileUploaded and
                                    // onUploadError act on whatever row it holds when the reply
                                    // arrives, so a newer pick replaces it.
                                    model = new FileUploadModel(fileName, fileSize, selectedFileUri, file);
                                    // The file is added to the list before its upload starts, so
                                    // it is listed before onFileUploaded records its URL.
                                    list.add(model);
                                    handleButtonState();
                                    ArrayList<FileUploadModel> lst = new ArrayList<>();
                                    lst.add(model);
                                    // A one-row list is sent, so only this file is uploaded and
                                    // not the rows already in list.
                                    disputeCommonViewModel.fileUpload(lst, false);
                                }
                            }
                        }
                    }
                }
            });
    /**
     * These launchers are registered as field initialisers because the Activity Result API
     * requires registration before the activity starts. Each one routes the granted flag to its
     * handler below.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncherDocument = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onStoragePermissionResult);
    private final ActivityResultLauncher<String> requestPermissionLauncherCamera = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onCameraPermissionResult);
    private final ActivityResultLauncher<String> requestPermissionLauncherGallery = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onImagePermissionResult);
    private final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleSuccessResult);
    /**
     * The row whose upload is in flight; null when none is pending or once its reply has been
     * handled.
     */
    FileUploadModel model;
    ResidencyCaseCreationRequest request;
    /**
     * Progress dialog shared by both view models' progress states; it is also hidden on upload
     * errors.
     */
    private Dialog dialog;
    /**
     * TakePicture writes the photo to the URI given at launch and reports only a success flag, so
     * the image location is kept in cameraImageUri for handleCameraResult.
     */
    private ActivityResultLauncher<Uri> takePictureLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), this::handleCameraResult);
    private Uri cameraImageUri;
    private ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::handleSelectedFileResult
    );

    /**
     * A denial with a rationale available shows the explanation dialog. Otherwise, as after a
     * permanent denial, the system settings page opens so the user can grant the permission there.
     */
    private void onStoragePermissionResult(Boolean granted) {
        if (granted) {
            selectFile();
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showPermissionDeniedDialog();
            } else {
                openAppSettings();
            }
        }
    }

    /**
     * If the image URI cannot be made, the exception is printed and no camera opens.
     */
    private void onCameraPermissionResult(Boolean granted) {
        if (granted) {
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

    /**
     * Same pattern as the storage handler, but a grant opens the image picker.
     */
    private void onImagePermissionResult(Boolean granted) {
        if (granted) {
            dispatchPickImageIntent();
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showPermissionDeniedDialog();
            } else {
                openAppSettings();
            }
        }
    }

    /**
     * Works from cameraImageUri; if the bitmap can't be decoded, nothing is added. The row keeps
     * the content URI of the full photo but uploads the compressed temp file, and its size label
     * is the compressed size.
     */
    private void handleCameraResult(Boolean success) {
        if (cameraImageUri != null) {
            String fileName = getFileName(cameraImageUri);
            Bitmap bitmap = getBitmapFromUri(cameraImageUri);
            if (bitmap != null) {
                // Asks for JPEG output below 8 MiB, lowering quality in steps of 10.
                byte[] compressedImage = compressBitmap(bitmap, 8);
                File compressedFile = convertByteArrayToFile(compressedImage);
                // Integer division floors here too, so only output under 8 MiB is accepted. An
                // image that compressBitmap could not bring under 8 MiB reaches the size dialog
                // instead.
                long compressedImageSizeInMB = compressedImage.length / (1024 * 1024);
                if (compressedImageSizeInMB < 8) {
                    model = new FileUploadModel(fileName, formatFileSize(compressedImage.length), cameraImageUri, compressedFile);
                    list.add(model);
                    handleButtonState();
                    ArrayList<FileUploadModel> lst = new ArrayList<>();
                    lst.add(model);
                    disputeCommonViewModel.fileUpload(lst, false);
                } else {
                    showCommonFileSizeDialog(8);

                }
            }
        }
    }

    /**
     * Decodes the whole image into memory. Any read failure returns null, so the caller drops the
     * capture.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (IOException e) {
            return null;
        }
    }

    private byte[] compressBitmap(Bitmap bitmap, int maxSizeInMB) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first pass at 100 is kept when it is already below the limit, so small photos are
        // never recompressed.
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Size is compared in whole mebibytes by integer division, so with a limit of 8
        // compression stops once the output is below 8 MiB. For example, 8.9 MiB counts as 8 and
        // is recompressed, while 7.9 MiB counts as 7 and is kept. Quality steps through 90, 80 …
        // 0, and the loop ends after the quality-0 pass whatever the size.
        while ((out.toByteArray().length / (1024 * 1024)) >= maxSizeInMB && quality > 0) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The returned bytes come from the last pass; the caller checks the size again and may
        // reject them.
        return out.toByteArray();
    }

    /**
     * DEFAULT flags wrap the output into lines. The PDF and document variants below encode the
     * same way.
     */
    private String convertImageToBase64(byte[] imageByteArray) {
        return android.util.Base64.encodeToString(imageByteArray, android.util.Base64.DEFAULT);
    }

    private String convertPdfToBase64(byte[] pdfByteArray) {
        return android.util.Base64.encodeToString(pdfByteArray, android.util.Base64.DEFAULT);
    }

    private String convertDocToBase64(byte[] docByteArray) {
        return android.util.Base64.encodeToString(docByteArray, android.util.Base64.DEFAULT);
    }

    /**
     * createTempFile adds a unique part to the name, so repeated captures don't overwrite each
     * other. If the file can't be created, null is returned.
     */
    private File convertByteArrayToFile(byte[] byteArray) {
        File compressedFile = null;
        try {
            compressedFile = File.createTempFile("compressed_image", ".jpg", getCacheDir());
            try (FileOutputStream fos = new FileOutputStream(compressedFile)) {
                fos.write(byteArray);
                fos.flush();
            }
        } catch (IOException ignored) {
        }
        return compressedFile;
    }

    /**
     * Gallery result path. It runs the same size check, cache copy, row add and single-file upload
     * as the document chooser.
     */
    private void handleSelectedFileResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            selectedFileUri = result.getData().getData();
            if (selectedFileUri != null) {
                String fileName = getFileName(selectedFileUri);
                long size = getFileSize(selectedFileUri);
                if (checkFileSizeConstraint(size)) {
                    String fileSize = formatFileSize(size);
                    File file = getFileFromUri(selectedFileUri, fileName);
                    if (file == null) return;
                    model = new FileUploadModel(fileName, fileSize, selectedFileUri, file);
                    list.add(model);
                    handleButtonState();
                    ArrayList<FileUploadModel> lst = new ArrayList<>();
                    lst.add(model);
                    disputeCommonViewModel.fileUpload(lst, false);
                }
            }
        }
    }

    /**
     * The size is compared as a fraction of a MiB, so exactly 8 MiB passes. For example, 8,388,608
     * bytes gives 8.0 and returns true, while 9,000,000 gives about 8.58, shows the dialog and
     * returns false. A size of 0, which getFileSize reports when the provider gives none, passes.
     */
    private boolean checkFileSizeConstraint(long size) {
        int maxSizeInMB = 8;
        if (size < 1024 * 1024 || size / (double) (1024 * 1024) <= maxSizeInMB) {
            return true;
        } else {
            showCommonFileSizeDialog(8);
            return false;
        }
    }

    /**
     * Function to get the display name of a file from a URI.
     *
     * @param uri The URI of the file.
     * @return The display name, or the last path segment of the URI if none is found.
     */
    private String getFileName(Uri uri) {
        // Only content URIs are queried; file and other schemes fall through to the last path
        // segment, which may itself be null.
        String fileName = null;
        if (Objects.equals(uri.getScheme(), "content")) {
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (columnIndex != -1) {
                        fileName = cursor.getString(columnIndex);
                    }
                }
            }
        }
        if (fileName == null) {
            fileName = uri.getLastPathSegment();
        }

        return fileName;
    }

    /**
     * Returns 0 when the provider gives no cursor, no row or a null size. The caller then treats
     * the file as small and labels it "0 bytes", while the cache copy still holds the full
     * content.
     */
    private long getFileSize(Uri uri) {
        long fileSize = 0;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            if (!cursor.isNull(sizeIndex)) {
                fileSize = cursor.getLong(sizeIndex);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return fileSize;
    }

    /**
     * Uses binary units with two decimals: 1,572,864 gives 1.50 MB, 2,048 gives 2.00 KB and 500
     * gives 500 bytes. String.format uses the default locale, so the decimal separator follows the
     * device.
     */
    private String formatFileSize(long size) {
        if (size >= 1024 * 1024) {
            return String.format("%.2f MB", size / (1024.0 * 1024.0));
        } else if (size >= 1024) {
            return String.format("%.2f KB", size / 1024.0);
        } else {
            return String.format("%d bytes", size);
        }
    }

    private File getFileFromUri(Uri uri, String fileName) {
        // getName() drops any directory parts of the display name, so the copy lands directly in
        // the cache directory. A second file with the same name overwrites the earlier copy. On a
        // read error the partial copy is deleted and null is returned.
        File file = new File(getCacheDir(), new File(fileName).getName());
        try (InputStream inputStream = getContentResolver().openInputStream(uri);
             OutputStream outputStream = Files.newOutputStream(file.toPath())) {
            // Copies in 1 KiB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file;
    }

    /**
     * Reads the whole file into memory and encodes it only for PDF, Word, PNG or JPEG MIME types.
     * Any other type, a null stream or a read error gives null.
     */
    private String readFileAndConvertToBase64(Uri uri) {
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                byte[] byteArray = IOUtils.toByteArray(inputStream);
                String mimeType = getContentResolver().getType(uri);

                if (mimeType != null && mimeType.equals("application/pdf")) {
                    return convertPdfToBase64(byteArray);
                } else if (mimeType != null && mimeType.equals("application/msword")) {
                    return convertDocToBase64(byteArray);
                } else if (mimeType != null && (mimeType.equals("image/png") || mimeType.equals("image/jpeg"))) {
                    return convertImageToBase64(byteArray);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Function to initiate file selection using an Intent.
     */
    private void selectFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, Consts.mimeTypes);
        fileChooserLauncher.launch(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resident_upload);
        // Intent extras: NAV_FROM and TAG_COUNT keep their empty defaults when absent, and
        // IS_RESIDENT_UPLOAD defaults to true.
        if (getIntent().hasExtra("NAV_FROM")) {
            from = getIntent().getStringExtra("NAV_FROM");
        }
        if (getIntent().hasExtra("TAG_COUNT")) {
            tagCount = getIntent().getStringExtra("TAG_COUNT");
        }
        TextView tvdesc = findViewById(R.id.tvdesc);
        TextInputLayout inputLayoutVehcileRegistration = findViewById(R.id.inputLayoutVehcileRegistration);
        isResidentUpload = getIntent().getBooleanExtra("IS_RESIDENT_UPLOAD", true);
        // PLAN_MODEL may be absent. The plan header and details link are set up only when it is
        // present, and the case and dialog code check it for null.
        PlansModel planModel = getIntent().getParcelableExtra("PLAN_MODEL");
        setupToolbar(getString(isResidentUpload ? R.string.resident_discount_plan : R.string.vehicle_discount_plan));
        // The progress dialog is made before the observers that drive it are attached.
        dialog = Utils.createProgressBarDialog(this);
        disputeCommonViewModel = new ViewModelProvider(this).get(DisputeCommonViewModel.class);
        addPlanViewModel = new ViewModelProvider(this).get(AddPlanViewModel.class);
        addPlanViewModel.progressBarState.observe(this, new ResidentUploadPlanObserver(this, 1));
        disputeCommonViewModel.progressBarState.observe(this, new ResidentUploadPlanObserver(this, 2));
        if (planModel != null) {
            TextView tvPlanName = (findViewById(R.id.plan));
            tvPlanName.setText(UserPlansDataModel.getPlanName(planModel.getTransponderTypes()));
            ((TextView) findViewById(R.id.planType)).setText(planModel.getTransponderTypes());
            findViewById(R.id.view_details).setOnClickListener(new ResidentUploadPlanClickListener(this, planModel, 0));
        }
        adapter = new FilesAdapter(list, this);
        editNo = findViewById(R.id.editNo);
        btnUpload = findViewById(R.id.btnUpload);
        // RxTextView.textChanges emits the current text on subscribe, so handleButtonState runs at
        // once; editNo and btnUpload must be assigned before this line.
        disposable.add(RxTextView.textChanges(editNo).subscribe(t -> handleButtonState()));
        if (isResidentUpload) {
            inputLayoutVehcileRegistration.setHint(getString(R.string.enter_license_plate_number));
            tvdesc.setText(getString(R.string.proof_of_vehicle_registration_one_of_the_required_zip_codes_for_this_plan_is_required));
            // Resident uploads overwrite any NAV_FROM value, so DocUploadDialog receives
            // Consts.RESIDENT_UPLOAD.
            from = Consts.RESIDENT_UPLOAD;
        } else {
            inputLayoutVehcileRegistration.setHint(getString(R.string.registration_number_documents));
            tvdesc.setText(getString(R.string.proof_of_vehicle_registration_is_required_to_receive_the_special_discount_rate));
        }
        btnUpload.setOnClickListener(new ResidentUploadPlanClickListener(this, planModel, 1));
        findViewById(R.id.llFileUpload).setOnClickListener(new ResidentUploadClickListener(this, 0));
        findViewById(R.id.btnCancel).setOnClickListener(new ResidentUploadClickListener(this, 1));
        RecyclerView rvFiles = findViewById(R.id.recyclerViewFiles);
        rvFiles.setLayoutManager(new LinearLayoutManager(this));
        rvFiles.setAdapter(adapter);
        // One request serves the whole screen. Uploads fill its URL slots, and submitCaseCreation
        // adds the plan and plate before sending.
        request = new ResidencyCaseCreationRequest();
        // Upload replies and errors update list and request. Both case results lead to the same
        // DocUploadDialog, whose button calls onClickDialogButton.
        disputeCommonViewModel.fileUploadResult.observe(this, this::onFileUploaded);
        disputeCommonViewModel.errorData.observe(this, this::onUploadError);
        addPlanViewModel.residencyCaseCreation.observe(this, res -> showCaseUploadDialog(planModel, res));
        addPlanViewModel.vehicleCaseCreation.observe(this, res -> showDocUploadDialog(planModel, res));

        handleButtonState();
    }


    /**
     * Enabled only when the trimmed plate text is non-empty and list has a row, so whitespace
     * alone counts as empty. Rows count even while their upload is still pending.
     */
    public void handleButtonState() {
        btnUpload.setEnabled(!editNo.getText().toString().trim().isEmpty() && list.size() > 0);
    }

    private void moveToDashboard() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDestroy() {
        // Disposing ends the text-change subscription on editNo, so its listener stops calling
        // handleButtonState.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        HideKeyboard.hideKeyboard(ResidentUploadPlanActivity.this);
        super.onDestroy();
    }

    //this will open the options dialog on Upload File selected
    @Override
    public void onFileUploadClicked() {
        showOptionsDialog();
    }

    /**
     * Options are matched by label in onOptionSelected, so the strings here and there must come
     * from the same resources.
     */
    private void showOptionsDialog() {
        final CharSequence[] options = {
                getString(R.string.camera),
                getString(R.string.gallery),
                getString(R.string.document),
                getString(R.string.cancel)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_an_option));
        builder.setItems(options, new DialogClickListener(this, options, 4));
        builder.show();
    }

    /**
     * The URI is stored before launch because the camera result carries no location.
     */
    private void dispatchTakePictureIntent() throws IOException {
        cameraImageUri = createImageFile();
        takePictureLauncher.launch(cameraImageUri);
    }

    private void dispatchPickImageIntent() {
        Intent pickPhoto = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        pickPhoto.setType("image/*");
        pickImageLauncher.launch(pickPhoto);
    }

    /**
     * Only a URI is made; the camera app writes the file itself. The authority must match a
     * FileProvider declared in the manifest whose paths cover the files directory, or
     * getUriForFile throws. Names have one-second resolution, so two captures in the same second
     * share a file.
     */
    private Uri createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        File image = new File(getApplication().getFilesDir(), imageFileName);
        return FileProvider.getUriForFile(getApplication(), getApplication().getPackageName() + ".fileprovider", image);
    }

    /**
     * Function to show a dialog telling the user that a required permission was denied.
     */
    private void showPermissionDeniedDialog() {
        // Only informs the user; dismissing it does not ask for the permission again.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_denied);
        builder.setMessage(R.string.please_grant_the_necessary_permission_to_continue);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.create().show();
    }

    /**
     * Function to open application settings to grant permissions.
     */
    private void openAppSettings() {
        // Opens this app's details page in system settings, built from a package: URI.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onDeleteFileClicked(int position) {
        // The rows left refill fileUrl1 to fileUrl4 in list order, so the uploaded URLs after the
        // removed one move down one slot, as their rows do.
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            applyFileUrls();
            adapter.notifyItemRemoved(position);
            // The button is rechecked because removing the last row disables it.
            handleButtonState();
        }
    }

    private void onFileUploaded(DisputeFileUploadResponseModel data) {
        // An empty URL list leaves model and list unchanged, so the row stays without a URL.
        if (!data.getFileUrl().isEmpty()) {
            String fileUrl = data.getFileUrl().get(0);
            // The URL is recorded on the row being uploaded, and the first four rows fill fileUrl1
            // to fileUrl4 in list order. A fifth or later row fills no slot.
            if (model != null) model.setFileId(fileUrl);
            applyFileUrls();
            adapter.notifyDataSetChanged();
            // Clearing model means a later error can no longer remove this finished row.
            model = null;
        }
    }

    /**
     * Shows the server message, hides progress, then removes the row whose upload failed if it is
     * still listed. When model is null or the row was already deleted, nothing is removed.
     */
    private void onUploadError(ErrorState error) {
        Utils.showNativeDialog(ResidentUploadPlanActivity.this, error.getErrorMessage());
        Utils.handleProgressBar(View.GONE, dialog);
        int index = list.indexOf(model);
        if (model != null && index >= 0) {
            list.remove(index);
            adapter.notifyItemRemoved(index);
            model = null;
            handleButtonState();
        }
    }

    /** Writes the uploaded URLs of the first four rows into fileUrl1 to fileUrl4, in list order. */
    private void applyFileUrls() {
        // Indexes 0 to 3 assume fileUrlSlots returns at least four entries.
        String[] urls = FileUploadModel.fileUrlSlots(list);
        request.setFileUrl1(urls[0]);
        request.setFileUrl2(urls[1]);
        request.setFileUrl3(urls[2]);
        request.setFileUrl4(urls[3]);
    }

    /**
     * Both case flows show the same dialog with the returned case number; with no plan, an empty
     * plan type is passed.
     */
    private void showDocUploadDialog(PlansModel plan, ResidencyCaseCreationResponse res) {
        new DocUploadDialog(ResidentUploadPlanActivity.this, res.getCaseNumber(), this, from, plan != null ? plan.getTransponderTypes() : "", tagCount).show();
    }

    private void showCaseUploadDialog(PlansModel plan, ResidencyCaseCreationResponse res) {
        new DocUploadDialog(ResidentUploadPlanActivity.this, res.getCaseNumber(), this, from, plan != null ? plan.getTransponderTypes() : "", tagCount).show();
    }

    /**
     * Chooses the next screen once the case dialog's button is pressed. From REQUEST_TAG it just
     * reports success and closes. A resident upload clears the stored residency plan. A vehicle
     * upload clears the vehicle plan and opens ResidentDiscountPlans if the signup response has a
     * residency plan with status SUCCESS or WARNING, in any case. Otherwise it restarts
     * MainActivity on the plans view when both the tag and discount plan lists are empty, or else
     * opens SummaryAddPlanActivity.
     */
    @Override
    public void onClickDialogButton() {
        if (from.equals(Consts.REQUEST_TAG)) {
            addResultSuccess();
            finish();
        } else if (isResidentUpload) {
            UserPlansDataModel.getInstance().setResidencyPlan(null);
            if (UserPlansDataModel.getInstance().getTagsPlanList().isEmpty() && UserPlansDataModel.getInstance().getDiscountPlanList().isEmpty()) {
                setIntentForPlanList();
            } else {
                activityResultLauncher.launch(new Intent(ResidentUploadPlanActivity.this, SummaryAddPlanActivity.class));
                finish();
            }

        } else {
            UserPlansDataModel.getInstance().setVehiclePlan(null);
            if (response != null && response.getResidencyPlan() != null) {
                if (response.getResidencyPlan().getStatus().equalsIgnoreCase("SUCCESS") || response.getResidencyPlan().getStatus().equalsIgnoreCase("WARNING")) {
                    activityResultLauncher.launch(new Intent(ResidentUploadPlanActivity.this, ResidentDiscountPlans.class));
                    finish();
                } else {
                    if (UserPlansDataModel.getInstance().getTagsPlanList().isEmpty() && UserPlansDataModel.getInstance().getDiscountPlanList().isEmpty()) {
                        setIntentForPlanList();
                    } else {
                        activityResultLauncher.launch(new Intent(ResidentUploadPlanActivity.this, SummaryAddPlanActivity.class));
                        finish();
                    }
                }
            } else {
                if (UserPlansDataModel.getInstance().getTagsPlanList().isEmpty() && UserPlansDataModel.getInstance().getDiscountPlanList().isEmpty()) {
                    setIntentForPlanList();
                } else {
                    activityResultLauncher.launch(new Intent(ResidentUploadPlanActivity.this, SummaryAddPlanActivity.class));
                    finish();
                }
            }
        }
    }

    /**
     * The three flags clear the existing task and start MainActivity fresh with OPEN_PLANS set, so
     * back does not return to this flow.
     */
    private void setIntentForPlanList() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("OPEN_PLANS", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Called for screens launched through activityResultLauncher; only RESULT_OK reports success
     * and closes this screen.
     */
    private void handleSuccessResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            addResultSuccess();
            finish();
        }
    }

    /**
     * The limit is inserted into the file_is_larger_than_dmb string; the dialog's button callback
     * is empty.
     */
    private void showCommonFileSizeDialog(int maxSizeInMB) {
        String msg = String.format(getString(R.string.file_is_larger_than_dmb), maxSizeInMB);
        new CommonSingleButtonDialog(
                this, false, false, msg, "", "", () -> {
        }).show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 100 with RESULT_OK reports success and finishes, as handleSuccessResult
        // does for launcher results.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            addResultSuccess();
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // AdobeCalls lifecycle tracking is paused while the screen is hidden and restarted in
        // onResume.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen state is recorded again on every resume, not only on first display.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_request_tags_discountplan), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen),
                getString(R.string.return_tags), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    // Static bridges for the merged-lambda dispatcher classes, which pass the host first.
    public static void showDocUploadDialog(ResidentUploadPlanActivity residentUploadPlanActivity, PlansModel a0, ResidencyCaseCreationResponse a1) {
        residentUploadPlanActivity.showDocUploadDialog(a0, a1);
    }

    public static void showCaseUploadDialog(ResidentUploadPlanActivity residentUploadPlanActivity, PlansModel a0, ResidencyCaseCreationResponse a1) {
        residentUploadPlanActivity.showCaseUploadDialog(a0, a1);
    }

    public static void onStoragePermissionResult(ResidentUploadPlanActivity residentUploadPlanActivity, Boolean a0) {
        residentUploadPlanActivity.onStoragePermissionResult(a0);
    }

    public static void onCameraPermissionResult(ResidentUploadPlanActivity residentUploadPlanActivity, Boolean a0) {
        residentUploadPlanActivity.onCameraPermissionResult(a0);
    }

    public static void onImagePermissionResult(ResidentUploadPlanActivity residentUploadPlanActivity, Boolean a0) {
        residentUploadPlanActivity.onImagePermissionResult(a0);
    }

    public static void handleCameraResult(ResidentUploadPlanActivity residentUploadPlanActivity, Boolean a0) {
        residentUploadPlanActivity.handleCameraResult(a0);
    }

    public static void handleSelectedFileResult(ResidentUploadPlanActivity residentUploadPlanActivity, ActivityResult a0) {
        residentUploadPlanActivity.handleSelectedFileResult(a0);
    }

    public static void handleSuccessResult(ResidentUploadPlanActivity residentUploadPlanActivity, ActivityResult a0) {
        residentUploadPlanActivity.handleSuccessResult(a0);
    }

    public static void onUploadError(ResidentUploadPlanActivity residentUploadPlanActivity, ErrorState a0) {
        residentUploadPlanActivity.onUploadError(a0);
    }

    public static void onFileUploaded(ResidentUploadPlanActivity residentUploadPlanActivity, DisputeFileUploadResponseModel a0) {
        residentUploadPlanActivity.onFileUploaded(a0);
    }

    /**
     * Compares the chosen label with the string resources. Camera goes through the permission
     * launcher first, while gallery and document open their pickers directly. A label that matches
     * none of them does nothing.
     */
    private void onOptionSelected(CharSequence[] options, DialogInterface dialog, int item) {
            //if option is camera then it will check for permissions if permissions are granted then it will open camera else it will show permission dialog
            if (options[item].equals(getString(R.string.camera))) {
                requestPermissionLauncherCamera.launch(Manifest.permission.CAMERA);
            }
            //if option is gallery then it will open gallery
            else if (options[item].equals(getString(R.string.gallery))) {
                dispatchPickImageIntent();
            }
            //if option is Document then it will open the file chooser
            else if (options[item].equals(getString(R.string.document))) {
                selectFile();
            }
            //if option is Cancel then it will dismiss the dialog
            else if (options[item].equals(getString(R.string.cancel))) {
                dialog.dismiss();
            }
        }

    public static void onOptionSelected(ResidentUploadPlanActivity residentUploadPlanActivity, CharSequence[] options, DialogInterface dialog, int item) {
        residentUploadPlanActivity.onOptionSelected(options, dialog, item);
    }

    /**
     * Reports success to the caller through addResultSuccess and closes the screen; the view is
     * not used.
     */
    private void finishWithSuccess(View v) {
            addResultSuccess();
            finish();
        }

    public static void finishWithSuccess(ResidentUploadPlanActivity residentUploadPlanActivity, View v) {
        residentUploadPlanActivity.finishWithSuccess(v);
    }

    private void openUploadOptions(View v) {
            showOptionsDialog();
        }

    public static void openUploadOptions(ResidentUploadPlanActivity residentUploadPlanActivity, View v) {
        residentUploadPlanActivity.openUploadOptions(v);
    }

    /**
     * Reads the plan's transponder type for both the title and the details text, so planModel must
     * not be null here.
     */
    private void showPlanDetailsDialog(PlansModel planModel, View v) {
                new CommonSingleButtonDialog(this, false, true, UserPlansDataModel.getPlanName(planModel.getTransponderTypes()), "",
                        UserPlansDataModel.getPlanDetails(planModel.getTransponderTypes()), null).show();
            }

    public static void showPlanDetailsDialog(ResidentUploadPlanActivity residentUploadPlanActivity, PlansModel planModel, View v) {
        residentUploadPlanActivity.showPlanDetailsDialog(planModel, v);
    }

    /**
     * The URL slots were filled earlier by applyFileUrls. This adds the plan name when a plan
     * exists and the trimmed plate, then sends a residency or vehicle case according to
     * isResidentUpload. The reply arrives through the observers set in onCreate.
     */
    private void submitCaseCreation(PlansModel planModel, View v) {
            if (planModel != null) {
                request.setPlanName(planModel.getTransponderTypes());
            }
            request.setPlateNumber(editNo.getText().toString().trim());
            if (isResidentUpload) {
                addPlanViewModel.residencyCaseCreation(request);
            } else {
                addPlanViewModel.vehicleCaseCreation(request);
            }
            HideKeyboard.hideKeyboard(ResidentUploadPlanActivity.this);
        }

    public static void submitCaseCreation(ResidentUploadPlanActivity residentUploadPlanActivity, PlansModel planModel, View v) {
        residentUploadPlanActivity.submitCaseCreation(planModel, v);
    }

    /**
     * Both progress handlers drive the same dialog, so whichever view model emits last decides
     * whether it shows.
     */
    private void updateProgressBar(Integer progress) {
        Utils.handleProgressBar(progress, dialog);
    }

    public static void updateProgressBar(ResidentUploadPlanActivity residentUploadPlanActivity, Integer progress) {
        residentUploadPlanActivity.updateProgressBar(progress);
    }

    private void updateUploadProgress(Integer progress) {
        Utils.handleProgressBar(progress, dialog);
    }

    public static void updateUploadProgress(ResidentUploadPlanActivity residentUploadPlanActivity, Integer progress) {
        residentUploadPlanActivity.updateUploadProgress(progress);
    }
}
