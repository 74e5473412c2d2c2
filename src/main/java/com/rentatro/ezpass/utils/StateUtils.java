/*
 * Reads a raw JSON resource into a list of StateModel with Gson, opening it through the
 * application context.
 */
package com.rentatro.ezpass.utils;

import androidx.annotation.RawRes;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.model.states_model.StateModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class StateUtils {

    public static List<StateModel> getStates(@RawRes int resourceId) {
        Gson gson = new Gson();
        JsonReader reader = new JsonReader(new BufferedReader(new InputStreamReader(
                NJZPASSApp.getContext().getResources().openRawResource(resourceId))));
        try {
            // The anonymous TypeToken subclass carries the full List<StateModel> type, which Gson
            // needs because a plain List.class would lose the element type.
            return gson.fromJson(reader, new TypeToken<List<StateModel>>() {
            }.getType());
        } finally {
            try {
                // Closing the JsonReader also closes the wrapped readers and the resource stream.
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }
}
