/*
 * Robolectric tests for the TV page, driven through a Host that launches the activity, sends key
 * presses and exposes the server's request log and per-user data. Most tests log in through the
 * login page with a server account, wait for the guide to show a channel name, then press keys and
 * check the page state, the on-screen texts, what the player reports, the logged requests and the
 * Realm or server data. login and until poll against wall-clock deadlines and never fail on
 * timeout, so a slow step surfaces in the later assertions. requestsSince narrows a check to the
 * requests made after a remembered log size, and selection and selected read the guide grid's
 * private state by reflection.
 */
package com.brabevik.connecttotvlauncher;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;
import com.brabevik.connecttotvlauncher.tableadapter.Object.SelectViewTag;
import com.brabevik.connecttotvlauncher.tv.objects.UserInfo;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.BuyChannel;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.GuideRecord;
import com.brabevik.connecttotvlauncher.tv.fragments.GuideStyle;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.UnlockChanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Guide load and sync, watch and zap, parental gate, lock and favourite, programme info.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+television")
public class LiveTvJobsTest {

    /** Logs in on the login page: the fields are filled, then DOWN, DOWN, CENTER presses "Log in". */
    private static Host login(String mail, String password) {
        // Uses a fresh Host, so the account holds the server's default data; tests that must
        // change that data first call the two-argument form with their own Host.
        return login(new Host(), mail, password);
    }

    private static Host login(Host host, String mail, String password) {
        // launch(false) is given up to 5 s to reach the login page before the fields are filled.
        until(host.launch(false), ConnectToProcessor.Stat.PAGE_LOGIN, 5000);
        ((EditText) host.activity.findViewById(R.id.mail)).setText(mail);
        ((EditText) host.activity.findViewById(R.id.password)).setText(password);
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER");
        // Logging in involves a server round trip, so up to 8 s are allowed; reaching PAGE_TV does
        // not yet mean the guide rows are bound.
        until(host, ConnectToProcessor.Stat.PAGE_TV, 8000);
        // The guide asks for its data once the page is laid out.
        long end = System.currentTimeMillis() + 8000;
        // "World News 24" is a channel name in the server's data; the loop ends once it is on
        // screen or after 8 s.
        while (!host.texts().contains("World News 24") && System.currentTimeMillis() < end) {
            host.waitMs(200);
        }
        // A last 500 ms wait gives the page time before the test's first key press.
        return host.waitMs(500);
    }

    /** Runs the main looper until the page is shown, at most ms. */
    private static Host until(Host host, ConnectToProcessor.Stat stat, long ms) {
        // The deadline is real time, not looper time.
        long end = System.currentTimeMillis() + ms;
        // The page is checked before each step, so a page already shown returns at once.
        while (host.stat() != stat && System.currentTimeMillis() < end) {
            host.waitMs(100);
        }
        // Returns the host whether or not the page was reached, so callers can chain waitMs.
        return host;
    }

    private static List<String> requestsSince(Host host, int from) {
        // Entries take the form "METHOD host/path?query", as the assertions below match them.
        List<String> log = host.server.requestLog();
        // Copies the tail from index from: with 12 entries logged before a key and 15 after,
        // requestsSince(host, 12) holds the last three.
        return new ArrayList<>(log.subList(from, log.size()));
    }

    @Test
    public void guideLoadsChannelsAndProgrammesFromTheStandIn() {
        Host host = login("anna@example.com", "anna1234");
        List<String> log = host.server.requestLog();
        assertTrue(log.toString(), log.contains("GET backend.example/timezones?all=true"));
        assertTrue(log.toString(), log.stream().anyMatch(r -> r.startsWith("GET backend.example/tvguide?startPeriod=")));
        // Later tests type channel numbers up to 8, so at least eight channels must be stored.
        assertTrue(Realm.getDefaultInstance().where(Channel.class).findAll().size() >= 8);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("World News 24"));
        assertTrue(texts.toString(), texts.contains("Morning Briefing"));
        assertTrue(texts.toString(), texts.contains("Sport Arena"));
    }

    @Test
    public void channelChangedOnTheStandInArrivesWithChannelChanges() throws Exception {
        Host host = login("anna@example.com", "anna1234");
        // Before the server-side change, channel 1 is a favourite for this account.
        assertTrue(Realm.getDefaultInstance().where(Channel.class).equalTo("channel_id", 1).findFirst().getFavorite_favorite());
        // Channel 1 stops being a favourite on the stand-in, as another device would do it.
        host.server.user("anna@example.com").put("favorites", new JSONArray("[5]"))
                .put("changes", new JSONObject().put("1", System.currentTimeMillis()));
        // The activity is torn down in lifecycle order so that the next launch builds a new one.
        host.controller.pause().stop().destroy();
        // n marks where the relaunch's requests begin in the log.
        int n = host.server.requestLog().size();
        host.launch(false).waitMs(4000);
        host.page();
        // The relaunch asks for channel changes since a date; the next line checks that the answer
        // cleared channel 1's favourite flag in Realm.
        assertTrue(requestsSince(host, n).toString(), requestsSince(host, n).stream().anyMatch(r -> r.startsWith("GET backend.example/channel-changes?channelUpdateDate=")));
        assertTrue(!Realm.getDefaultInstance().where(Channel.class).equalTo("channel_id", 1).findFirst().getFavorite_favorite());
    }

    @Test
    public void centerPlaysTheChannelAndKeysZap() {
        Host host = login("anna@example.com", "anna1234");
        int n = host.server.requestLog().size();
        // CENTER on the selected channel first fetches its stream key, then plays a token-bearing
        // HLS URL.
        host.key("DPAD_CENTER").waitMs(1000);
        assertTrue(requestsSince(host, n).toString(), requestsSince(host, n).contains("GET stream-keys.example/channel/worldnews"));
        String play = host.playing();
        assertTrue(play, play.startsWith("playing https://stream-keys.example/live/worldnews/index.m3u8?token=bearer+"));
        host.key("CHANNEL_UP").waitMs(1000);
        assertTrue(host.playing(), host.playing().contains("/live/sportarena/"));
        host.key("CHANNEL_DOWN").waitMs(1000);
        assertTrue(host.playing(), host.playing().contains("/live/worldnews/"));
        // Typing a channel number gets 3 s instead of 1 s before the player is checked, as in the
        // other number-key tests.
        host.key("5").waitMs(3000);
        assertTrue(host.playing(), host.playing().contains("/live/musicwave/"));
    }

    @Test
    public void notBoughtChannelOpensTheBuyPromptWhoseOkOpensTheBuyPageAtThatChannel() {
        Host host = login("anna@example.com", "anna1234");
        host.key("DPAD_CENTER").waitMs(1000);
        // Channel 7 is not bought, so the buy prompt opens instead of playback.
        host.key("7").waitMs(3000);
        assertTrue(BuyChannel.getInstance().isDialogShowing());
        // Cancel returns to the guide; the channel's number brings the prompt again.
        host.key("BACK").waitMs(1000);
        assertTrue(!BuyChannel.getInstance().isDialogShowing());
        assertEquals(ConnectToProcessor.Stat.PAGE_TV, host.stat());
        host.key("7").waitMs(3000);
        assertTrue(BuyChannel.getInstance().isDialogShowing());
        // OK (GREEN) opens the buy page with channel 7 selected.
        host.key("PROG_GREEN");
        // until only waits for the page; the extra 2 s let the buy page select the channel before
        // its name is read.
        until(host, ConnectToProcessor.Stat.PAGE_BUY_PACKAGES_CHANNELS, 3000).waitMs(2000);
        assertEquals(ConnectToProcessor.Stat.PAGE_BUY_PACKAGES_CHANNELS, host.stat());
        assertEquals("Nature HD", ((TextView) host.activity.findViewById(R.id.chanel_name)).getText().toString());
    }

    @Test
    public void offlineChannelShowsTheOfflineMessage() {
        Host host = login("anna@example.com", "anna1234");
        host.key("DPAD_CENTER").waitMs(1000);
        int n = host.server.requestLog().size();
        // Channel 8 still has its stream key requested; the offline message comes after that
        // request.
        host.key("8").waitMs(3000);
        assertTrue(requestsSince(host, n).toString(), requestsSince(host, n).contains("GET stream-keys.example/channel/retrotv"));
        assertTrue(host.texts().toString(), host.texts().contains("Channel offline"));
    }

    @Test
    public void infoShowsTheProgrammeDetails() {
        Host host = login("anna@example.com", "anna1234");
        int n = host.server.requestLog().size();
        // INFO asks for programme info for the selected channel's current programme, id 1 here.
        host.key("INFO").waitMs(1500);
        host.shot("info");
        assertTrue(requestsSince(host, n).toString(), requestsSince(host, n).stream().anyMatch(r -> r.startsWith("GET backend.example/program-info?programId=1")));
        // The programme on air now: its title, category and description from the stand-in.
        String title = ((TextView) host.activity.findViewById(R.id.chanel_program_name)).getText().toString();
        String texts = host.texts().toString();
        // texts() joins the texts of separate views with commas, so "Title <name> Category " must
        // sit inside a single view's text.
        assertTrue(texts, texts.contains("Title " + title + " Category ") && texts.contains(" Description "));
    }

    @Test
    public void redLocksAndYellowUnmarksTheFavourite() throws Exception {
        Host host = login("anna@example.com", "anna1234");
        // Channel 1 is selected after login; YELLOW removes it from favourites, leaving [5].
        host.key("PROG_YELLOW").waitMs(1000);
        assertEquals("[5]", host.server.user("anna@example.com").getJSONArray("favorites").toString());
        // RED appends the selected channel to the blocked list: [6] becomes [6,1].
        host.key("PROG_RED").waitMs(1000);
        assertEquals("[6,1]", host.server.user("anna@example.com").getJSONArray("blocked").toString());
        // Unlocking a blocked channel needs the block PIN, so the second RED opens the PIN field.
        host.key("PROG_RED").waitMs(1000);
        assertTrue(host.pinField() != null);
        host.pin("1111");
        // PIN 1111 removes channel 1 again, leaving [6].
        assertEquals("[6]", host.server.user("anna@example.com").getJSONArray("blocked").toString());
    }

    @Test
    public void blockedChannelPlaysWithTheBlockPasswordOnly() throws Exception {
        Host host = new Host();
        // Channel 3 is blocked on the server before login, which is why this test supplies its own
        // Host.
        host.server.user("anna@example.com").getJSONArray("blocked").put(3);
        login(host, "anna@example.com", "anna1234");
        host.key("DPAD_CENTER").waitMs(1000);
        host.key("3").waitMs(3000);
        assertTrue(host.pinField() != null);
        // 1112 is wrong: the error text shows and channel 3 (cinemaone) must not play.
        host.pin("1112");
        host.shot("pin-wrong");
        String texts = host.texts().toString();
        assertTrue(texts, texts.contains(host.activity.getString(R.string.incorrect_password)));
        assertTrue(host.playing(), !host.playing().contains("cinemaone"));
        // The block PIN 1111 starts playback.
        host.pin("1111");
        host.shot("pin-right");
        assertTrue(host.playing(), host.playing().startsWith("playing https://stream-keys.example/live/cinemaone/"));
    }

    @Test
    public void programmeAboveTheAgeLimitAsksForTheRatingPin() {
        // This account has no blocked channel; channel 3's current programme is above its age
        // limit instead.
        Host host = login("boris@example.com", "boris1234");
        host.key("DPAD_CENTER").waitMs(1000);
        host.key("3").waitMs(3000);
        host.shot("rating");
        assertTrue(host.pinField() != null);
        assertTrue(host.playing(), !host.playing().contains("cinemaone"));
        // 2222 is this account's rating PIN, not the block PIN used above.
        host.pin("2222");
        assertTrue(host.playing(), host.playing().startsWith("playing https://stream-keys.example/live/cinemaone/"));
    }

    private static SelectViewTag selection(Host host) {
        // Depends on the private field tableConfig of the table_layout view and its method
        // getSelectViewTag, both reached by reflection.
        Object config = ReflectionHelpers.getField(host.activity.findViewById(R.id.table_layout), "tableConfig");
        return ReflectionHelpers.callInstanceMethod(config, "getSelectViewTag");
    }

    /** The programme selected in the guide, from the schedules the grid shows (once a day change has loaded them). */
    private static Schedule selected(Host host) {
        SelectViewTag tag = selection(host);
        // isMainItem is true while the channel column is selected rather than a programme.
        assertTrue("a channel is selected", !tag.isMainItem());
        // GuideStyle sits one fragment level down, as a child of a page fragment, so both levels
        // are searched.
        for (Fragment page : host.activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                if (child instanceof GuideStyle) {
                    long end = System.currentTimeMillis() + 5000;
                    // schList is null until the guide fragment has loaded its schedules, so up to
                    // 5 s are allowed.
                    while (ReflectionHelpers.getField(child, "schList") == null && System.currentTimeMillis() < end) {
                        host.waitMs(200);
                    }
                    List<List<Schedule>> schedules = ReflectionHelpers.getField(child, "schList");
                    // The main view position picks the channel row and the item position picks the
                    // programme within it.
                    return schedules.get(tag.getMainViewPos()).get(tag.getItemViewPos());
                }
            }
        }
        // Reached only when no page holds a GuideStyle child.
        throw new AssertionError("no guide page");
    }

    @Test
    public void futureProgrammeOpensTheRecordDialogAndAPastOnePlaysFromTheArchive() {
        Host host = login("anna@example.com", "anna1234");
        // Kids Planet (row 4) has programmes of 15-30 minutes; the first RIGHT selects one of them.
        // The table takes no horizontal step for about 2 s after the guide has loaded.
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_DOWN");
        // At most 8 tries with 600 ms before each RIGHT cover the table's lock of about 2 s after
        // the guide loads.
        for (int i = 0; i < 8 && selection(host).isMainItem(); i++) {
            host.waitMs(600).key("DPAD_RIGHT");
        }
        // RIGHT to a programme that starts a minute or more from now; past the day's last one the next day loads.
        for (int i = 0; i < 20 && selected(host).getStartTimeMil() * 1000 < System.currentTimeMillis() + 60000; i++) {
            host.key("DPAD_RIGHT").waitMs(600);
        }
        host.key("DPAD_CENTER").waitMs(1000);
        // The record dialog is registered under its class's simple name.
        assertTrue(host.activity.getDialogFragmentManager().findFragmentByTag(GuideRecord.class.getSimpleName()) != null);
        host.key("BACK").waitMs(600);
        // LEFT to a programme that has ended; before the day's first one the previous day loads.
        for (int i = 0; i < 20 && selected(host).getEndTimeMil() * 1000 >= System.currentTimeMillis(); i++) {
            host.key("DPAD_LEFT").waitMs(600);
        }
        // The extra wait lets a day change load before the selection is read.
        Schedule past = selected(host.waitMs(600));
        host.key("DPAD_CENTER").waitMs(1500);
        // Archive URL: index-<start seconds>-<length seconds>.
        assertTrue(host.playing(), host.playing().startsWith("playing https://stream-keys.example/live/kidsplanet/index-"
                + past.getStartTimeMil() + "-" + (past.getEndTimeMil() - past.getStartTimeMil()) + ".m3u8"));
    }

    @Test
    public void unlockAllLetsEveryBlockedChannelPlayForFourHours() throws Exception {
        Host host = new Host();
        // Channels 3 and 4 are both blocked, so the second one shows whether the unlock covers
        // every channel.
        host.server.user("anna@example.com").getJSONArray("blocked").put(3).put(4);
        login(host, "anna@example.com", "anna1234");
        host.key("DPAD_CENTER").waitMs(1000);
        host.key("3").waitMs(3000);
        // The dialog is read before the keys so that the PIN field can be set directly.
        UnlockChanel dialog = (UnlockChanel) host.activity.getDialogFragmentManager().findFragmentByTag(UnlockChanel.class.getSimpleName());
        // UP up to the "all channels" row, CENTER picks it; the PIN is typed and GREEN presses OK.
        host.key("DPAD_UP").key("DPAD_UP").key("DPAD_UP").key("DPAD_CENTER");
        ((EditText) dialog.getDialog().findViewById(R.id.password_unlock)).setText("1111");
        // Taken just before OK, so until minus before is close to the unlock length.
        long before = System.currentTimeMillis();
        host.key("PROG_GREEN").waitMs(1500);
        assertTrue(host.playing(), host.playing().startsWith("playing https://stream-keys.example/live/cinemaone/"));
        long until = UserInfo.getInstance().getUnlockAll();
        // Four hours is 14,400,000 ms; a minute of slack allows for the time the test itself
        // takes.
        assertTrue(String.valueOf(until - before), Math.abs(until - before - 4 * 3600 * 1000L) < 60000);
        // Channel 4 plays with no PIN prompt while the unlock-all time lasts.
        host.key("4").waitMs(3000);
        assertTrue(host.playing(), host.playing().startsWith("playing https://stream-keys.example/live/kidsplanet/"));
    }

    @Test
    public void favouritesFilterShowsOnlyTheFavourites() {
        Host host = login("anna@example.com", "anna1234");
        // BLUE opens the filter dialog.
        host.key("PROG_BLUE").waitMs(1000);
        // The first DOWN marks "All", the next the favourites row; CENTER picks it, GREEN applies.
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER");
        host.key("PROG_GREEN").waitMs(2000);
        List<String> texts = host.texts();
        // Channels 1 and 5, the account's favourites, stay listed; the next line checks that the
        // other channels are hidden.
        assertTrue(texts.toString(), texts.contains("World News 24") && texts.contains("Music Wave"));
        assertTrue(texts.toString(), !texts.contains("Sport Arena") && !texts.contains("Cinema One"));
    }
}
