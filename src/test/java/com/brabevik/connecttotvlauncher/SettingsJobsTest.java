/*
 * Logs in with a fresh launcher under Robolectric, then walks by remote keys from the guide
 * through the main menu into each settings page. Each test checks what the page changed: the
 * server's user record, the app state, Realm or the started intents. Every test begins with login,
 * which sets the shared host field and returns the server's user record. waitFor and waitForGuide
 * poll in 250 ms steps, while openSettingsTile, enterPin and popupKey reproduce each page's focus
 * order, so a change in focus order or key handling moves these key sequences.
 */
package com.brabevik.connecttotvlauncher;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.tv.controller.LoadGuide;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Parental-control settings and the remote-controller setup, speed test, reset guide, time
 * system, channel display setup and help, each reached from the main menu after login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+television")
public class SettingsJobsTest {

    /**
     * Positions in the settings row, in the order MenuJobsTest checks. openSettingsTile adds the
     * RIGHT that first selects the row, so PARENTAL 0 is one press and DISPLAY 6 is seven;
     * position 3 is the buy-packages page.
     */
    private static final int PARENTAL = 0, REMOTE = 1, SPEED_TEST = 2, RESET = 4, TIME = 5, DISPLAY = 6;

    /**
     * Set by login and read by every helper, so login has to run first in each test.
     */
    private Host host;

    /** Logs in on the login page and waits for the guide. */
    private JSONObject login(String mail, String password) throws Exception {
        host = new Host().launch(false);
        waitFor(ConnectToProcessor.Stat.PAGE_LOGIN);
        ((EditText) host.activity.findViewById(R.id.mail)).setText(mail);
        // The mail is set directly; one DOWN moves focus to the password field that host.text
        // types into, and the next DOWN reaches Log in.
        host.key("DPAD_DOWN").text(password).key("DPAD_DOWN").key("DPAD_CENTER");
        waitFor(ConnectToProcessor.Stat.PAGE_TV);
        waitForGuide();
        // Tests read this object again after changing settings in the UI and expect the new values
        // in it, such as ratingAge 17 or blockPassword 5555.
        return host.server.user(mail);
    }

    /** Until the guide's channel list has loaded. */
    private void waitForGuide() {
        // At most 40 waits of 250 ms, about ten seconds. A guide that never loads does not fail
        // here but in the caller's later checks.
        for (int i = 0; i < 40 && LoadGuide.getInstance().getChList() == null; i++) {
            host.waitMs(250);
        }
        host.waitMs(500);
    }

    private void waitFor(ConnectToProcessor.Stat stat) {
        for (int i = 0; i < 40 && host.stat() != stat; i++) {
            host.waitMs(250);
        }
        // Unlike waitForGuide, this fails after the ten seconds, with host.page() as the failure
        // message.
        assertEquals(host.page(), stat, host.stat());
    }

    /** GREEN on the guide opens the main menu; its third tile is Settings; then one settings tile. */
    private void openSettingsTile(int index, ConnectToProcessor.Stat page) {
        host.key("PROG_GREEN");
        waitFor(ConnectToProcessor.Stat.PAGE_MAIN_MENU);
        // In the main menu the first RIGHT only selects the first tile, so three presses land on
        // the third, Settings.
        host.key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_CENTER");
        waitFor(ConnectToProcessor.Stat.PAGE_SETTINGS);
        // The same rule holds in the settings row: this press selects its first tile and index
        // more move along, so TIME 5 gives six presses in all.
        host.key("DPAD_RIGHT");
        for (int i = 0; i < index; i++) {
            host.key("DPAD_RIGHT");
        }
        host.key("DPAD_CENTER");
        waitFor(page);
    }

    /** From the main menu: the second tile, TV. */
    private void openGuideFromMenu() {
        waitFor(ConnectToProcessor.Stat.PAGE_MAIN_MENU);
        // Two presses select the first tile, then move to the second, TV; the waitFor before them
        // asserts the menu is shown, so callers must already be on it.
        host.key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_CENTER");
        waitFor(ConnectToProcessor.Stat.PAGE_TV);
        waitForGuide();
    }

    private void enterPin(String pin) {
        // The first DOWN selects the password field; DOWN again the OK button.
        host.key("DPAD_DOWN").text(pin).key("DPAD_DOWN").key("DPAD_CENTER").waitMs(1000);
    }

    /** A key to the focused popup window, as the system delivers it. */
    private void popupKey(String name) {
        // The age popup is a DialogFragment tagged Minutes. The key goes straight to its window's
        // decor view as a down and an up event of the same code, so the popup sees a complete
        // press.
        android.app.Dialog dialog = ((android.support.v4.app.DialogFragment) host.activity.getSupportFragmentManager()
                .findFragmentByTag("Minutes")).getDialog();
        // A name such as DPAD_UP becomes KEYCODE_DPAD_UP, and an unknown name yields
        // KEYCODE_UNKNOWN.
        int code = android.view.KeyEvent.keyCodeFromString("KEYCODE_" + name);
        dialog.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
        dialog.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
        host.waitMs(100);
    }

    /**
     * Compares whole texts against the resource string in the app's current language.
     */
    private boolean shows(int res) {
        return host.texts().contains(host.activity.getString(res));
    }

    private static List<Integer> channelIds(List<Channel> channels) {
        List<Integer> ids = new ArrayList<>();
        for (Channel channel : channels) {
            ids.add(channel.getChannel_id());
        }
        return ids;
    }

    /**
     * Searches depth-first in child order, testing the view itself before each child's subtree.
     * Returns the first match, or null when none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pinOpensSettingsAndAgeLimitIsSaved() throws Exception {
        JSONObject anna = login("anna@example.com", "anna1234");
        openSettingsTile(PARENTAL, ConnectToProcessor.Stat.PAGE_PARENTAL_CONTROL);
        enterPin("1234");
        // 1234 is not the stored PIN, so the error shows and the age-limit page stays hidden.
        assertTrue(host.page(), shows(R.string.incorrect_password));
        assertFalse(shows(R.string.age_limits));
        // The field is selected again after the error.
        host.text("1111").key("DPAD_DOWN").key("DPAD_CENTER").waitMs(1000);
        assertTrue(host.page(), shows(R.string.age_limits));
        // Mode button, status button, age field; Enter opens the stand-in's rating ages.
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER").waitMs(1000);
        List<String> texts = host.texts();
        // Ages are listed as the age, three spaces, then the rating in brackets.
        assertTrue(host.page(), texts.contains("7   (TV-Y7)") && texts.contains("17   (TV-MA)") && texts.contains("18   (NC-17)"));
        // The popup's window has the focus: the keys go to it. It opens on the stored age (18);
        // one up is 17.
        popupKey("DPAD_UP");
        popupKey("DPAD_CENTER");
        assertTrue(host.page(), host.texts().contains("17"));
        // DOWN goes from the age field to the save button; the check reads the server record, not
        // the screen.
        host.key("DPAD_DOWN").key("DPAD_CENTER").waitMs(1000);
        assertEquals(host.page(), 17, anna.getInt("ratingAge"));
        assertTrue(shows(R.string.successfully_updated));
    }

    @Test
    public void changePinNeedsTheCurrentPin() throws Exception {
        JSONObject anna = login("anna@example.com", "anna1234");
        openSettingsTile(PARENTAL, ConnectToProcessor.Stat.PAGE_PARENTAL_CONTROL);
        enterPin("1111");
        // Mode button -> change-password panel, current field selected.
        host.key("DPAD_DOWN").key("DPAD_CENTER");
        // The current PIN 9999 is wrong while the new PIN and its confirmation agree on 5555, so
        // only the current-PIN check can refuse it, and the stored PIN stays 1111.
        host.text("9999").key("DPAD_DOWN").text("5555").key("DPAD_RIGHT").text("5555")
                .key("DPAD_DOWN").key("DPAD_CENTER").waitMs(1000);
        assertTrue(host.page(), shows(R.string.current_password_incorrect));
        assertEquals("1111", anna.getString("blockPassword"));
        // Only the current field is retyped; the two 5555 entries remain, and two DOWNs reach the
        // save button.
        host.text("1111").key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER").waitMs(500);
        assertEquals(host.page(), "5555", anna.getString("blockPassword"));
        // A saved PIN returns to the settings page, where one RIGHT and CENTER reopen parental
        // control as from the start of the row.
        waitFor(ConnectToProcessor.Stat.PAGE_SETTINGS);
        host.key("DPAD_RIGHT").key("DPAD_CENTER");
        waitFor(ConnectToProcessor.Stat.PAGE_PARENTAL_CONTROL);
        // The old PIN is now refused and the new one opens the page.
        enterPin("1111");
        assertTrue(host.page(), shows(R.string.incorrect_password));
        host.text("5555").key("DPAD_DOWN").key("DPAD_CENTER").waitMs(1000);
        assertTrue(host.page(), shows(R.string.age_limits));
    }

    @Test
    public void forgotPinSendsTheRequest() throws Exception {
        login("anna@example.com", "anna1234");
        openSettingsTile(PARENTAL, ConnectToProcessor.Stat.PAGE_PARENTAL_CONTROL);
        // Password field, OK, Retrieve.
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER").waitMs(1000);
        // Only the request path is checked; the failure message lists the whole log.
        assertTrue(host.server.requestLog().toString(),
                host.server.requestLog().stream().anyMatch(r -> r.contains("/user_rating_info/forgot-block-password")));
        assertTrue(host.page(), shows(R.string.send_email_forgot_pass));
    }

    @Test
    public void unlockAllLastsFourHours() throws Exception {
        login("anna@example.com", "anna1234");
        openSettingsTile(PARENTAL, ConnectToProcessor.Stat.PAGE_PARENTAL_CONTROL);
        enterPin("1111");
        // Mode button, status button -> status panel with the switch selected.
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER");
        assertTrue(host.page(), shows(R.string.status_choice_1));
        long before = System.currentTimeMillis();
        host.key("DPAD_CENTER");
        // Read right after CENTER with no wait, so the unlock time must be set while the key is
        // handled.
        long until = host.activity.getUserInfo().getUnlockAll();
        assertTrue(host.page(), shows(R.string.status_choice_2) && shows(R.string.request_duration));
        // Bracketed by four hours, 14 400 000 ms, after the press and after the read. A press at T
        // read at T + 5 ms must give a value from T + 14 400 000 to T + 14 400 005.
        assertTrue(until >= before + 4 * 3600000L && until <= System.currentTimeMillis() + 4 * 3600000L);
    }

    @Test
    public void remoteControllerSetupShowsTheIpAndOpensTheStores() throws Exception {
        login("anna@example.com", "anna1234");
        openSettingsTile(REMOTE, ConnectToProcessor.Stat.PAGE_REMOTE_CONTROL_SETUP);
        String ip = ((TextView) host.activity.findViewById(R.id.ip)).getText().toString();
        // The device's own IPv4 address; a machine with loopback alone has none to show.
        boolean hasAddress = false;
        // Scans every interface for a non-loopback IPv4 address, the case in which the page has an
        // address to show.
        for (NetworkInterface each : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(each.getInetAddresses())) {
                hasAddress |= !address.isLoopbackAddress() && address instanceof java.net.Inet4Address;
            }
        }
        if (hasAddress) {
            // Parsing the shown text as an address and finding an interface that holds it ties the
            // page's value to this machine.
            InetAddress address = InetAddress.getByName(ip);
            assertFalse(ip, address.isLoopbackAddress());
            assertNotNull(ip, NetworkInterface.getByInetAddress(address));
        } else {
            // With loopback alone, the page shows an empty text.
            assertEquals("", ip);
        }
        // The first key selects the left button (Play Market), right the App Store.
        host.key("DPAD_RIGHT").key("DPAD_CENTER");
        // getNextStartedActivity hands out started intents in order, each once, so the second call
        // sees only the App Store intent.
        Intent play = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue(play.getDataString(), play.getDataString().startsWith("https://play.google.com/store/apps/details"));
        host.key("DPAD_RIGHT").key("DPAD_CENTER");
        Intent store = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().startsWith("https://itunes.apple.com/"));
    }

    @Test
    public void speedTestLoadsItsPageInTheUserLanguage() throws Exception {
        login("anna@example.com", "anna1234");
        openSettingsTile(SPEED_TEST, ConnectToProcessor.Stat.PAGE_INFO_TEST);
        WebView webView = find(host.activity.getWindow().getDecorView(), WebView.class);
        assertNotNull(webView);
        // The page loads speedTestUrl with the language code appended, and the next check pins
        // that code to en for this account.
        assertEquals(ConnectToProcessor.speedTestUrl + host.activity.getUserInfo().getLanguage(),
                shadowOf(webView).getLastLoadedUrl());
        assertEquals("en", host.activity.getUserInfo().getLanguage());
    }

    @Test
    public void resetGuideClearsAndReloadsTheGuide() throws Exception {
        login("anna@example.com", "anna1234");
        assertTrue(Realm.getDefaultInstance().where(Channel.class).count() > 0);
        openSettingsTile(RESET, ConnectToProcessor.Stat.PAGE_RESET_GUIDE);
        // RIGHT selects the confirm button. The Realm count is read without waiting, so the
        // channels are deleted while the key is handled, before the page returns to the main menu.
        host.key("DPAD_RIGHT").key("DPAD_CENTER");
        assertEquals(0, Realm.getDefaultInstance().where(Channel.class).count());
        waitFor(ConnectToProcessor.Stat.PAGE_MAIN_MENU);
        // The guide loads again from the stand-in.
        openGuideFromMenu();
        assertTrue(Realm.getDefaultInstance().where(Channel.class).count() > 0);
    }

    @Test
    public void timeSystemTwelveHoursIsSavedAndShown() throws Exception {
        JSONObject anna = login("anna@example.com", "anna1234");
        assertEquals(24, anna.getInt("timeSystem"));
        // Texts are joined with | so one regex can look for a time such as 09:30 PM anywhere on
        // screen.
        assertFalse(host.page(), String.join("|", host.texts()).matches(".*\\d\\d:\\d\\d (AM|PM).*"));
        openSettingsTile(TIME, ConnectToProcessor.Stat.PAGE_TIME_SYSTEM);
        // Header, open the list (on 24), up to 12, pick it, down to OK.
        host.key("DPAD_RIGHT").key("DPAD_CENTER").waitMs(500);
        host.key("DPAD_UP").key("DPAD_CENTER").waitMs(500);
        host.key("DPAD_DOWN").key("DPAD_CENTER").waitMs(1000);
        assertEquals(host.page(), 12, anna.getInt("timeSystem"));
        assertTrue(host.page(), String.join("|", host.texts()).matches(".*\\d\\d:\\d\\d (AM|PM).*"));
        // GREEN on the time page brings up the main menu, from which openGuideFromMenu reopens the
        // guide.
        host.key("PROG_GREEN");
        openGuideFromMenu();
        // Guide hour labels then begin with a time such as 07:00 AM.
        assertTrue(host.page(), host.texts().stream().anyMatch(t -> t.matches("\\d\\d:00 (AM|PM).*")));
    }

    @Test
    public void channelDisplayBoughtOnlyHidesChannelsNotBought() throws Exception {
        login("anna@example.com", "anna1234");
        // Channels 6 and 7 are in the guide before the change, so their absence afterwards comes
        // from the display setting.
        assertTrue(channelIds(LoadGuide.getInstance().getChList()).containsAll(java.util.Arrays.asList(6, 7)));
        openSettingsTile(DISPLAY, ConnectToProcessor.Stat.PAGE_CHANNELS_TYPE);
        // All, right to Bought, choose it, down to OK.
        host.key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_CENTER").key("DPAD_DOWN").key("DPAD_CENTER");
        assertTrue(host.page(), shows(R.string.success));
        host.key("PROG_GREEN");
        // The list is read after the guide is reopened; channel 1 must remain, so the setting
        // keeps bought channels.
        openGuideFromMenu();
        List<Integer> shown = channelIds(LoadGuide.getInstance().getChList());
        assertFalse(shown.toString(), shown.contains(6) || shown.contains(7));
        assertTrue(shown.toString(), shown.contains(1));
    }

    @Test
    public void helpShowsItsSections() throws Exception {
        login("anna@example.com", "anna1234");
        host.key("PROG_GREEN");
        waitFor(ConnectToProcessor.Stat.PAGE_MAIN_MENU);
        // A tile, up to the top row (language), right to sign out and help.
        host.key("DPAD_RIGHT").key("DPAD_UP").key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_CENTER");
        // Reached by one RIGHT that selects a tile and one UP to the top row, where MenuJobsTest
        // presses UP twice from the start.
        waitFor(ConnectToProcessor.Stat.PAGE_HELP);
        host.page();
        // Matched with contains, so a text holding the section title among other words also
        // passes.
        assertTrue(host.texts().stream().anyMatch(t -> t.contains(host.activity.getString(R.string.help_favorite))));
        assertTrue(host.texts().stream().anyMatch(t -> t.contains(host.activity.getString(R.string.help_filters))));
        // Each section shows its own text: the guide's search is not described by the sign-up text.
        assertEquals(host.activity.getString(R.string.help_top_search_text),
                ((android.widget.TextView) host.activity.findViewById(R.id.help_top_search_text)).getText().toString());
    }
}
