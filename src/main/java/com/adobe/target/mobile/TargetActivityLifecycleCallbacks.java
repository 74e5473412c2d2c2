/*
 * Reacts to activity, fragment and process lifecycle events to keep the Visual Editor in step with
 * the screen. The base activity's launch intent supplies the at_nr and at_auth_token query values,
 * and its creation can switch to authoring mode when a selection is remembered in preferences.
 * Resumed activities and fragments are tracked as views under an "AUTO_" key, through the mbox
 * state registry in delivery mode or through TargetVEC.targetView otherwise, and pausing removes
 * or hides that state.
 */
package com.adobe.target.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * This class implements the {@link android.app.Application.ActivityLifecycleCallbacks} to handle
 * different lifecycle events like the creation and resumption of activities in the Visual Editor.
 *
 */
class TargetActivityLifecycleCallbacks
        implements Application.ActivityLifecycleCallbacks {
    private static TargetPreferences settings = TargetPreferences.getInstance();
    private final VisualEditor extension;

    /**
     * Constructor, it keeps the extension instance and registers an observer of the
     * process lifecycle.
     *
     * @param instance the instance of the VisualEditor
     */
    public TargetActivityLifecycleCallbacks(final VisualEditor instance) {
        extension = instance;
        // Each construction adds another process observer, so several instances would forward each
        // foreground and background transition several times.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new BackgroundObserver());
    }

    /**
     * Returns the at_auth_token value, or null when the intent or its data URI is missing; it
     * passes at_nr to storeAuthNumber before reading the token.
     */
    private static String extractAuthToken(final Intent launchIntent) {
        String authToken = null;

        if (launchIntent != null && launchIntent.getData() != null) {
            final Uri uriData = launchIntent.getData();
            final String launchNumber = uriData.getQueryParameter("at_nr");
            storeAuthNumber(launchNumber);
            authToken = uriData.getQueryParameter("at_auth_token");
        }
        return authToken;
    }

    @Override
    public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
        if (shouldIgnore(activity)) {
            return;
        }

        if (activity instanceof FragmentActivity) {
            registerFragmentCallbacks((FragmentActivity) activity);
        }

        // Only the activity whose short component name matches the stored base activity name,
        // ignoring case, reads the deeplink and may change mode.
        String shortName = activity.getComponentName().flattenToShortString();

        if (shortName.equalsIgnoreCase(settings.getBaseActivityName())) {
            final String authToken = extractAuthToken(activity.getIntent());
            extension.setCurrentLocation(authToken);

            // Authoring mode is entered when the device is still marked selected or still holds a
            // web client ID, and the slot is reset to 0 only on that switch.
            if (TargetMode.getCurrentMode() != TargetMode.AUTHORING
                    && (settings.isNaradaSelected() || settings.getNaradaWebclientId() != null)) {
                TargetMode.setCurrentMode(TargetMode.AUTHORING);
                SlotState.setCurrentSlot(0);
            }

            // A refresh is requested when a location was set from the token or a client ID is
            // already stored; with neither, creation ends without a refresh.
            if (extension.getCurrentLocation() != null || settings.getNaradaClientId() != null) {
                extension.refreshCurrentView();
            }
        }
    }

    @Override
    public void onActivityStarted(final Activity activity) {

    }

    @Override
    public void onActivityStopped(final Activity activity) {

    }

    @Override
    public void onActivityDestroyed(final Activity activity) {
        String shortName = activity.getComponentName().flattenToShortString();

        // The service is disconnected only for the base activity and only once a client ID exists;
        // the activity name is kept only while a web client ID remains.
        if (settings.getNaradaClientId() != null && shortName
                .equalsIgnoreCase(settings.getBaseActivityName())) {
            extension.disconnectService();
            if (settings.getNaradaWebclientId() != null) {
                settings.setLastActivityDestroyed(activity.getLocalClassName());
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (shouldIgnore(activity)) {
            return;
        }

        // Binding happens only in authoring mode, but the paused activity's registry entry is
        // removed in every mode.
        if (TargetMode.getCurrentMode() == TargetMode.AUTHORING) {
            extension.bindActivity(activity);
        }

        // The paused activity's mbox state is removed from the registry under the view name that
        // trackView stored it by.
        MboxStateRegistry.removeState("AUTO_" + activity.getLocalClassName());
    }

    /**
     * Tracks the resumed activity as a view and, in authoring mode, schedules a refresh.
     *
     */
    @Override
    public void onActivityResumed(final Activity activity) {
        if (shouldIgnore(activity)) {
            return;
        }

        String activityName = "AUTO_" + activity.getLocalClassName();
        extension.setActivity(activity);

        if (TargetMode.getCurrentMode() == TargetMode.AUTHORING) {
            extension.scheduleRefresh();
        }

        ViewHelper.attachScrollListeners(ViewHelper.flattenViews(ViewHelper.getContentView(activity)), extension);
        trackView(activityName);
    }

    @Override
    public void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {

    }

    /**
     * Fragments use the same "AUTO_" prefix but are keyed by their simple class name rather than
     * an activity's local class name.
     */
    private void registerFragmentCallbacks(final FragmentActivity activity) {
        // The second parameter of registerFragmentLifecycleCallbacks also registers the callbacks
        // for the child fragment managers
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentPaused(final FragmentManager fm,
                                                 final Fragment fragment) {
                        if (fm == null || fragment == null) {
                            return;
                        }

                        String activityName = "AUTO_"
                                + fragment.getClass().getSimpleName();
                        MboxState state = MboxStateRegistry.getOrCreate(activityName);
                        // A paused fragment keeps its registry entry and is only marked not shown,
                        // unlike a paused activity whose entry is removed.
                        state.setShown(false);

                        // Pausing a dialog fragment additionally triggers a full refresh of the
                        // extension.
                        if (fragment instanceof DialogFragment) {
                            extension.refreshAll();
                        }
                    }

                    @Override
                    public void onFragmentResumed(final FragmentManager fm,
                                                  final Fragment fragment) {
                        if (fm == null || fragment == null) {
                            return;
                        }

                        String activityName = "AUTO_"
                                + fragment.getClass().getSimpleName();
                        trackView(activityName);
                    }
                }, true);
    }

    /**
     * In delivery mode with a ready extension the view's mbox state is created if needed, loaded
     * and marked shown; otherwise, including delivery before ready, TargetVEC.targetView
     * lowercases the name, so "AUTO_MainActivity" is refreshed as "auto_mainactivity".
     */
    private void trackView(final String activityName) {
        if (TargetMode.getCurrentMode() == TargetMode.DELIVERY && extension.isReady()) {
            MboxState mbox = MboxStateRegistry.getOrCreate(activityName);
            mbox.load();
            mbox.setShown(true);
        } else {
            TargetVEC.targetView(activityName);
        }
    }

    private static void storeAuthNumber(final String nrString) {
        // The at_nr value is stored only when it consists of letters, digits and hyphens, so
        // "ab-12" is kept while "ab.12" is ignored.
        if (nrString != null && nrString.matches("^[a-zA-Z0-9-]+$")) {
            settings.setNaradaUrl(nrString);
        }
    }

    private boolean shouldIgnore(Activity activity) {
        return false;
    }


    public class BackgroundObserver implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate() {

        }


        /**
         * Reacts to the whole process reaching ON_START, not to any single activity.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onForeground() {
            extension.pauseClient();
        }

        /**
         * Called when the whole process reaches ON_STOP, after its last activity has stopped.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onBackground() {
            extension.resumeClient();
        }
    }
}
