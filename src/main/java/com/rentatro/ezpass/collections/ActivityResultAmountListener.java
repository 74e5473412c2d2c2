/*
 * Routes two kinds of callback into CollectionTransactionActivity through one object: an amount
 * update from the transaction adapter, and the result of a launched activity. The mode fixed at
 * construction matters only for amount updates, where 1 goes to refreshOnUiThread and every other
 * value goes to postAmountUpdate. onActivityResult ignores mode and always forwards to
 * handleActivityResult.
 */
package com.rentatro.ezpass.collections;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.rentatro.ezpass.collections.adapter.CollectionTransactionNewAdapter;

public final class ActivityResultAmountListener implements ActivityResultCallback<ActivityResult>, CollectionTransactionNewAdapter.OnAmountUpdateListener {
    public final int mode;
    public final CollectionTransactionActivity activity;

    @Override
    public void onAmountUpdated(String amount) {
        switch (this.mode) {
            case 1:
                CollectionTransactionActivity.refreshOnUiThread(this.activity, amount);
                return;
            default:
                CollectionTransactionActivity.postAmountUpdate(this.activity, amount);
                return;
        }
    }

    public ActivityResultAmountListener(CollectionTransactionActivity collectionTransactionActivity, int mode) {
        this.mode = mode;
        this.activity = collectionTransactionActivity;
    }


    @Override
    public final void onActivityResult(ActivityResult activityResult) {
        CollectionTransactionActivity.handleActivityResult(this.activity, activityResult);
    }
}
