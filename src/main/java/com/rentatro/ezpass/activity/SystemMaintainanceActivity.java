/*
 * Renders system status through the inherited observingSystemStatusData, feeding it either a
 * status model or an ApiError built from a failed fetch. A status handed over by the opener is
 * rendered at once in onCreate, and later updates come from the view model's two streams.
 * isFromRedirect is the only state of its own, read and reset through the two public methods.
 */
package com.rentatro.ezpass.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.model.ApiError;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.SystemStatusModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;

/**
 * Shown while the system is under maintenance or unavailable. The base class polls the system
 * status every 30 seconds; once it is live again this screen moves on to the login menu.
 */
public class SystemMaintainanceActivity extends SignupBaseSessionActivity {
    /**
     * Intent key under which the opener puts a parcelable SystemStatusModel; SplashActivity uses
     * it.
     */
    public static final String EXTRA_SYSTEM_STATUS = "SYSTEM_STATUS";

    /** True while the status passed in by the opener is still fresh, so onResume skips one check. */
    private boolean isFromRedirect = false;
    private SystemStatusViewModel systemStatusViewModel;
    private TextView systemStatusTitle;
    private TextView systemStatusDesc;
    private View systemStatusMessageContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_maintainance);
        systemStatusTitle = findViewById(R.id.systemStatusTitle);
        systemStatusDesc = findViewById(R.id.systemStatusDesc);
        systemStatusMessageContainer = findViewById(R.id.systemStatusMessageContainer);

        // Created before the intent status is handled, since onSystemStatus passes the view model
        // on and it must not be null by then.
        systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
        systemStatusViewModel.systemStatusData.observe(this, this::onSystemStatus);
        systemStatusViewModel.errorData.observe(this, this::onSystemStatusError);

        SystemStatusModel status = getIntent().getParcelableExtra(EXTRA_SYSTEM_STATUS);
        // Without a passed status the screen waits for the view model, and isFromRedirect stays
        // false.
        if (status != null) {
            isFromRedirect = true;
            onSystemStatus(status);
        }
    }

    private void onSystemStatus(SystemStatusModel systemStatusModel) {
        observingSystemStatusData(this, systemStatusModel, null, systemStatusViewModel, systemStatusDesc, systemStatusTitle, systemStatusMessageContainer);
    }

    private void onSystemStatusError(ErrorState errorState) {
        ApiError apiError = new ApiError();
        // A null error state leaves the message null. The model argument is null on this path, so
        // the ApiError carries all the information.
        apiError.setMessage(errorState != null ? errorState.getErrorMessage() : null);
        observingSystemStatusData(this, null, apiError, systemStatusViewModel, systemStatusDesc, systemStatusTitle, systemStatusMessageContainer);
    }

    public boolean getIsFromRedirect() {
        return isFromRedirect;
    }

    /**
     * Only onCreate sets the flag to true, so once reset it stays false for the life of this
     * screen.
     */
    public void changeIsFromRedirect() {
        isFromRedirect = false;
    }
}
