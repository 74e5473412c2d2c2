/*
 * A Consumer whose fixed kind picks the action run on each object it accepts: unselecting a
 * payment type, handing a pair to MyCasesAdapter, handing a plate to MissingEntryPlaza or
 * DisputeCommonViewModel, running a failable runnable, or clearing a concurrent map. Each branch
 * casts the object, so callers must pass the type that matches the kind or accept throws
 * ClassCastException.
 */
package com.rentatro.ezpass.feature_payment.adapter;

import androidx.core.util.Pair;

import com.rentatro.ezpass.dispute.viewmodel.DisputeCommonViewModel;
import com.rentatro.ezpass.inquiry.adapter.MyCasesAdapter;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.ptb.MissingEntryPlaza;
import com.rentatro.ezpass.ptb.model.PlateListModel;

import java.util.concurrent.ConcurrentMap;
import java.util.function.Consumer;

import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableRunnable;

public final class DispatchConsumer implements Consumer {
    public final int kind;

    public DispatchConsumer(int i) {
        this.kind = i;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((PaymentTypeModel) obj).setSelectedBackground(false);
                return;
            case 1:
                MyCasesAdapter.processCasePair((Pair) obj);
                return;
            case 2:
                MissingEntryPlaza.selectPlate((PlateListModel) obj);
                return;
            case 3:
                Failable.run((FailableRunnable) obj);
                return;
            case 4:
                ((ConcurrentMap) obj).clear();
                return;
            // Every kind outside 0 to 4, negative ones included, ends up here and treats the
            // object as a plate.
            default:
                DisputeCommonViewModel.processPlate((PlateListModel) obj);
                return;
        }
    }
}
