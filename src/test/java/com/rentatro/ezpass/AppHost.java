package com.rentatro.ezpass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.startup.InitializationProvider;

import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendStub;

/** The host's part of a run: the backend stand-in, the launcher, the clock and what a screen shows. */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the backend stand-in on a free loopback port; the app's URLs point at it. */
    public static String backend() {
        return BackendStub.start();
    }

    /** The seeded account of the backend stand-in (stubs/stubs/backend/seed.json). */
    public static final String USERNAME = "testdriver";
    public static final String PASSWORD = "Passw0rd!";

    /**
     * Logs in with the seeded account through the landing menu's log-in form, as a user does, and
     * returns the main screen it opens.
     */
    public static Activity login() {
        backend();
        Activity menu = start(new Intent(RuntimeEnvironment.getApplication(), LoginTypeMenuActivity.class));
        settle(1000);
        View form = fillLogin(menu, USERNAME, PASSWORD);
        tap(form, "Log in");
        settle(2000);
        Activity main = follow(menu);
        if (main == null) {
            throw new AssertionError("log-in did not open the main screen; the menu shows " + texts(menu));
        }
        settle(2000);
        return main;
    }

    /**
     * Opens the landing menu's log-in form by its words and types {@code user} and {@code password} into the fields its
     * labels name; fails when the form opens out of sight. Returns the form.
     */
    public static View fillLogin(Activity menu, String user, String password) {
        tap(menu.getWindow().getDecorView(), "Log in");
        View form = menu.findViewById(R.id.clLoginTypeMenuContainer);
        // the form opens at its top, seen without scrolling
        EditText username = field(form, "Username");
        if (!username.getGlobalVisibleRect(new android.graphics.Rect())) {
            throw new AssertionError("the log-in form opens out of sight: " + texts(menu));
        }
        username.setText(user);
        field(form, "Password").setText(password);
        settle(300);
        return form;
    }

    /** The manifest's launcher intent. */
    public static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    private static Object startedProvidersFor;

    /** Starts the activity the intent names and brings it to the resumed state. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        // A device starts the manifest's providers before any screen; Robolectric leaves that to the host.
        if (startedProvidersFor != RuntimeEnvironment.getApplication()) {
            startedProvidersFor = RuntimeEnvironment.getApplication();
            STARTED.clear(); // an earlier test's screens
            Robolectric.setupContentProvider(InitializationProvider.class, "com.rentatro.ezpass.androidx-startup");
            // The app's crash handler (CustomActivityOnCrash) ends the process, i.e. the whole test JVM:
            // an uncaught app exception fails the running test instead.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
            });
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).setup();
            STARTED.put(started.get(), started);
            return started.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> STARTED = new java.util.WeakHashMap<>();

    /** Back on {@code to} once {@code from}, which it opened for a result, has closed: it gets the result and resumes, as on a device. */
    public static void back(Activity from, Activity to) {
        STARTED.get(to).pause();
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        if (!to.isFinishing()) {
            STARTED.get(to).resume();
        }
        settle(1000);
    }

    /** Lets background calls answer and the main looper run, moving the clock on by at least {@code ms}. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        long moved = 0;
        do {
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            moved += 100;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            // a busy machine makes fewer passes: the clock still moves on by at least ms
        } while (System.currentTimeMillis() < end || moved < ms);
        ShadowLooper.idleMainLooper();
    }

    /** Moves the looper and clock on until the condition holds (background work and the stand-in answered), at most 30 s. */
    public static boolean until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            settle(100);
        }
        return true;
    }

    /** The next activity that {@code from} started, started in turn; null when it started none. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // System requests without a component (a permission prompt) are no screen of the app: skip them.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next == null ? null : start(next);
    }

    /** The texts the activity's window shows, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts the view and its children show, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The texts of the dialog shown last. */
    public static List<String> dialogTexts() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null) {
            throw new AssertionError("no dialog");
        }
        return texts(dialog.getWindow().getDecorView());
    }

    /** Scrolls {@code view} into the screen as a user would; true when it is then seen there with its height. */
    public static boolean scrolledTo(View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle(200);
        return view.getHeight() > 0 && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /**
     * Taps {@code words} under {@code root} as a user does: the words (or an icon described by them, showing its picture)
     * must be shown on screen with their size, and the tap goes to the nearest view holding them that takes taps (their
     * own, or the card or row around them).
     */
    public static void tap(View root, String words) {
        View seen = shown(root, words);
        if (seen == null || !scrolledTo(seen)) {
            throw new AssertionError("\"" + words + "\" is not seen on screen in " + texts(root));
        }
        View target = seen;
        while (!target.isClickable()) {
            if (!(target.getParent() instanceof View)) {
                throw new AssertionError("nothing takes a tap on \"" + words + "\"");
            }
            target = (View) target.getParent();
        }
        target.performClick();
        settle(1000);
    }

    private static View shown(View view, String words) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && words.equals(String.valueOf(((TextView) view).getText()).trim())
                || view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null
                && words.equals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A device runs each test in a fresh process; Robolectric keeps FileProvider's static roots (an earlier test's folders). */
    public static void freshFileRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Presses {@code view} with a finger, as a user does (a drop-down field opens its list on the touch, not on a click). */
    public static void press(View view) {
        if (!scrolledTo(view)) {
            throw new AssertionError("not seen on screen: " + view);
        }
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        settle(500);
    }

    /** The field labelled {@code label} under {@code root}, as a user finds it; fails unless exactly one is shown. */
    public static EditText field(View root, String label) {
        List<EditText> out = new ArrayList<>();
        fields(root, label, out);
        if (out.size() != 1) {
            throw new AssertionError(out.size() + " fields labelled " + label + " in " + texts(root));
        }
        return out.get(0);
    }

    private static void fields(View view, String label, List<EditText> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof com.google.android.material.textfield.TextInputLayout
                && label.equals(String.valueOf(((com.google.android.material.textfield.TextInputLayout) view).getHint()))) {
            out.add(((com.google.android.material.textfield.TextInputLayout) view).getEditText());
        } else if (view instanceof EditText && label.equals(String.valueOf(((EditText) view).getHint()))) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), label, out);
            }
        }
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
