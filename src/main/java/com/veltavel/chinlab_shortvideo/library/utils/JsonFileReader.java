/*
 * Loads a bundled asset as text, for callers that parse it as JSON.
 */
package com.veltavel.chinlab_shortvideo.library.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a JSON file from the app's assets as one string.
 */
public class JsonFileReader {

    /**
     * Returns the asset's whole text as UTF-8; on a read error, what was read so far (usually "").
     */
    public String readJsonFile(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so lines are joined with nothing between them; the
                // JSON parses the same unless a string value spans lines.
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
