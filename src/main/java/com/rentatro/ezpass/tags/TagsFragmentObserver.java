/*
 * Adapts one LiveData Observer class to eight TagsFragment callbacks, selected by the type index
 * given at construction. onChanged casts the emitted value to the type that callback expects and
 * forwards it with the fragment as first argument. Any index other than 0–6 falls through to the
 * supplies-validated handler. The caller must observe the matching LiveData with the matching
 * index.
 */
package com.rentatro.ezpass.tags;

import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.tags.model.ValidateTransponderSuppliesResponse;

import java.util.List;

public final class TagsFragmentObserver implements Observer {
    public final int type;
    public final TagsFragment fragment;

    public TagsFragmentObserver(TagsFragment tagsFragment, int type) {
        this.type = type;
        this.fragment = tagsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.type;
        TagsFragment tagsFragment = this.fragment;
        // Each cast assumes the observed LiveData emits exactly that type. A mismatch between
        // index and source throws ClassCastException here, not inside the fragment.
        switch (i) {
            case 0:
                TagsFragment.onVehicleListChanged(tagsFragment, (List) obj);
                return;
            case 1:
                TagsFragment.onProgressBarStateChanged(tagsFragment, (Integer) obj);
                return;
            case 2:
                TagsFragment.onPdfBytesReady(tagsFragment, (byte[]) obj);
                return;
            case 3:
                TagsFragment.onErrorToast(tagsFragment, (ErrorState) obj);
                return;
            case 4:
                TagsFragment.setupExportButton(tagsFragment, (ImageView) obj);
                return;
            case 5:
                TagsFragment.onErrorViewVisibilityChanged(tagsFragment, (Boolean) obj);
                return;
            case 6:
                TagsFragment.onProgressChanged(tagsFragment, (Integer) obj);
                return;
            default:
                TagsFragment.onSuppliesValidated(tagsFragment, (ValidateTransponderSuppliesResponse) obj);
                return;
        }
    }
}
