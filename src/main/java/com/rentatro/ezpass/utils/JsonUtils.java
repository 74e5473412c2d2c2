package com.rentatro.ezpass.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads bundled JSON files (FAQ content) from the assets folder.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The whole asset as UTF-8 text, or null when it cannot be read. */
    public static String loadJsonFromAsset(Context context, String fileName) {
        if (context == null || fileName == null) return null;
        try (InputStream stream = context.getAssets().open(fileName)) {
            byte[] buffer = new byte[stream.available()];
            int read = 0;
            while (read < buffer.length) {
                int n = stream.read(buffer, read, buffer.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(buffer, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
