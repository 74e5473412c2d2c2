/*
 * Runnable that calls one static handler on the stored CollectionTransactionActivity when run:
 * mode 0 calls updatePayButtonState, and any other mode calls resetSelectedAmount. The mode is
 * final, so each instance always runs the same handler.
 */
package com.rentatro.ezpass.collections;

public final class CollectionTransactionRunnable implements Runnable {
    public final int mode;
    public final CollectionTransactionActivity activity;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                CollectionTransactionActivity.updatePayButtonState(this.activity);
                return;
            default:
                CollectionTransactionActivity.resetSelectedAmount(this.activity);
                return;
        }
    }

    public CollectionTransactionRunnable(CollectionTransactionActivity collectionTransactionActivity, int mode) {
        this.mode = mode;
        this.activity = collectionTransactionActivity;
    }

}
