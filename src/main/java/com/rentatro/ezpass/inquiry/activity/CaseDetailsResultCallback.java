/*
 * Forwards Activity Result API results to static handlers on CaseDetailsActivityTBM, picked by the
 * type code set at construction. Codes 0 to 2 carry a Boolean permission grant for storage, camera
 * or gallery, code 3 the Boolean outcome of a camera capture, and any other code a file picker's
 * ActivityResult.
 */
package com.rentatro.ezpass.inquiry.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

// Result callbacks
public final class CaseDetailsResultCallback implements ActivityResultCallback {
    public final CaseDetailsActivityTBM activity;
    public final int type;

    public CaseDetailsResultCallback(CaseDetailsActivityTBM activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onActivityResult(Object o) {
        // The raw callback type delivers the result as Object, so each branch casts it, and a code
        // paired with the wrong contract throws ClassCastException.
        switch (type) {
            case 0:
                CaseDetailsActivityTBM.handleStoragePermissionForSelect(activity, (Boolean) o);
                break;
            case 1:
                CaseDetailsActivityTBM.handleCameraPermissionResult(activity, (Boolean) o);
                break;
            case 2:
                CaseDetailsActivityTBM.handleGalleryPermissionResult(activity, (Boolean) o);
                break;
            case 3:
                CaseDetailsActivityTBM.onCameraPictureTaken(activity, (Boolean) o);
                break;
            default:
                CaseDetailsActivityTBM.onFilePicked(activity, (ActivityResult) o);
                break;
        }
    }
}
