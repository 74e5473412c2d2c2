/*
 * Connects seven LiveData streams of the missing entry plaza screen to MissingEntryPlaza handlers.
 * The selector fixed at construction chooses the handler, and the value is cast to the type that
 * handler expects.
 */
package com.rentatro.ezpass.ptb;

import android.util.Pair;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.ptb.model.missingEntryPlazaTransactions.TbmMaxTollDetailsResponse;

import java.util.List;

/** Forwards LiveData updates to the MissingEntryPlaza handler chosen by the selector. */
public final class MissingEntryPlazaObserver
    implements Observer
{

    public final MissingEntryPlaza plaza;
    public final int selector;

    public MissingEntryPlazaObserver(MissingEntryPlaza plaza, int selector)
    {
        this.selector = selector;
        this.plaza = plaza;
    }

    public final void onChanged( Object obj)
    {
        switch(selector) {
            default:
                plaza.updateTotalCount((TbmMaxTollDetailsResponse)obj);
                break;

            // Selectors 0 and 1 both receive an android.util.Pair; one stores the entry plaza
            // response and the other records that the entry plaza call happened.
            case 0:
                plaza.storeEntryPlazaResponse((Pair)obj);
                break;

            case 1:
                plaza.markEntryPlazaCalled((Pair)obj);
                break;

            case 2:
                plaza.applyPlateSelection((List)obj);
                break;

            case 3:
                plaza.updateProgress((Integer)obj);
                break;

            case 4:
                plaza.showErrorState((ErrorState)obj);
                break;

            case 5:
                // The value is passed on without a cast, so this branch accepts any type,
                // including null.
                plaza.onDisputeTracked(obj);
                break;
        }
    }

}
