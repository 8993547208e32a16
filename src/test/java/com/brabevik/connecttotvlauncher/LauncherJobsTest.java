package com.brabevik.connecttotvlauncher;

import android.content.Intent;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.connection.objects.AddApp;
import com.brabevik.connecttotvlauncher.tv.controller.ApplicationsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher home tiles, pinned apps, the all-apps page and package changes.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest {

    private static Host home() {
        return shown(new Host()
                .installApp("com.example.weather", "Weather")
                .installApp("com.example.music", "Music")
                .installApp("com.example.browser", "Browser")
                .launch(true));
    }

    /** Waits (10 s at most) until the splash has made way for the next page. */
    private static Host shown(Host host) {
        for (int i = 0; i < 100 && host.stat() == ConnectToProcessor.Stat.PAGE_SPLASH_SCREEN; i++) {
            host.waitMs(100);
        }
        return host.waitMs(200);
    }

    // Clock and network icon; D-pad moves between tiles; unsupported tiles say so; the apps tile opens all apps.
    @Test
    public void homeTilesMoveAndOpen() {
        Host host = home();
        assertEquals(ConnectToProcessor.Stat.PAGE_LAUNCHER, host.stat());
        assertTrue(Pattern.matches("\\d{1,2}:\\d{2}.*", ((TextView) host.activity.findViewById(R.id.time)).getText()));
        assertNotNull(host.activity.findViewById(R.id.internet_type).getBackground());

        host.key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_CENTER");
        assertEquals(host.activity.getString(R.string.no_supord_pages),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(ConnectToProcessor.Stat.PAGE_LAUNCHER, host.stat());

        host.key("DPAD_LEFT").key("DPAD_CENTER").waitMs(300);
        assertEquals(ConnectToProcessor.Stat.PAGE_LAUNCHER_APP, host.stat());
    }

    // The TV tile with no stored account opens the login page.
    @Test
    public void tvTileWithNoAccountOpensLogin() {
        Host host = home();
        host.key("DPAD_RIGHT").key("DPAD_DOWN").key("DPAD_CENTER").waitMs(500);
        assertEquals(ConnectToProcessor.Stat.PAGE_LOGIN, host.stat());
    }

    // The TV tile with one stored account (provisioned for this box) logs in and opens the guide.
    @Test
    public void tvTileWithOneAccountLogsInToTheGuide() {
        ShadowBuild.setSerial("BOX-ONE");
        Host host = home();
        host.key("DPAD_RIGHT").key("DPAD_DOWN").key("DPAD_CENTER").waitMs(3000);
        assertEquals(ConnectToProcessor.Stat.PAGE_TV, host.stat());
        assertTrue(host.server.requestLog().toString(), host.server.requestLog().toString().contains("POST login-server.example/oauth/token"));
    }

    // The add tile opens the all-apps dialog; CENTER pins an app; its tile starts it.
    @Test
    public void pinAnAppAndStartItFromTheHomeRow() {
        Host host = home();
        host.key("DPAD_RIGHT").key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER").waitMs(300);
        assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("Weather", "Music", "Browser")));

        host.key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_CENTER");
        AddApp pinned = ApplicationsController.getInstance().getAddAppListToShow().get(0);
        host.key("BACK").waitMs(300);
        assertTrue(host.texts().toString(), host.texts().contains(pinned.getAppName()));

        host.key("DPAD_CENTER");
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(pinned.getPackageName(), started.getComponent().getPackageName());
    }

    // The dialog pins ten apps at most.
    @Test
    public void pinningStopsAtTen() {
        Host host = new Host();
        for (int i = 0; i < 11; i++) {
            host.installApp("com.example.app" + i, "App " + i);
        }
        shown(host.launch(true));
        host.key("DPAD_RIGHT").key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER").waitMs(300);
        host.key("DPAD_RIGHT");
        for (int i = 0; i < 8; i++) {
            host.key("DPAD_CENTER").key("DPAD_RIGHT");
        }
        host.key("DPAD_DOWN").key("DPAD_CENTER").key("DPAD_LEFT").key("DPAD_CENTER").key("DPAD_LEFT").key("DPAD_CENTER");
        assertEquals(10, ApplicationsController.getInstance().getAddAppListToShow().size());
    }

    // The grid lists the apps; the search field filters by name; CENTER starts the app; BACK returns home.
    @Test
    public void allAppsSearchAndStart() {
        Host host = home();
        host.key("DPAD_RIGHT").key("DPAD_CENTER").waitMs(300);
        assertEquals(ConnectToProcessor.Stat.PAGE_LAUNCHER_APP, host.stat());
        assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("Weather", "Music", "Browser",
                host.activity.getString(R.string.connectto_settings))));

        host.key("DPAD_RIGHT").key("DPAD_UP").key("DPAD_CENTER").text("mus");
        assertTrue(host.texts().toString(), host.texts().contains("Music"));
        assertFalse(host.texts().toString(), host.texts().contains("Weather"));

        host.key("BACK").key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_CENTER");
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("com.example.music", started.getComponent().getPackageName());
        // Back from the app, the grid keeps the search's filter and the selected tile.
        host.comeBack();
        assertFalse(host.texts().toString(), host.texts().contains("Weather"));
        host.key("DPAD_CENTER");
        assertEquals("com.example.music", shadowOf(host.activity).getNextStartedActivity().getComponent().getPackageName());

        host.key("BACK").waitMs(300);
        assertEquals(ConnectToProcessor.Stat.PAGE_LAUNCHER, host.stat());
    }

    // The settings entry, last in the grid, opens the device serial page.
    @Test
    public void settingsEntryOpensDeviceSerialPage() {
        Host host = home();
        host.key("DPAD_RIGHT").key("DPAD_CENTER").waitMs(300);
        host.key("DPAD_RIGHT").key("DPAD_DOWN").key("DPAD_CENTER").waitMs(300);
        assertEquals(ConnectToProcessor.Stat.PAGE_DEVICE_SERIAL_NUMBER, host.stat());
    }

    // PACKAGE_ADDED adds a new app to the list, PACKAGE_REMOVED takes it away.
    @Test
    public void packageAddedAndRemovedChangeTheAppList() {
        Host host = home();
        host.installApp("com.example.news", "News").waitMs(300);
        host.key("DPAD_RIGHT").key("DPAD_CENTER").waitMs(300);
        assertTrue(host.texts().toString(), host.texts().contains("News"));

        host.key("BACK").waitMs(300);
        shadowOf(host.activity.getPackageManager()).deletePackage("com.example.news");
        host.packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.news").waitMs(300);
        host.key("DPAD_RIGHT").key("DPAD_CENTER").waitMs(300);
        assertEquals(ConnectToProcessor.Stat.PAGE_LAUNCHER_APP, host.stat());
        assertFalse(host.texts().toString(), host.texts().contains("News"));
    }

    // After its own update the app reports the device info, though Play services is absent.
    @Test
    public void myPackageReplacedReportsTheDeviceInfo() {
        Host host = home();
        int reports = host.server.deviceReports().size();
        host.packageBroadcast(Intent.ACTION_MY_PACKAGE_REPLACED, null).waitMs(1000);
        assertEquals(reports + 1, host.server.deviceReports().size());
    }
}
