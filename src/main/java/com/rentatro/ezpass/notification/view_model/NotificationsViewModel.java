/*
 * Drives a notifications screen by combining remote notification requests with a local
 * notification table and publishing each result through LiveData. Remote calls (clear, mark as
 * read, fetch alerts) show progressBarState as soon as they are subscribed and hide it when the
 * response or error arrives. Database operations post their results directly, and the deletions
 * and the read-all update then re-count unread rows and, except after a single-row deletion,
 * reload the stored list. Every subscription started here goes into one CompositeDisposable, which
 * onCleared disposes. Observers read the read-only LiveData returned by the getters.
 */
package com.rentatro.ezpass.notification.view_model;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.database.MainDatabase;
import com.rentatro.ezpass.database.models.Notification;
import com.rentatro.ezpass.model.notifications.NotificationAlertModel;
import com.rentatro.ezpass.model.notifications.NotificationClearRequestModel;
import com.rentatro.ezpass.model.notifications.NotificationModel;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class NotificationsViewModel extends BaseViewModel {
    /**
     * Stored notifications for the current account, loaded by getAllNotifications; a failed load
     * posts an empty list here instead of leaving the previous value.
     */
    private MutableLiveData<List<Notification>> notificationsObs = new MutableLiveData<>();
    /**
     * Alert list taken from a successful server response in handleAlertsResponse.
     */
    private MutableLiveData<List<NotificationModel>> notificationObs = new MutableLiveData<>();
    /**
     * True when the server response reports an unread count above zero; for example, unreadCount 3
     * posts true and 0 posts false.
     */
    private MutableLiveData<Boolean> notificationViewedObs = new MutableLiveData<>();
    /**
     * Fed by countUnreadMessages and also by the integer result of markAllAsRead in
     * handleReadAllMessagesDone.
     */
    private MutableLiveData<Integer> countUnread = new MutableLiveData<>();
    /**
     * Collects every subscription this class starts, so onCleared can dispose all of them and
     * pending callbacks stop posting into the LiveData fields.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Holds View.VISIBLE or View.GONE; it is set to VISIBLE when a remote request is subscribed
     * and to GONE when that request answers or fails.
     */
    public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
    /**
     * Emits the notification id only after the server accepted the clear request.
     */
    private MutableLiveData<String> clearNotificationObs = new MutableLiveData<>();
    /**
     * Emits a notification id from two sources: a successful remote markAsRead and a completed
     * local updateReadNotification.
     */
    private MutableLiveData<String> markAsReadObs = new MutableLiveData<>();


    /**
     * Runs from doOnSubscribe, so the progress indicator appears before the request goes out.
     */
    private void handleClearAllSubscribed(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * On success the id is posted; on failure with an error body, handleError receives the
     * response; a failure without an error body posts nothing but still hides progress, as every
     * branch does.
     */
    private void handleClearAllResponse(String notificationId, Response clearAllResponseResponse) throws Exception {
        if (clearAllResponseResponse.isSuccessful()) {
            clearNotificationObs.postValue(notificationId);
        } else if (clearAllResponseResponse.errorBody() != null) {
            handleError(clearAllResponseResponse);
        }
        progressBarState.postValue(View.GONE);
    }

    /**
     * Hides progress before passing the throwable on, so the indicator does not stay visible after
     * a network failure.
     */
    private void handleClearAllError(Throwable throwable) throws Exception {
        progressBarState.postValue(View.GONE);
        handleServerError(throwable);
    }

    private void handleUnreadCountLoaded(Integer integer) throws Exception {
        countUnread.postValue(integer);
    }

    /**
     * The returned row count is ignored; the method re-counts and reloads so both the badge count
     * and the list reflect the deletion.
     */
    private void handleDeleteNoUserNameDone(Integer integer) throws Exception {
        countUnreadMessages();
        getAllNotifications();
    }

    /**
     * Only the unread count is refreshed here; notificationsObs keeps its previous list until
     * another load runs.
     */
    private void handleDeleteNotificationDone(Integer integer) throws Exception {
        countUnreadMessages();
    }

    private void handleDeleteAllCompleted(Integer integer) throws Exception {
        countUnreadMessages();
        getAllNotifications();
    }

    private void handleAlertsSubscribed(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * On success the body is read without a null check, taking both the list and the unread count
     * from getGetAlerts. Whatever the outcome, the stored list is reloaded and progress is hidden
     * afterwards.
     */
    private void handleAlertsResponse(Response<NotificationAlertModel> notificationAlertModelResponse) throws
            Exception {
        if (notificationAlertModelResponse.isSuccessful()) {
            List<NotificationModel> list = notificationAlertModelResponse.body()
                    .getGetAlerts().getGetAlertsList();
            boolean isNewMsg = notificationAlertModelResponse.body().getGetAlerts().getUnreadCount() > 0;
            notificationObs.postValue(list);
            notificationViewedObs.postValue(isNewMsg);

        } else if (notificationAlertModelResponse.errorBody() != null) {
            handleError(notificationAlertModelResponse);
        }
        getAllNotifications();
        progressBarState.postValue(View.GONE);
    }

    /**
     * The error path still loads the stored notifications, so the screen can show local data when
     * the server cannot be reached.
     */
    private void handleAlertsError(Throwable throwable) throws Exception {
        handleServerError(throwable);
        getAllNotifications();
        progressBarState.postValue(View.GONE);
    }

    private void handleAllNotificationsLoaded(List<Notification> notifications) throws Exception {
        notificationsObs.postValue(notifications);
    }

    /**
     * The empty list is posted first so observers receive a list value even when the query fails.
     */
    private void handleAllNotificationsError(Throwable throwable) throws Exception {
        notificationsObs.postValue(new ArrayList<>());
        handleServerError(throwable);
    }

    private void handleMarkAsReadError(Throwable throwable) throws Exception {
        progressBarState.postValue(View.GONE);
        handleServerError(throwable);
    }

    private void handleMarkAsReadSubscribed(Disposable disposable) throws Exception {
        progressBarState.postValue(View.VISIBLE);
    }

    /**
     * Follows the same pattern as handleClearAllResponse: post the id on success, use handleError
     * on an error body, and hide progress in every case.
     */
    private void handleMarkAsReadResponse(String notificationId, Response markAsReadResponseResponse) throws Exception {
        if (markAsReadResponseResponse.isSuccessful()) {
            markAsReadObs.postValue(notificationId);
        } else if (markAsReadResponseResponse.errorBody() != null) {
            handleError(markAsReadResponseResponse);
        }
        progressBarState.postValue(View.GONE);
    }

    private void handleReadAllMessagesDone(Integer integer) throws Exception {
        // The system notification service is fetched from the application context; it may be null,
        // hence the guard before cancelAll removes every notification the app is showing.
        NotificationManager manager = (NotificationManager) NJZPASSApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
        // The integer result of markAllAsRead is posted as the count, and then the stored list is
        // reloaded so read states update on screen.
        countUnread.postValue(integer);
        getAllNotifications();
    }

    /**
     * The database result is ignored; only the id is forwarded, through the same LiveData used by
     * the remote markAsRead.
     */
    private void handleUpdateReadNotificationDone(String notificationId, Integer integer) throws Exception {
        markAsReadObs.postValue(notificationId);
    }

    public void clearAllNotifications(String notificationId) {
        // The token is read at call time from GenerateToken, and the id travels in a
        // NotificationClearRequestModel body; the request runs on the io scheduler and its
        // callbacks run on the main thread.
        String token = GenerateToken.getS_TOKEN();
        Disposable d = NJZPASSApp.getsRetrofitApi()
                .clearAllNotifications(token, new NotificationClearRequestModel(notificationId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> handleClearAllSubscribed(disposable))
                .subscribe(clearAllResponseResponse -> handleClearAllResponse(notificationId, clearAllResponseResponse)
                        , throwable -> handleClearAllError(throwable));
        disposable.add(d);
    }

    public void countUnreadMessages() {
        // The count query runs on the io scheduler and its result is posted through
        // handleUnreadCountLoaded on the main thread.
        Disposable d = MainDatabase.getInstance().notificationDao().countUnread()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> handleUnreadCountLoaded(integer));
        disposable.add(d);
    }

    public void deleteNoUserNameNotification() {
        // Deletes rows matching the literal "NO_USERNAME" marker, then handleDeleteNoUserNameDone
        // re-counts and reloads.
        Disposable d = MainDatabase.getInstance().notificationDao().deleteNoUsernameNotification("NO_USERNAME")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> handleDeleteNoUserNameDone(integer));

        disposable.add(d);
    }

    public void deleteNotification(String id) {

        // The id is passed to the DAO as a String here, unlike updateReadNotification, which
        // parses it to an int.
        Disposable d = MainDatabase.getInstance().notificationDao().deleteNotification(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> handleDeleteNotificationDone(integer));
        disposable.add(d);
    }

    public void deleteNotifications() {
        Disposable d = MainDatabase.getInstance().notificationDao().deleteAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> handleDeleteAllCompleted(integer));
        disposable.add(d);
    }


    public void getAllNotification() {

        String token = GenerateToken.getS_TOKEN();
        // Sends three empty strings and the current language code. Because handleAlertsResponse
        // and handleAlertsError both call getAllNotifications, one call here refreshes both the
        // server list and the stored list.
        Disposable d = NJZPASSApp.getsRetrofitApi().getNotificationAlerts(token, "",
                "", "", Utils.getLangCode())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> handleAlertsSubscribed(disposable))
                .subscribe(notificationAlertModelResponse -> handleAlertsResponse(notificationAlertModelResponse),
                        throwable -> handleAlertsError(throwable));
        disposable.add(d);
    }

    /**
     * Loads the stored notifications of the current account
     */
    public void getAllNotifications() {
        // Filters by the current account number and passes Consts.HIGH and Consts.STANDARD to the
        // query.
        Disposable d = MainDatabase.getInstance().notificationDao().getAll(NJZPASSApp.getCurrentUserAccountNumber(),
                Consts.HIGH, Consts.STANDARD)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notifications -> handleAllNotificationsLoaded(notifications),
                        throwable -> handleAllNotificationsError(throwable));
        disposable.add(d);
    }

    /**
     * The getters return the mutable fields typed as LiveData, so callers can observe them but
     * cannot post through them.
     */
    public LiveData<List<NotificationModel>> getNotificationObs() {
        return notificationObs;
    }

    public LiveData<Boolean> getNotificationViewedObs() {
        return notificationViewedObs;
    }

    /**
     * Returns markAsReadObs, which carries ids from both the remote and the local mark-as-read
     * paths.
     */
    public LiveData<String> getReadNotificationObs() {
        return markAsReadObs;
    }

    public LiveData<String> getClearNotifications() {
        return clearNotificationObs;
    }

    public LiveData<Integer> getCount() {
        return countUnread;
    }

    public LiveData<List<Notification>> getNotificationsObs() {
        return notificationsObs;
    }

    @Override
    public void onCleared() {
        // Once disposed, a CompositeDisposable immediately disposes anything added later, so calls
        // made after onCleared start no lasting work.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onCleared();
    }

    /**
     * Marks all stored notifications as read and clears the shown system notifications
     */

    public void readAllMessages() {
        // Passes the current time in milliseconds and the "NO_USERNAME" marker to markAllAsRead.
        Disposable d = MainDatabase.getInstance().notificationDao()
                .markAllAsRead(System.currentTimeMillis(), "NO_USERNAME")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> handleReadAllMessagesDone(integer));
        disposable.add(d);
    }

    public void updateReadNotification(String id) {
        // Integer.parseInt runs on the caller's thread before subscription, so a non-numeric id
        // throws NumberFormatException there instead of reaching an error callback.
        Disposable d = MainDatabase.getInstance().notificationDao()
                .markAsRead(Integer.parseInt(id), System.currentTimeMillis())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> handleUpdateReadNotificationDone(id, integer));

        disposable.add(d);
    }

    public void markAsRead(String notificationId) {
        String token = GenerateToken.getS_TOKEN();
        // Same request shape as clearAllNotifications, but it sends the markAsRead call and
        // reports success through markAsReadObs.
        Disposable d = NJZPASSApp.getsRetrofitApi()
                .markAsRead(token, new NotificationClearRequestModel(notificationId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> handleMarkAsReadSubscribed(disposable))
                .subscribe(markAsReadResponseResponse -> handleMarkAsReadResponse(notificationId, markAsReadResponseResponse),
                        throwable -> handleMarkAsReadError(throwable));
        disposable.add(d);
    }

    // Entry points of the merged-lambda classes
    public static void onClearAllSubscribed(NotificationsViewModel target, Disposable disposable) throws Exception {
        // Each static method forwards to the matching private handler on the given instance, so
        // code outside this class can invoke a handler with an explicit target.
        target.handleClearAllSubscribed(disposable);
    }

    public static void onAlertsSubscribed(NotificationsViewModel target, Disposable disposable) throws Exception {
        target.handleAlertsSubscribed(disposable);
    }

    public static void onMarkAsReadSubscribed(NotificationsViewModel target, Disposable disposable) throws Exception {
        target.handleMarkAsReadSubscribed(disposable);
    }

    public static void onUnreadCountLoaded(NotificationsViewModel target, Integer integer) throws Exception {
        target.handleUnreadCountLoaded(integer);
    }

    public static void onDeleteNoUserNameDone(NotificationsViewModel target, Integer integer) throws Exception {
        target.handleDeleteNoUserNameDone(integer);
    }

    public static void onDeleteNotificationDone(NotificationsViewModel target, Integer integer) throws Exception {
        target.handleDeleteNotificationDone(integer);
    }

    public static void onDeleteAllCompleted(NotificationsViewModel target, Integer integer) throws Exception {
        target.handleDeleteAllCompleted(integer);
    }

    public static void onReadAllMessagesDone(NotificationsViewModel target, Integer integer) throws Exception {
        target.handleReadAllMessagesDone(integer);
    }

    public static void onClearAllError(NotificationsViewModel target, Throwable throwable) throws Exception {
        target.handleClearAllError(throwable);
    }

    public static void onAlertsError(NotificationsViewModel target, Throwable throwable) throws Exception {
        target.handleAlertsError(throwable);
    }

    public static void onAllNotificationsError(NotificationsViewModel target, Throwable throwable) throws Exception {
        target.handleAllNotificationsError(throwable);
    }

    public static void onMarkAsReadError(NotificationsViewModel target, Throwable throwable) throws Exception {
        target.handleMarkAsReadError(throwable);
    }

    public static void onAlertsResponse(NotificationsViewModel target, Response response) throws Exception {
        // The raw Response is passed to a handler typed for Response<NotificationAlertModel>, an
        // unchecked conversion that the handler relies on when reading the body.
        target.handleAlertsResponse(response);
    }

    public static void onAllNotificationsLoaded(NotificationsViewModel target, List notifications) throws Exception {
        // The raw List is handed on unchecked as a List of Notification and posted as-is.
        target.handleAllNotificationsLoaded(notifications);
    }

    public static void onClearAllResponse(NotificationsViewModel target, String notificationId, Response response) throws Exception {
        target.handleClearAllResponse(notificationId, response);
    }

    public static void onMarkAsReadResponse(NotificationsViewModel target, String notificationId, Response response) throws Exception {
        target.handleMarkAsReadResponse(notificationId, response);
    }

    public static void onUpdateReadNotificationDone(NotificationsViewModel target, String notificationId, Integer integer) throws Exception {
        // The integer argument is forwarded but not used by the handler; only the id reaches
        // markAsReadObs.
        target.handleUpdateReadNotificationDone(notificationId, integer);
    }
}
