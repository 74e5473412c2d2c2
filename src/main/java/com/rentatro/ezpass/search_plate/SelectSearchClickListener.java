/*
 * Maps a click to one of the SelectSearchActivity static handlers: search by title, EZ-Pass search
 * or toolbar back. The handler is chosen by the action code given at construction.
 */
package com.rentatro.ezpass.search_plate;

import android.view.View;

public final class SelectSearchClickListener implements View.OnClickListener {
    public final int action;
    public final SelectSearchActivity activity;

    public SelectSearchClickListener(SelectSearchActivity selectSearchActivity, int action) {
        this.action = action;
        this.activity = selectSearchActivity;
    }

    @Override
    public final void onClick(View view) {
        SelectSearchActivity selectSearchActivity = this.activity;
        switch (this.action) {
            case 0:
                SelectSearchActivity.openSearchByTitle(selectSearchActivity, view);
                return;
            case 1:
                SelectSearchActivity.openEzPassSearch(selectSearchActivity, view);
                return;
            // The default label shares this branch with case 2, so code 2 and any unlisted code
            // both run the back handler.
            default:
            case 2:
                SelectSearchActivity.onToolbarBackClicked(selectSearchActivity, view);
                return;
        }
    }
}
