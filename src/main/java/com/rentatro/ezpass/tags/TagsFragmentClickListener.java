/*
 * Routes a click to one of the TagsFragment handlers, chosen by the fixed type index set at
 * construction. Indexes 0–3 map to request tag, request supplies, OTG and export, and any other
 * value falls through to return tags.
 */
package com.rentatro.ezpass.tags;

import android.view.View;

public final class TagsFragmentClickListener implements View.OnClickListener {
    public final int type;
    public final TagsFragment fragment;

    public TagsFragmentClickListener(TagsFragment tagsFragment, int type) {
        this.type = type;
        this.fragment = tagsFragment;
    }

    @Override
    public final void onClick(View view) {
        // The type is captured once per listener instance, so each button gets its own listener
        // object rather than sharing one and checking the view id.
        int i = this.type;
        TagsFragment tagsFragment = this.fragment;
        switch (i) {
            case 0:
                TagsFragment.onRequestTagClicked(tagsFragment, view);
                return;
            case 1:
                TagsFragment.onRequestSuppliesClicked(tagsFragment, view);
                return;
            case 2:
                TagsFragment.onOtgClicked(tagsFragment, view);
                return;
            case 3:
                TagsFragment.onExportClicked(tagsFragment, view);
                return;
            default:
                TagsFragment.onReturnTagsClicked(tagsFragment, view);
                return;
        }
    }
}
