/*
 * Robolectric tests that start the launcher through Host with a chosen device serial, then drive
 * it by keys, broadcasts, network toggles and lifecycle calls. They check the resulting page
 * (ConnectToProcessor.Stat), the texts shown, the requests and device reports kept by host.server,
 * open dialogs, video playback, and the services or activities handed to the shadow application.
 * home sets the serial, launches as the home screen and settles past the splash page; loggedIn
 * builds on it for the single-account box. openSerialPage must run from the launcher home before
 * refresh is used. idleFor fakes idle time by moving the sleep view's last-key time, and a
 * TIME_TICK broadcast then makes the view check it.
 */
package com.brabevik.connecttotvlauncher;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.brabevik.connecttotvlauncher.tv.Update.DownloadConnectToService;
import com.brabevik.connecttotvlauncher.tv.activity.SleepModeActivity;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.DownloadDialog;
import com.brabevik.connecttotvlauncher.tv.fragments.MediaView;
import com.brabevik.connecttotvlauncher.tv.widget.SleepMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Device serial and provisioned accounts, home key, network state, screen and
 * sleep, sleep timer, app update.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {


    /** The launcher as the home screen, on its home page. */
    private static Host home(String serial) {
        // The serial is set before launch because the start sends it to the backend as the
        // device-info serialNumber, as the account tests assert.
        ShadowBuild.setSerial(serial);
        Host host = new Host().launch(true);
        settle(host);
        return host;
    }

    /** Waits while the splash page decides where to go. */
    private static void settle(Host host) {
        // The first wait lets the splash page start its decision; the loop then polls it.
        host.waitMs(1000);
        // Up to 20 polls of 500 ms while the splash page is still showing, so the whole settle
        // waits at most 1000 + 10000 + 500 = 11500 ms. It stops early once the page changes.
        for (int i = 0; i < 20 && host.stat() == ConnectToProcessor.Stat.PAGE_SPLASH_SCREEN; i++) {
            host.waitMs(500);
        }
        // A last short wait lets the page chosen by the splash finish showing before the caller
        // inspects it.
        host.waitMs(500);
    }

    /** Launcher home -> all apps -> the settings entry (last in the grid) -> device serial page. */
    private static void openSerialPage(Host host) {
        // Each hop is asserted on its own so a failed navigation is reported at the page where it
        // went wrong.
        host.key("DPAD_DOWN").key("DPAD_CENTER").waitMs(300);
        assertEquals(ConnectToProcessor.Stat.PAGE_LAUNCHER_APP, host.stat());
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER").waitMs(300);
        assertEquals(ConnectToProcessor.Stat.PAGE_DEVICE_SERIAL_NUMBER, host.stat());
    }

    /** The serial page's refresh: the first arrow focuses back, down moves to refresh. */
    private static void refresh(Host host) {
        // The one-second wait gives the refresh's backend request time to answer before the caller
        // checks the request log or started services.
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER").waitMs(1000);
    }

    /** BOX-ONE provisions Boris alone: the start logs him in and shows the guide. */
    private static Host loggedIn() {
        Host host = home("BOX-ONE");
        // Logging in after the splash needs more time than settle gives, so the guide page is only
        // checked after this extra wait.
        host.waitMs(2000);
        assertEquals(ConnectToProcessor.Stat.PAGE_TV, host.stat());
        return host;
    }

    /**
     * Matches by substring, so "Boris" is found inside "Boris Ivanov".
     */
    private static boolean hasText(Host host, String text) {
        for (String shown : host.texts()) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static int openDialogs(Host host) {
        int count = 0;
        for (Fragment fragment : host.activity.getSupportFragmentManager().getFragments()) {
            // A dialog that is being dismissed is not counted, so the count drops to zero as soon
            // as dismissal starts.
            if (fragment instanceof DialogFragment && fragment.isAdded() && !fragment.isRemoving()) {
                count++;
            }
        }
        return count;
    }

    /** Whether any of the activity's video views plays. */
    private static boolean playing(Host host) {
        return playing(host.activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth-first and returns true at the first VideoView that reports
     * playing.
     */
    private static boolean playing(android.view.View view) {
        if (view instanceof com.brabevik.connecttotvlauncher.mediaview.widget.VideoView
                && ((com.brabevik.connecttotvlauncher.mediaview.widget.VideoView) view).isPlaying()) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (playing(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Records the class names of the fragments created from now on. */
    private static java.util.List<String> createdFragments(Host host) {
        final java.util.List<String> created = new java.util.ArrayList<>();
        // The true flag registers the callbacks recursively, so child fragments are recorded too.
        // Only fragments created after this call appear in the list.
        host.activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new android.support.v4.app.FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(android.support.v4.app.FragmentManager fm, Fragment f, android.os.Bundle savedInstanceState) {
                created.add(f.getClass().getSimpleName());
            }
        }, true);
        return created;
    }

    private static SleepMode sleepView(Host host) {
        // The cast fails if the view with this id is not a SleepMode.
        return (SleepMode) host.activity.findViewById(R.id.sleep_mode);
    }

    /** No key for the given time: moves the sleep view's last-key time back. */
    private static void idleFor(Host host, long millis) throws Exception {
        // The private field is set by reflection to now minus millis, so the next time check sees
        // that much idle time without any real waiting.
        Field last = SleepMode.class.getDeclaredField("lastClike");
        last.setAccessible(true);
        last.setLong(sleepView(host), System.currentTimeMillis() - millis);
    }

    @Test
    public void twoProvisionedAccountsOpenTheAccountsPage() {
        Host host = home("BOX-TWO");
        host.page();
        // The request log proves that the start asked the backend about this serial.
        assertTrue(host.server.requestLog().contains("GET backend.example/device-info?serialNumber=BOX-TWO"));
        assertEquals(ConnectToProcessor.Stat.PAGE_ACCOUNT, host.stat());
        assertTrue(hasText(host, "Boris"));
        assertTrue(hasText(host, "Carla"));
    }

    @Test
    public void oneProvisionedAccountLogsIn() {
        Host host = loggedIn();
        assertTrue(hasText(host, "Boris Ivanov"));
    }

    @Test
    public void serialPageShowsTheSerialAndRefreshLoadsTheProvisionedAccounts() {
        // With serial "unknown" the splash ends on the plain launcher page.
        Host host = home("unknown");
        assertEquals(ConnectToProcessor.Stat.PAGE_LAUNCHER, host.stat());
        // The operator provisions the box after its first start.
        ShadowBuild.setSerial("BOX-TWO");
        // The serial is changed only after the start, so the text check below shows that the
        // serial page reads the serial when it opens.
        openSerialPage(host);
        assertTrue(hasText(host, "BOX-TWO"));
        refresh(host);
        host.page();
        assertTrue(host.server.requestLog().contains("GET backend.example/device-info?serialNumber=BOX-TWO"));
        assertTrue(hasText(host, string(R.string.success)));
        // Two BACK presses leave the serial page and the app grid; the test then expects DOWN,
        // DOWN, CENTER from the launcher home to lead to the account page.
        host.key("BACK").waitMs(300).key("BACK").waitMs(300);
        host.page();
        host.key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER").waitMs(500);
        host.page();
        assertEquals(ConnectToProcessor.Stat.PAGE_ACCOUNT, host.stat());
        assertTrue(hasText(host, "Boris"));
        assertTrue(hasText(host, "Carla"));
    }

    @Test
    public void versionRuleReportsOnceAndAForcedVersionStartsTheUpdate() throws Exception {
        Host host = home("unknown");
        // The stand-in knew no version for this box: the start reported the app's own.
        assertEquals(1, host.server.deviceReports().size());
        // The single report carries the running box's serial.
        assertEquals("unknown", host.server.deviceReports().get(0).getString("serialNumber"));
        openSerialPage(host);
        refresh(host);
        // Now the server knows the running version: no second report.
        assertEquals(1, host.server.deviceReports().size());
        // Version 40 flagged true; the refresh that follows must start DownloadConnectToService
        // with an AppInfo for code 40 rather than show a dialog.
        host.server.setApkVersion(40, true);
        refresh(host);
        // getNextStartedService removes the intent it returns, so each call sees the next started
        // service.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(update);
        assertEquals(DownloadConnectToService.class.getName(), update.getComponent().getClassName());
        assertEquals(40, ((DownloadConnectToService.AppInfo) update.getSerializableExtra("app_info")).getApkVersionCode());
    }

    @Test
    public void homeKeyOnTheGuideClosesDialogsStopsPlaybackAndShowsHome() {
        Host host = loggedIn();
        MediaView media = (MediaView) host.activity.getSupportFragmentManager().findFragmentById(R.id.videoview);
        // Channel 6 is rated above Boris's age limit: its PIN dialog opens.
        host.key("DPAD_UP").key("DPAD_UP").key("DPAD_UP").key("DPAD_CENTER").waitMs(500);
        assertEquals(1, openDialogs(host));
        // The home-key close-system-dialogs broadcast is expected to return to the launcher, close
        // the PIN dialog and stop both the MediaView and every VideoView.
        host.broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS + " reason=homekey");
        assertEquals(ConnectToProcessor.Stat.PAGE_LAUNCHER, host.stat());
        assertEquals(0, openDialogs(host));
        assertFalse(media.isStartPlay());
        assertFalse(playing(host));
    }

    @Test
    public void lostNetworkShowsTheFirstTimePromptThenTheNoInternetDialog() {
        Host host = home("unknown");
        // First loss of network: the first-time prompt text appears.
        host.network(false);
        host.page();
        assertTrue(hasText(host, string(R.string.msg_no_internet_first_time_title)));
        host.network(true);
        host.page();
        assertFalse(hasText(host, string(R.string.msg_no_internet_first_time_title)));
        // A later loss shows NoInternetDialog instead, found by its fragment tag; restoring the
        // network then leaves the launcher page showing.
        host.network(false);
        host.page();
        assertNotNull(host.activity.getSupportFragmentManager().findFragmentByTag("NoInternetDialog"));
        host.network(true);
        host.page();
        assertEquals(ConnectToProcessor.Stat.PAGE_LAUNCHER, host.stat());
    }

    @Test
    public void screenOffStopsPlaybackAndScreenOnReturnsThroughTheSplash() {
        Host host = loggedIn();
        java.util.List<String> created = createdFragments(host);
        host.broadcast(Intent.ACTION_SCREEN_OFF);
        // The broadcast alone does not move the activity's lifecycle, so pause and stop are driven
        // here in the order the screen going off would cause.
        host.controller.pause().stop();
        assertFalse(playing(host));
        host.broadcast(Intent.ACTION_SCREEN_ON);
        // restart, start and resume mirror the screen coming back; the three-second wait lets the
        // splash pass on to the guide.
        host.controller.restart().start().resume();
        host.waitMs(3000);
        host.page();
        // The created list is the failure message, so a failed check shows which fragments were
        // made.
        assertTrue(created.toString(), created.contains("SplashScreenFragment"));
        assertEquals(ConnectToProcessor.Stat.PAGE_TV, host.stat());
    }

    @Test
    public void idleTimeShowsTheSleepOverlay() throws Exception {
        Host host = home("unknown");
        long hours = host.activity.getUserInfo().getSleepModeTime();
        // One minute short of the saved hours, for example 2 × 3600000 − 60000 = 7140000 ms for 2
        // hours, must not show the overlay; one minute past must show it.
        idleFor(host, hours * 3600000L - 60000L);
        host.broadcast(Intent.ACTION_TIME_TICK);
        assertFalse(sleepView(host).isSleepModeEnebled());
        idleFor(host, hours * 3600000L + 60000L);
        host.broadcast(Intent.ACTION_TIME_TICK);
        assertTrue(sleepView(host).isSleepModeEnebled());
        // Any key then hides the overlay again.
        host.shot("sleep-overlay");
        host.key("DPAD_CENTER").waitMs(500);
        assertFalse(sleepView(host).isSleepModeEnebled());
    }

    @Test
    public void sleepModeBroadcastStartsTheSleepScreenAndAnyKeyClosesIt() {
        Host host = home("unknown");
        // While the launcher shows, the key turns its overlay on and starts nothing.
        host.broadcast("com.connectto.tvbox.SLEEP_MODE");
        assertTrue(sleepView(host).isSleepModeEnebled());
        // Nothing started: getNextStartedActivity returns null while the launcher is in front.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        host.key("DPAD_CENTER").waitMs(500);
        // Pausing puts the launcher out of the foreground, so the same broadcast now starts
        // SleepModeActivity instead of the overlay.
        host.controller.pause();
        host.broadcast("com.connectto.tvbox.SLEEP_MODE");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SleepModeActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the started intent so it receives whatever extras the
        // launcher put in it.
        SleepModeActivity sleep = Robolectric.buildActivity(SleepModeActivity.class, started).setup().get();
        sleep.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(sleep.isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndInstalled() throws Exception {
        Host host = home("unknown");
        // Version 1 is not newer than the app: the network toggle triggers only the version check,
        // with no file download and no activity started.
        host.server.setApkVersion(1, false);
        host.network(false).network(true).services();
        assertTrue(host.waitFor(() -> host.server.requestLog().toString().contains("apk-version/?apkName"), 5000));
        assertFalse(host.server.requestLog().toString().contains("apk-version/files"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Back on the launcher, the activity binds the running service and hands it the page.
        host.comeBack();
        final String[] progress = new String[1];
        // The dialog's view is gone once the download ends, so its percent text is captured as the
        // view is destroyed; that is the last value shown.
        host.activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new android.support.v4.app.FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewDestroyed(android.support.v4.app.FragmentManager fm, Fragment f) {
                if (f instanceof DownloadDialog) {
                    progress[0] = ((android.widget.TextView) f.getView().findViewById(R.id.vProgressPercent)).getText().toString();
                }
            }
        }, true);
        // A newer, non-forced version on the next network return downloads with progress and ends
        // in the package installer intent checked below.
        host.server.setApkVersion(40, false);
        host.network(false).network(true).services().waitMs(2000);
        assertEquals("100%", progress[0]);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer reads the APK through the app's FileProvider.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A read of at least one byte shows that the content URI really resolves to the downloaded
        // file.
        assertTrue(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData()).read() >= 0);
    }

    @Test
    public void sleepModeSettingSavesTheHoursAndTheIdleTimeFollows() throws Exception {
        Host host = loggedIn();
        // Guide -> main menu -> Settings (third tile) -> Sleep Mode (eighth tile).
        host.key("MENU").waitMs(500);
        assertEquals(ConnectToProcessor.Stat.PAGE_MAIN_MENU, host.stat());
        // Two RIGHT presses move from the first tile to the third, Settings.
        host.key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_CENTER").waitMs(500);
        assertEquals(ConnectToProcessor.Stat.PAGE_SETTINGS, host.stat());
        // Seven RIGHT presses move from the first tile to the eighth, Sleep Mode.
        for (int i = 0; i < 7; i++) {
            host.key("DPAD_RIGHT");
        }
        host.key("DPAD_CENTER").waitMs(500);
        assertEquals(ConnectToProcessor.Stat.PAGE_SLEEP_TIME, host.stat());
        host.page();
        // The popup opens on the saved 2 hours; down picks 4; down again to OK, which saves.
        host.key("DPAD_CENTER").waitMs(300);
        host.page();
        host.key("DPAD_DOWN").key("DPAD_CENTER").waitMs(300);
        // Picking 4 hours alone does not save: the stored value is still 2 until OK is pressed.
        assertEquals(2, host.activity.getUserInfo().getSleepModeTime());
        host.key("DPAD_DOWN").key("DPAD_CENTER").waitMs(300);
        host.page();
        assertEquals(4, host.activity.getUserInfo().getSleepModeTime());
        assertTrue(hasText(host, string(R.string.success)));
        // With 4 hours saved, 3 hours idle keeps the overlay off and 4 hours plus a minute turns
        // it on.
        idleFor(host, 3 * 3600000L);
        host.broadcast(Intent.ACTION_TIME_TICK);
        assertFalse(sleepView(host).isSleepModeEnebled());
        idleFor(host, 4 * 3600000L + 60000L);
        host.broadcast(Intent.ACTION_TIME_TICK);
        assertTrue(sleepView(host).isSleepModeEnebled());
    }

    // The manual check

    @Test
    public void guideMenuCheckShowsTheVersionDialog() throws Exception {
        Host host = loggedIn();
        // Version 40 without the forced flag: the manual check is expected to open
        // ApkVersionDialog rather than start the download service.
        host.server.setApkVersion(40, false);
        // A held UP climbs from the channel table to the menu row; Check version is five to the right.
        host.longKey("DPAD_UP").longKey("DPAD_UP");
        for (int i = 0; i < 5; i++) {
            host.key("DPAD_RIGHT").waitMs(300);
        }
        host.key("DPAD_CENTER").waitMs(1000);
        host.page();
        assertNotNull(host.activity.getSupportFragmentManager().findFragmentByTag("ApkVersionDialog"));
        assertTrue(hasText(host, string(R.string.download_new_apk_file)));
    }
}
