/*
 * Reads the bundled words.txt asset line by line as UTF-8. It returns each non-blank line trimmed,
 * in file order, keeping any duplicates.
 */
package com.dictionary.myanmar.core.database;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app's English word list, one word a line, from the words.txt asset.
 */
public class WordStore {

    public Context context;

    public WordStore(Context context) {
        this.context = context;
    }

    public List<String> loadWords() {
        List<String> words = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("words.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines that are empty or only whitespace are skipped, so " cat " is stored as
                // "cat" and a blank line adds nothing.
                if (!line.trim().isEmpty()) {
                    words.add(line.trim());
                }
            }
        } catch (IOException e) {
            // On a read failure the method logs and returns what it collected so far, which may be
            // empty but is never null.
            Log.v("MAL_DICT", "Unable to read the word list");
        }
        return words;
    }
}
