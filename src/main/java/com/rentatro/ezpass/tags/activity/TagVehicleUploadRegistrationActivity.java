/*
 * Collects a vehicle registration or license plate number plus one supporting file, and submits it
 * for one of three flows chosen in onCreate from intent extras. The file is taken with the camera,
 * picked from images or chosen as a document. When a tag description is passed, the file list is
 * uploaded through DisputeCommonViewModel, and onFileUploadResponse then creates a tag request
 * case. Otherwise a ResidencyCaseCreationRequest is filled and sent as a residency or vehicle case
 * through AddPlanViewModel. Results and errors arrive through LiveData observers and result
 * launchers, built as helper objects that hold this activity and a numeric code; the private
 * handlers have public static counterparts that take the activity as first argument. The fields
 * list, model and request, and the shared fileIds builder, carry state between picking, deleting,
 * submitting and the upload response, and the follow-up dialog gets this activity as its button
 * listener.
 */
package com.rentatro.ezpass.tags.activity;

import com.rentatro.ezpass.dispute.model.DisputeFileUploadResponseModel;
import com.rentatro.ezpass.stva.fragments.LiveDataDispatcher;
import com.rentatro.ezpass.plans.datamodels.response.ResidencyCaseCreationResponse;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.inquiry.model.createacase.CreateCaseResponseModel;
import com.rentatro.ezpass.dispute.DialogClickListener;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.Base64;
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
import com.rentatro.ezpass.add_funds.AddFundsMultiCallback;
import com.rentatro.ezpass.callbacks.OnClickDialogButton;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dialog.DocUploadDialog;
import com.rentatro.ezpass.dispute.model.FileUploadModel;
import com.rentatro.ezpass.dispute.viewmodel.DisputeCommonViewModel;
import com.rentatro.ezpass.enums.PersonalInfo;
import com.rentatro.ezpass.inquiry.viewmodel.CreateACaseInquiryViewModel;
import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.plans.UserPlansDataModel;
import com.rentatro.ezpass.plans.activities.ResidentDiscountPlans;
import com.rentatro.ezpass.plans.activities.SummaryAddPlanActivity;
import com.rentatro.ezpass.plans.datamodels.ResidencyCaseCreationRequest;
import com.rentatro.ezpass.plans.datamodels.response.GetPlansForSignupResponse;
import com.rentatro.ezpass.plans.viewmodels.AddPlanViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.tags.adapter.FileAdapter;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.google.android.gms.common.util.IOUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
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

/**
 * Implements FileAdapter.OnItemClickListener so add and delete taps in the file list reach
 * onFileUploadClicked and onDeleteFileClicked. It implements OnClickDialogButton so dialogs given
 * this activity can trigger onClickDialogButton.
 */
public class TagVehicleUploadRegistrationActivity extends SignupBaseSessionActivity
    implements FileAdapter.OnItemClickListener, OnClickDialogButton {

  /**
   * Intent extra key under which the caller passes the PlansModel read in onCreate. When it is
   * absent, the plan header is left as laid out and submit sends no plan name.
   */
  public static final String PLAN_MODEL = "PLAN_MODEL";
  /**
   * Built once in onCreate and reused for every submit. The plan name and plate number are set on
   * submit, and deleting a file clears the fileUrl slot matching its list position.
   */
  ResidencyCaseCreationRequest request;
  /**
   * Read once from the UserPlansDataModel singleton when the activity is constructed, so later
   * changes to the singleton's signup response are not seen here. onClickDialogButton uses its
   * residency plan status to route the vehicle flow.
   */
  private final GetPlansForSignupResponse response =
      UserPlansDataModel.getInstance().getPlansForSignupResponse();
  private MaterialCardView materialCardView2;
  private FileAdapter adapter;
  private TextInputEditText editNo;
  private MaterialButton btnUpload;
  private final CompositeDisposable disposable = new CompositeDisposable();
  private DisputeCommonViewModel viewModel;
  /**
   * Holds the most recently picked or photographed file. It is replaced on every successful pick,
   * even when the list already holds a file. onFileUploadResponse stamps the uploaded URL onto it
   * and then sets it to null.
   */
  FileUploadModel model;
  /**
   * The files shown by the adapter and sent by fileUpload. The pick handlers add only when it is
   * empty, so they keep it to at most one entry. A non-empty list is one of the two conditions
   * that enable the submit button.
   */
  private final ArrayList<FileUploadModel> list = new ArrayList<>();
  /**
   * Set in onCreate, defaulting to true when the IS_RESIDENT_UPLOAD extra is missing. It selects
   * residency versus vehicle case creation, and which plan onClickDialogButton clears.
   */
  private boolean isResidentUpload = false;
  private Dialog dialog;
  /**
   * Flow marker handed to DocUploadDialog. It comes from the NAV_FROM extra, is forced to
   * Consts.RESIDENT_UPLOAD in the resident flow, and is compared with Consts.REQUEST_TAG in
   * onClickDialogButton. It starts empty rather than null so that comparison works when no extra
   * is passed.
   */
  private String from = "";
  private String tagCount = "";
  /**
   * Non-empty only when the TAG_DESCRIPTION extra is present. That single check switches submit,
   * the upload response and onClickDialogButton onto the tag request path.
   */
  private String tagDescription = "";
  private CreateACaseInquiryViewModel createACaseInquiryViewModel;
  private AddPlanViewModel addPlanViewModel;

  private Uri selectedFileUri; // To store the selected file URI

  /**
   * Launched by selectFile. Like every launcher here, it is registered during field initialization
   * because result launchers must be registered before the activity reaches the started state.
   */
  private final ActivityResultLauncher<Intent> fileChooserLauncher =
      registerForActivityResult(
          new ActivityResultContracts.StartActivityForResult(),
          new TagVehicleUploadResultCallback(this, 3));

  /**
   * Returns false and shows the size dialog only for files over 8 MB; sizes under 1 MB skip the
   * division. For example, 9,437,184 bytes is 9.0 MB and is rejected, while exactly 8,388,608
   * bytes is 8.0 MB and passes. A size of 0, which getFileSize returns when the provider reports
   * none, also passes.
   */
  private boolean checkFileSizeConstraint(long fileSize) {
    if (fileSize >= (1024 * 1024)) {
      double fileSizeInMB = (double) fileSize / (1024 * 1024); // Convert file size to MB

      if (fileSizeInMB > 8) {
        showCommonFileSizeDialog();

        return false;
      }
    }
    return true;
  }

  private void showCommonFileSizeDialog() {
    final int MAX_FILE_SIZE_MB = 8;
    // The resource string is filled with the limit of 8, which matches checkFileSizeConstraint and
    // the camera size check.
    String msg = String.format(getString(R.string.file_is_larger_than_dmb), MAX_FILE_SIZE_MB);
    CommonSingleButtonDialog dialog =
        new CommonSingleButtonDialog(
            this, false, false, msg, "", "", new AddFundsMultiCallback(0x1a));
    dialog.show();
  }

  // get file fie from uri
  private File getFileFromUri(Uri uri, String fileName) {
    // Keep only the last path part so a provider's display name cannot leave the cache directory
    File file = new File(getCacheDir(), new File(fileName).getName());

    // If opening or copying fails the error is printed, the partial file is deleted and null is
    // returned.
    try (InputStream inputStream = getContentResolver().openInputStream(uri);
        OutputStream outputStream = Files.newOutputStream(file.toPath())) {
      // Copies in 1 KB chunks until read returns -1. Files.newOutputStream truncates an existing
      // cache file of the same name, so picking a file whose name is already cached overwrites the
      // earlier copy.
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
   * Launched when Camera is chosen in the options dialog, so the camera opens only after the
   * permission result arrives.
   */
  private final ActivityResultLauncher<String> requestPermissionLauncherCamera =
      registerForActivityResult(
          new ActivityResultContracts.RequestPermission(),
          new TagVehicleUploadResultCallback(this, 0));
  private final ActivityResultLauncher<String> requestPermissionLauncherGallery =
      registerForActivityResult(
          new ActivityResultContracts.RequestPermission(),
          new TagVehicleUploadResultCallback(this, 1));
  /**
   * Set by dispatchTakePictureIntent before the camera starts, because the TakePicture contract
   * reports only a success flag. The captured image must be found again through this URI.
   */
  private Uri cameraImageUri;
  private ActivityResultLauncher<Uri> takePictureLauncher =
      registerForActivityResult(
          new ActivityResultContracts.TakePicture(),
          new TagVehicleUploadResultCallback(this, 2));

  // Launcher to pick an image from the gallery
  private ActivityResultLauncher<Intent> pickImageLauncher =
      registerForActivityResult(
          new ActivityResultContracts.StartActivityForResult(),
          new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
              // Handles an image chosen with ACTION_OPEN_DOCUMENT. A cancel, a missing intent or a
              // missing URI ends silently. Otherwise the name and size are read, oversized files
              // are rejected before any copying, and the content is copied into the cache so the
              // upload works from a local File.
              if (result.getResultCode() != RESULT_OK) {
                return;
              }
              if (result.getData() == null) {
                return;
              }
              selectedFileUri = result.getData().getData();
              if (selectedFileUri == null) {
                return;
              }
              String fileName = getFileName(selectedFileUri);
              long fileSize = getFileSize(selectedFileUri);
              if (!checkFileSizeConstraint(fileSize)) {
                return;
              }
              File pickedFile = getFileFromUri(selectedFileUri, fileName);
              if (pickedFile == null) {
                return;
              }
              model =
                  new FileUploadModel(
                      fileName,
                      formatFileSize(fileSize),
                      selectedFileUri,
                      pickedFile);
              // If a file is already listed, this pick updates model but leaves the list and
              // adapter unchanged.
              if (list.isEmpty()) {
                list.add(model);
                adapter.notifyDataSetChanged();
              }

              // Re-evaluated here because the list may have just become non-empty.
              handleButtonState();
              ArrayList<FileUploadModel> models = new ArrayList<>();
              models.add(model);
            }
          });

  /**
   * Reads the whole stream into memory and Base64-encodes it for PDF, Word .doc, PNG and JPEG MIME
   * types. Any other or unknown type yields null, as does a null stream or an IOException.
   */
  private String readFileAndConvertToBase64(Uri uri) {
    try {
      InputStream inputStream = getContentResolver().openInputStream(uri);
      if (inputStream != null) {
        // Read the file content into a byte array
        byte[] fileBytes = IOUtils.toByteArray(inputStream);

        // Determine file type and convert accordingly
        String mimeType = getContentResolver().getType(uri);
        String base64String = null;
        if (mimeType != null && mimeType.equals("application/pdf")) {
          // Handle PDF
          base64String = convertPdfToBase64(fileBytes);
        } else if (mimeType != null && mimeType.equals("application/msword")) {
          // Handle DOC
          base64String = convertDocToBase64(fileBytes);
        } else if (mimeType != null
            && (mimeType.equals("image/png") || mimeType.equals("image/jpeg"))) {
          // Handle image
          base64String = convertImageToBase64(fileBytes);
        }
        return base64String;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  // Convert PDF to Base64
  private String convertPdfToBase64(byte[] pdfBytes) {
    // The three converters encode identically with Base64.DEFAULT, which wraps output lines. The
    // MIME branch in readFileAndConvertToBase64 therefore only decides whether encoding happens at
    // all.
    return Base64.encodeToString(pdfBytes, Base64.DEFAULT);
  }

  // Convert DOC to Base64
  private String convertDocToBase64(byte[] docBytes) {
    return Base64.encodeToString(docBytes, Base64.DEFAULT);
  }

  // Convert image to Base64
  private String convertImageToBase64(byte[] imageBytes) {
    return Base64.encodeToString(imageBytes, Base64.DEFAULT);
  }

  /**
   * Launched from onClickDialogButton to open SummaryAddPlanActivity or ResidentDiscountPlans.
   */
  private final ActivityResultLauncher<Intent> activityResultLauncher =
      registerForActivityResult(
          new ActivityResultContracts.StartActivityForResult(),
          new TagVehicleUploadResultCallback(this, 4));

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_resident_upload);
    // NAV_FROM and TAG_COUNT are read only when present, so from and tagCount otherwise keep their
    // empty defaults.
    if (getIntent().hasExtra("NAV_FROM")) {
      from = getIntent().getStringExtra("NAV_FROM");
    }
    if (getIntent().hasExtra("TAG_COUNT")) {
      tagCount = getIntent().getStringExtra("TAG_COUNT");
    }
    materialCardView2 = findViewById(R.id.materialCardView2);
    TextView tvDesc = findViewById(R.id.tvdesc);
    TextView uploadHeading = findViewById(R.id.upload_heading);
    TextInputLayout inputLayoutVehcileRegistration =
        findViewById(R.id.inputLayoutVehcileRegistration);
    isResidentUpload = getIntent().getBooleanExtra("IS_RESIDENT_UPLOAD", true);
    PlansModel planModel = getIntent().getParcelableExtra(PLAN_MODEL);
    // The progress dialog shared by the progress observers and error handlers. It must exist
    // before the observers below are attached.
    dialog = Utils.createProgressBarDialog(this);

    viewModel = new ViewModelProvider(this).get(DisputeCommonViewModel.class);
    createACaseInquiryViewModel = new ViewModelProvider(this).get(CreateACaseInquiryViewModel.class);
    addPlanViewModel = new ViewModelProvider(this).get(AddPlanViewModel.class);
    addPlanViewModel.progressBarState.observe(this, new TagVehicleUploadObserver(this, 0));
    viewModel.progressBarState.observe(this, new TagVehicleUploadObserver(this, 3));
    // Without a plan model, the plan name, type and details link keep their layout defaults.
    if (planModel != null) {
      TextView plan = findViewById(R.id.plan);
      plan.setText(UserPlansDataModel.getPlanName(planModel.getTransponderTypes()));
      TextView planType = findViewById(R.id.planType);
      planType.setText(planModel.getTransponderTypes());
      findViewById(R.id.view_details).setOnClickListener(new TagVehicleUploadPlanClickListener(this, planModel, 0));
    }

    // The adapter is bound to the same list instance that the pick and delete handlers change.
    // Each change must be followed by a notify call for the screen to match.
    adapter = new FileAdapter(list, this);
    editNo = findViewById(R.id.editNo);
    btnUpload = findViewById(R.id.btnUpload);

    // RxTextView.textChanges emits the current text on subscription as well as on each edit, so
    // the button state is evaluated as soon as this subscribes; editNo and btnUpload must already
    // be assigned. The subscription is held in disposable and ends in onDestroy.
    disposable.add(RxTextView.textChanges(editNo).subscribe(charSequence -> handleButtonState()));

    // There are three layouts. A tag description hides the plan card and description text for the
    // tag request flow; otherwise isResidentUpload picks the resident or vehicle discount wording.
    if (getIntent().hasExtra("TAG_DESCRIPTION")) {
      tagDescription = getIntent().getStringExtra("TAG_DESCRIPTION");
      materialCardView2.setVisibility(View.GONE);
      tvDesc.setVisibility(View.GONE);
      setupToolbar(getResources().getString(R.string.tag_upload_vehicle_registration));
      inputLayoutVehcileRegistration.setHint(
          getResources().getString(R.string.registration_number_documents));
      uploadHeading.setText(getResources().getString(R.string.upload_registration_text));
    } else if (isResidentUpload) {
      setupToolbar(getResources().getString(R.string.resident_discount_plan));
      inputLayoutVehcileRegistration.setHint(
          getResources().getString(R.string.enter_license_plate_number));
      tvDesc.setText(
          getResources()
              .getString(
                  R.string
                      .proof_of_vehicle_registration_one_of_the_required_zip_codes_for_this_plan_is_required));

      // Overrides any NAV_FROM value, so the resident flow always hands Consts.RESIDENT_UPLOAD to
      // DocUploadDialog.
      from = Consts.RESIDENT_UPLOAD;
    } else {
      setupToolbar(getResources().getString(R.string.vehicle_discount_plan));
      inputLayoutVehcileRegistration.setHint(
          getResources().getString(R.string.registration_number_documents));
      tvDesc.setText(
          getResources()
              .getString(
                  R.string
                      .proof_of_vehicle_registration_is_required_to_receive_the_special_discount_rate));
    }
    // planModel may be null here; onSubmitClicked checks it before reading the plan name.
    btnUpload.setOnClickListener(
        new TagVehicleUploadPlanClickListener(this, planModel, 1));

    findViewById(R.id.llFileUpload).setOnClickListener(new TagVehicleUploadClickListener(this, 0));

    findViewById(R.id.btnCancel)
        .setOnClickListener(
            new TagVehicleUploadClickListener(this, 1));

    // Setup RecyclerView
    RecyclerView recyclerView = findViewById(R.id.recyclerViewFiles);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    request = new ResidencyCaseCreationRequest();
    // Shared between the upload observer and onFileUploadResponse. It collects uploaded file URLs,
    // each followed by a comma, for the whole life of the activity.
    StringBuilder fileIds = new StringBuilder();
    viewModel.fileUploadResult.observe(this, new LiveDataDispatcher(this, fileIds, 10));
    createACaseInquiryViewModel.createCaseResult.observe(this, new TagVehicleUploadObserver(this, 1));
    createACaseInquiryViewModel.errorData.observe(this, new TagVehicleUploadObserver(this, 2));
    createACaseInquiryViewModel.progressBarState.observe(this, state -> Utils.handleProgressBar(state, dialog));
    viewModel.errorData.observe(this, new TagVehicleUploadObserver(this, 5));

    // Both case creation results are observed together with the plan model, so the follow-up
    // dialog can receive the plan type.
    addPlanViewModel.residencyCaseCreation.observe(this, new TagVehicleUploadResponseObserver(this, planModel, 1));
    addPlanViewModel.vehicleCaseCreation.observe(this, new TagVehicleUploadResponseObserver(this, planModel, 0));

    // The list is empty at this point, so the submit button starts disabled.
    handleButtonState();
  }

  /**
   * The choice is matched later by comparing label text in onOptionSelected. These labels and the
   * ones checked there must come from the same string resources.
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
    builder.setItems(
        options,
        new DialogClickListener(this, options, 5));
    builder.show();
  }

  /**
   * Returns null when the image cannot be decoded, and onCameraImageResult then does nothing.
   */
  private Bitmap getBitmapFromUri(Uri uri) {
    try {
      return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
    } catch (IOException exception) {
      return null;
    }
  }

  /**
   * Only builds a content URI under the app's files directory; the camera app writes the image
   * there. The authority must match a FileProvider declared as the package name plus
   * ".fileprovider" that covers this directory, or getUriForFile throws.
   */
  private Uri createImageFile() throws IOException {
    // The timestamp has one-second resolution, so two photos taken within the same second share a
    // name and the second overwrites the first.
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    String imageFileName = "JPEG_" + timeStamp + ".jpg";
    File imageFile = new File(getApplication().getFilesDir(), imageFileName);
    return FileProvider.getUriForFile(
        getApplication(), getApplication().getPackageName() + ".fileprovider", imageFile);
  }

  private void dispatchTakePictureIntent() throws IOException {

    // Create a file to save the image to
    Uri imageUri = createImageFile();
    cameraImageUri = imageUri;
    // Launch the camera app
    takePictureLauncher.launch(imageUri);
  }

  /**
   * Opens the document picker limited to images. The result goes to pickImageLauncher.
   */
  private void dispatchPickImageIntent() {
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    intent.setType("image/*");
    pickImageLauncher.launch(intent);
  }

  private void selectFile() {
    // Create an intent to launch the file chooser
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("*/*"); // Allow all file types
    intent.putExtra(Intent.EXTRA_MIME_TYPES, Consts.mimeTypes);

    // Launch the file chooser
    fileChooserLauncher.launch(intent);
  }

  /**
   * Enabled only when the trimmed plate text is non-empty and at least one file is listed. For
   * example, "  " with one file stays disabled, and "ABC123" with no file also stays disabled.
   */
  public void handleButtonState() {
    // Check if the EditText fields are not empty
    boolean isEditTextFilled = !editNo.getText().toString().trim().isEmpty();

    // Check the number of items in the list
    boolean isListValid = list.size() > 0;

    // If both conditions are true, enable the button
    btnUpload.setEnabled(isEditTextFilled && isListValid);
  }

  @Override
  public void onFileUploadClicked() {
    showOptionsDialog();
  }

  /**
   * Out-of-range positions are ignored. The removed position's fileUrl slot on request is cleared
   * for positions 0 to 3 only; later list entries shift down one place, but their request slots
   * are not moved.
   */
  @Override
  public void onDeleteFileClicked(int position) {

    // Remove the file from the list and notify the adapter
    if (position >= 0 && position < list.size()) {
      list.remove(position);
      if (position == 0) {
        request.setFileUrl1("");
      }
      if (position == 1) {
        request.setFileUrl2("");
      }
      if (position == 2) {
        request.setFileUrl3("");
      }
      if (position == 3) {
        request.setFileUrl4("");
      }
      adapter.notifyItemRemoved(position);
      handleButtonState();
    }
  }

  /**
   * Opens this app's system settings page, which is where the user can grant a permission after
   * refusing it permanently.
   */
  private void openAppSettings() {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", getPackageName(), null);
    intent.setData(uri);
    startActivity(intent);
  }

  private void showPermissionDeniedDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.permission_denied);
    builder.setMessage(R.string.please_grant_the_necessary_permission_to_continue);
    builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
    builder.create().show();
  }

  /**
   * Disposes the text-change subscription before teardown, so handleButtonState is no longer
   * called on views being destroyed.
   */
  @Override
  public void onDestroy() {
    if (disposable != null) {
      if (!disposable.isDisposed()) disposable.dispose();
    }
    HideKeyboard.hideKeyboard(this);
    super.onDestroy();
  }

  /**
   * Reached from outside through applyLoginBtnStates.
   */
  private void handleLoginBtnStates(int state) {
    Utils.handleProgressBar(state, dialog);
  }

  /**
   * Returns null if the temp file cannot be created or written; a partially written file is
   * deleted, and the exception is swallowed.
   */
  private File convertByteArrayToFile(byte[] bytes) {
    // Each call creates a new, uniquely named file in the cache, so repeated photos do not
    // overwrite each other.
    File file = null;
    try {
      // Create a file in the cache directory
      file = File.createTempFile("compressed_image", ".jpg", getCacheDir());

      // Open a FileOutputStream to write the byte array to the file
      try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {

        // Write the byte array to the file
        fileOutputStream.write(bytes);

        // Flush; the FileOutputStream is closed when the block ends
        fileOutputStream.flush();
      }
    } catch (IOException e) {
      if (file != null) {
        file.delete();
      }
      return null;
    }
    return file;
  }

  /**
   * Re-encodes as JPEG, lowering quality in steps of 10 from 100 until the whole-megabyte size is
   * no longer above maxSizeInMB or quality reaches 0. At most 11 encodings run, and the final
   * result can still exceed the limit. Because the division truncates, 8.9 MB counts as 8 and ends
   * the loop when the limit is 8.
   */
  private byte[] compressBitmap(Bitmap originalBitmap, int maxSizeInMB) {
    ByteArrayOutputStream compressedOutputStream = new ByteArrayOutputStream();

    // Initial quality to start with
    int quality = 100;

    // Compress the image initially
    originalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, compressedOutputStream);

    // Check if the image size is greater than the max allowed size (in MB)
    while ((compressedOutputStream.toByteArray().length / (1024 * 1024)) > maxSizeInMB
            && quality > 0) {
      // Reduce the quality and try again
      compressedOutputStream.reset(); // Clear previous output stream
      quality -= 10; // Decrease quality by 10 in each iteration
      originalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, compressedOutputStream);
    }

    return compressedOutputStream.toByteArray();
  }

  /**
   * Prefers the provider's DISPLAY_NAME for content URIs. Other schemes, a missing row or a
   * missing column fall back to the URI's last path segment, which can itself be null.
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
   * Returns 0 when the provider has no row or the size is null. A size of 0 passes
   * checkFileSizeConstraint.
   */
  private long getFileSize(Uri uri) {
    long size = 0;
    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
    if (cursor != null && cursor.moveToFirst()) {
      int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
      if (!cursor.isNull(sizeIndex)) {
        size = cursor.getLong(sizeIndex);
      }
    }
    if (cursor != null) {
      cursor.close();
    }
    return size;
  }

  /**
   * For example, 500 gives "500 bytes", 1536 gives "1.50 KB" and 2,621,440 gives "2.50 MB".
   * String.format uses the default locale, so the decimal separator follows the device language.
   */
  private String formatFileSize(long size) {
    if (size >= 1024 * 1024) {
      return String.format("%.2f MB", (double) size / (1024 * 1024));
    } else if (size >= 1024) {
      return String.format("%.2f KB", (double) size / 1024);
    } else {
      return String.format("%d bytes", size);
    }
  }

  private void moveToDashboard() {
    setResult(RESULT_OK); // Indicate success
    finish();
  }

  /**
   * Tag requests, by from or by tag description, finish with success. The resident flow clears the
   * residency plan, then opens the plan list when both the tags and discount plan lists are empty,
   * or the summary otherwise. The vehicle flow clears the vehicle plan; a residency plan with
   * status SUCCESS or WARNING leads to ResidentDiscountPlans, and any other case falls to the same
   * empty-lists check.
   */
  @Override
  public void onClickDialogButton() {
    if (from.equals(Consts.REQUEST_TAG)) {
      addResultSuccess();

      finish();
    } else if (!tagDescription.isEmpty()) {
      addResultSuccess();

      finish();
    } else {
      if (isResidentUpload) {
        UserPlansDataModel.getInstance().setResidencyPlan(null);
        if (UserPlansDataModel.getInstance().getTagsPlanList().isEmpty() && UserPlansDataModel.getInstance().getDiscountPlanList().isEmpty()) {
          setIntentForPlanList();
        } else {
          activityResultLauncher.launch(new Intent(this, SummaryAddPlanActivity.class));
          finish();
        }

      } else {
        UserPlansDataModel.getInstance().setVehiclePlan(null);
        if (response != null && response.getResidencyPlan() != null) {
          // equalsIgnoreCase lets "success" or "Warning" match as well.
          if (response.getResidencyPlan().getStatus().equalsIgnoreCase("SUCCESS") || response.getResidencyPlan().getStatus().equalsIgnoreCase("WARNING")) {
            activityResultLauncher.launch(new Intent(this, ResidentDiscountPlans.class));
            finish();
          } else {
            if (UserPlansDataModel.getInstance().getTagsPlanList().isEmpty() && UserPlansDataModel.getInstance().getDiscountPlanList().isEmpty()) {
              setIntentForPlanList();
            } else {
              activityResultLauncher.launch(new Intent(this, SummaryAddPlanActivity.class));
              finish();
            }
          }
        } else {
          if (UserPlansDataModel.getInstance().getTagsPlanList().isEmpty() && UserPlansDataModel.getInstance().getDiscountPlanList().isEmpty()) {
            setIntentForPlanList();
          } else {
            activityResultLauncher.launch(new Intent(this, SummaryAddPlanActivity.class));
            finish();
          }
        }
      }
    }
  }

  /**
   * Starts MainActivity with OPEN_PLANS set to true, in a fresh task with the back stack cleared,
   * then finishes this screen.
   */
  private void setIntentForPlanList() {
    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("OPEN_PLANS", true);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result with request code 100 and RESULT_OK closes this screen with success.
    if (requestCode == 100 && resultCode == RESULT_OK) {
      addResultSuccess();

      finish();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Restarts the analytics lifecycle and reports this screen on every resume; onPause pauses it
    // again.
    AdobeCalls.startAdobeLifeCycle();
    AdobeCalls.trackStateAccountInfo(
        getString(R.string.myaccount_request_tags_discountplan),
        getString(R.string.home_myaccount_screen),
        AdobeCalls.getLanguage(),
        getString(R.string.home_myaccount_screen),
        getString(R.string.return_tags),
        AdobeCallsUtils.getUserType(),
        AdobeCallsUtils.getFinancialStatus(),
        AdobeCallsUtils.getPaymentType(),
        AdobeCallsUtils.getAccStatus(),
        "true",
        AdobeCallsUtils.getLoginMethodType(),
        "false", null, null);
  }

  @Override
  public void onPause() {
    super.onPause();
    AdobeCalls.pauseAdobeLifeCycle();
  }

    /**
     * After a denial, shouldShowRequestPermissionRationale separates the two cases. True means the
     * user can be asked again, so an explanation dialog is shown; false means the permission was
     * refused for good, so app settings open. An IOException while preparing the image URI is only
     * printed.
     */
    private void onCameraPermissionResult(Boolean isGranted) {
            if (isGranted) {
              try {
                dispatchTakePictureIntent();
              } catch (IOException exception) {
                exception.printStackTrace();
              }
            } else {

              // Check if user selected "Don't ask again"
              if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                // Permission denied (but not permanently)
                showPermissionDeniedDialog();
              } else {
                // Permission permanently denied
                openAppSettings();
              }
            }
          }

    /**
     * Like every public static method below, this forwards to the private method of the same name
     * on the given activity.
     */
    public static void onCameraPermissionResult(TagVehicleUploadRegistrationActivity tagVehicleUploadRegistrationActivity, Boolean isGranted) {
        tagVehicleUploadRegistrationActivity.onCameraPermissionResult(isGranted);
    }

    /**
     * Uses the same denial handling as the camera path, keyed on READ_EXTERNAL_STORAGE.
     */
    private void onGalleryPermissionResult(Boolean isGranted) {
            if (isGranted) {
              dispatchPickImageIntent();
            } else {

              // Check if user selected "Don't ask again"
              if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Permission denied (but not permanently)
                showPermissionDeniedDialog();
              } else {
                // Permission permanently denied
                openAppSettings();
              }
            }
          }

    public static void onGalleryPermissionResult(TagVehicleUploadRegistrationActivity tagVehicleUploadRegistrationActivity, Boolean isGranted) {
        tagVehicleUploadRegistrationActivity.onGalleryPermissionResult(isGranted);
    }

    /**
     * Finds the photo through cameraImageUri. Nothing happens when that URI is null or no bitmap
     * can be decoded from it.
     */
    private void onCameraImageResult(Boolean success) {
              if (cameraImageUri != null) {

                String fileName = getFileName(cameraImageUri);
                Bitmap bitmap = getBitmapFromUri(cameraImageUri);

                if (bitmap != null) {
                  // Compresses toward an 8 MB target and writes the result to a temp file. The
                  // model keeps both the camera URI and this compressed file.
                  byte[] compressedImageByteArray = compressBitmap(bitmap, 8);
                  // Convert the compressed byte array back to a file
                  File compressedFile = convertByteArrayToFile(compressedImageByteArray);
                  if (compressedFile == null) {
                    return;
                  }
                  // Counts whole megabytes, so anything below 8,388,608 bytes passes. An 8.5 MB
                  // result counts as 8 and is rejected here, even though compressBitmap accepted
                  // it.
                  int fileSizeInMB = compressedImageByteArray.length / (1024 * 1024); // File size in MB
                  if (fileSizeInMB < 8) {
                    model =
                            new FileUploadModel(
                                    fileName,
                                    formatFileSize(compressedImageByteArray.length),
                                    cameraImageUri,
                                    compressedFile);

                    if (list.isEmpty()) {
                      list.add(model);
                      adapter.notifyDataSetChanged();
                    }
                    handleButtonState();
                    ArrayList<FileUploadModel> models = new ArrayList<>();
                    models.add(model);

                  } else {
                    showCommonFileSizeDialog();
                  }
                }
              }
            }

    public static void onCameraImageResult(TagVehicleUploadRegistrationActivity tagVehicleUploadRegistrationActivity, Boolean success) {
        tagVehicleUploadRegistrationActivity.onCameraImageResult(success);
    }

    /**
     * Follows the same sequence as the image picker callback. A cancel or missing URI ends
     * silently, oversized files show the size dialog, and a copied file becomes model, added to
     * the list only when the list is empty.
     */
    private void onFileChooserResult(ActivityResult result) {
            if (result.getResultCode() != RESULT_OK) {
              return;
            }
            if (result.getData() == null) {
              return;
            }
            selectedFileUri = result.getData().getData();
            if (selectedFileUri == null) {
              return;
            }
            String fileName = getFileName(selectedFileUri);
            long fileSize = getFileSize(selectedFileUri);
            if (!checkFileSizeConstraint(fileSize)) {
              return;
            }
            File pickedFile = getFileFromUri(selectedFileUri, fileName);
            if (pickedFile == null) {
              return;
            }
            model =
                new FileUploadModel(
                    fileName,
                    formatFileSize(fileSize),
                    selectedFileUri,
                    pickedFile);
            if (list.isEmpty()) {
              list.add(model);
              adapter.notifyDataSetChanged();
            }

            handleButtonState();
            ArrayList<FileUploadModel> models = new ArrayList<>();
            models.add(model);
          }

    public static void onFileChooserResult(TagVehicleUploadRegistrationActivity tagVehicleUploadRegistrationActivity, ActivityResult result) {
        tagVehicleUploadRegistrationActivity.onFileChooserResult(result);
    }

    /**
     * A successful return from a launched plan screen ends this screen with success too.
     */
    private void onPlanAddResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {
              addResultSuccess();

              finish();
            }
          }

    public static void onPlanAddResult(TagVehicleUploadRegistrationActivity tagVehicleUploadRegistrationActivity, ActivityResult result) {
        tagVehicleUploadRegistrationActivity.onPlanAddResult(result);
    }

    /**
     * Both progress handlers drive the same shared dialog through Utils.handleProgressBar.
     */
    private void showProgressFromViewModel(Integer state) {
        Utils.handleProgressBar(state, dialog);
    }

    public static void showProgressFromViewModel(TagVehicleUploadRegistrationActivity tagVehicleUploadRegistrationActivity, Integer state) {
        tagVehicleUploadRegistrationActivity.showProgressFromViewModel(state);
    }

    private void showProgress(Integer state) {
        Utils.handleProgressBar(state, dialog);
    }

    public static void showProgress(TagVehicleUploadRegistrationActivity tagVehicleUploadRegistrationActivity, Integer state) {
        tagVehicleUploadRegistrationActivity.showProgress(state);
    }

    private void onViewPlanDetailsClicked(PlansModel planModel, View v) {
        new CommonSingleButtonDialog(
                      TagVehicleUploadRegistrationActivity.this,
                      false,
                      true,
                      UserPlansDataModel.getPlanName(planModel.getTransponderTypes()),
                      "",
                      UserPlansDataModel.getPlanDetails(planModel.getTransponderTypes()), null)
                      .show();
    }

    public static void onViewPlanDetailsClicked(TagVehicleUploadRegistrationActivity tagVehicleUploadRegistrationActivity, PlansModel planModel, View v) {
        tagVehicleUploadRegistrationActivity.onViewPlanDetailsClicked(planModel, v);
    }

    /**
     * The tag path uploads the listed files and leaves case creation to onFileUploadResponse. The
     * other paths put the plate number and optional plan name on request and go straight to case
     * creation. The keyboard is hidden in every case.
     */
    private void onSubmitClicked(PlansModel planModel, View v) {
          if (!tagDescription.isEmpty()) {
            viewModel.fileUpload(list, false);
          } else {
            if (planModel != null) {
              request.setPlanName(planModel.getTransponderTypes());
            }
            request.setPlateNumber(editNo.getText().toString().trim());
            if (isResidentUpload) {
              addPlanViewModel.residencyCaseCreation(request);
            } else {
              addPlanViewModel.vehicleCaseCreation(request);
            }
          }

          HideKeyboard.hideKeyboard(this);
        }

    public static void onSubmitClicked(TagVehicleUploadRegistrationActivity tagVehicleUploadRegistrationActivity, PlansModel planModel, View v) {
        tagVehicleUploadRegistrationActivity.onSubmitClicked(planModel, v);
    }

    private void onOptionsClicked(View v) {
        showOptionsDialog();
    }

    public static void onOptionsClicked(TagVehicleUploadRegistrationActivity tagVehicleUploadRegistrationActivity, View v) {
        tagVehicleUploadRegistrationActivity.onOptionsClicked(v);
    }

    private void onDoneClicked(View v) {
              addResultSuccess();
              finish();
            }

    public static void onDoneClicked(TagVehicleUploadRegistrationActivity tagVehicleUploadRegistrationActivity, View v) {
        tagVehicleUploadRegistrationActivity.onDoneClicked(v);
    }

    private void onCreateCaseSuccess(CreateCaseResponseModel createCaseResponseModel) {
        // Falls back to an empty case number when the response, its case response or the number is
        // null.
        new DocUploadDialog(this, createCaseResponseModel != null && createCaseResponseModel.getCaseResponse() != null && createCaseResponseModel.getCaseResponse().getCaseNumber() != null ? createCaseResponseModel.getCaseResponse().getCaseNumber() : "", this, "TAG_REQUEST_UPLOAD", "", "").show();
    }

    public static void onCreateCaseSuccess(TagVehicleUploadRegistrationActivity tagVehicleUploadRegistrationActivity, CreateCaseResponseModel createCaseResponseModel) {
        tagVehicleUploadRegistrationActivity.onCreateCaseSuccess(createCaseResponseModel);
    }

    private void showErrorStateFromCreate(ErrorState errorState) {
      // Shows the error message and hides the progress dialog with View.GONE, so it does not stay
      // over the error.
      Utils.showNativeDialog(this, errorState.getErrorMessage());
      Utils.handleProgressBar(View.GONE, dialog);
    }

    public static void showErrorStateFromCreate(TagVehicleUploadRegistrationActivity tagVehicleUploadRegistrationActivity, ErrorState errorState) {
        tagVehicleUploadRegistrationActivity.showErrorStateFromCreate(errorState);
    }

    private void showUploadError(ErrorState errorState) {
      // Shows the error message and hides the progress dialog, the same as the case creation error
      // handler.
      Utils.showNativeDialog(this, errorState.getErrorMessage());
      Utils.handleProgressBar(View.GONE, dialog);
    }

    public static void showUploadError(TagVehicleUploadRegistrationActivity tagVehicleUploadRegistrationActivity, ErrorState errorState) {
        tagVehicleUploadRegistrationActivity.showUploadError(errorState);
    }

    private void showResidentDocUpload(PlansModel planModel, ResidencyCaseCreationResponse response) {
        // Passes from, the plan type (or an empty string without a plan) and tagCount to the
        // dialog, with this activity as its button listener.
        new DocUploadDialog(this, response.getCaseNumber(), this, from, planModel != null ? planModel.getTransponderTypes() : "", tagCount).show();
    }

    public static void showResidentDocUpload(TagVehicleUploadRegistrationActivity tagVehicleUploadRegistrationActivity, PlansModel planModel, ResidencyCaseCreationResponse response) {
        tagVehicleUploadRegistrationActivity.showResidentDocUpload(planModel, response);
    }

    private void showVehicleDocUpload(PlansModel planModel, ResidencyCaseCreationResponse response) {
        new DocUploadDialog(this, response.getCaseNumber(), this, from, planModel != null ? planModel.getTransponderTypes() : "", tagCount).show();
    }

    public static void showVehicleDocUpload(TagVehicleUploadRegistrationActivity tagVehicleUploadRegistrationActivity, PlansModel planModel, ResidencyCaseCreationResponse response) {
        tagVehicleUploadRegistrationActivity.showVehicleDocUpload(planModel, response);
    }

    private void onOptionSelected(CharSequence[] options, DialogInterface dialog, int item) {
          // Matches the tapped label by text. Camera asks for the camera permission first, Gallery
          // and Document open their pickers directly, and Cancel dismisses the dialog.
          if (options[item].equals(getString(R.string.camera))) {
            requestPermissionLauncherCamera.launch(Manifest.permission.CAMERA);
          } else if (options[item].equals(getString(R.string.gallery))) {
            dispatchPickImageIntent();
          } else if (options[item].equals(getString(R.string.document))) {
            selectFile();
          } else if (options[item].equals(getString(R.string.cancel))) {
            dialog.dismiss();
          }
        }

    public static void onOptionSelected(TagVehicleUploadRegistrationActivity tagVehicleUploadRegistrationActivity, CharSequence[] options, DialogInterface dialog, int item) {
        tagVehicleUploadRegistrationActivity.onOptionSelected(options, dialog, item);
    }

    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void applyLoginBtnStates(TagVehicleUploadRegistrationActivity a0, int a1) {
        a0.handleLoginBtnStates(a1);
    }

  /**
   * Takes only the first URL of each response. For example, two uploads returning a and b leave
   * fileIds as "a,b," with a trailing comma, and that whole string goes to the case. Because model
   * is cleared after each response, a repeated response without a new pick adds nothing.
   */
  public static void onFileUploadResponse(TagVehicleUploadRegistrationActivity activity, StringBuilder fileIds, DisputeFileUploadResponseModel response) {
    String imgUrl = "";
    if (response != null && response.getFileUrl() != null && !response.getFileUrl().isEmpty()) {
      imgUrl = response.getFileUrl().get(0);
    } else {
      imgUrl = "";
    }
    if (activity.model != null && imgUrl != null && !imgUrl.isEmpty()) {
      fileIds.append(imgUrl).append(",");
      activity.model.setFileId(imgUrl);
    }

    activity.model = null;
    // The case is created only on the tag-request path, which is also the only path that calls
    // fileUpload. The typed registration number is added to the tag description.
    if (!activity.tagDescription.isEmpty()) {
      // For example, a description "tag-desc" and a typed plate " ABC " produce
      // "tag-desc,registrationNumber:ABC". The email comes from the personal information in
      // OverviewSingleton's overview model.
      activity.createACaseInquiryViewModel.callCreateCaseAPI("REQUEST", "TAG", activity.tagDescription + ",registrationNumber:" + activity.editNo.getText().toString().trim(), fileIds.toString(), Utils.checkPersonalInfo(OverviewSingleton.getInstance().getOverviewModel().getPersonalInformation(), PersonalInfo.EMAIL_ADDRESS));
    }
  }
}
