/*
 * Works like the other view-model consumers, except that each handler also receives the String key
 * captured at construction, so the key travels with the callback into the result handler. Type 0
 * handles a clear-all Response, type 1 a mark-as-read Response, and any other value an Integer for
 * the read-update handler.
 */
package app.callbacks;

import com.rentatro.ezpass.notification.view_model.NotificationsViewModel;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class NotificationsKeyConsumer implements Consumer {
    // Selects which of the bundled callbacks this instance forwards to.
    public final int type;
    /**
     * Passed unchanged as the second argument to each handler and not checked for null here.
     */
    public final String key;
    public final NotificationsViewModel viewModel;

    public NotificationsKeyConsumer(NotificationsViewModel notificationsViewModel, String key, int type) {
        this.type = type;
        this.viewModel = notificationsViewModel;
        this.key = key;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        switch (this.type) {
            case 0:
                NotificationsViewModel.onClearAllResponse(this.viewModel, this.key, (Response) obj);
                return;
            case 1:
                NotificationsViewModel.onMarkAsReadResponse(this.viewModel, this.key, (Response) obj);
                return;
            default:
                NotificationsViewModel.onUpdateReadNotificationDone(this.viewModel, this.key, (Integer) obj);
                return;
        }
    }
}
