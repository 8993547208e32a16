package com.brabevik.connecttotvlauncher;

import android.widget.EditText;

import com.brabevik.connecttotvlauncher.tv.dialogfragments.ChengeDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Change the guide day, filter and search, buy prompt, record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+television")
public class GuideToolsJobsTest {

    private Host login(String mail, String password) {
        Host host = new Host().launch(false);
        for (int i = 0; i < 50 && host.activity.findViewById(R.id.mail) == null; i++) {
            host.waitMs(200);
        }
        ((EditText) host.activity.findViewById(R.id.mail)).setText(mail);
        ((EditText) host.activity.findViewById(R.id.password)).setText(password);
        // from the mail field: password, log in
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER");
        for (int i = 0; i < 50 && host.stat() == ConnectToProcessor.Stat.PAGE_LOGIN; i++) {
            host.waitMs(200);
        }
        // the guide asks for its data once the page is laid out
        for (int i = 0; i < 40 && !host.texts().contains("World News 24"); i++) {
            host.waitMs(200);
        }
        return host.waitMs(1000);
    }

    /**
     * From the program's start as the home screen (as the start runs it: three apps, its screen, no television
     * qualifier): the launcher's TV tile opens the login page.
     */
    private static Host loginAtHome(String mail, String password) {
        Host host = new Host()
                .installApp("com.example.weather", "Weather")
                .installApp("com.example.music", "Music")
                .installApp("com.example.browser", "Browser")
                .launch(true);
        host.waitMs(2500).key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER");
        for (int i = 0; i < 40 && host.activity.findViewById(R.id.mail) == null; i++) {
            host.waitMs(200);
        }
        // the login page takes its focus on the mail field a moment later
        host.waitMs(1000).text(mail).key("DPAD_DOWN").text(password).key("DPAD_DOWN").key("DPAD_CENTER");
        for (int i = 0; i < 60 && !host.texts().contains("World News 24"); i++) {
            host.waitMs(200);
        }
        return host.waitMs(1000);
    }

    private static String log(Host host) {
        return String.join("\n", host.server.requestLog());
    }

    /** The time line's label of the day's first hour, as the guide writes it: "00:00  Dec 18". */
    private static String midnight(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return "00:00  " + new SimpleDateFormat("MMM dd", Locale.US).format(day.getTime());
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void changeDateFromTheGuideMenuLoadsThatDay() {
        Host host = loginAtHome("anna@example.com", "anna1234");
        // a held UP climbs from the grid to the guide menu, on Menu; one to the right is Change date
        host.longKey("DPAD_UP").key("DPAD_RIGHT").waitMs(300).key("DPAD_CENTER").waitMs(300);
        assertTrue(host.activity.getDialogFragmentManager().findFragmentByTag(ChengeDate.class.getSimpleName()) != null);
        // the days are highlighted at once: RIGHT moves to tomorrow, CENTER confirms
        host.key("DPAD_RIGHT").key("DPAD_CENTER").waitMs(2000);
        String page = host.page();
        assertTrue(page, page.contains(midnight(1)) && !page.contains(midnight(0)));
        assertTrue(log(host), log(host).matches("(?s).*GET backend\\.example/tvguide\\?startPeriod=.*GET backend\\.example/tvguide\\?startPeriod=.*"));
        assertTrue(page, page.contains("Sport Arena") && page.contains("Football Live"));
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void rightPastTheDaysLastProgrammeGoesToTomorrowAndLeftComesBack() {
        Host host = loginAtHome("anna@example.com", "anna1234");
        // channel 5; each RIGHT steps one programme (the table takes one step in 500 ms)
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_DOWN");
        for (int i = 0; i < 20 && !host.texts().contains(midnight(1)); i++) {
            host.key("DPAD_RIGHT").waitMs(600);
        }
        host.waitMs(1000);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains(midnight(1)) && !texts.contains(midnight(0)));
        // tomorrow's first programme is selected
        assertTrue(texts.toString(), texts.contains("5 Music Wave") && texts.get(texts.indexOf("5 Music Wave") + 3).startsWith("00:00 "));
        // LEFT before it goes back a day: today, at the current time
        for (int i = 0; i < 3 && !host.texts().contains(midnight(0)); i++) {
            host.key("DPAD_LEFT").waitMs(1500);
        }
        texts = host.texts();
        assertTrue(texts.toString(), texts.contains(midnight(0)) && !texts.contains(midnight(1)));
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void filtersLimitTheGridToACategoryOrALanguageAndShowAllResets() {
        Host host = loginAtHome("anna@example.com", "anna1234");
        // BLUE opens the filters with the first category (All) highlighted; DOWN twice is News
        host.key("PROG_BLUE").waitMs(1000);
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER").key("PROG_GREEN").waitMs(2000);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("World News 24") && !texts.contains("Sport Arena") && !texts.contains("Kids Planet"));
        // a held UP climbs to "Show all channels"; CENTER shows them all again
        host.longKey("DPAD_UP").key("DPAD_CENTER").waitMs(2000);
        texts = host.texts();
        assertTrue(texts.toString(), texts.contains("World News 24") && texts.contains("Sport Arena") && texts.contains("Kids Planet"));
        // a held RIGHT goes over to the languages (All); DOWN twice is Russian
        host.key("PROG_BLUE").waitMs(1000);
        host.longKey("DPAD_RIGHT").key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER").key("PROG_GREEN").waitMs(2000);
        texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Kids Planet") && texts.contains("Retro TV") && !texts.contains("World News 24"));
        // the languages' All row takes the others back
        host.key("PROG_BLUE").waitMs(1000);
        host.longKey("DPAD_RIGHT").key("DPAD_CENTER").key("PROG_GREEN").waitMs(2000);
        texts = host.texts();
        assertTrue(texts.toString(), texts.contains("World News 24") && texts.contains("Kids Planet"));
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void searchedProgrammePlaysThroughTheAgeGate() {
        Host host = loginAtHome("boris@example.com", "boris1234");
        // the guide menu: Menu, Change date, Channel filters, Search
        host.waitMs(2000).longKey("DPAD_UP").key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_RIGHT").waitMs(300).key("DPAD_CENTER").waitMs(500);
        host.shot("guide-search");
        // CENTER opens the keyboard on the field; RIGHT at the end of the words is the go icon
        host.key("DPAD_CENTER").text("Road").key("DPAD_RIGHT").waitMs(200).shot("guide-search-typed");
        host.key("DPAD_CENTER").waitMs(2000);
        assertTrue(log(host), log(host).contains("GET backend.example/channel-program-search?searchValue=Road&timezone="));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Cinema One") && texts.contains("The Long Road"));
        // a held RIGHT goes to the programmes, DOWN to yesterday's second one, CENTER chooses it
        host.longKey("DPAD_RIGHT").key("DPAD_DOWN").key("DPAD_CENTER").waitMs(1000);
        // Cinema One is rated TV-14, above boris's limit of 13: the PIN first
        String page = host.page();
        assertTrue(page, page.contains("Age limit TV-14"));
        assertTrue(host.playing(), !host.playing().contains("cinemaone"));
        host.key("DPAD_CENTER").text("2222").key("PROG_GREEN").waitMs(3000);
        host.shot("guide-search-played");
        assertTrue(host.playing(), host.playing().startsWith("playing https://stream-keys.example/live/cinemaone/index-"));
    }

    @Test
    public void recordSendsTheRequestAndADuplicateShowsTheMessage() throws Exception {
        Host host = login("anna@example.com", "anna1234");
        // CENTER plays the selected channel; F7 offers its running programme
        host.key("DPAD_CENTER").waitMs(1500).key("F7").waitMs(500);
        host.page();
        int before = host.server.recordingRequests().length();
        host.key("PROG_GREEN").waitMs(1500);
        host.page();
        System.out.println(log(host));
        System.out.println("requests " + host.server.recordingRequests());
        assertTrue(log(host), log(host).contains("POST backend.example/dvr-repeating-request/guide-record"));
        assertEquals(before + 1, host.server.recordingRequests().length());
        host.key("F7").waitMs(500).key("PROG_GREEN").waitMs(1500);
        String page = host.page();
        assertTrue(page, page.contains(host.activity.getString(R.string.duplicate_date_massege)));
    }
}
