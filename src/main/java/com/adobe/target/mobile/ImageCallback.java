package com.adobe.target.mobile;

/**
 * Told by ImageLoader whether an image reached its ImageView.
 */
interface ImageCallback {
    void onSuccess();

    void onFailure();
}
