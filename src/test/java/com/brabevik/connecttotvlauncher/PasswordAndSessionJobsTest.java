package com.brabevik.connecttotvlauncher;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;

import com.brabevik.connecttotvlauncher.tv.controller.LoadGuide;
import com.brabevik.connecttotvlauncher.tv.fragments.MediaView;
import com.brabevik.connecttotvlauncher.tv.objects.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forgot password, reset password, UI language, sign out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+television")
public class PasswordAndSessionJobsTest {

    /** The login page of a television with no account. */
    static Host loginPage() {
        Host host = until(new Host().launch(false), ConnectToProcessor.Stat.PAGE_LOGIN, 8000);
        assertEquals(ConnectToProcessor.Stat.PAGE_LOGIN, host.stat());
        return host;
    }

    /** Runs the main looper until the page is shown, at most ms. */
    static Host until(Host host, ConnectToProcessor.Stat stat, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (host.stat() != stat && System.currentTimeMillis() < end) {
            host.waitMs(100);
        }
        return host;
    }

    static void type(Host host, int field, String text) {
        ((EditText) host.activity.findViewById(field)).setText(text);
    }

    /** From the login page: forgot password, then sends the e-mail. */
    private static void sendForgot(Host host, String email) {
        if (host.stat() == ConnectToProcessor.Stat.PAGE_LOGIN) {
            // mail, password, log in, sign up, forgot password
            host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER").waitMs(1000);
            assertEquals(ConnectToProcessor.Stat.PAGE_FORGOT_PASSWORD, host.stat());
        }
        // language, e-mail row, send
        host.key("DPAD_DOWN").key("DPAD_DOWN");
        type(host, R.id.email, email);
        host.key("DPAD_DOWN").key("DPAD_CENTER").waitMs(1500);
    }

    /** On the login page: the fields are filled, then DOWN, DOWN, CENTER presses "Log in". */
    static Host logIn(Host host, String email, String password) {
        type(host, R.id.mail, email);
        type(host, R.id.password, password);
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER");
        return until(host, ConnectToProcessor.Stat.PAGE_TV, 8000).waitMs(1000);
    }

    /** On the TV page: once the guide shows its channels, CENTER plays the first one. */
    static Host playFirstChannel(Host host) {
        return guideShown(host).key("DPAD_CENTER").waitMs(1000);
    }

    static Host guideShown(Host host) {
        long end = System.currentTimeMillis() + 8000;
        while (!host.texts().contains("World News 24") && System.currentTimeMillis() < end) {
            host.waitMs(200);
        }
        return host.waitMs(500);
    }

    /** Whether the app's player plays. */
    static boolean playing(Host host) {
        MediaPlayer player = ReflectionHelpers.getField(host.activity.findViewById(R.id.video_view), "mMediaPlayer");
        return player != null && player.isPlaying();
    }

    /**
     * GREEN opens the main menu; the first key selects its first page, UP the navigation row
     * (language), RIGHT sign out.
     */
    private static void askSignOut(Host host) {
        host.key("PROG_GREEN");
        until(host, ConnectToProcessor.Stat.PAGE_MAIN_MENU, 3000).waitMs(1000);
        host.key("DPAD_UP").key("DPAD_UP").key("DPAD_RIGHT").key("DPAD_CENTER").waitMs(1000);
        assertTrue(host.texts().contains(string(host, R.string.ask_log_out)));
    }

    private static String string(Host host, int id) {
        return host.activity.getString(id);
    }

    @Test
    public void forgotPasswordSendsACodeOrShowsTheServersMessage() {
        Host host = loginPage();
        sendForgot(host, "nobody@example.com");
        assertEquals(ConnectToProcessor.Stat.PAGE_FORGOT_PASSWORD, host.stat());
        assertTrue(host.texts().contains(string(host, R.string.email_phone_not_registr)));

        sendForgot(host, "boris@example.com");
        assertNotNull(host.server.lastResetCode());
        assertEquals(ConnectToProcessor.Stat.PAGE_CARNAGE_PASSWORD, host.stat());
    }

    @Test
    public void resetPasswordLogsInWithTheNewPassword() throws Exception {
        Host host = loginPage();
        sendForgot(host, "boris@example.com");
        assertEquals(ConnectToProcessor.Stat.PAGE_CARNAGE_PASSWORD, host.stat());
        // language, code, new password, confirm
        type(host, R.id.verification_code, host.server.lastResetCode());
        type(host, R.id.new_pass, "boris5678");
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER");
        until(host, ConnectToProcessor.Stat.PAGE_TV, 8000);
        assertEquals(ConnectToProcessor.Stat.PAGE_TV, host.stat());
        assertEquals("boris5678", host.server.user("boris@example.com").optString("password"));

        // the change stored the account: sign out opens the accounts page, BACK the login page
        askSignOut(guideShown(host));
        host.key("PROG_GREEN");
        until(host, ConnectToProcessor.Stat.PAGE_ACCOUNT, 3000).key("BACK");
        until(host, ConnectToProcessor.Stat.PAGE_LOGIN, 3000);
        logIn(host, "boris@example.com", "boris1234");
        assertEquals(ConnectToProcessor.Stat.PAGE_LOGIN, host.stat());
        // "Log in" stays selected
        type(host, R.id.password, "boris5678");
        host.key("DPAD_CENTER");
        assertEquals(ConnectToProcessor.Stat.PAGE_TV, until(host, ConnectToProcessor.Stat.PAGE_TV, 8000).stat());
    }

    @Test
    public void languagePopupSwitchesTextsAndFlagAndSurvivesARestart() {
        Host host = loginPage();
        // mail -> language; the popup highlights English, DOWN -> Russian
        host.key("DPAD_UP").key("DPAD_CENTER").waitMs(300).key("DPAD_DOWN").key("DPAD_CENTER").waitMs(300);
        assertEquals("ru", UserInfo.getInstance().getLanguage());
        assertTrue(host.texts().contains("Войти"));
        assertTrue(host.texts().contains("Показать"));
        View flag = host.activity.findViewById(R.id.language);
        assertEquals(R.drawable.flag_rus, shadowOf(((com.brabevik.connecttotvlauncher.tv.widget.MenuViewLanguage) flag).getImageView().getBackground()).getCreatedFromResId());

        // Armenian: hy is the top row
        host.key("DPAD_CENTER").waitMs(300).key("DPAD_UP").key("DPAD_UP").key("DPAD_CENTER").waitMs(300);
        assertTrue(host.texts().contains(string(host, R.string.Armenian)));
        assertEquals("hy", UserInfo.getInstance().getLanguage());

        host.controller.pause().stop().destroy();
        host.launch(false).waitMs(1500);
        assertTrue(host.texts().contains("Մուտք գործել"));
        assertFalse(host.texts().contains("Log in"));

        // a request that carries the language: the on-demand filters' categories
        logIn(host, "boris@example.com", "boris1234").key("PROG_GREEN");
        // YELLOW in the main menu: hy -> en, the arrows' words too
        until(host, ConnectToProcessor.Stat.PAGE_MAIN_MENU, 3000).waitMs(1000).key("PROG_YELLOW").waitMs(300).key("DPAD_DOWN").key("DPAD_CENTER").waitMs(300);
        assertTrue(host.texts().contains("Next"));
        host.key("DPAD_RIGHT").key("DPAD_CENTER");
        assertEquals(ConnectToProcessor.Stat.PAGE_ON_DEMAND, until(host, ConnectToProcessor.Stat.PAGE_ON_DEMAND, 3000).stat());
        host.waitMs(1500).activity.findViewById(R.id.first).performClick();
        host.waitMs(1000);
        assertTrue(host.server.requestLog().contains("GET backend.example/ondemand-categories?localeType=en"));
    }

    @Test
    public void signOutAsksThenStopsPlaybackAndClearsTheSession() {
        Host host = playFirstChannel(logIn(loginPage(), "anna@example.com", "anna1234"));
        assertTrue(playing(host));
        askSignOut(host);
        host.key("PROG_RED").waitMs(500);
        assertEquals(ConnectToProcessor.Stat.PAGE_MAIN_MENU, host.stat());
        assertNotNull(UserInfo.getInstance().getAccessToken());

        host.key("DPAD_CENTER").waitMs(1000).key("PROG_GREEN");
        // remember me stored the account
        assertEquals(ConnectToProcessor.Stat.PAGE_ACCOUNT, until(host, ConnectToProcessor.Stat.PAGE_ACCOUNT, 3000).stat());
        assertNull(UserInfo.getInstance().getAccessToken());
        assertNull(LoadGuide.getInstance().getChList());
        assertFalse(((MediaView) host.activity.getSupportFragmentManager().findFragmentById(R.id.videoview)).isStartPlay());
        assertFalse(playing(host));
    }
}
