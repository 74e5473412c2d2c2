/*
 * Consumer whose mode, fixed at construction, picks what accept does with each element. Mode 0
 * casts the element to InvoiceTransaction and passes it with the stored flag to
 * setTransactionSelected. Any other mode casts it to NotificationModel for setModelChecked. An
 * element of the wrong type throws ClassCastException at the cast.
 */
package com.rentatro.ezpass.collections;

import com.rentatro.ezpass.model.notifications.NotificationModel;
import com.rentatro.ezpass.notification.NotificationFragment;
import com.rentatro.ezpass.ptb.model.InvoiceTransaction;

import java.util.function.Consumer;

public final class CollectionConsumer implements Consumer {
    public final int mode;
    public final boolean flag;

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                CollectionTransactionActivity.setTransactionSelected(this.flag, (InvoiceTransaction) obj);
                return;
            default:
                NotificationFragment.setModelChecked(this.flag, (NotificationModel) obj);
                return;
        }
    }

    public CollectionConsumer(boolean flag, int mode) {
        this.mode = mode;
        this.flag = flag;
    }

}
