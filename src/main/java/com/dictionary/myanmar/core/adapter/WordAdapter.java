/*
 * Binds a list of words to RecyclerView rows. In mode 0, each row also becomes a tap target that
 * adds its word to a string set stored in shared preferences. The adapter holds the list it was
 * given by reference, so getItemCount and onBindViewHolder read whatever that list contains when
 * the RecyclerView asks.
 */
package com.dictionary.myanmar.core.adapter;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evbelor.softbyte.advancedmyanmardictionary.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows one word a row. In mode 0 (dictionary results) a tap keeps the word as a favourite in the
 * FAVORITES preferences; mode 1 lists the favourites themselves.
 */
public class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordHolder> {

    public static final String FAVORITES = "favorites";

    public Context context;
    public List<String> words;
    public Application application;
    /**
     * Any value other than 0 gives rows with no click listener. The favourites screen passes 1.
     */
    public int mode;

    public WordAdapter(Context context, List<String> words, Application application, int mode) {
        this.context = context;
        this.words = words;
        this.application = application;
        this.mode = mode;
    }

    public static class WordHolder extends RecyclerView.ViewHolder {
        public TextView wordText;

        public WordHolder(View view) {
            super(view);
            wordText = view.findViewById(R.id.word);
        }
    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WordHolder(LayoutInflater.from(context).inflate(R.layout.word_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WordHolder holder, int position) {
        // This is final so the anonymous listener below can capture the word bound to this
        // position.
        final String word = words.get(position);
        holder.wordText.setText(word);
        // The mode is fixed for the adapter's lifetime, so a recycled holder never carries a
        // listener into a mode that should have none.
        if (mode == 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences preferences = application.getSharedPreferences(FAVORITES, Context.MODE_PRIVATE);
                    // The stored set is copied before adding, because the set returned by
                    // getStringSet must not be changed in place. Tapping a word that is already
                    // kept leaves the set the same, but it is still written and the toast still
                    // shows.
                    Set<String> kept = new HashSet<>(preferences.getStringSet(FAVORITES, new HashSet<String>()));
                    kept.add(word);
                    // apply saves asynchronously, but later reads through the same
                    // SharedPreferences see the new set at once.
                    preferences.edit().putStringSet(FAVORITES, kept).apply();
                    Toast.makeText(context, word + " added to favourites", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return words.size();
    }
}
