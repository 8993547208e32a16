package com.brabevik.connecttotvlauncher;

import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brabevik.connecttotvlauncher.tv.controller.GuideMenuController;
import com.brabevik.connecttotvlauncher.tv.fragments.ConfirmGuideFragment;
import com.brabevik.connecttotvlauncher.tv.fragments.GuideFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 26-29: change the guide day, filter and search, buy prompt, record.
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
        return host.waitMs(2000);
    }

    private static GuideFragment guide(Host host) {
        for (Fragment page : host.activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                if (child instanceof GuideFragment) {
                    return (GuideFragment) child;
                }
            }
            if (page instanceof GuideFragment) {
                return (GuideFragment) page;
            }
        }
        throw new AssertionError("no guide page");
    }

    private static GuideMenuController menu(Host host) {
        try {
            Field field = ConfirmGuideFragment.class.getDeclaredField("menuController");
            field.setAccessible(true);
            return (GuideMenuController) field.get(guide(host));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String log(Host host) {
        return String.join("\n", host.server.requestLog());
    }

    @Test
    public void changeDateShowsTheNextDay() {
        Host host = login("anna@example.com", "anna1234");
        guide(host).clickChangeDate();
        host.waitMs(300).page();
        // the first key highlights the days, RIGHT moves to the next day, CENTER confirms
        host.key("DPAD_RIGHT").key("DPAD_RIGHT").page();
        host.key("DPAD_CENTER").waitMs(2000);
        String page = host.page();
        System.out.println(log(host));
        assertTrue(page, page.contains("00:00  Dec 18"));
    }

    @Test
    public void blueOpensTheFilters() {
        Host host = login("anna@example.com", "anna1234");
        host.key("PROG_BLUE").waitMs(1000);
        String page = host.page();
        assertTrue(page, page.contains("Sport"));
        // the first key highlights the first category; the next one moves to Sport and toggles it
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER").key("PROG_GREEN").waitMs(1000);
        host.page();
        System.out.println(log(host));
    }

    @Test
    public void searchFindsProgrammes() {
        Host host = login("anna@example.com", "anna1234");
        menu(host).clickSerch();
        host.waitMs(500).page();
        System.out.println("focused " + host.focused());
        // typed on the soft keyboard, which ends with its search action
        host.key("DPAD_CENTER").text("News");
        ((EditText) host.focused()).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.waitMs(1500);
        host.page();
        System.out.println(log(host));
        assertTrue(log(host), log(host).contains("search"));
    }

    @Test
    public void notBoughtChannelOpensTheBuyDialog() {
        Host host = login("anna@example.com", "anna1234");
        // channel 7 is not bought: the stream check answers 403
        host.key("7").waitMs(2500);
        String page = host.page();
        assertTrue(page, page.contains(host.activity.getString(R.string.buy)));
        host.key("PROG_GREEN").waitMs(1500);
        host.page();
        System.out.println(log(host));
        assertEquals(ConnectToProcessor.Stat.PAGE_BUY_PACKAGES_CHANNELS, host.stat());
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
