/*
 * Runs a full-screen QR code scanner and returns the first decoded text to the caller as an
 * activity result. onCreate builds the scanner view and checks camera permission; the view becomes
 * the content only once permission is granted, either at once or in onRequestPermissionsResult. A
 * refusal either closes the screen or opens a non-cancellable bottom sheet that leads to the app's
 * settings, and coming back from settings repeats the permission check. onResume and onPause start
 * and stop the camera around the visible period.
 */
package com.rentatro.ezpass.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.view.WindowCompat;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.jetbrains.annotations.NotNull;

public class QRCodeScannerActivity extends Activity implements ZXingScannerView.ResultHandler {
    /**
     * Extra key under which the decoded text is returned with RESULT_OK.
     */
    public static final String QR_CODE_EXTRA = "QR_CODE_EXTRA_RESULT";
    private static final int REQUEST_CAMERA = 1502;
    private ZXingScannerView mScannerView;
    private BottomSheetDialog bottomSheetDialog;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        try {
            mScannerView = new ZXingScannerView(this);
            // An exception while creating the view or checking permission is only printed, and no
            // content view is set.
            requestSinglePermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestSinglePermission() {


        int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
        String[] permission = new String[]{Manifest.permission.CAMERA};

        // Without permission the request is made and the view is not installed;
        // onRequestPermissionsResult installs it if the user grants.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(permission, REQUEST_CAMERA);
            return;
        }

        setContentView(mScannerView);
    }

    private void onOpenSettingsClicked(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.rentatro.ezpass"));
        // The same request code is matched in onActivityResult, so returning from the settings
        // screen re-checks the permission.
        startActivityForResult(intent, 1122);
    }

    private void onCloseClicked(View v) {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
        // Finishing without setting a result leaves the caller with a cancelled result.
        finish();
    }

    private void openPermissionRequiredMenu() {
        bottomSheetDialog = new BottomSheetDialog(this);


        Window window = bottomSheetDialog.getWindow();
        if (window != null) {
            // Lets the sheet's window draw behind the system bars.
            WindowCompat.setDecorFitsSystemWindows(window, false);

        }

        // The scanner view serves only as the parent for layout parameters; with attachToRoot
        // false the sheet's view is not added to it.
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_permission_required, mScannerView, false);
        // Back presses and outside taps cannot dismiss the sheet, so the user must choose settings
        // or close.
        bottomSheetDialog.setCancelable(false);
        view.findViewById(R.id.btnOpenSettings).setOnClickListener(this::onOpenSettingsClicked);
        view.findViewById(R.id.btnCloseRQCodeScanner).setOnClickListener(this::onCloseClicked);
        bottomSheetDialog.setContentView(view);

        bottomSheetDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull @NotNull String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setContentView(mScannerView);
            return;
        }
        // True after an ordinary denial, in which case the screen just closes; false when the
        // system will not show the prompt again, such as after a permanent denial, so the settings
        // sheet is offered instead.
        boolean showNoPermissionCloseDialog = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        if (showNoPermissionCloseDialog) {
            finish();
            return;
        }

        openPermissionRequiredMenu();
        return;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mScannerView != null) {
            // The handler is set on each resume so handleResult receives decoded codes; camera
            // start failures are ignored so the analytics below still run.
            mScannerView.setResultHandler(this);
            mScannerView.setAutoFocus(true);
            try {
                //for rear camera
                mScannerView.startCamera(-1);
                mScannerView.setFlash(false);
            } catch (Exception ignored) {

            }
        }
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateBeforeLogin(getString(R.string.paytollbill_violation), getString(R.string.i_have_a_toll_bill),
                AdobeCalls.getLanguage(), getString(R.string.i_have_a_toll_bill), getString(R.string.i_have_a_toll_bill), null, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground; onResume starts it again.
        mScannerView.stopCamera();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void handleResult(Result rawResult) {
        try {
            Intent intent = new Intent();
            intent.putExtra(QR_CODE_EXTRA, rawResult.getText());
            // The first decoded result ends the scan; the caller reads the text under
            // QR_CODE_EXTRA.
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1122) {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }

            // After the sheet is dismissed the permission is checked again; if it is still denied,
            // onRequestPermissionsResult again chooses between closing and showing the sheet.
            requestSinglePermission();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // Static entry points named by QRCodeScannerClickListener.
    static void onOpenSettingsClicked(QRCodeScannerActivity a, View v) { a.onOpenSettingsClicked(v); }
    /**
     * Forwards to the private close handler of the given activity.
     */
    static void onCloseClicked(QRCodeScannerActivity a, View v) { a.onCloseClicked(v); }
}
