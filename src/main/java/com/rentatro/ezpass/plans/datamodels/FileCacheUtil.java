/*
 * Keeps two CMS version markers in the private SharedPreferences file version_prefs, and caches a
 * plan-details JSON payload in the app's internal files directory. isCmsVersionChanged compares
 * the current marker with the old one, so the two count as unchanged only once both hold the same
 * string. saveJsonToFile writes the cache; readJsonFromFile, loadPlanDetails and deleteLocalJson
 * use the fixed name cached_plans.json, so a save meant for them must pass that name.
 */
package com.rentatro.ezpass.plans.datamodels;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.plans.datamodels.response.planDetails.PlanDetailsGraphQLResponse;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileCacheUtil {

    public static void saveCurrentCmsVersion(String version) {
        SharedPreferences prefs = NJZPASSApp.getContext().getSharedPreferences("version_prefs", Context.MODE_PRIVATE);
        // Null is stored as an empty string, the same value the getter returns when nothing was
        // saved, so saving null cannot be told apart from never saving. apply updates the
        // in-memory preferences at once and writes to disk in the background.
        prefs.edit()
                .putString("current_cms_version", version != null ? version : "")
                .apply();
    }

    public static String getOldCmsVersion() {
        SharedPreferences prefs = NJZPASSApp.getContext().getSharedPreferences("version_prefs", Context.MODE_PRIVATE);
        return prefs.getString("old_cms_version", "");
    }

    public static String getCurrentCmsVersion() {
        SharedPreferences prefs = NJZPASSApp.getContext().getSharedPreferences("version_prefs", Context.MODE_PRIVATE);
        return prefs.getString("current_cms_version", "");
    }

    public static boolean isCmsVersionChanged() {
        // Both getters default to an empty string, so with nothing saved this returns false. After
        // saveCurrentCmsVersion("7") alone it returns true, and it returns false again once
        // saveOldCmsVersion("7") runs.
        return !getCurrentCmsVersion().equals(getOldCmsVersion());
    }

    public static void saveOldCmsVersion(String version) {
        SharedPreferences prefs = NJZPASSApp.getContext().getSharedPreferences("version_prefs", Context.MODE_PRIVATE);
        prefs.edit()
                .putString("old_cms_version", version != null ? version : "")
                .apply();
    }
    public static PlanDetailsGraphQLResponse loadPlanDetails(Context context) {
        // Returns null when the file is missing or cannot be read. An empty file yields an empty
        // string, for which Gson's fromJson returns null, while malformed JSON makes Gson throw.
        String jsonString = readJsonFromFile(context);
        if (jsonString != null) {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, PlanDetailsGraphQLResponse.class);
        }
        return null; // No cached data could be read
    }
    public static void saveJsonToFile(Context context, String fileName, String jsonData) {
        try {
            File file = new File(context.getFilesDir(), fileName);
            // FileOutputStream truncates any existing file, so each save replaces the whole cache.
            // The try-with-resources closes the stream even if the write fails.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(jsonData.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static void deleteLocalJson(Context context) {
        File file = new File(context.getFilesDir(), "cached_plans.json");
        if (file.exists()) {
            // The boolean result of delete is ignored, so a failed delete leaves the old cache in
            // place for the next read.
            file.delete();
        }
    }
    public static String readJsonFromFile(Context context) {
        File file = new File(context.getFilesDir(), "cached_plans.json");
        if (!file.exists()) {
            return null; // No cached file found
        }

        try (FileInputStream fis = new FileInputStream(file);
             InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
             BufferedReader reader = new BufferedReader(isr)) {

            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            // readLine strips line terminators, so lines are joined with no separator; the JSON
            // still parses because line breaks between tokens carry no meaning.
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line);
            }
            return jsonBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
