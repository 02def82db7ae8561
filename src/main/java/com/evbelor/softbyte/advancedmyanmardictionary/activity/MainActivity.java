/*
 * Runs a dictionary search screen. On creation it copies and opens the bundled database through
 * DatabaseHelper, loads words from WordStore and adds each one to the database, then wires the
 * views. Typing, the keyboard search action and the search icon each start a SearchTask, which
 * queries the database off the main thread and then swaps a fresh WordAdapter into the single
 * RecyclerView or shows the not-found layout. A second edit box filters the in-memory allWords
 * list by prefix, building adapters with mode 1 instead of 0. The public fields are shared state
 * that every listener reads and replaces, so whichever listener or task runs last decides what the
 * list shows.
 */
package com.evbelor.softbyte.advancedmyanmardictionary.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.consent.dialog.AcceptClickListener;
import com.consent.dialog.ConsentListener;
import com.consent.dialog.DeclineClickListener;
import com.dictionary.myanmar.core.adapter.WordAdapter;
import com.dictionary.myanmar.core.database.DatabaseHelper;
import com.dictionary.myanmar.core.database.WordStore;

import com.evbelor.softbyte.advancedmyanmardictionary.R;
import com.startapp.sdk.adsbase.StartAppAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Besides hosting the search UI, the activity serves as the ConsentListener handed to the consent
 * dialog's accept and decline listeners.
 */
public class MainActivity extends AppCompatActivity implements ConsentListener {



    /**
     * Filled in onCreate from WordStore.loadWords; every entry is then passed to dbHelper.addWord.
     */
    public List<String> words = new ArrayList<>();
    /**
     * Always replaced with a new list rather than cleared, because an adapter built earlier may
     * still hold the old reference.
     */
    public List<String> filteredWords = new ArrayList<>();
    /**
     * Rebuilt on every result change; only the most recently built instance is attached to
     * recyclerView.
     */
    public WordAdapter adapter;
    /**
     * SearchTask reads its database field directly, so openDatabase in onCreate must have run
     * before any search starts.
     */
    public DatabaseHelper dbHelper;
    public WordStore wordLoader;
    public Application application;
    public Context context;

    public EditText favSearchEdit,searchEdit;
    public LinearLayout resultLayout,noFavLayout,notFoundLayout;
    public Button favoriteButton,rateButton,shareButton,micButton;
    public Dialog progressDialog;
    public RecyclerView recyclerView;
    /**
     * Source list for the favorites filters; while it is empty, those filters leave the current
     * adapter untouched.
     */
    public List<String> allWords = new ArrayList<>();
    public ImageView searchImage;
    public ImageView backButton;
    public TextView resultSizeText;
    /**
     * Last trimmed text taken from the main search box; each SearchTask keeps its own copy, so
     * later edits do not change a running search.
     */
    public String query;
    public TextView favText;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> resultText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            searchEdit.setText(""+resultText.get(0));
        }

    }

    /**
     * One-shot background search: the query runs in doInBackground and the list is updated in
     * onPostExecute on the main thread.
     */
    public class SearchTask extends AsyncTask<String,Void,String>{

        /**
         * Written in doInBackground and read in onPostExecute; it stays null when the query was
         * empty, which makes onPostExecute change nothing.
         */
        public List<String> results;
        /**
         * Shadows the activity's query field, and doInBackground may rewrite it before searching.
         */
        public String query;

        public SearchTask(String query){
            this.query = query;
        }

        /**
         * Runs on the main thread before doInBackground and builds a non-cancelable, untitled
         * dialog from the searching layout.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(MainActivity.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.searching_dialog);
            progressDialog.setCancelable(false);
        }

        @Override
        public String doInBackground(String... strings) {
            // Apostrophes are stripped. For example, "don't" becomes "dont". A query made only of
            // apostrophes and spaces, such as "'", becomes empty and is replaced by ":", so the
            // search still runs.
            if(query.contains("'")){
                StringBuilder builder = new StringBuilder();
                for(char c : query.toCharArray()){
                    if(c != '\''){
                        builder.append(c);
                    }
                }
                query = builder.toString();
                if(query.trim().equals("")){
                    query = ":";
                }
            }

            Log.v("MAL_DICT", query);
            // Reached with an empty string only when the task was built with one, since the
            // apostrophe branch never leaves it empty.
            if(query == null || query.isEmpty()){
                return null;
            }
            Log.v("searchstring",query.toLowerCase());
            // Lowercased before use. "Run" becomes "run", so the bound arguments are "run%" for
            // the prefix match and "run" for the exact match, returning words such as "run" and
            // "running", shortest first, at most 30.
            String search = query.toLowerCase();
            ArrayList<String> list = new ArrayList<>();
            // Prefix match or exact match, shortest words first
            Cursor cursor = dbHelper.database.rawQuery("SELECT DISTINCT Eng FROM Dictionary WHERE Eng LIKE ? OR Eng LIKE ? ORDER BY LENGTH(Eng) LIMIT 30",
                    new String[]{search + "%", search});
            // Adds one word per returned row, in the query's length order.
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("Eng")));
            }
            // The cursor is closed before results is published, so onPostExecute reads only the
            // copied strings.
            cursor.close();
            results = list;

            return null;
        }

        @Override
        public void onPostExecute(String s) {
            Log.v("MAL_DICT", "Dismissed Progress Dialog");

            if(results != null){
                if(results.isEmpty()){
                    notFoundLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    resultSizeText.setVisibility(View.GONE);
                    resultLayout.setBackgroundResource(R.color.colorwhite);
                }else{
                    notFoundLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    resultSizeText.setVisibility(View.VISIBLE);
                    resultLayout.setBackgroundResource(R.color.colorwhite);
                    resultSizeText.setText(results.size()+" results found");
                    // Mode 0 is the value every main-search adapter in this activity uses; the
                    // favorites paths pass 1.
                    adapter = new WordAdapter(MainActivity.this, results, application,0);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged(); //This method is responsible for refresh the data
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dbHelper.context.deleteDatabase("audience");
        this.finishAffinity();
    }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_main);
                context=this;
                backButton = findViewById(R.id.back);
                favSearchEdit = findViewById(R.id.ed_search_fav);


                application=getApplication();
                searchEdit=findViewById(R.id.ed_search);
                // The screen starts in main-search mode, with the favorites box hidden until the
                // back button logic switches modes.
                favSearchEdit.setVisibility(View.GONE);
                searchEdit.setVisibility(View.VISIBLE);

                favText = findViewById(R.id.favtext);

                recyclerView = findViewById(R.id.recview);
                resultLayout=findViewById(R.id.linearlayout);
                noFavLayout=findViewById(R.id.nofavourates);
                favoriteButton=findViewById(R.id.favorite);
                rateButton=findViewById(R.id.rate);
                notFoundLayout=findViewById(R.id.notfound);
                resultSizeText =findViewById(R.id.resultsize);
                searchImage=findViewById(R.id.search_img);
                micButton=findViewById(R.id.mic);
                // The list's size does not depend on its content, so RecyclerView can skip
                // relayout when items change.
                recyclerView.setHasFixedSize(true);

                // The list is not reversed.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);

                Typeface.createFromAsset(getBaseContext().getAssets(), "ML_TT_Revathi.ttf");





            // The helper is created before createDatabase and openDatabase, which both depend on
            // it.
            dbHelper = new DatabaseHelper(this);
                wordLoader = new WordStore(this);

                // An IOException is only logged, and startup continues to loadWords and
                // openDatabase.
                try {
                    Log.v("MAL_DICT","Copying the database");
                    dbHelper.createDatabase();
                } catch (IOException ioe) {
                    Log.v("MAL_DICT","Unable to create database");
                }
                // The words are loaded before the database is opened, but they are inserted only
                // after openDatabase succeeds.
                words = wordLoader.loadWords();
                try {
                    dbHelper.openDatabase();

                    // One addWord call per entry, in list order; duplicate entries are passed
                    // through unchanged.
                    for(int i = 0; i < words.size(); i++){
                        dbHelper.addWord(words.get(i));

                    }


                    // Launches the platform speech recognizer in free-form mode with the device's
                    // default language tag.
                    micButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // RecognizerIntent.ACTION_RECOGNIZE_SPEECH = speech recognition intent
                            Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

                            // Specify voice for free form
                            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

                            // Sets a specific language to perform speech recognition
                            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());

                            // Sets a message in voice edit
                            recognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Need to speak");

                            try {
                                // The request code 100 must match the check in onActivityResult,
                                // or the recognized text is ignored.
                                startActivityForResult(recognizerIntent, 100);
                            } catch (ActivityNotFoundException a) {
                                Toast.makeText(getApplicationContext(), "Sorry your device not supported", Toast.LENGTH_SHORT).show();
                            }


                        }
                    });




                    // Only the keyboard's search action is consumed (returns true); other actions
                    // return false and fall through to default handling.
                    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                            if (actionId == EditorInfo.IME_ACTION_SEARCH)
                            {

                                query = v.getText().toString().trim();

                                // A search starts only for trimmed, non-empty text; blank input
                                // leaves the list as it is.
                                if (query.trim().length() != 0) {
                                    if (query != null && !query.isEmpty()) {
                                        filteredWords = new ArrayList<>();
                                        new SearchTask(query).execute();

                                    }
                                }

                                return true;
                            }

                            return false;
                        }
                    });

                } catch (SQLiteException sqle) {
                    throw sqle;
                }

                // Each edit starts a new SearchTask, so typing "cat" starts three searches, and
                // each one replaces the adapter when it finishes. Clearing the box instead
                // installs an empty mode-0 adapter straight away.
                searchEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(final Editable s) {
                        query = s.toString().trim();
                        filteredWords = new ArrayList<>();
                        if (query.trim().length() != 0) {
                            if (query != null && !query.isEmpty()) {
                                new SearchTask(query).execute();
                                }

                            } else {

                        // Clearing empties the list but does not change the not-found or count
                        // visibility set by the last search.
                        adapter = new WordAdapter(MainActivity.this,filteredWords,application,0);
                        recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged(); //This method is responsible for refresh the data

                        }
                    }

                });

                // When the delete key arrives and the box is already empty, the list is reset to
                // empty. It returns false so the key event still reaches the edit box.
                searchEdit.setOnKeyListener(new View.OnKeyListener(){

                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DEL ) {
                            if(searchEdit.getText().toString().isEmpty()) {
                                filteredWords = new ArrayList<>();
                                adapter = new WordAdapter(MainActivity.this,filteredWords,application,0);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged(); //This method is responsible for refresh the data
                            }
                        }

                        return false;
                    }

                });



        // On the delete key, the full allWords list is restored in mode 1 only when the main
        // search box, not this one, is empty.
        favSearchEdit.setOnKeyListener(new View.OnKeyListener(){

            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL ) {
                    if(searchEdit.getText().toString().isEmpty()) {

                        filteredWords = new ArrayList<>();
                        // This makes filteredWords the same object as allWords, so the adapter
                        // shows that list directly rather than a copy.
                        filteredWords = allWords;
                        adapter = new WordAdapter(MainActivity.this,filteredWords,application,1);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged(); //This method is responsible for refresh the data


                    }

                }


                return false;
            }

        });

        // Filters allWords in memory by case-insensitive prefix. With allWords ["Apple",
        // "apricot", "Banana"] and typed text " ap", the trimmed prefix "ap" keeps "Apple" and
        // "apricot". Null entries are skipped.
        favSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

                if (s.toString().trim().length() != 0) {
                    if (allWords.size() != 0) {
                        filteredWords = new ArrayList<>();

                        for (String word : allWords) {

                            if (word == null) {
                                continue;
                            }

                            if (word.toLowerCase().startsWith(s.toString().toLowerCase().trim())) {
                                filteredWords.add(word);
                            }


                        }
                        // The adapter is rebuilt once the words are matched; if none matches,
                        // the list on screen is emptied.
                        adapter = new WordAdapter(MainActivity.this, filteredWords, application,1);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged(); //This method is responsible for refresh the data
                    }


                } else {
                    // Blank text shows the whole allWords list; if allWords is empty, nothing
                    // changes.
                    if (allWords.size() != 0) {
                        filteredWords = new ArrayList<>();
                        filteredWords = allWords;
                        adapter = new WordAdapter(MainActivity.this, filteredWords, application,1);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged(); //This method is responsible for refresh the data

                    }
                }
            }

        });



        // Applies both boxes in turn: a database search for the main text and an in-memory prefix
        // filter for the favorites text. The favorites result is installed at once, but a
        // SearchTask started here can replace it when it finishes.
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                query = searchEdit.getText().toString().trim();
                String fav_query = favSearchEdit.getText().toString().trim();

                if (query.trim().length() != 0) {
                    if (query != null && !query.isEmpty()) {
                        filteredWords = new ArrayList<>();
                        new SearchTask(query).execute();
                    }
                }

                if (fav_query.trim().length() != 0) {
                    if (allWords.size() != 0) {
                        filteredWords = new ArrayList<>();

                        for (String word : allWords) {

                            if (word == null) {
                                continue;
                            }

                            if (word.toLowerCase().startsWith(fav_query.toLowerCase().trim())) {
                                filteredWords.add(word);
                            }


                        }
                        adapter = new WordAdapter(MainActivity.this, filteredWords, application,1);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged(); //This method is responsible for refresh the data
                    }


                }
            }

        });

        // The local query shadows the activity field, so pressing search here never changes the
        // text SearchTask uses.
        favSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {

                    String query = v.getText().toString().trim();

                    if (query.trim().length() != 0) {
                        if (allWords.size() != 0) {
                            filteredWords = new ArrayList<>();

                            for (String word : allWords) {

                                if (word == null) {
                                    continue;
                                }

                                if (word.toLowerCase().startsWith(query.toLowerCase().trim())) {
                                    filteredWords.add(word);
                                }


                            }
                            adapter = new WordAdapter(MainActivity.this, filteredWords, application,1);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged(); //This method is responsible for refresh the data
                        }


                    }
                    return true;
                }

                return false;
            }
        });

        // Delegates to the static openFavorites, which also shows an ad after starting the
        // favorites screen.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    openFavorites(MainActivity.this);
                }
            });

            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every click builds a new dialog with new listeners, and the shareButton
                    // field is reassigned to the new dialog's button.
                    final Dialog rateDialog = new Dialog(context);

                    rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


                    rateDialog.setContentView(R.layout.rate_us_dialog);
                    rateDialog.show();
                    Button rateBtn = rateDialog.findViewById(R.id.rateok);
                    shareButton=rateDialog.findViewById(R.id.share);
                    Button privacyButton=rateDialog.findViewById(R.id.privacy);

                    Button personaliseBtn = rateDialog.findViewById(R.id.Personalise);

                    // Inflates the consent package's GDPR layout into a full-screen, untitled
                    // light dialog. The activity is passed twice to each click listener, once as a
                    // plain activity and once in its role as a listener.
                    personaliseBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainActivity activity = MainActivity.this;
                            LayoutInflater  mInflater  = activity.getLayoutInflater();
                            // The consent layout and its view ids come from the consent package's
                            // own R, not from the app's.
                            final View view = mInflater.inflate(com.consent.dialog.R.layout.dialog_gdpr, null);
                            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
                            dialog.setContentView(view);


                            //ok
                            Button okBtn = view.findViewById(com.consent.dialog.R.id.okBtn);
                            okBtn.setOnClickListener(new AcceptClickListener(null, activity, activity, dialog));

                            Button cancelBtn = view.findViewById(com.consent.dialog.R.id.cancelBtn);
                            cancelBtn.setOnClickListener(new DeclineClickListener(null, activity, activity, dialog));
                            dialog.show();
                        }
                    });

                    rateBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                // Tries the store app's market scheme first; if no activity
                                // handles it, the catch opens the same package page as a web
                                // address.
                                Uri uri = Uri.parse("market://details?id=" + MainActivity.this.getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(goToMarket);
                            }
                        }
                    });
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any exception while building or starting the chooser is swallowed,
                            // so a failed share shows nothing to the user.
                            try {
                                Intent i = new Intent(Intent.ACTION_SEND);
                                i.setType("text/plain");
                                i.putExtra(Intent.EXTRA_SUBJECT, "English-Malayalam Dictionary");
                                String shareText = "\nLet me recommend you this application\n\n";
                                // The package name is written out here, whereas the rate button
                                // reads it from getPackageName.
                                shareText = shareText + "https://play.google.com/store/apps/details?id=" + "com.evbelor.softbyte.advancedmyanmardictionary" + "\n\n";
                                i.putExtra(Intent.EXTRA_TEXT, shareText);
                                startActivity(Intent.createChooser(i, "Share via"));
                            } catch (Exception e) {
                            }

                        }
                    });
                    privacyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The privacy address comes from a string resource and opens in
                            // whichever app handles ACTION_VIEW.
                            Uri uriUrl = Uri.parse(getString(R.string.privacy_link));
                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                            startActivity(launchBrowser);
                        }
                    });
                }
            });
        // Restores main-search mode: it clears and disables the favorites box, hides the favorites
        // and not-found views, re-enables the main box and installs an empty mode-0 adapter.
        backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        favSearchEdit.setText("");
                        favText.setVisibility(View.GONE);
                        favSearchEdit.setEnabled(false);
                        searchEdit.setEnabled(true);
                        backButton.setVisibility(View.GONE);
                        favSearchEdit.setVisibility(View.GONE);
                        notFoundLayout.setVisibility(View.GONE);
                        searchEdit.setVisibility(View.VISIBLE);
                        noFavLayout.setVisibility(View.GONE);

                        filteredWords = new ArrayList<>();
                        adapter = new WordAdapter(MainActivity.this,filteredWords,application,0);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged(); //This method is responsible for refresh the data
                    }
                });



            }

    /**
     * Static so the favorites button can call it with the activity. It starts FavActivity first,
     * then asks StartAppAd to show an ad over the calling activity.
     */
    public static void openFavorites(MainActivity activity){
        Intent intent = new Intent(activity, FavActivity.class);
        activity.startActivity(intent);
        StartAppAd.showAd(activity);

    }





}
