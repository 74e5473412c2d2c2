/*
 * Forwards one RxJava callback value to a static NotificationsViewModel handler chosen by the int
 * given at construction, passing the stored view model first. The branches expect one of five
 * kinds of value. A Disposable goes to subscription handlers (0, 4, 9) and an Integer to 1, 2, 3,
 * 6 and 8. A retrofit Response goes to 10, a List to 12, and a Throwable to the error handlers (5,
 * 7, 11 and the default).
 */
package app.callbacks;

import com.rentatro.ezpass.notification.view_model.NotificationsViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import retrofit2.Response;

public final class NotificationsConsumer implements Consumer {
    // Selects which of the bundled callbacks this instance forwards to.
    public final int type;
    /**
     * Shared by all branches, and the instance holds no other state, so one object can receive
     * repeated values of the same kind.
     */
    public final NotificationsViewModel viewModel;

    public NotificationsConsumer(NotificationsViewModel notificationsViewModel, int type) {
        this.type = type;
        this.viewModel = notificationsViewModel;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The cast happens before the call, so a value of the wrong kind, such as an Integer
        // reaching type 10, throws ClassCastException and the handler is never entered.
        switch (this.type) {
            case 0:
                NotificationsViewModel.onClearAllSubscribed(this.viewModel, (Disposable) obj);
                return;
            case 1:
                NotificationsViewModel.onUnreadCountLoaded(this.viewModel, (Integer) obj);
                return;
            case 2:
                NotificationsViewModel.onDeleteNoUserNameDone(this.viewModel, (Integer) obj);
                return;
            case 3:
                NotificationsViewModel.onDeleteNotificationDone(this.viewModel, (Integer) obj);
                return;
            case 4:
                NotificationsViewModel.onAlertsSubscribed(this.viewModel, (Disposable) obj);
                return;
            case 5:
                NotificationsViewModel.onClearAllError(this.viewModel, (Throwable) obj);
                return;
            case 6:
                NotificationsViewModel.onDeleteAllCompleted(this.viewModel, (Integer) obj);
                return;
            case 7:
                NotificationsViewModel.onAlertsError(this.viewModel, (Throwable) obj);
                return;
            case 8:
                NotificationsViewModel.onReadAllMessagesDone(this.viewModel, (Integer) obj);
                return;
            case 9:
                NotificationsViewModel.onMarkAsReadSubscribed(this.viewModel, (Disposable) obj);
                return;
            case 10:
                NotificationsViewModel.onAlertsResponse(this.viewModel, (Response) obj);
                return;
            case 11:
                NotificationsViewModel.onAllNotificationsError(this.viewModel, (Throwable) obj);
                return;
            case 12:
                NotificationsViewModel.onAllNotificationsLoaded(this.viewModel, (List) obj);
                return;
            // Covers 13 and anything else outside 0–12, so an unexpected type treats obj as a
            // Throwable for the mark-as-read error handler.
            default:
                NotificationsViewModel.onMarkAsReadError(this.viewModel, (Throwable) obj);
                return;
        }
    }
}
