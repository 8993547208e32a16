package com.brabevik.connecttotvlauncher;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * On-demand catalogue, recordings, recording requests, buy and remove.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+television")
public class CatalogueJobsTest {

    private Host login(String mail, String password) {
        return loginAgain(new Host(), mail, password);
    }

    /** Runs the app until done holds (at most 15 s). */
    static boolean until(Host host, BooleanSupplier done) {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            host.waitMs(250);
        }
        return done.getAsBoolean();
    }

    /** Opens a page as the main menu does, and waits for its list to show the given text. */
    static Host open(Host host, ConnectToProcessor.Stat page, String shown) {
        host.activity.onClikePage(page);
        until(host, () -> shows(host, shown));
        return host;
    }

    /** A touch released inside the view, as the app's touch-click listeners take it. */
    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Holds a key: its press, the repeat flagged as a long press, and its release. */
    static Host longKey(Host host, String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
        host.activity.dispatchKeyEvent(down);
        host.activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, down.getEventTime() + 500, 1, KeyEvent.FLAG_LONG_PRESS));
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        return host.waitMs(100);
    }

    /** Types into the search field and submits it, as the keyboard's search action does. */
    private static Host search(Host host, String words) {
        EditText field = host.activity.findViewById(R.id.search_src_text);
        field.setText(words);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return host.waitMs(1500);
    }

    static boolean shows(Host host, String text) {
        return host.texts().contains(text);
    }

    @Test
    public void onDemand() {
        Host host = open(login("anna@example.com", "anna1234"), ConnectToProcessor.Stat.PAGE_ON_DEMAND, "The Quiet Lake");
        assertTrue(shows(host, "2.99 USD") && !shows(host, "Robot Garden"));
        // Down twice reaches the tabs; right opens Recommended.
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_RIGHT");
        assertTrue(until(host, () -> shows(host, "Robot Garden")));
        assertFalse(shows(host, "Tiny Explorers"));
        // A long right opens the right menu at its search field.
        longKey(host, "DPAD_RIGHT");
        search(host, "Robot");
        until(host, () -> !shows(host, "The Quiet Lake"));
        assertTrue(host.server.requestLog().contains("GET backend.example/ondemand-search?searchBy=Robot&type=1"));
        assertTrue(shows(host, "Robot Garden"));
        // Down to Filters: the dialog holds a row for each of the stand-in's categories.
        host.key("DPAD_DOWN").key("DPAD_CENTER");
        until(host, () -> categories(host) > 0);
        host.shot("ondemand-filters");
        assertEquals(4, categories(host));
    }

    private static int categories(Host host) {
        for (android.support.v4.app.Fragment fragment : host.activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().findViewById(R.id.filters_name) != null) {
                android.support.v7.widget.RecyclerView list = fragment.getView().findViewById(R.id.filters_name);
                return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            }
        }
        return 0;
    }

    @Test
    public void recordings() throws Exception {
        Host host = new Host();
        // Thirteen more recordings: more than one page holds, for the list and for a search.
        long now = System.currentTimeMillis();
        for (int id = 10; id <= 22; id++) {
            host.server.recordings().put(new JSONObject().put("id", id).put("userId", 1).put("channelId", 1)
                    .put("title", "Extra " + id).put("subTitle", "").put("programStartDate", now - id * 3600000L)
                    .put("programStopDate", now - id * 3600000L + 1800000L).put("dvrStatusId", 4));
        }
        host = open(loginAgain(host, "anna@example.com", "anna1234"), ConnectToProcessor.Stat.PAGE_RECORDINGS, "Extra 22");
        host.key("DPAD_DOWN").key("DPAD_DOWN");
        longKey(host, "DPAD_DOWN");
        // To the end of the list: the next page comes.
        for (int i = 0; i < 14; i++) {
            host.key("DPAD_DOWN");
        }
        final Host h = host;
        assertTrue(until(host, () -> h.server.requestLog().contains(
                "GET backend.example/dvr-record/search?timezone=00&page=1&size=12&sort=rec.id,desc")));
        // The end of a search's first page brings that search's next page.
        longKey(host, "DPAD_RIGHT");
        search(host, "Extra");
        longKey(host, "DPAD_LEFT");
        for (int i = 0; i < 14; i++) {
            host.key("DPAD_DOWN");
        }
        assertTrue(until(host, () -> shows(h, "Extra 10")));
        assertTrue(host.server.requestLog().contains(
                "GET backend.example/dvr-record/search?timezone=00&searchTitle=Extra&page=1&size=12&sort=rec.id,desc"));
        assertFalse(shows(host, "World Report"));
        // Search by title.
        longKey(host, "DPAD_RIGHT");
        search(host, "Ocean");
        until(host, () -> !shows(h, "Extra 22"));
        assertTrue(shows(host, "Ocean Giants") && !shows(host, "World Report"));
        // CENTER plays; Ocean Giants is on a channel not bought: the buy prompt.
        longKey(host, "DPAD_LEFT");
        host.key("DPAD_CENTER");
        assertTrue(until(host, () -> dialog(h, "BuyChannel")));
        host.shot("recording-buy-prompt");
        host.key("BACK").waitMs(500);
        // Delete asks, then removes it on the stand-in and from the list.
        host.key("DPAD_DOWN").key("DPAD_CENTER");
        assertTrue(until(host, () -> shows(h, "Do you want to delete it?")));
        host.key("DPAD_CENTER").key("DPAD_RIGHT").key("DPAD_CENTER");
        until(host, () -> !shows(h, "Part 1"));
        host.shot("recording-deleted");
        assertTrue(host.server.requestLog().contains("DELETE backend.example/dvr-record/4"));
        assertFalse(host.server.recordings().toString().contains("Ocean Giants"));
        assertFalse(shows(host, "Part 1"));
    }

    static boolean dialog(Host host, String tag) {
        android.support.v4.app.Fragment fragment = host.activity.getDialogFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    static Host loginAgain(Host host, String mail, String password) {
        host.launch(false);
        until(host, () -> host.activity.findViewById(R.id.mail) != null);
        ((EditText) host.activity.findViewById(R.id.mail)).setText(mail);
        ((EditText) host.activity.findViewById(R.id.password)).setText(password);
        // Not remembered: the next test starts at the login page again.
        host.activity.findViewById(R.id.remember_me).performClick();
        tap(host.activity.findViewById(R.id.login));
        until(host, () -> host.stat() == ConnectToProcessor.Stat.PAGE_TV);
        // The guide has loaded and laid out its rows before another page replaces it.
        until(host, () -> shows(host, "World News 24"));
        return host.waitMs(1000);
    }

    @Test
    public void requests() throws Exception {
        Host host = open(login("anna@example.com", "anna1234"), ConnectToProcessor.Stat.PAGE_RECORDINGS, "Ocean Giants");
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_RIGHT");
        assertTrue(until(host, () -> shows(host, "Football Live") && shows(host, "Morning Briefing")));
        // Add request in the right menu opens the dialog with its pickers.
        longKey(host, "DPAD_RIGHT");
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER");
        assertTrue(until(host, () -> dialog(host, "AddReques")));
        host.shot("request-new");
        assertTrue(shows(host, "Add request"));
        host.key("BACK").waitMs(500);
        // CENTER on a request opens it for editing.
        longKey(host, "DPAD_LEFT");
        host.key("DPAD_CENTER");
        assertTrue(until(host, () -> dialog(host, "AddReques")));
        host.shot("request-edit");
        host.key("BACK").waitMs(500);
        // A new request by date, its pickers filled by keys, saved: it is created on the stand-in and heads the list.
        newRequest(host, 1, "Evening Show");
        // Long down from the search row into the list, up to its head (all channels), down to World News 24.
        longKey(((android.support.v4.app.DialogFragment) host.activity.getDialogFragmentManager()
                .findFragmentByTag("Duration Min")).getDialog(), "DPAD_DOWN");
        for (int i = 0; i < 8; i++) {
            host.key("DPAD_UP");
        }
        host.key("DPAD_DOWN").key("DPAD_CENTER");
        // The calendar: the first key takes its first cell, five rows down is its last row; its second cell is a day to come.
        host.key("DPAD_DOWN").key("DPAD_CENTER");
        assertTrue(until(host, () -> dialog(host, "Calendar")));
        for (int i = 0; i < 6; i++) {
            host.key("DPAD_DOWN");
        }
        host.key("DPAD_RIGHT").key("DPAD_CENTER");
        host.key("DPAD_DOWN");
        pick(host, "Hour", 20);
        host.key("DPAD_RIGHT");
        pick(host, "Minutes", 6);
        host.key("DPAD_DOWN").key("DPAD_CENTER").text("45");
        host.shot("request-filled");
        // Down to Cancel, right to OK.
        host.key("DPAD_DOWN").key("DPAD_RIGHT").key("DPAD_CENTER");
        assertTrue(until(host, () -> !dialog(host, "AddReques") && shows(host, "Evening Show")));
        host.shot("request-saved");
        assertTrue(host.server.requestLog().contains("POST backend.example/dvr-repeating-request/guide-record"));
        JSONObject made = request(host, "Evening Show");
        assertEquals(1, made.getJSONObject("recordingFrequency").getInt("id"));
        assertEquals(1, made.getJSONObject("channel").getInt("channelId"));
        assertEquals(45 * 60, made.getInt("duration"));
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.setTimeInMillis(made.getLong("programStartDate"));
        assertEquals(20, start.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(30, start.get(java.util.Calendar.MINUTE));
        assertTrue(made.getLong("programStartDate") > System.currentTimeMillis());
        // CENTER on it (the list's head) opens it; down to the buttons, right twice to Disable, confirmed.
        longKey(host, "DPAD_LEFT");
        host.key("DPAD_CENTER");
        assertTrue(until(host, () -> dialog(host, "AddReques")));
        host.shot("request-opened");
        assertTrue(shows(host, "Evening Show"));
        host.key("DPAD_UP");
        for (int i = 0; i < 6; i++) {
            host.key("DPAD_DOWN");
        }
        host.key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_CENTER");
        confirm(host);
        assertTrue(until(host, () -> state(host, "Evening Show") == 2));
        host.shot("request-disabled");
        // Opened again: Enable turns it back on.
        host.key("DPAD_CENTER");
        assertTrue(until(host, () -> dialog(host, "AddReques")));
        host.key("DPAD_UP");
        for (int i = 0; i < 6; i++) {
            host.key("DPAD_DOWN");
        }
        host.key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_CENTER");
        confirm(host);
        assertTrue(until(host, () -> state(host, "Evening Show") == 1));
        // And Delete removes it on the stand-in and from the list (the page's head still names the last one chosen).
        long rows = host.texts().stream().filter("Edit request"::equals).count();
        host.key("DPAD_CENTER");
        assertTrue(until(host, () -> dialog(host, "AddReques")));
        host.key("DPAD_UP");
        for (int i = 0; i < 6; i++) {
            host.key("DPAD_DOWN");
        }
        host.key("DPAD_RIGHT").key("DPAD_CENTER");
        confirm(host);
        assertTrue(until(host, () -> host.texts().stream().filter("Edit request"::equals).count() == rows - 1));
        host.shot("request-deleted");
        assertTrue(host.texts().stream().filter("Evening Show"::equals).count() <= 1);
        assertEquals(-1, state(host, "Evening Show"));
    }

    @Test
    public void weeklyRequestStartingBeforeTenOpensAgain() throws Exception {
        Host host = open(login("anna@example.com", "anna1234"), ConnectToProcessor.Stat.PAGE_RECORDINGS, "Ocean Giants");
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_RIGHT");
        assertTrue(until(host, () -> shows(host, "Morning Briefing")));
        // Weekly, a title, World News 24, 08:10 for 30 minutes on the highlighted day, OK.
        newRequest(host, 2, "Early Show");
        host.longKey("DPAD_DOWN");
        for (int i = 0; i < 8; i++) {
            host.key("DPAD_UP");
        }
        host.key("DPAD_DOWN").key("DPAD_CENTER").key("DPAD_DOWN");
        pick(host, "Hour", 8);
        host.key("DPAD_RIGHT");
        pick(host, "Minutes", 2);
        host.key("DPAD_DOWN").key("DPAD_CENTER").text("30");
        host.key("DPAD_DOWN").key("DPAD_CENTER").key("DPAD_DOWN").key("DPAD_RIGHT").key("DPAD_CENTER");
        assertTrue(until(host, () -> !dialog(host, "AddReques") && shows(host, "Early Show")));
        assertTrue(request(host, "Early Show").getString("programStartTime").startsWith("08:"));
        // Opened again from the list's head, it shows its hour.
        longKey(host, "DPAD_LEFT");
        host.key("DPAD_CENTER");
        assertTrue(until(host, () -> dialog(host, "AddReques") && shows(host, "Weekly, on chosen days")));
        assertTrue(shows(host, "08"));
        // Closed, as the app keeps the dialog for the next test in this JVM.
        host.key("BACK").waitMs(500);
    }

    /**
     * From the requests tab: a new request, its frequency picked (DOWNs in the picker), the title
     * typed, and the channel picker opened.
     */
    private static void newRequest(Host host, int frequency, String title) {
        longKey(host, "DPAD_RIGHT");
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER");
        assertTrue(until(host, () -> dialog(host, "AddReques")));
        // The first key marks the frequency row (up from it moves nowhere).
        host.key("DPAD_UP");
        pick(host, "Frequency", frequency);
        host.key("DPAD_DOWN").key("DPAD_CENTER").text(title);
        host.key("DPAD_DOWN").key("DPAD_CENTER");
        assertTrue(until(host, () -> dialog(host, "Duration Min") && shows(host, "World News 24")));
    }

    /** CENTER opens the picker at the dialog's current row; down steps rows, CENTER takes one. */
    private static void pick(Host host, String tag, int downs) {
        host.key("DPAD_CENTER");
        assertTrue(until(host, () -> dialog(host, tag)));
        for (int i = 0; i < downs; i++) {
            host.key("DPAD_DOWN");
        }
        host.key("DPAD_CENTER");
        until(host, () -> !dialog(host, tag));
    }

    /** The first key of the question marks Cancel; right to OK and CENTER. */
    private static void confirm(Host host) {
        assertTrue(until(host, () -> dialog(host, "TextMsg")));
        host.key("DPAD_CENTER").key("DPAD_RIGHT").key("DPAD_CENTER");
        until(host, () -> !dialog(host, "AddReques"));
        host.waitMs(500);
    }

    private static JSONObject request(Host host, String title) {
        try {
            for (int i = 0; i < host.server.recordingRequests().length(); i++) {
                if (host.server.recordingRequests().getJSONObject(i).getString("title").equals(title)) {
                    return host.server.recordingRequests().getJSONObject(i);
                }
            }
            return null;
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The request's dvrStatus id on the stand-in, -1 when it is gone. */
    private static int state(Host host, String title) {
        JSONObject request = request(host, title);
        return request == null ? -1 : request.optJSONObject("dvrStatus").optInt("id");
    }

    /** Holds a key on a dialog's window. */
    private static void longKey(android.app.Dialog dialog, String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
        dialog.dispatchKeyEvent(down);
        dialog.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, down.getEventTime() + 500, 1, KeyEvent.FLAG_LONG_PRESS));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void buy() {
        // Buy packages and channels opens from the settings, as the menus lead there.
        Host host = open(login("anna@example.com", "anna1234"), ConnectToProcessor.Stat.PAGE_SETTINGS, "Reset guide");
        open(host, ConnectToProcessor.Stat.PAGE_BUY_PACKAGES_CHANNELS, "Night Movies");
        host.key("DPAD_DOWN").key("DPAD_DOWN");
        longKey(host, "DPAD_DOWN");
        for (int i = 0; i < 5; i++) {
            host.key("DPAD_DOWN");
        }
        host.key("DPAD_RIGHT").key("DPAD_CENTER");
        assertTrue(until(host, () -> shows(host, "Buy - 5.0 USD")));
        host.key("DPAD_CENTER").key("DPAD_RIGHT").key("DPAD_CENTER");
        until(host, () -> shows(host, "Purchases are not allowed for this account. Please contact your provider."));
        host.shot("buy-not-allowed");
        assertTrue(host.server.requestLog().stream().anyMatch(line -> line.startsWith("PUT backend.example/buyChannel")));
        assertTrue(shows(host, "Purchases are not allowed for this account. Please contact your provider."));
        host.key("DPAD_CENTER").key("DPAD_CENTER").waitMs(500);
        // Paid: the same buy goes through and the row turns to Remove.
        host.server.setBilling((user, what) -> true);
        long removes = host.texts().stream().filter("Remove"::equals).count();
        host.key("DPAD_CENTER").waitMs(500).key("DPAD_CENTER").key("DPAD_RIGHT").key("DPAD_CENTER");
        until(host, () -> host.texts().stream().filter("Remove"::equals).count() > removes);
        host.shot("buy-paid");
        assertEquals(removes + 1, host.texts().stream().filter("Remove"::equals).count());
        // Search by name narrows the tab.
        longKey(host, "DPAD_RIGHT");
        search(host, "Nature");
        until(host, () -> !shows(host, "Retro TV"));
        assertTrue(host.server.requestLog().contains("GET backend.example/search-channel?name=Nature"));
        assertTrue(shows(host, "Nature HD") && !shows(host, "Retro TV"));
        // Packages tab: a package expands to its channels.
        longKey(host, "DPAD_LEFT");
        longKey(host, "DPAD_UP");
        host.key("DPAD_RIGHT");
        assertTrue(until(host, () -> shows(host, "Discovery")));
        longKey(host, "DPAD_DOWN");
        host.key("DPAD_CENTER");
        assertTrue(until(host, () -> host.texts().stream().anyMatch(text -> text.contains("3 Cinema One"))));
        host.shot("package-channels");
        // Search by name narrows the Packages tab: Basic (bought, Remove) leaves, Discovery stays.
        longKey(host, "DPAD_RIGHT");
        search(host, "Disc");
        assertTrue(until(host, () -> !shows(host, "Remove")));
        assertTrue(host.server.requestLog().contains("GET backend.example/search-package?name=Disc&isVod=0"));
        assertTrue(shows(host, "Discovery"));
        // And the VOD packages tab: Movie Night leaves, Kids Corner stays.
        longKey(host, "DPAD_LEFT");
        longKey(host, "DPAD_UP");
        host.key("DPAD_RIGHT");
        assertTrue(until(host, () -> shows(host, "Movie Night")));
        longKey(host, "DPAD_RIGHT");
        search(host, "Kids");
        assertTrue(until(host, () -> !shows(host, "Movie Night")));
        host.shot("vod-search");
        assertTrue(host.server.requestLog().contains("GET backend.example/search-package?name=Kids&isVod=1"));
        assertTrue(shows(host, "Kids Corner"));
    }
}
