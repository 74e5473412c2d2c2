/*
 * Routes one RxJava callback value to a static handler on AlertNNotificationViewModel, picking the
 * handler by the int fixed at construction. The types come in threes for three requests: 0–2 for
 * email opt-in, 3–5 for customer preferences and 6–8 for email number. In each three, the first
 * handler receives the Disposable, the second the retrofit Response and the third the Throwable.
 */
package app.callbacks;

import com.rentatro.ezpass.notification.view_model.AlertNNotificationViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class AlertNotificationConsumer implements Consumer {

    // Selects which of the bundled callbacks this instance forwards to.
    public final int type;
    /**
     * Passed as the first argument to every handler; each instance serves exactly one handler.
     */
    public final AlertNNotificationViewModel viewModel;

    public AlertNotificationConsumer(AlertNNotificationViewModel alertNNotificationViewModel, int type) {
        this.type = type;
        this.viewModel = alertNNotificationViewModel;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        // Each branch casts obj to the type its handler takes, so a type paired with the wrong
        // kind of value fails with ClassCastException before the handler runs.
        switch (this.type) {
            case 0:
                AlertNNotificationViewModel.onEmailOptInSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 1:
                AlertNNotificationViewModel.onEmailOptInResponse(this.viewModel, (Response) obj);
                return;
            case 2:
                AlertNNotificationViewModel.onEmailOptInError(this.viewModel, (Throwable) obj);
                return;
            case 3:
                AlertNNotificationViewModel.onCustomerPreferencesSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 4:
                AlertNNotificationViewModel.onCustomerPreferencesResponse(this.viewModel, (Response) obj);
                return;
            case 5:
                AlertNNotificationViewModel.onCustomerPreferencesError(this.viewModel, (Throwable) obj);
                return;
            case 6:
                AlertNNotificationViewModel.onEmailNumberSubscribe(this.viewModel, (Disposable) obj);
                return;
            case 7:
                AlertNNotificationViewModel.onEmailNumberResponse(this.viewModel, (Response) obj);
                return;
            // Catches 8 and also any value outside 0–7, such as 9 or -1, so such a type makes obj
            // be treated as a Throwable for the email number error handler.
            default:
                AlertNNotificationViewModel.onEmailNumberError(this.viewModel, (Throwable) obj);
                return;
        }
    }
}
