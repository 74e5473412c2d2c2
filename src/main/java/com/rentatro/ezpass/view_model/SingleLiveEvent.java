package com.rentatro.ezpass.view_model;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A LiveData for one-off events (navigation, a dialog): each value set is delivered once, so a
 * re-created screen does not see it again.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, value -> notifyObserver(this, observer, value));
    }

    /** Passes the value on only when one is pending, and clears the pending flag. */
    @SuppressWarnings("unchecked")
    public static void notifyObserver(SingleLiveEvent event, Observer observer, Object value) {
        if (event.pending.compareAndSet(true, false)) {
            observer.onChanged(value);
        }
    }

    @MainThread
    @Override
    public void setValue(@Nullable T value) {
        pending.set(true);
        super.setValue(value);
    }

    /** For events without data. */
    @MainThread
    public void call() {
        setValue(null);
    }
}
