/*
 * Routes a click to one of three static handlers of MissingEnteryPlazaAdapter, passing the stored
 * adapter and the clicked view: mode 0 goes to the entry plaza handler, 1 to the entry date
 * handler, and any other value to the entry time handler.
 */
package com.rentatro.ezpass.dispute.adapters;

import android.view.View;

public final class PlazaAdapterClickListener implements View.OnClickListener {
    public final int mode;
    public final MissingEnteryPlazaAdapter adapter;

    public PlazaAdapterClickListener(MissingEnteryPlazaAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                MissingEnteryPlazaAdapter.onEntryPlazaClick(adapter, view);
                break;
            case 1:
                MissingEnteryPlazaAdapter.onEntryDateClick(adapter, view);
                break;
            default:
                MissingEnteryPlazaAdapter.onEntryTimeClick(adapter, view);
                break;
        }
    }
}
