package com.evbelor.softbyte.advancedmyanmardictionary.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dictionary.myanmar.core.adapter.WordAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * The favourites screen: MainActivity in its favourites mode, listing the kept words with adapter
 * mode 1. Its back button returns to dictionary search mode through MainActivity's handler.
 */
public class FavActivity extends MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allWords = new ArrayList<>(application.getSharedPreferences(WordAdapter.FAVORITES, Context.MODE_PRIVATE)
                .getStringSet(WordAdapter.FAVORITES, new HashSet<String>()));
        Collections.sort(allWords);

        searchEdit.setVisibility(View.GONE);
        searchEdit.setEnabled(false);
        favSearchEdit.setVisibility(View.VISIBLE);
        favSearchEdit.setEnabled(true);
        favText.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        noFavLayout.setVisibility(allWords.isEmpty() ? View.VISIBLE : View.GONE);

        adapter = new WordAdapter(this, allWords, application, 1);
        recyclerView.setAdapter(adapter);
    }
}
