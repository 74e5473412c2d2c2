/*
 * Shows the vehicles collected during signup in a RecyclerView backed by VehicleViewModel. The
 * list is seeded from a serializable "vehicle" intent extra and from the shared
 * AccountHolderSignUpModel singleton. Adding and editing go through SignUpAddVehicle via two
 * activity-result launchers, whose results are written back into the view model, which republishes
 * the list to showVehicleList. Both the next and save-and-continue buttons call addAllVehicles;
 * when the view model posts a response, isSaveClicked and isForEdit choose between the save
 * dialog, ReplenishmentActivity and VerifyCreateAccountActivity. The launchers are registered in
 * onCreate because registerForActivityResult must be called before the activity starts.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.SaveAndContinueDialog;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.adapter.VehicleAdapter;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.VehicleHttp;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddVehicleResponseModel;
import com.rentatro.ezpass.signupflow.listener.OnClickListVehicle;
import com.rentatro.ezpass.signupflow.viewmodels.VehicleViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.util.List;
import java.util.Objects;

/**
 * Vehicle management screen in signup flow.
 * Allows user to view, add, and modify vehicles.
 */
public class VehicleListActivity extends SignupBaseSessionActivity implements OnClickListVehicle {
    /**
     * Adapter for vehicle list
     */
    private VehicleAdapter mVehicleAdapter;

    /**
     * View model for vehicle data
     */
    private VehicleViewModel viewModel;

    /**
     * Flags for edit mode and save state
     */
    private Boolean isForEdit = false;
    /**
     * Set only by save-and-continue and cleared in navigateAfterVehicleSaved, so only the first
     * vehicle response after that click shows the save dialog instead of navigating.
     */
    private Boolean isSaveClicked = false;
    /**
     * Bundle key telling SignUpAddVehicle that it is editing an existing entry; only onOpenVehicle
     * sets it, always to true.
     */
    public static final String IS_EXISTING_VEHICLE = "isExistingVehicle";

    /**
     * Recycler view for vehicle list
     */
    private RecyclerView rvVehicles;

    /**
     * Launcher for add/edit vehicle result
     */
    private ActivityResultLauncher<Intent> addVehicleLauncher, editVehicleLauncher;

    /**
     * Buttons for navigation
     */
    private MaterialButton btnNext, btnSaveAndContinue;

    /**
     * Progress bar and add vehicle view
     */
    ProgressBar progressBar;
    View addVehicleView;
    /**
     * Read once when the activity object is constructed; onCreate copies its nested vehicle list
     * into the view model only when every link of that chain is non-null and the list is
     * non-empty.
     */
    private AccountHolderSignUpModel model = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();

    /**
     * Handles save and continue button click.
     */
    private void handleSaveAndContinue(View view) {
        // Set before the upload so that navigateAfterVehicleSaved, run when the response is
        // observed, takes the dialog branch.
        isSaveClicked = true;
        uploadVehiclesApiCall();
    }

    /**
     * Handles next button click to proceed with vehicle list.
     */
    private void handleNextClick(View view) {
        uploadVehiclesApiCall();
    }

    /**
     * Sets up the toolbar for this screen.
     */
    private void connectToolbar(MaterialToolbar tbHeader) {
        setSupportActionBar(tbHeader);
        // requireNonNull throws if no action bar was installed by the line above; the next two
        // calls rely on that check rather than repeating it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Initializes all views.
     */
    private void initView() {
        connectToolbar(findViewById(R.id.toolbarVehiclePlateInfo));
        // Set step icons for progress indicator
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep0).setForeground(
                AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep0Line).setForeground(
                AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
        findViewById(R.id.includeStepView).findViewById(R.id.imgStep1).setForeground(
                AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        // Runs after the step icons are set and before the other views are looked up.
        setContentDescription();
        progressBar = findViewById(R.id.progressBar);
        rvVehicles = findViewById(R.id.rvVehicles);
        btnNext = findViewById(R.id.btnNext);
        addVehicleView = findViewById(R.id.addVehicleView);
        btnSaveAndContinue = findViewById(R.id.btnSaveAndContinue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_list);
        initView();
        if (getIntent().getExtras() != null) {
            // getBoolean returns false when the key is absent; this flag later decides whether a
            // saved list goes on to VerifyCreateAccountActivity or ReplenishmentActivity.
            isForEdit = getIntent().getExtras().getBoolean("isCameForEdit");
        }
        // Scoped to this activity, so the list survives configuration changes for as long as the
        // provider keeps the model.
        viewModel = new ViewModelProvider(this).get(VehicleViewModel.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Object serializableObj = bundle.getSerializable("vehicle");

            // Only VehicleHttp elements of a serialized List are added; a missing extra, a
            // non-list value or elements of other types are skipped without error.
            if (serializableObj instanceof List<?>) {
                for (Object item : (List<?>) serializableObj) {
                    if (item instanceof VehicleHttp) {
                        viewModel.addItem((VehicleHttp) item);
                    }
                }
            }
        }
        // Runs after the intent vehicles, so the shared model's vehicles are handed to the view
        // model second.
        if (model.getVehiclesList() != null && model.getVehiclesList().getVehiclesList() != null && !model.getVehiclesList().getVehiclesList().isEmpty())
                viewModel.addAllItem(model.getVehiclesList().getVehiclesList());
        // Progress changes also toggle the next button, see updateProgressState.
        viewModel.getProgressBarState().observe(this, this::updateProgressState);
        btnNext.setOnClickListener(this::handleNextClick);
        // Records in the shared request model that the user has reached this screen.
        SignUpBaseRequestModel.getInstance().setAfterVehicleScreen(true);
        viewModel.vehicleResponseData.observe(this, this::navigateAfterVehicleSaved);
        // An empty emission makes showVehicleList launch the add screen; LiveData delivers only
        // once the activity is started, by which point both launchers below are registered.
        viewModel.getItemsLiveData().observe(this, this::showVehicleList);
        viewModel.getErrorData().observe(this, this::showErrorState);
        btnSaveAndContinue.setOnClickListener(this::handleSaveAndContinue);
        Utils.hideSaveAndContinueLater(btnSaveAndContinue);
        editVehicleLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::handleEditResult
        );
        addVehicleLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::handleAddResult
        );
    }

    /**
     * Updates progress bar and disables next button if loading.
     */
    private void updateProgressState(Integer visibility) {
        progressBar.setVisibility(visibility);
        // Next stays disabled while the bar is VISIBLE, and INVISIBLE or GONE re-enable it;
        // showVehicleList also writes this flag, so whichever update runs last wins.
        btnNext.setEnabled(visibility != View.VISIBLE);
    }

    /**
     * Navigates to next screen after vehicle is saved.
     */
    private void navigateAfterVehicleSaved(AddVehicleResponseModel response) {
        // Example: with isSaveClicked false and isForEdit true the response opens
        // VerifyCreateAccountActivity; with both false it opens ReplenishmentActivity.
        if (isSaveClicked) {
            isSaveClicked = false;
            SaveAndContinueDialog dialog = new SaveAndContinueDialog(this);
            dialog.show();
        } else if (!isForEdit) {
            Intent toReplenishment = new Intent(this, ReplenishmentActivity.class);
            toReplenishment.putExtra("PageName", getResources().getString(R.string.pagename_signup_vehicleList));
            toReplenishment.putExtra("PageDirections", getNavigation());
            startActivity(toReplenishment);
        } else {
            Intent toVerifyCreateAccount = new Intent(this, VerifyCreateAccountActivity.class);
            toVerifyCreateAccount.putExtra("PageName", getResources().getString(R.string.pagename_signup_vehicleList));
            toVerifyCreateAccount.putExtra("PageDirections", getNavigation());
            startActivity(toVerifyCreateAccount);
        }
    }

    /**
     * Shows the list of vehicles and manages add vehicle state.
     */
    private void showVehicleList(List<VehicleHttp> vehicles) {
        // An empty list sends the user straight to the add screen, with directions formed as
        // previousPageDirection, a colon, then this screen's direction string.
        if (vehicles.isEmpty()) {
            Intent it = new Intent(this, SignUpAddVehicle.class);
            it.putExtra("PageName", getResources().getString(R.string.pagename_signup_vehicleList));
            it.putExtra("PageDirections", previousPageDirection + ":" + getResources().getString(R.string.direction_signup_vehicleList));
            addVehicleLauncher.launch(it);
        }
        btnNext.setEnabled(vehicles.size() > 1);
        // A new adapter is built on every emission, given this activity (which implements
        // OnClickListVehicle) and the current isForEdit flag.
        mVehicleAdapter = new VehicleAdapter(VehicleListActivity.this, vehicles, isForEdit);
        rvVehicles.setAdapter(mVehicleAdapter);
        mVehicleAdapter.notifyDataSetChanged();
    }

    /**
     * Shows error state and logs error in Adobe.
     */
    private void showErrorState(ErrorState errorState) {
        // The base handler shows the error first; the report then passes this screen's page name
        // and direction, an empty third argument and the error message.
        handleError(errorState);
        Activity activity = VehicleListActivity.this;
        String pageName = activity.getResources().getString(R.string.pagename_signup_vehicleList);
        String pageDirection = activity.getResources().getString(R.string.direction_signup_vehicleList);
        errorAdobe(pageName, pageDirection, "", errorState.getErrorMessage());
    }

    /**
     * Deletes vehicle by position.
     */
    @Override
    public void deleteVehicle(int position) {
        // The adapter position is handed to the view model unchanged.
        viewModel.deleteItem(position);
    }

    /**
     * Opens add vehicle screen.
     */
    @Override
    public void onAddVehicle() {
        // Unlike the automatic launch in showVehicleList, directions here come from getNavigation;
        // the left slide transition is applied right after launching.
        Intent it = new Intent(VehicleListActivity.this, SignUpAddVehicle.class);
        it.putExtra("PageName", getResources().getString(R.string.pagename_signup_vehicleList));
        it.putExtra("PageDirections", getNavigation());
        addVehicleLauncher.launch(it);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /**
     * Opens edit vehicle screen for the selected vehicle.
     */
    @Override
    public void onOpenVehicle(VehicleHttp item, int position) {
        Intent intent = new Intent(VehicleListActivity.this, SignUpAddVehicle.class);
        Bundle bundle = new Bundle();
        // The vehicle, the existing-entry flag and the list position all travel in one bundle;
        // handleEditResult reads the position key back from the result to know which item to
        // replace.
        bundle.putParcelable("EXTRA_VEHICLE", item);
        bundle.putBoolean(IS_EXISTING_VEHICLE, true);
        bundle.putInt("VEHICLE_UPDATE_POSITION_KEY", position);
        intent.putExtras(bundle);
        intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_vehicleList));
        intent.putExtra("PageDirections", getNavigation());
        editVehicleLauncher.launch(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /**
     * Sets content description for accessibility.
     */
    private void setContentDescription() {
        // Joins the two step strings and the literal 5 into the step indicator's spoken
        // description.
        findViewById(R.id.includeStepView).setContentDescription(new StringBuilder()
                .append(getString(R.string.acc_step2))
                .append(getString(R.string.acc_step_of))
                .append(5));
    }

    /**
     * Handles result from editing a vehicle.
     */
    private void handleEditResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Bundle data = result.getData().getExtras();
            // Bundle.getInt yields 0 for a missing key, so only an explicit -1 skips the update.
            if (data != null && data.getInt("VEHICLE_UPDATE_POSITION_KEY") != -1) {
                // The child's page name and directions become this screen's previous-page values,
                // later used when building navigation extras.
                if (result.getData() != null && result.getData().hasExtra("PageName"))
                    previousPage = result.getData().getStringExtra("PageName");
                if (result.getData() != null && result.getData().hasExtra("PageDirections"))
                    previousPageDirection = result.getData().getStringExtra("PageDirections");
                VehicleHttp addVehicleResponseModel = data.getParcelable("EXTRA_VEHICLE");
                viewModel.updateItem(data.getInt("VEHICLE_UPDATE_POSITION_KEY"), addVehicleResponseModel);
            }
        }
    }

    /**
     * Handles result from adding a vehicle.
     */
    private void handleAddResult(ActivityResult result) {
        // Only RESULT_OK with data adds the returned vehicle; a cancelled add screen leaves the
        // list unchanged.
        if (result.getData() != null && result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData().hasExtra("PageName"))
                previousPage = result.getData().getStringExtra("PageName");
            if (result.getData().hasExtra("PageDirections"))
                previousPageDirection = result.getData().getStringExtra("PageDirections");
            VehicleHttp addVehicleResponseModel = result.getData().getParcelableExtra("EXTRA_VEHICLE");
            viewModel.addItem(addVehicleResponseModel);
        }
    }

    /**
     * Call vehicles upload API
     */
    private void uploadVehiclesApiCall() {
        // Sends the whole list; the response observed on vehicleResponseData then drives
        // navigateAfterVehicleSaved.
        viewModel.addAllVehicles();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the add and edit screens, so each return
        // reports the page again.
        startAdobe(getResources().getString(R.string.pagename_signup_vehicleList),
                getResources().getString(R.string.direction_signup_vehicleList));
    }
}
