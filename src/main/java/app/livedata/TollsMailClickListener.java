/*
 * Routes clicks from six views of TollsMailInfoActivity to six static handlers, chosen by the kind
 * given when the listener is built. The activity is passed as the first argument to each handler.
 */
package app.livedata;

import android.view.View;

import com.rentatro.ezpass.tbm_view_more.TollsMailInfoActivity;

// Forwards a click to the activity handler selected by kind.
public final class TollsMailClickListener implements View.OnClickListener {
    public final TollsMailInfoActivity activity;
    public final int kind;

    public TollsMailClickListener(TollsMailInfoActivity activity, int kind) {
		this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: TollsMailInfoActivity.onFirstViewClick(activity, view); break;
            case 1: TollsMailInfoActivity.onSecondViewClick(activity, view); break;
            case 2: TollsMailInfoActivity.onThirdViewClick(activity, view); break;
            case 3: TollsMailInfoActivity.onFourthViewClick(activity, view); break;
            case 4: TollsMailInfoActivity.onFifthViewClick(activity, view); break;
            // Kind 5 and any value outside 0 to 4 reach the sixth handler.
            default: TollsMailInfoActivity.onSixthViewClick(activity, view); break;
        }
    }
}
