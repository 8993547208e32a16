package com.brabevik.connecttotvlauncher;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.brabevik.connecttotvlauncher.connection.objects.Accounts;
import com.brabevik.connecttotvlauncher.tv.controller.LoadAcount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in, token refresh, stored accounts, sign up with the country picker and
 * verification of the sign-up code.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final ConnectToProcessor.Stat LOGIN = ConnectToProcessor.Stat.PAGE_LOGIN;
    private static final ConnectToProcessor.Stat TV = ConnectToProcessor.Stat.PAGE_TV;
    private static final ConnectToProcessor.Stat ACCOUNTS = ConnectToProcessor.Stat.PAGE_ACCOUNT;

    /** The launcher home's TV tile opens the login page when there is no session. */
    private static Host loginPage() {
        Host host = until(new Host().launch(true), ConnectToProcessor.Stat.PAGE_LAUNCHER, 5000);
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER");
        // The page highlights its first field 200 ms after it opens.
        return until(host, LOGIN, 3000).waitMs(1000);
    }

    /** Runs the main looper until the page is shown, at most ms. */
    private static Host until(Host host, ConnectToProcessor.Stat stat, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (host.stat() != stat && System.currentTimeMillis() < end) {
            host.waitMs(100);
        }
        return host;
    }

    /** Types into the highlighted field: CENTER opens the keyboard, BACK closes it. */
    private static Host type(Host host, String words) {
        return host.key("DPAD_CENTER").text(words).key("BACK");
    }

    /** On a fresh login page the e-mail field is highlighted; the log-in button is two rows down. */
    private static Host typeLogin(Host host, String user, String password) {
        type(host, user).key("DPAD_DOWN");
        type(host, password).key("DPAD_DOWN");
        return host.key("DPAD_CENTER");
    }

    /** Confirms the open yes/no dialog: the first key highlights cancel, RIGHT moves to OK. */
    private static Host confirm(Host host) {
        return host.waitMs(300).key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_CENTER");
    }

    /** Menu (green), then "Sign out" in its top row, confirmed. */
    private static Host signOut(Host host) {
        host.waitMs(1500).key("PROG_GREEN").waitMs(1000).key("DPAD_UP").key("DPAD_RIGHT").key("DPAD_CENTER");
        return until(confirm(host), ACCOUNTS, 3000).waitMs(300);
    }

    /** A held key: its first repeat carries the long-press flag, as a device sends it. */
    private static Host longKey(Host host, String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        View target = host.focused().getRootView();
        long now = SystemClock.uptimeMillis();
        target.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        target.dispatchKeyEvent(new KeyEvent(now, now + 500, KeyEvent.ACTION_DOWN, code, 1, 0, 0, 0, KeyEvent.FLAG_LONG_PRESS));
        target.dispatchKeyEvent(new KeyEvent(now, now + 600, KeyEvent.ACTION_UP, code, 0));
        return host.waitMs(100);
    }

    /** Login page -> "Register" (three rows below the e-mail field) -> sign-up page. */
    private static Host signUpPage() {
        Host host = loginPage();
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER");
        return until(host, ConnectToProcessor.Stat.PAGE_SIGN_UP, 3000).waitMs(400);
    }

    /** Fills the sign-up form from the first name down (default country) and submits it. */
    private static Host signUp(Host host, String email) {
        type(host, "Erik").key("DPAD_DOWN");
        type(host, "Berg").key("DPAD_DOWN").key("DPAD_RIGHT");
        type(host, "77123456").key("DPAD_DOWN");
        type(host, email).key("DPAD_DOWN");
        type(host, "erik1234").key("DPAD_DOWN");
        return host.key("DPAD_CENTER").waitMs(1000);
    }

    private static boolean shows(Host host, int stringId) {
        return host.texts().contains(host.activity.getString(stringId));
    }

    @Test
    public void loginWithRememberMeOpensTheGuide() {
        Host host = loginPage();
        typeLogin(host, "anna@example.com", "anna1234");
        until(host, TV, 8000);
        assertEquals(TV, host.stat());
        assertTrue(host.texts().contains("Anna Petrosyan"));
        assertTrue(host.activity.getUserInfo().getAccessToken().length() > 5);
        List<Accounts> accounts = LoadAcount.getInstance().getAccounts();
        assertEquals(1, accounts.size());
        assertEquals("anna@example.com", accounts.get(0).getEmail());
    }

    @Test
    public void wrongPasswordShowsTheError() {
        Host host = loginPage();
        typeLogin(host, "anna@example.com", "nope");
        assertTrue(host.waitFor(() -> shows(host, R.string.wrong_email_password_error), 8000));
        assertEquals(LOGIN, host.stat());
    }

    @Test
    public void emptyAndMalformedEmailShowTheirErrors() {
        Host host = loginPage();
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER");
        assertTrue(shows(host, R.string.empty_email_error));
        typeLogin(host, "anna", "anna1234");
        assertTrue(shows(host, R.string.email_error_lose));
        assertEquals(LOGIN, host.stat());
    }

    private static int grants(Host host) {
        return java.util.Collections.frequency(host.server.requestLog(), "POST login-server.example/oauth/token");
    }

    @Test
    public void tokenIsRefreshedBeforeExpiry() {
        Host host = loginPage();
        host.server.setAccessTokenLifetime(20);
        typeLogin(host, "boris@example.com", "boris1234");
        until(host, TV, 8000);
        String first = host.activity.getUserInfo().getAccessToken();
        // The refresh is due 15 s before expiry, every 5 s, also while the guide sits idle with no request of its own.
        assertTrue(host.waitFor(() -> grants(host) >= 4, 20000));
        host.waitMs(300);
        assertNotEquals(first, host.activity.getUserInfo().getAccessToken());
        // Each grant is followed by the user read with the new token.
        List<String> log = host.server.requestLog();
        assertEquals("GET backend.example/user", log.get(log.lastIndexOf("POST login-server.example/oauth/token") + 1));
        assertEquals(TV, host.stat());
    }

    @Test
    public void storedAccountsAreChosenAndRemoved() {
        Host host = loginPage();
        typeLogin(host, "anna@example.com", "anna1234");
        until(host, TV, 8000);
        signOut(host);
        // "Another user" sits below the list.
        host.key("DPAD_DOWN").key("DPAD_CENTER");
        until(host, LOGIN, 3000).waitMs(1000);
        typeLogin(host, "boris@example.com", "boris1234");
        until(host, TV, 8000);
        assertEquals(TV, host.stat());
        signOut(host);

        // Restart: a new activity in the same process.
        host.controller.pause().stop().destroy();
        until(host.launch(true), ACCOUNTS, 5000).waitMs(300);
        assertTrue(host.texts().contains("Anna Petrosyan"));
        assertTrue(host.texts().contains("Boris Ivanov"));
        host.key("DPAD_CENTER");
        until(host, TV, 8000);
        assertEquals("Anna", host.activity.getUserInfo().getName());

        signOut(host);
        host.key("DPAD_RIGHT").key("DPAD_CENTER");
        assertTrue(shows(host, R.string.remove_account));
        confirm(host);
        assertEquals(1, LoadAcount.getInstance().getAccounts().size());
        assertFalse(host.texts().contains("Anna Petrosyan"));
        // up to the language, Russian: the delete cell too; down to the list again
        host.key("DPAD_UP").key("DPAD_CENTER").waitMs(300).key("DPAD_DOWN").key("DPAD_CENTER").waitMs(300);
        assertTrue(host.texts().contains("Удалить"));
        host.key("DPAD_DOWN").key("DPAD_RIGHT").key("DPAD_CENTER");
        confirm(host).waitMs(300);
        assertEquals(0, LoadAcount.getInstance().getAccounts().size());
        assertEquals(LOGIN, host.stat());
    }

    @Test
    public void signUpWithTheCountryPickerThenVerify() throws Exception {
        Host host = signUpPage();
        // The empty form: the first field names its error.
        for (int i = 0; i < 5; i++) {
            host.key("DPAD_DOWN");
        }
        host.key("DPAD_CENTER");
        assertTrue(shows(host, R.string.name_error));
        type(host, "Erik").key("DPAD_DOWN");
        type(host, "Berg").key("DPAD_DOWN");
        // The flag opens the picker; its search filters the list.
        host.key("DPAD_CENTER").waitMs(300);
        type(host, "Armen");
        assertTrue(host.texts().contains("Armenia"));
        assertFalse(host.texts().contains("Germany"));
        // A held DOWN moves from the search field into the list (after a DOWN that ends the cursor).
        host.key("DPAD_DOWN");
        longKey(host, "DPAD_DOWN").key("DPAD_CENTER").waitMs(300);
        assertTrue(host.texts().contains("+374"));
        host.key("DPAD_RIGHT");
        type(host, "77123456").key("DPAD_DOWN");
        type(host, "erik@").key("DPAD_DOWN");
        type(host, "erik1234").key("DPAD_DOWN").key("DPAD_CENTER");
        assertTrue(shows(host, R.string.email_error_lose));
        type(host, "erik@example.com").key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER");
        until(host, ConnectToProcessor.Stat.PAGE_VERIFICATION, 5000).waitMs(400);
        assertEquals("+374", host.server.user("erik@example.com").getString("phoneCode"));

        type(host, "000000").key("DPAD_DOWN").key("DPAD_CENTER").waitMs(1000);
        assertTrue(shows(host, R.string.verification_incorrect));
        // The wrong code leaves the code field highlighted.
        type(host, host.server.lastActivationCode()).key("DPAD_DOWN").key("DPAD_CENTER");
        until(host, TV, 8000);
        assertEquals(TV, host.stat());
        assertTrue(host.texts().contains("Erik Berg"));
        assertEquals("erik@example.com", LoadAcount.getInstance().getAccounts().get(0).getEmail());
    }

    @Test
    public void countryPickerRestoresItsListAndTakesEnterWithNoMatch() {
        Host host = signUpPage();
        type(host, "Erik").key("DPAD_DOWN");
        type(host, "Berg").key("DPAD_DOWN");
        host.key("DPAD_CENTER").waitMs(300);
        type(host, "Armen");
        assertFalse(host.texts().contains("Afghanistan"));
        // Emptying the search brings the whole list back.
        host.key("DPAD_CENTER").text("");
        assertTrue(host.texts().contains("Afghanistan"));
        // A search with no match leaves the list empty; CENTER in it picks nothing.
        host.text("Zzz").key("BACK").key("DPAD_DOWN");
        longKey(host, "DPAD_DOWN").key("DPAD_CENTER").waitMs(300);
        assertEquals(ConnectToProcessor.Stat.PAGE_SIGN_UP, host.stat());
        assertTrue(host.texts().contains("Zzz"));
    }

    @Test
    public void signUpWithARegisteredEmailShowsItExists() {
        Host host = signUp(signUpPage(), "anna@example.com");
        assertEquals(ConnectToProcessor.Stat.PAGE_SIGN_UP, host.stat());
        assertTrue(shows(host, R.string.email_number_exists));
    }

    @Test
    public void smsFillsTheCode() {
        Host host = signUp(signUpPage(), "erik@example.com");
        until(host, ConnectToProcessor.Stat.PAGE_VERIFICATION, 5000).waitMs(400);
        host.sms("<#> Your activation code is " + host.server.lastActivationCode() + " QaqcUB2THQQ");
        until(host, TV, 8000);
        assertEquals(TV, host.stat());
        assertTrue(host.texts().contains("Erik Berg"));
    }
}
