/*
 * A lazily created, process-wide holder of network log entries, kept in a synchronized list in the
 * order they arrive.
 */
package com.rentatro.ezpass.logDB.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The in-memory network log of a QA build, filled by NetworkConnectionInterceptor, newest last.
 */
public class LogSingleton {
    private static LogSingleton instance;
    private final List<NetworkLogModel> logs = Collections.synchronizedList(new ArrayList<>());

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized LogSingleton getInstance() {
        if (instance == null) {
            instance = new LogSingleton();
        }
        return instance;
    }

    public void addLog(NetworkLogModel model) {
        logs.add(model);
    }

    public List<NetworkLogModel> getLogs() {
        // Returns a copy made under the list's lock, so callers can iterate it while new logs keep
        // arriving.
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    public void clear() {
        logs.clear();
    }
}
