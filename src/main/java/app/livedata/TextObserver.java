/*
 * Observes LiveData of strings for a single TextView. The view and an integer kind are fixed at
 * construction, and each emitted string is passed with the view to the text handler of the screen
 * that kind names. Kind 4 sets the text directly.
 */
package app.livedata;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.notification.NotificationFragment;
import com.rentatro.ezpass.pay_types.activity.AutoPayActivity;
import com.rentatro.ezpass.pay_types.activity.ManualReloadActivity;
import com.rentatro.ezpass.tbm_view_more.TollsMailInfoActivity;
import com.rentatro.ezpass.view_more_ezpass_info.EZPassTagsInfoActivity;
import com.rentatro.ezpass.view_more_services.ViewMoreServicesActivity;
import com.rentatro.ezpass.view_more_services.ViolPaySelectedActivity;

// Passes an observed string to the text handler selected by kind.
public final class TextObserver implements Observer {
    public final TextView view;
    public final int kind;

    public TextObserver(TextView view, int kind) {
		this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged(Object o) {
        // The cast runs before the switch, so a non-String value throws ClassCastException for
        // every kind, while a null value is passed on.
        var s = (String) o;
        switch (kind) {
            case 0: TollsMailInfoActivity.showText(view, s); break;
            case 1: NotificationFragment.showText(view, s); break;
            case 2: AutoPayActivity.showText(view, s); break;
            case 3: ManualReloadActivity.showText(view, s); break;
            case 4: view.setText(s); break;
            case 5: EZPassTagsInfoActivity.showText(view, s); break;
            case 6: ViewMoreServicesActivity.showText(view, s); break;
            // Kind 7 and any other value use ViolPaySelectedActivity.
            default: ViolPaySelectedActivity.showText(view, s); break;
        }
    }
}
