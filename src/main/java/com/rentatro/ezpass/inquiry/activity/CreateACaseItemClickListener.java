/*
 * Handles list item taps for CreateACaseActivity, passing the captured item list plus the standard
 * AdapterView arguments to a static handler chosen by the type code. Code 0 handles an inquiry
 * type selection, and any other code an inquiry reason selection.
 */
package com.rentatro.ezpass.inquiry.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public final class CreateACaseItemClickListener implements AdapterView.OnItemClickListener {
    public final CreateACaseActivity activity;
    /**
     * Only the reference is stored, so the handler sees the list's contents at tap time, not at
     * construction.
     */
    public final ArrayList items;
    public final int type;

    public CreateACaseItemClickListener(CreateACaseActivity activity, ArrayList items, int type) {
        this.activity = activity;
        this.items = items;
        this.type = type;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (type) {
            case 0:
                CreateACaseActivity.onInquiryTypeSelected(activity, items, parent, view, position, id);
                break;
            default:
                CreateACaseActivity.onInquiryReasonSelected(activity, items, parent, view, position, id);
                break;
        }
    }
}
