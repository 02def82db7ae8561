/*
 * Robolectric tests that drive the dictionary and favourites screens through their views and check
 * the results. They cover loading the word asset into the database, prefix search, the not-found
 * state, the keyboard, icon and voice triggers, keeping and filtering favourites, the rate
 * dialog's links, stored consent, and the back press. Search results arrive through work posted to
 * the main looper, so the helpers idle that looper before reading the adapter.
 */
package com.evbelor.softbyte.advancedmyanmardictionary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.dictionary.myanmar.core.adapter.WordAdapter;
import com.evbelor.softbyte.advancedmyanmardictionary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void launch() {
        // SearchTask's background work runs at once; its onPostExecute waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup runs create, start and resume, so every test begins with a freshly started search
        // screen.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The cast assumes the screen has set a WordAdapter. After a test clears the adapter, it must
     * trigger a search before calling this.
     */
    private static List<String> listed(MainActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((WordAdapter) screen.recyclerView.getAdapter()).words;
    }

    /**
     * This only drains the looper, for tests that check layout visibility rather than the list.
     */
    private void search(String text) {
        activity.searchEdit.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> type(String text) {
        activity.searchEdit.setText(text);
        return listed(activity);
    }

    /**
     * With activity checking on, starting an intent that no registered activity resolves throws
     * ActivityNotFoundException. This lets tests reach the screen's fallback paths.
     */
    private static void noActivityTakes() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void startStoresEveryWordOnce() {
        int words = activity.wordLoader.loadWords().size();
        assertTrue(words > 30);
        // The row count can equal the asset count only if the asset's lines are distinct.
        assertEquals(words, DatabaseUtils.queryNumEntries(activity.dbHelper.database, "Dictionary"));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second launch inserts the same words again, and the row count must not grow.
        assertEquals(words, DatabaseUtils.queryNumEntries(again.dbHelper.database, "Dictionary"));
    }

    @Test
    public void typingListsPrefixMatchesShortestFirst() {
        List<String> results = type("ca");
        assertEquals(10, results.size());
        for (int i = 0; i < results.size(); i++) {
            assertTrue(results.get(i).startsWith("ca"));
            // Lengths must be non-decreasing, so a 4-letter match may never follow a 5-letter one.
            assertTrue(i == 0 || results.get(i - 1).length() <= results.get(i).length());
        }
        assertEquals("10 results found", activity.resultSizeText.getText().toString());
        // The apostrophe is dropped, so the query acts as "cat". Its matches come back in length
        // order 3, 6, 7.
        assertEquals(Arrays.asList("cat", "cattle", "catalog"), type("ca't"));
    }

    @Test
    public void noMatchShowsNotFoundUntilAWordMatches() {
        search("zzz");
        assertEquals(View.VISIBLE, activity.notFoundLayout.getVisibility());
        assertEquals(View.GONE, activity.resultSizeText.getVisibility());
        // A lone apostrophe leaves nothing to match, and the not-found layout stays shown.
        search("'");
        assertEquals(View.VISIBLE, activity.notFoundLayout.getVisibility());
        search("car");
        assertEquals(View.GONE, activity.notFoundLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.resultSizeText.getVisibility());
    }

    @Test
    public void keyboardSearchActionSearches() {
        type("car");
        // Clearing the adapter proves that the editor action itself produced a new list, not the
        // earlier typing.
        activity.recyclerView.setAdapter(null);
        activity.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Here the three 4-letter matches follow "car" in alphabetical order.
        assertEquals(Arrays.asList("car", "card", "care", "cart"), listed(activity));
    }

    @Test
    public void searchIconSearches() {
        type("car");
        // This is cleared for the same reason as in the keyboard test.
        activity.recyclerView.setAdapter(null);
        activity.searchImage.performClick();
        assertEquals(Arrays.asList("car", "card", "care", "cart"), listed(activity));
    }

    @Test
    public void emptyingTheFieldOrDeleteOnItEmptiesTheList() {
        type("ca");
        assertEquals(0, type("").size());
        // A search still running when the field is emptied puts its rows back; Delete clears them.
        activity.searchEdit.setText("ca");
        // Setting "ca" and then "" without idling leaves the "ca" search pending. When it
        // completes, it puts its 10 rows back.
        assertEquals(10, type("").size());
        activity.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals(0, listed(activity).size());
    }

    @Test
    public void voiceSearchFillsTheFieldAndSearches() {
        activity.micButton.performClick();
        Intent recognizer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        // Two candidates are returned to show that only the first is used.
        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("card", "cart")));
        shadowOf(activity).receiveResult(recognizer, Activity.RESULT_OK, spoken);
        assertEquals("card", activity.searchEdit.getText().toString());
        assertEquals(Arrays.asList("card"), listed(activity));

        // With nothing able to take the recognizer intent, the mic button must fall back to a
        // toast.
        noActivityTakes();
        activity.micButton.performClick();
        assertEquals("Sorry your device not supported", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Robolectric records started intents but does not launch them, so the intent is used to build
     * the favourites screen.
     */
    private FavActivity openFavorites() {
        activity.favoriteButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(FavActivity.class, intent).setup().get();
    }

    private void keep(String word) {
        List<String> results = type(word);
        // Robolectric does not lay out the RecyclerView by itself, so no view holders exist until
        // it is measured and laid out by hand.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 500, 1000);
        // The word must be among the results. Otherwise indexOf gives -1 and no holder is found.
        activity.recyclerView.findViewHolderForAdapterPosition(results.indexOf(word)).itemView.performClick();
    }

    @Test
    public void tappedResultIsKeptAfterRestart() {
        keep("cart");
        assertEquals("cart added to favourites", ShadowToast.getTextOfLatestToast());
        // The new screen reads the same preferences, showing that the favourite outlives the
        // activity that saved it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("cart"), openFavorites().allWords);
    }

    @Test
    public void favoritesListFilterAndGoBack() {
        keep("apple");
        keep("card");
        keep("care");
        FavActivity fav = openFavorites();
        assertEquals(View.GONE, fav.noFavLayout.getVisibility());
        // Favourites are listed sorted, not in the order they were kept.
        assertEquals(Arrays.asList("apple", "card", "care"), listed(fav));
        assertEquals(1, fav.adapter.mode);

        // Upper-case "CA" matches "card" and "care", so the favourites filter ignores case.
        fav.favSearchEdit.setText("CA");
        assertEquals(Arrays.asList("card", "care"), listed(fav));
        fav.favSearchEdit.setText("ap");
        // Each clear forces the next trigger to set a list of its own.
        fav.recyclerView.setAdapter(null);
        fav.favSearchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("apple"), listed(fav));
        fav.recyclerView.setAdapter(null);
        fav.searchImage.performClick();
        assertEquals(Arrays.asList("apple"), listed(fav));

        fav.backButton.performClick();
        assertEquals(View.VISIBLE, fav.searchEdit.getVisibility());
        assertEquals(View.GONE, fav.favSearchEdit.getVisibility());
        // Back returns to search mode with an empty list, even though three favourites exist.
        assertEquals(0, fav.adapter.mode);
        assertEquals(0, listed(fav).size());
    }

    @Test
    public void noFavoritesShowsTheNoFavoritesLayout() {
        assertEquals(View.VISIBLE, openFavorites().noFavLayout.getVisibility());
    }

    /**
     * The Personalise, share, privacy and rate buttons all sit in this dialog.
     */
    private Dialog rateDialog() {
        activity.rateButton.performClick();
        return ShadowDialog.getLatestDialog();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rateSharePrivacyOpenTheirPages() {
        Dialog rate = rateDialog();
        rate.findViewById(R.id.rateok).performClick();
        // With activity checking off, the market link is started directly.
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), started().getData());

        rate.findViewById(R.id.share).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Let me recommend you this application"));

        rate.findViewById(R.id.privacy).performClick();
        assertEquals(Uri.parse(activity.getString(R.string.privacy_link)), started().getData());

        // Once the market link can no longer resolve, a fake browser is registered for the web
        // store page. Rate must then fall back to that page.
        noActivityTakes();
        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        rate.findViewById(R.id.rateok).performClick();
        assertEquals(page, started().getData());
    }

    /**
     * The stored answer defaults to false when nothing has been saved.
     */
    private boolean consentAfter(int button) {
        rateDialog().findViewById(R.id.Personalise).performClick();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(button).performClick();
        assertFalse(consent.isShowing());
        return activity.getSharedPreferences("consent", Context.MODE_PRIVATE).getBoolean("consent", false);
    }

    @Test
    public void consentOkKeepsItGivenAndCancelRefused() {
        assertTrue(consentAfter(com.consent.dialog.R.id.okBtn));
        // Running Cancel after OK shows that a refusal overwrites an earlier consent rather than
        // only leaving the default.
        assertFalse(consentAfter(com.consent.dialog.R.id.cancelBtn));
    }

    @Test
    public void backDeletesAudienceDatabaseAndFinishes() {
        // The database is created first, so its absence afterwards shows that back deleted it.
        activity.openOrCreateDatabase("audience", Context.MODE_PRIVATE, null).close();
        activity.onBackPressed();
        assertFalse(activity.getDatabasePath("audience").exists());
        assertTrue(activity.isFinishing());
    }
}
