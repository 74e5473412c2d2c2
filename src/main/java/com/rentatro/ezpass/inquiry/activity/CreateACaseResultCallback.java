/*
 * Forwards Activity Result API results to static handlers on CreateACaseActivity by a type code
 * set at construction. Codes 0 to 2 carry Boolean permission grants for storage, camera and
 * gallery, code 3 the Boolean result of a camera capture, and any other code a file chooser's
 * ActivityResult.
 */
package com.rentatro.ezpass.inquiry.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class CreateACaseResultCallback implements ActivityResultCallback<Object> {
    public final CreateACaseActivity activity;
    public final int type;

    public CreateACaseResultCallback(CreateACaseActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onActivityResult(Object o) {
        // The argument is typed Object, so a code registered against the wrong contract throws
        // ClassCastException on the first result instead of failing to compile.
        switch (type) {
            case 0:
                CreateACaseActivity.onStoragePermissionResult(activity, (Boolean) o);
                break;
            case 1:
                CreateACaseActivity.onCameraPermissionResult(activity, (Boolean) o);
                break;
            case 2:
                CreateACaseActivity.onGalleryPermissionResult(activity, (Boolean) o);
                break;
            case 3:
                CreateACaseActivity.onCameraImageCaptured(activity, (Boolean) o);
                break;
            default:
                CreateACaseActivity.onFileChooserResult(activity, (ActivityResult) o);
                break;
        }
    }
}
