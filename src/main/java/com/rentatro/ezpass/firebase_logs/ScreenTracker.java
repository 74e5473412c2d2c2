/*
 * Keeps the latest screen name in a volatile static so every thread reads the newest value; it
 * starts as "Unknown".
 */
package com.rentatro.ezpass.firebase_logs;

public class ScreenTracker {
    private static volatile String currentScreen = "Unknown";

    public static String getCurrentScreen() {
        return currentScreen;
    }

    public static void setCurrentScreen(String screen) {
        currentScreen = screen;
    }
}
