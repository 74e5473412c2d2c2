/*
 * Runs the screen where a user opens an inquiry case: choosing an inquiry type and a reason from
 * dropdowns, entering an email and comments counted against a thousand-character budget, ticking a
 * confirmation box and attaching files. Inquiry types come from the cached dynamic response, split
 * into business or private lists by account type. Picking a type asks CreateACaseInquiryViewModel
 * for reasons, which come back as JSON keyed by type. Each file from the camera, gallery or
 * document picker is size-checked, written into local storage, added to the list FilesAdapter
 * shows and uploaded alone through DisputeCommonViewModel, and the returned id is appended to a
 * comma-terminated string. Submitting sends the type key, reason key, comments, that id string and
 * the email; success shows a non-cancellable confirmation that finishes the screen, and
 * handleButtonState re-checks the inputs after each change.
 */
package com.rentatro.ezpass.inquiry.activity;

import android.Manifest;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.format.ComposeUtils;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dispute.adapters.FilesAdapter;
import com.rentatro.ezpass.dispute.model.DisputeFileUploadResponseModel;
import com.rentatro.ezpass.dispute.model.FileUploadModel;
import com.rentatro.ezpass.dispute.viewmodel.DisputeCommonViewModel;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.PersonalInfo;
import com.rentatro.ezpass.inquiry.model.createacase.CreateCaseResponseModel;
import com.rentatro.ezpass.inquiry.viewmodel.CreateACaseInquiryViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.utils.TextWatchAdapter;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FilesAdapter.OnItemClickListener so the file list can send its add-file and
 * delete-file taps back here; onCreate builds the adapter with this activity as the listener.
 */
public class CreateACaseActivity extends SignupBaseSessionActivity implements FilesAdapter.OnItemClickListener {

    MaterialButton btnCreateCase;
    TextInputEditText editEmail;
    AppCompatEditText editComments;
    TextInputLayout txtInputEmail;
    TextView txtCharacterLength, txtAttachSupportingLabel;
    TextView txtAttachSupDescriptionLabel, txtCommentsLabel;
    CheckBox checkBoxDispute;
    CreateACaseInquiryViewModel viewModel;
    /**
     * Holds the comment-length subscription made in onCreate; onDestroy clears it so the
     * subscription stops updating the views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Budget the counter subtracts from; longer text is not cut off, and the remaining count
     * simply goes negative.
     */
    public static final int MAX_CHAR_COMMENTS_LENGTH = 1000;
    /**
     * Null until a reason is picked, and reset to null whenever the inquiry type changes, so
     * handleButtonState keeps the button disabled until a reason for the current type is chosen.
     */
    String selectedInquiryReasonKey = null;
    /**
     * Keys are what gets sent on submit and values are what the dropdowns show. Only
     * inquiryReasonMap has an initializer; inquiryTypeMap stays null until initInquiryType fills
     * it.
     */
    Map<String, String> inquiryTypeMap, inquiryReasonMap = new HashMap<>();
    /**
     * Set from the chosen type's display text in onInquiryTypeSelected, and read by
     * onInquiryReasonsReceived to pick the matching array out of the reasons JSON.
     */
    String selectedInquiryTypeKey = "";
    private MaterialAutoCompleteTextView dropDownInquiryType, dropDownInquiryReason;
    private RecyclerView  recyclerViewFiles;
    private FilesAdapter adapter;
    private Dialog dialog;
    String email;
    /**
     * Last URI returned by either picker; each pick overwrites it.
     */
    private Uri selectedFileUri;
    private String accountType;
    /**
     * Target URI handed to the camera app. It is set before takePictureLauncher is launched and
     * read back in onCameraImageCaptured, because the TakePicture contract reports only success,
     * not the location.
     */
    Uri cameraImageUri;
    /**
     * The most recently attached file whose upload is pending; onFileUploadResponse stores the
     * returned id on it and then sets it back to null.
     */
    FileUploadModel model;
    /**
     * The same list instance backs FilesAdapter, so changes show on screen only after the adapter
     * is notified, which happens on an upload response or a deletion.
     */
    ArrayList<FileUploadModel> list = new ArrayList<>();
    /**
     * Comma-terminated list of uploaded file ids, e.g. "idA,idB," after two uploads; this exact
     * text is sent as the files argument on submit.
     */
    private final StringBuilder uploadedFilesString = new StringBuilder();
     /**
      * Registered as a field initializer because registerForActivityResult has to run before the
      * activity reaches STARTED. Handles the result of the document picker opened by selectFile.
      */
     private final ActivityResultLauncher<Intent> fileChooserLauncher = registerForActivityResult(
             new ActivityResultContracts.StartActivityForResult(),
             new ActivityResultCallback<ActivityResult>() {
                 @Override
                 public void onActivityResult(ActivityResult result) {
                     // A cancelled picker, or one that returns no data, leaves everything
                     // unchanged.
                     if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                         selectedFileUri = result.getData().getData();
                         if (selectedFileUri != null) {
                             String name = getFileName(selectedFileUri);
                             long fileSizeBytes = getFileSize(selectedFileUri);
                             // getFileFromUri copies the content into the cache directory and
                             // yields null if the copy fails, and then nothing is attached.
                             File pickedFile = checkFileSizeConstraint(fileSizeBytes) ? getFileFromUri(selectedFileUri, name) : null;
                             if (pickedFile != null) {
                                 // The displayed size comes from the byte count the provider
                                 // reports, not from the copied file.
                                 model = new FileUploadModel(name, formatFileSize(fileSizeBytes), selectedFileUri, pickedFile);
                                 list.add(model);
                                 // Upload only the newly selected file
                                 ArrayList<FileUploadModel> singleFileList = new ArrayList<>();
                                 singleFileList.add(model);
                                 // A one-element list keeps files attached earlier from being
                                 // uploaded again; the reply arrives through fileUploadResult.
                                 disputViewModel.fileUpload(singleFileList, false);
                             }
                         }
                     }
                 }
             }
     );

     private final ActivityResultLauncher<String> requestPermissionLauncherDocument = registerForActivityResult(
             new ActivityResultContracts.RequestPermission(), this::onStoragePermissionResult);

     /**
      * Used by the camera option in showOptionsDialog; the result decides between launching the
      * camera, explaining the denial, or opening the app settings.
      */
     private final ActivityResultLauncher<String> requestPermissionLauncherCamera = registerForActivityResult(
             new ActivityResultContracts.RequestPermission(), this::onCameraPermissionResult);

     private final ActivityResultLauncher<String> requestPermissionLauncherGallery = registerForActivityResult(
             new ActivityResultContracts.RequestPermission(), this::onGalleryPermissionResult);

     /**
      * TakePicture writes into the URI passed to launch and returns only a success flag, which is
      * why cameraImageUri is kept in a field.
      */
     private final ActivityResultLauncher<Uri> takePictureLauncher = registerForActivityResult(
             new ActivityResultContracts.TakePicture(), this::onCameraImageCaptured
     );

     /**
      * Gallery picks from dispatchPickImageIntent go through onFileChooserResult, which follows
      * the same steps as the document picker.
      */
     private final ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(
             new ActivityResultContracts.StartActivityForResult(),
             this::onFileChooserResult);

     /**
      * Handles file uploads; its progress state drives the same handler as the create-case
      * model's.
      */
     DisputeCommonViewModel  disputViewModel;

     @Override
     public void onCreate(@Nullable Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.create_a_case_activity);

         initializeView();

         // Without an overview model the email field stays empty and accountType stays null, which
         // later selects the private category list.
         if (OverviewSingleton.getInstance().getOverviewModel() != null) {
             email = Utils.checkPersonalInfo(OverviewSingleton.getInstance().getOverviewModel(), PersonalInfo.EMAIL_ADDRESS);
             editEmail.setText(email);
             editEmail.setEnabled(true);
             accountType = Utils.checkAccountInfo(OverviewSingleton.getInstance().getOverviewModel(), AccountInfo.ACCOUNT_TYPE);
         }

         // ViewModelProvider scoped to this activity returns the same instances across
         // configuration changes.
         disputViewModel = new ViewModelProvider(this).get(DisputeCommonViewModel.class);
         viewModel = new ViewModelProvider(this).get(CreateACaseInquiryViewModel.class);

         // Create a Layout Manager (e.g., LinearLayoutManager for vertical list)
         LinearLayoutManager layoutManager = new LinearLayoutManager(this);
         // Assign the layout manager to the RecyclerView
         recyclerViewFiles.setLayoutManager(layoutManager);

         checkInquiryType();

         // textChanges emits the current text on subscription, so the counter shows its starting
         // value at once. Each emission becomes the remaining count, e.g. 250 typed characters
         // give 750.
         Disposable disposable = RxTextView.textChanges(editComments)
                 .map(CharSequence::toString)
                 .map(CreateACaseActivity::getRemainingCharacters)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(this::onCharacterCountChanged);

         disposables.add(disposable);

         // The adapter is given the same list that the picker callbacks append to and that
         // onDeleteFileClicked removes from.
         adapter = new FilesAdapter(list,this);
         recyclerViewFiles.setAdapter(adapter);

         // Both view models drive the same progress dialog and button visibility, so either a case
         // request or a file upload hides the submit button while it runs.
         viewModel.progressBarState.observe(this, this::handleCreateCaseBtnStates);
         disputViewModel.progressBarState.observe(this, this::handleCreateCaseBtnStates);

         // Alias of uploadedFilesString. The upload observer appends to it and the submit button
         // reads it, while onDeleteFileClicked rebuilds the same builder in place.
         StringBuilder filesString = uploadedFilesString;

         disputViewModel.fileUploadResult.observe(this, response -> onFileUploadResponse(filesString, response));

         viewModel.createCaseResult.observe(this, this::onCreateCaseSuccess);

         // The click handler receives the shared builder, so it sends whatever ids are present at
         // the moment of the tap.
         btnCreateCase.setOnClickListener(view -> onSubmitClicked(filesString,view));

         viewModel.errorData.observe(this, this::onErrorState);

         // Email edits re-run validation on each keystroke.
         editEmail.addTextChangedListener(new TextWatchAdapter() {
             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {
                 super.onTextChanged(s, start, before, count);
                 handleButtonState();
             }
         });
     }

     /**
      * Rejects only files over 8 MiB and shows the size dialog. Trace: 9437184 bytes is 9.0 MiB,
      * over 8, so false; exactly 8388608 bytes is 8.0, not over 8, so true. A size of 0, which
      * getFileSize returns when the provider reports none, passes.
      */
     private boolean checkFileSizeConstraint(long fileSizeBytes){
         if (fileSizeBytes >= 1024 * 1024 && fileSizeBytes / (1024.0 * 1024.0) > 8) {
             showCommonFileSizeDialog(8);
             return false;
         }
         return true ;
    }

     @Override
     public void onFileUploadClicked() {
         showOptionsDialog();
     }

     @Override
     public void onDeleteFileClicked(int position) {
         // Removes the row, and only when it had already been uploaded rebuilds the id string from
         // the remaining uploaded rows. Trace: with ids "a,b,c,", deleting b's row leaves "a,c,".
         // Rows still waiting for an id are skipped.
         FileUploadModel removed = list.remove(position);
         if (removed.getFileId() != null) {
             // Emptying this builder also empties the filesString alias held by the observers, so
             // submit sees the rebuilt list.
             uploadedFilesString.setLength(0);
             for (FileUploadModel item : list) {
                 if (item.getFileId() != null) {
                     uploadedFilesString.append(item.getFileId().concat(","));
                 }
             }
         }
         adapter.notifyDataSetChanged();
         handleButtonState();
     }


     @Override
     public void onDestroy() {
         super.onDestroy();
         // clear disposes the text-change subscription so it stops calling back into this
         // activity's views.
         disposables.clear();
     }

     @Override
     public void onPause() {
         super.onPause();
         AdobeCalls.pauseAdobeLifeCycle();
     }

     @Override
     public void onResume() {
         super.onResume();
         // Restarts analytics lifecycle tracking and records the create-case screen state on each
         // resume; onPause pauses it.
         AdobeCalls.startAdobeLifeCycle();
         AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_createcase), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
     }

 /* -------------------------------------------------------
Region [check inquiry type api ]
-------------------------------------------------------*/

     private void checkInquiryType() {
         // Use the cached inquiry types, otherwise fetch the dynamic cache
         DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
         if (dynamicCacheResponse != null) {
             initInquiryType(dynamicCacheResponse.getDynamicRes());
         } else {
             // This view model is created only when the cache is empty. Once its flag turns true,
             // onDynamicCacheUpdated reads the response back from CacheSingleton.
             SystemStatusViewModel  systemStatusViewModel = new ViewModelProvider(CreateACaseActivity.this ).get(SystemStatusViewModel.class);
             // Observe the LiveData
             systemStatusViewModel.onUpdateDynamicCache.observe(this, isUpdated -> onDynamicCacheUpdated(systemStatusViewModel, isUpdated));
             systemStatusViewModel.getDynamicCache();
         }
     }

     /**
      * Acts only on true, then posts false so that a later delivery of the stored value, such as
      * on re-observation, does not rebuild the dropdown.
      */
     public void onDynamicCacheUpdated(SystemStatusViewModel systemStatusViewModel, Boolean isUpdated) {
         if (isUpdated) {
             initInquiryType(CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes());
             systemStatusViewModel.onUpdateDynamicCache.postValue(Boolean.FALSE);
         }
     }

     /**
      * Chooses the category list once, while the dropdown has no adapter. Account type BUSINESS,
      * in any letter case, uses the business list; anything else, including null, uses the private
      * list. Map values become the dropdown rows in the map's iteration order.
      */
     private void initInquiryType(DynamicCache data) {
         if (dropDownInquiryType.getAdapter() == null) {
             if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
                 inquiryTypeMap = ResponseUtils.getValueKeyFromList(data.getBusinessCategoryList());
             } else {
                 inquiryTypeMap = ResponseUtils.getValueKeyFromList(data.getPrivateCategoryList());
             }
         }

         final ArrayList<String> adapterList = new ArrayList<>();

         inquiryTypeMap.forEach((key, value) -> addInquiryTypeItem(adapterList, key, value));

         ArrayAdapter<String> inquiryTypeAdapter = new ArrayAdapter<>(CreateACaseActivity.this, R.layout.simple_spinner_row_item, adapterList);
         inquiryTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_row_item);

         dropDownInquiryType.setAdapter(inquiryTypeAdapter);

         // The click listener is handed the same list that the adapter shows.
         dropDownInquiryType.setOnItemClickListener(new CreateACaseItemClickListener(this, adapterList, 0));
         // Observe the inquiry reason list from ViewModel
         viewModel.inquiryReasonResponseModel.observe(this, this::onInquiryReasonsReceived);
     }

     /**
      * Only the display value is kept; the key stays in inquiryTypeMap for the reverse lookup on
      * selection.
      */
     public static void addInquiryTypeItem(List<String> list, String key, String value) {
         list.add(value);   // Add to the adapter list
     }
 /* ------------------------------------------------------
    END REGION
     -------------------------------------------------------*/

 /* -------------------------------------------------------
 Section [ Reason API ]
  -------------------------------------------------------*/

     private void onInquiryReasonsReceived(String response) {
         // The response is a JSON object of arrays keyed by inquiry type, and only the array for
         // selectedInquiryTypeKey is used. Trace: with key "T1" and {"T1":["a","b"],"T2":["c"]},
         // tempList becomes [a, b] and T2 is ignored.
         List<String> inquiryreasonsList = new ArrayList<>();
         List<String> tempList = new ArrayList<>();
         try {
             JSONObject jsonObject = new JSONObject(response);
             if (selectedInquiryTypeKey != null && jsonObject.has(selectedInquiryTypeKey)) {
                 // Extract the array for the selected inquiry type key
                 JSONArray reasonsArray = jsonObject.getJSONArray(selectedInquiryTypeKey);
                 for (int i = 0; i < reasonsArray.length(); i++) {
                     String reason = reasonsArray.getString(i);
                     tempList.add(reason);
                 }
                 inquiryReasonMap = ResponseUtils.getValueKeyFromList(tempList);
             } else {
                 // A response without the selected key yields an empty map and so an empty reason
                 // dropdown.
                 inquiryReasonMap = new HashMap<>();
             }
         } catch (JSONException e) {
             e.printStackTrace();
             // Malformed JSON returns before the adapter is touched, so the previous reason
             // dropdown stays as it was.
             return;
         }

         inquiryreasonsList.clear();
         // If the map came back null, it is reset to empty so the lookup on selection does not
         // work on null.
         if (inquiryReasonMap != null) {
             inquiryReasonMap.forEach((key, value) -> addInquiryReasonItem(inquiryreasonsList,key,value));
         } else {
             inquiryReasonMap = new HashMap<>();
         }
         ArrayAdapter<String> inquiryreasonsAdapter = new ArrayAdapter<>(CreateACaseActivity.this, R.layout.simple_spinner_row_item, inquiryreasonsList);
         inquiryreasonsAdapter.setDropDownViewResource(R.layout.simple_spinner_row_item);
         dropDownInquiryReason.setAdapter(inquiryreasonsAdapter);

         // The lambda captures this call's list, so positions are resolved against the rows now in
         // the adapter.
         dropDownInquiryReason.setOnItemClickListener((parent, view, position, id) -> onInquiryReasonSelected(inquiryreasonsList, parent, view, position, id));
     }

     public static void addInquiryReasonItem(List<String> inquiryreasonsList, String key, String value) {
         inquiryreasonsList.add(value);
     }

     private void onInquiryReasonSelected(List<String> inquiryreasonsList, AdapterView<?> parent, View view, int position, long id) {
         // Turns the tapped row's text back into its key by a value lookup in inquiryReasonMap.
         String selectedItem = inquiryreasonsList.get(position);
         selectedInquiryReasonKey =  Utils.getKeyByValue(inquiryReasonMap,selectedItem);
         handleButtonState();
     }
     /* ------------------------------------------------------
    END REGION
     -------------------------------------------------------*/

     private void handleButtonState() {
         // Enables submit only when all of these hold: type and reason keys set, email non-empty
         // and accepted by Utils.isValidEmail, comments non-empty, confirmation box ticked. Any
         // failing check disables it. Attached files are not part of the check.
         if (selectedInquiryTypeKey != null && selectedInquiryReasonKey != null && !(editEmail.getText().toString().isEmpty())
                 && Utils.isValidEmail(this, txtInputEmail, editEmail.getText().toString()) && !(editComments.getText().toString().isEmpty())
                 && checkBoxDispute.isChecked()) {
             btnCreateCase.setEnabled(true);
         } else {
             btnCreateCase.setEnabled(false);
         }
     }

     private void handleCreateCaseBtnStates(int state) {
         // The state is forwarded to Utils.handleProgressBar. VISIBLE sets the button to GONE, and
         // any other value sets it to VISIBLE.
         Utils.handleProgressBar(state, dialog);
         int viewState = state == View.VISIBLE ? View.GONE : View.VISIBLE;
         btnCreateCase.setVisibility(viewState);
     }

     private void initializeView() {
         dropDownInquiryType = findViewById(R.id.txtInquiryType);
         dropDownInquiryReason = findViewById(R.id.txtInquiryReason);
         txtAttachSupportingLabel = findViewById(R.id.txtAttachSupportingLabel);
         txtAttachSupDescriptionLabel = findViewById(R.id.txtAttachSupDescriptionLabel);
         txtCommentsLabel = findViewById(R.id.txtCommentsLabel);
         txtCharacterLength = findViewById(R.id.txtCharacterLength);
         txtInputEmail = findViewById(R.id.txtInputEmail);
         editEmail = findViewById(R.id.editEmail);
         checkBoxDispute = findViewById(R.id.checkBoxDispute);
         editComments = findViewById(R.id.editComments);
         btnCreateCase = findViewById(R.id.btnCreateCase);
         recyclerViewFiles = findViewById(R.id.recyclerViewFiles);

         MaterialButton btnCreateCaseCancel = findViewById(R.id.btnCreateACaseCancel);
         setupToolbar(getString(R.string.create_a_case));

         // This single progress dialog is reused by every state change and by onErrorState.
         dialog = Utils.createProgressBarDialog(this);

         // Ticking or unticking the box re-runs validation.
         checkBoxDispute.setOnCheckedChangeListener(this::onDisputeCheckChanged);

         btnCreateCaseCancel.setOnClickListener(view ->  onCancelClicked(view));
     }

     private void onDisputeCheckChanged(CompoundButton buttonView, boolean isChecked) {
         handleButtonState();
     }

     private void onCancelClicked(View view) {
         // Leaves without setting a result; only the success path in moveToDashboard sets
         // RESULT_OK.
         finish();
     }

 /* -------------------------------------------------------
 Section [ Method to handle the permission and open gallery , camera and directory]
  --------------------------------------------------------*/

     private void onStoragePermissionResult(Boolean isGranted) {
         // Granted opens the document picker. On denial, a true rationale flag shows an
         // explanation dialog; false, which also covers a permanent denial, sends the user to this
         // app's settings page.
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

     private void onCameraPermissionResult(Boolean isGranted) {
         // Granted starts the camera; a denial follows the same rationale-or-settings split as the
         // storage handler.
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

     private void onGalleryPermissionResult(Boolean isGranted) {
         // Same split as the other permission handlers, with the gallery picker on success.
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

     private void onCameraImageCaptured(Boolean result) {
         // Whether anything is attached depends on cameraImageUri being set and on a bitmap being
         // decodable from it.
         if (cameraImageUri != null) {
             String imageName = getFileName(cameraImageUri);
             Bitmap imageBitmap = getBitmapFromUri(cameraImageUri);
             if (imageBitmap != null) {
                 // Compress the image to fit within the size limit
                 byte[] compressedImageBytes = compressBitmap(imageBitmap, 8);
                 File f=  convertByteArrayToFile(compressedImageBytes);
                 if (f == null) {
                     return;
                 }
                 // Integer division in whole MiB: 7.9 MiB gives 7 and is attached, while 8.4 MiB
                 // gives 8 and shows the size dialog. compressBitmap stops below 8 MiB unless the
                 // quality reached 0, so the dialog appears only in that last case.
                 long fileSizeMb = compressedImageBytes.length  / (1024 * 1024);

                 if (fileSizeMb < 8) {
                     // The model holds both the camera URI and the compressed temp file, and its
                     // size label is that of the compressed bytes.
                     model = new FileUploadModel(imageName, formatFileSize(compressedImageBytes.length),cameraImageUri,f);
                     list.add(model);
                     // Upload only the newly captured image
                     ArrayList<FileUploadModel> singleFileList = new ArrayList<>();
                     singleFileList.add(model);
                     disputViewModel.fileUpload(singleFileList, false);
                 } else {
                     showCommonFileSizeDialog(8);
                 }
             }
         }
     }

     /**
      * Same sequence as the document picker callback: name, reported size, 8 MiB check, copy into
      * the cache directory, append to the list, and upload of that single file.
      */
     private void onFileChooserResult(ActivityResult result) {
         if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
             selectedFileUri = result.getData().getData();
             if (selectedFileUri != null) {
                 String name = getFileName(selectedFileUri);
                 long fileSizeBytes = getFileSize(selectedFileUri);
                 File pickedFile = checkFileSizeConstraint(fileSizeBytes) ? getFileFromUri(selectedFileUri, name) : null;
                 if (pickedFile != null) {
                     model = new FileUploadModel(name, formatFileSize(fileSizeBytes), selectedFileUri, pickedFile);
                     list.add(model);
                     // Upload only the newly selected file
                     ArrayList<FileUploadModel> singleFileList = new ArrayList<>();
                     singleFileList.add(model);
                     disputViewModel.fileUpload(singleFileList, false);
                 }

             }
         }
     }
/* ------------------------------------------------------
      END REGION
    -------------------------------------------------------*/


     public static Integer getRemainingCharacters(String comments) throws Exception {
         // Plain subtraction from the budget: 0 characters give 1000, 1200 give -200. The throws
         // clause matches the RxJava mapping function signature.
         return MAX_CHAR_COMMENTS_LENGTH - comments.length();
     }

     public void onCharacterCountChanged(Integer remainingCharacters) throws Exception {
         // The count is formatted through the characters_left_format resource, then validation
         // re-runs because the comment text changed.
         String charactersLeft = getString(R.string.characters_left_format, remainingCharacters);
         txtCharacterLength.setText(charactersLeft);
         handleButtonState();
     }


     public void onFileUploadResponse(StringBuilder filesString, DisputeFileUploadResponseModel model) {
          String fileName = "";
         // Takes the first URL in the response as the file id; an empty or missing list leaves the
         // name empty and nothing is recorded.
         if(model != null && model.getFileUrl() != null && !model.getFileUrl().isEmpty()){
              fileName = model.getFileUrl().get(0);
         }
         // this.model is the file attached last; its id is set and appended to the shared string,
         // e.g. "a," becomes "a,b,". Because the model is cleared afterwards, a second response
         // with no new attachment records nothing.
         if(this.model != null && fileName != null && !fileName.isEmpty()){
             filesString.append(fileName.concat(","));
             this.model.setFileId(fileName);
             adapter.notifyDataSetChanged();
         }

         handleButtonState();
         this.model = null;
     }

     private Uri createImageFile() throws IOException {
         // Create an image file name
         String imageFileName = ComposeUtils.concatThree("JPEG_", new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()), ".jpg");
         File imageFile = new File(getApplication().getFilesDir(), imageFileName);

         // Get the URI of the image file
         return FileProvider.getUriForFile(getApplication(), getApplication().getPackageName() + ".fileprovider", imageFile);
     }

     private void dispatchTakePictureIntent() throws IOException {
         try {
             // cameraImageUri is assigned before launch so the capture callback can find the
             // image; any exception here means the camera is not started.
             cameraImageUri = createImageFile();
             takePictureLauncher.launch(cameraImageUri);
         } catch (Exception ignore) {
         }
     }

     private void dispatchPickImageIntent() {
         // The gallery uses ACTION_OPEN_DOCUMENT limited to image types, and showOptionsDialog
         // opens it without a permission request.
         Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
         intent.setType("image/*");  // Only images allowed
         pickImageLauncher.launch(intent);
     }


     /**
      * Writes the compressed bytes to a new temp file in the cache directory. The result is null
      * when the temp file cannot be created or written.
      */
     private File convertByteArrayToFile(byte[] byteArray) {
         File file = null;
         FileOutputStream fileOutputStream;
         try {
             // Create a temporary file
             file = File.createTempFile("compressed_image", ".jpg", getCacheDir());

             // Open a FileOutputStream to write the byte array to the file
             fileOutputStream = new FileOutputStream(file);

             // Write the byte array to the file
             fileOutputStream.write(byteArray);

             // Flush and close the FileOutputStream
             fileOutputStream.flush();
             fileOutputStream.close();
         } catch (IOException ignored) {
             if (file != null) {
                 file.delete();
             }
             return null;
         }

         return file;
     }

     /**
      * Compresses the bitmap as JPEG, lowering the quality step by step until it fits
      * the given size in MB or the quality reaches zero.
      */
     private byte[] compressBitmap(Bitmap bitmap, int maxFileSizeMb) {
         int quality = 100;  // Initial quality
         ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

         // Compress the bitmap while adjusting quality until the size is below the limit
         bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
         // The loop continues while the output is maxFileSizeMb MiB or more. With 8, an 8.9 MiB
         // result is compressed again and a 7.9 MiB result stops. Quality steps 100, 90 … 0, so
         // there are at most ten extra passes, and after quality 0 the last output is returned
         // whatever its size.
         while (outputStream.toByteArray().length >= (long) maxFileSizeMb * 1024 * 1024 && quality > 0) {
             outputStream.reset();  // Reset stream to compress again
             quality -= 10;  // Decrease quality to reduce size
             bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
         }

         return outputStream.toByteArray();
     }

     /**
      * Shows a dialog saying the file is larger than the given size in MB.
      */
     private void showCommonFileSizeDialog(int maxFileSize) {
         // Called with 8 from both the picker size check and the camera path; the value is
         // inserted into the file_is_larger_than_dmb resource.
         String dialogMessage = String.format(getString(R.string.file_is_larger_than_dmb), maxFileSize);
         new CommonSingleButtonDialog(this, false, false,
                 dialogMessage, "", "", CreateACaseActivity::onFileSizeDialogClosed).show();
     }

     public static void onFileSizeDialogClosed() {
     }

     private File getFileFromUri(Uri uri, String name) {
         try {
             // Use the Uri to open an InputStream.
             File cacheDir = getCacheDir();
             // The copy is named after the provider's display name and placed inside the cache
             // directory.
             File tempFile = new File(cacheDir, name);
             // The canonical-path check keeps the copy inside the cache directory. A name like
             // "../x" resolves one level up, fails the prefix test, and the thrown exception makes
             // the method return null.
             if (!tempFile.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                 throw new IOException("File name is outside the cache directory");
             }
             try (InputStream inputStream = getContentResolver().openInputStream(uri);
                  OutputStream outputStream = new FileOutputStream(tempFile)) {
                 // openInputStream can return null, which is sent down the same failure path.
                 if (inputStream == null) throw new IOException("InputStream is null");
                 byte[] buffer = new byte[8192];
                 int length;
                 // Copies in 8 KiB chunks until read reports the end of the stream.
                 while ((length = inputStream.read(buffer)) > 0) {
                     outputStream.write(buffer, 0, length);
                 }
                 outputStream.flush();
                 return tempFile;
             }
         } catch (Exception ignore) {
         }
         // Every failure, including a rejected name or a read error, returns null, and the caller
         // then attaches nothing.
         return null;
     }

     private Bitmap getBitmapFromUri(Uri uri) {
         try {
             // getBitmap decodes the whole image; an IOException yields null, and the capture
             // callback then attaches nothing.
             return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
         } catch (IOException ignored) {
         }
         return null;
     }

     private String formatFileSize(long fileSize) {
         // Binary units with two decimals: 2621440 bytes gives "2.50 MB", 1536 gives "1.50 KB",
         // 500 gives "500 bytes". String.format uses the default locale, so the decimal separator
         // can differ.
         if (fileSize >= 1024 * 1024) {
             return String.format("%.2f MB", (double) fileSize / (1024 * 1024));
         } else if (fileSize >= 1024) {
             return String.format("%.2f KB", (double) fileSize / 1024);
         } else {
             return String.format("%d bytes", fileSize);
         }
     }

     private String convertPdfToBase64(byte[] pdfbytes) {
         return Base64.encodeToString(pdfbytes, Base64.DEFAULT);
     }

     private String convertDocToBase64(byte[] docBytes) {
         return Base64.encodeToString(docBytes, Base64.DEFAULT);
     }

     private String convertImageToBase64(byte[] imgBytes) {
         return Base64.encodeToString(imgBytes, Base64.DEFAULT);
     }

     private void selectFile() {
         try {
             Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
             intent.addCategory(Intent.CATEGORY_OPENABLE);
             intent.setType("*/*");
             intent.putExtra(Intent.EXTRA_MIME_TYPES, Consts.mimeTypes);
             fileChooserLauncher.launch(intent);
         } catch (Exception ignored) {
         }
     }

     private long getFileSize(Uri uri) {
         // Reads OpenableColumns.SIZE from the provider. No row, or a null size, gives 0, which
         // checkFileSizeConstraint lets through.
         Cursor cursor = getContentResolver().query(uri, null, null, null, null);
         long size = 0;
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

     private String getFileName(Uri uri) {
         // Prefers the provider's display name for content URIs; for other schemes, or when that
         // column is absent, the last path segment of the URI is used.
         String result = null;
         if (Objects.equals(uri.getScheme(), "content")) {
             try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                 if (cursor != null && cursor.moveToFirst()) {
                     int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                     if (columnIndex != -1) {
                         result = cursor.getString(columnIndex);
                     }
                 }
             }
         }

         if (result == null) {
             result = uri.getLastPathSegment();
         }
         return result;
     }

     private String readFileAndConvertToBase64(Uri fileUri) {
         try {
             InputStream inputStream = getContentResolver().openInputStream(fileUri);
             if (inputStream != null) {
                 byte[] fileBytes = org.apache.commons.io.IOUtils.toByteArray(inputStream);
                 String mimeType = getContentResolver().getType(fileUri);
                 if (mimeType != null && mimeType.equals("application/pdf")) {
                     return convertPdfToBase64(fileBytes);
                 } else if (mimeType != null && mimeType.equals("application/msword")) {
                     return convertDocToBase64(fileBytes);
                 } else if (mimeType != null && (mimeType.equals("image/png") || mimeType.equals("image/jpeg"))) {
                     return convertImageToBase64(fileBytes);
                 }
             }
         } catch (IOException e) {
             e.printStackTrace();
         }
         return null;
     }

     private void openAppSettings() {
         // Opens this app's system details page, where permissions can be granted by hand.
         Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
         Uri uri = Uri.fromParts("package", getPackageName(), null);
         intent.setData(uri);
         startActivity(intent);
     }

     private void showPermissionDeniedDialog() {
         android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
         builder.setTitle(R.string.permission_denied);
         builder.setMessage(R.string.please_grant_the_necessary_permission_to_continue);
         // The dialog only explains the denial; it does not repeat the request.
         builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
         builder.create().show();
     }

     private void showOptionsDialog() {
         // The options are camera, gallery, document and cancel, in that order; onOptionSelected
         // matches them by text rather than by index.
         final CharSequence[] options = {getString(R.string.camera), getString(R.string.gallery), getString(R.string.document), getString(R.string.cancel)};
         android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
         builder.setTitle(getString(R.string.select_an_option));
         builder.setItems(options, (dialog, which) -> onOptionSelected(options, dialog, which));
         builder.show();
     }

     private void onOptionSelected(CharSequence[] options, DialogInterface dialog, int which) {
         // Only the camera goes through a runtime permission request; the gallery and document
         // options open their pickers directly.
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

/* -------------------------------------------------------
 Section [ Create a case api Response and perform action on it.
  --------------------------------------------------------*/

     private void onCreateCaseSuccess(CreateCaseResponseModel response) {
         // Records a success screen state for analytics before the case number is shown.
         AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_createcase) + getString(R.string.success_screen), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
         showAlertConfirmation(response);
     }

     private void onErrorState(ErrorState errorState) {
         // The progress dialog is hidden here as well as through the progress state, and the error
         // message also goes into the analytics call.
         Utils.showNativeDialog(this, errorState.getErrorMessage());
         Utils.handleProgressBar(View.GONE, dialog);
         AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_createcase), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());
     }


     private void showAlertConfirmation(CreateCaseResponseModel response) {
         AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
         LayoutInflater inflater = getLayoutInflater();
         View dialogView = inflater.inflate(R.layout.alert_confiramation, null);
         TextView txtCaseNumber = dialogView.findViewById(R.id.txtCaseNumber);
         TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
         TextView txtDescription = dialogView.findViewById(R.id.txtDescription);
         txtTitle.setText(R.string.inquiry_created_successfully);
         txtDescription.setText(R.string.we_ve_sent_your_inquiry_to_the_team_we_will_get_back_to_you_shortly);
         // The label is built from getCaseResponse().getCaseNumber() on the response.
         final String caseNumberDesc = getString(R.string.case_number) + " " + response.getCaseResponse().getCaseNumber();
         txtCaseNumber.setText(caseNumberDesc);
         View button = dialogView.findViewById(R.id.btnOk);
         button.setOnClickListener(this::onAlertOkClicked);
         alertDialogBuilder.setView(dialogView);
         // Not cancellable, so only the OK button closes it, and that button finishes the
         // activity.
         alertDialogBuilder.setCancelable(false);
         AlertDialog alertDialog = alertDialogBuilder.create();
         alertDialog.show();
     }

     private void onAlertOkClicked(View view) {
         moveToDashboard();
     }

     private void moveToDashboard() {
         // RESULT_OK and the static refreshCasesList flag on MyCasesActivity are both set before
         // finishing.
         setResult(RESULT_OK);
         MyCasesActivity.refreshCasesList = true;
         finish();
     }

     public void onSubmitClicked(StringBuilder filesString , View view) {
         HideKeyboard.hideKeyboard(this);
         // Comments pass through Utils.securePiiData before sending. The files argument is the
         // comma-terminated id string, which is empty when nothing was uploaded.
         viewModel.callCreateCaseAPI(selectedInquiryTypeKey, selectedInquiryReasonKey, Utils.securePiiData(editComments.getText().toString()), filesString.toString(), editEmail.getText().toString());
         // Disabled right after sending so a second tap cannot start another request;
         // handleButtonState enables it again after any later input change.
         btnCreateCase.setEnabled(false);
     }


 /* ------------------------------------------------------
    END REGION
     -------------------------------------------------------*/

 
    // Static bridges for the merged-lambda dispatcher classes, which pass the host first.
    public static void onAlertOkClicked(CreateACaseActivity createACaseActivity, View view) {
        createACaseActivity.onAlertOkClicked(view);
    }

    public static void onCancelClicked(CreateACaseActivity createACaseActivity, View view) {
        createACaseActivity.onCancelClicked(view);
    }

    public static void onInquiryReasonSelected(CreateACaseActivity createACaseActivity, List<String> inquiryreasonsList, AdapterView<?> parent, View view, int position, long id) {
        createACaseActivity.onInquiryReasonSelected(inquiryreasonsList, parent, view, position, id);
    }

    public static void onStoragePermissionResult(CreateACaseActivity createACaseActivity, Boolean isGranted) {
        createACaseActivity.onStoragePermissionResult(isGranted);
    }

    public static void onCameraPermissionResult(CreateACaseActivity createACaseActivity, Boolean isGranted) {
        createACaseActivity.onCameraPermissionResult(isGranted);
    }

    public static void onGalleryPermissionResult(CreateACaseActivity createACaseActivity, Boolean isGranted) {
        createACaseActivity.onGalleryPermissionResult(isGranted);
    }

    public static void onCameraImageCaptured(CreateACaseActivity createACaseActivity, Boolean result) {
        createACaseActivity.onCameraImageCaptured(result);
    }

    public static void onFileChooserResult(CreateACaseActivity createACaseActivity, ActivityResult result) {
        createACaseActivity.onFileChooserResult(result);
    }

    public static void onCreateCaseSuccess(CreateACaseActivity createACaseActivity, CreateCaseResponseModel response) {
        createACaseActivity.onCreateCaseSuccess(response);
    }

    public static void onErrorState(CreateACaseActivity createACaseActivity, ErrorState errorState) {
        createACaseActivity.onErrorState(errorState);
    }

    public static void onInquiryReasonsReceived(CreateACaseActivity createACaseActivity, String response) {
        createACaseActivity.onInquiryReasonsReceived(response);
    }

    public static void onOptionSelected(CreateACaseActivity createACaseActivity, CharSequence[] options, DialogInterface dialog, int which) {
        createACaseActivity.onOptionSelected(options, dialog, which);
    }

    public static void onDisputeCheckChanged(CreateACaseActivity createACaseActivity, CompoundButton buttonView, boolean isChecked) {
        createACaseActivity.onDisputeCheckChanged(buttonView, isChecked);
    }

    private void onInquiryTypeSelected(ArrayList<String> adapterList, AdapterView<?> parent, View view, int position, long id) {
             // Get the key for the selected item
             String selectedItem = adapterList.get(position);  // Get the selected item
             // The key must be set before the reasons response arrives, since
             // onInquiryReasonsReceived selects its array by this key.
             selectedInquiryTypeKey = Utils.getKeyByValue(inquiryTypeMap,selectedItem);
             // Reset the previously selected reason
             dropDownInquiryReason.getText().clear();
             // Clearing the old reason keeps a reason from the previous type from being submitted
             // with the new one.
             selectedInquiryReasonKey = null;
             handleButtonState();
             // Fetch inquiry reasons based on the selected key
             viewModel.getInquiryReason(selectedInquiryTypeKey, accountType);
         }

    public static void onInquiryTypeSelected(CreateACaseActivity createACaseActivity, ArrayList<String> adapterList, AdapterView<?> parent, View view, int position, long id) {
        createACaseActivity.onInquiryTypeSelected(adapterList, parent, view, position, id);
    }

    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void setLoadingState(CreateACaseActivity createACaseActivity, Integer state) {
        // Forwards to handleCreateCaseBtnStates; the Integer is unboxed there, so a null state
        // would throw.
        createACaseActivity.handleCreateCaseBtnStates(state);
    }
}
