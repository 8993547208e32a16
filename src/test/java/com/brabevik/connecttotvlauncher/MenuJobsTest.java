/*
 * Drives the launcher by remote keys under Robolectric on a television configuration. After
 * logging in and starting the first channel, GREEN opens the main menu. Each menu tile and each
 * settings tile is then opened and left with BACK while the channel keeps playing. The helpers
 * open and back send keys, poll the processor's page state through until for up to three seconds
 * and assert it. They then wait one second so the page settles before the next key, and both
 * assume focus sits before the first tile of the current row.
 */
package com.brabevik.connecttotvlauncher;

import android.support.v7.widget.RecyclerView;

import com.brabevik.connecttotvlauncher.tv.fragments.MediaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.brabevik.connecttotvlauncher.PasswordAndSessionJobsTest.playing;
import static com.brabevik.connecttotvlauncher.PasswordAndSessionJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Main menu and settings navigation, the page stack, the help button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+television")
public class MenuJobsTest {

    /**
     * Presses RIGHT rights + 1 times, so rights 0 gives one press and the first tile. Rights 3
     * gives four presses and the fourth tile, which is Recordings in the menu order On Demand, TV,
     * Settings, Recordings.
     */
    private static void open(Host host, int rights, ConnectToProcessor.Stat page) {
        // the first key only selects the first page
        for (int i = 0; i <= rights; i++) {
            host.key("DPAD_RIGHT");
        }
        host.key("DPAD_CENTER");
        assertEquals(page, until(host, page, 3000).stat());
        host.waitMs(1000);
    }

    /**
     * BACK pops one page off the stack, so the expected page is the one that opened the current
     * page.
     */
    private static void back(Host host, ConnectToProcessor.Stat page) {
        host.key("BACK");
        assertEquals(page, until(host, page, 3000).stat());
        host.waitMs(1000);
    }

    @Test
    public void mainMenuAndSettingsOpenTheirPagesAndBackWalksThePageStack() {
        Host host = PasswordAndSessionJobsTest.logIn(PasswordAndSessionJobsTest.loginPage(), "anna@example.com", "anna1234");
        PasswordAndSessionJobsTest.playFirstChannel(host);
        assertTrue(playing(host));
        // The video fragment is looked up while the channel plays so that it can be checked again
        // once the menu covers the screen.
        MediaView video = (MediaView) host.activity.getSupportFragmentManager().findFragmentById(R.id.videoview);
        host.key("PROG_GREEN");
        assertEquals(ConnectToProcessor.Stat.PAGE_MAIN_MENU, until(host, ConnectToProcessor.Stat.PAGE_MAIN_MENU, 3000).stat());
        host.waitMs(1000);
        List<String> texts = host.texts();
        for (int id : new int[]{R.string.On_Demand, R.string.TV, R.string.Settings, R.string.Recordings}) {
            assertTrue(texts.contains(host.activity.getString(id)));
        }
        assertTrue(playing(host));
        assertFalse(video.isVideoFull());

        open(host, 0, ConnectToProcessor.Stat.PAGE_ON_DEMAND);
        back(host, ConnectToProcessor.Stat.PAGE_MAIN_MENU);
        open(host, 3, ConnectToProcessor.Stat.PAGE_RECORDINGS);
        back(host, ConnectToProcessor.Stat.PAGE_MAIN_MENU);

        open(host, 2, ConnectToProcessor.Stat.PAGE_SETTINGS);
        ConnectToProcessor.Stat[] settings = {ConnectToProcessor.Stat.PAGE_PARENTAL_CONTROL, ConnectToProcessor.Stat.PAGE_REMOTE_CONTROL_SETUP,
                ConnectToProcessor.Stat.PAGE_INFO_TEST, ConnectToProcessor.Stat.PAGE_BUY_PACKAGES_CHANNELS, ConnectToProcessor.Stat.PAGE_RESET_GUIDE,
                ConnectToProcessor.Stat.PAGE_TIME_SYSTEM, ConnectToProcessor.Stat.PAGE_CHANNELS_TYPE};
        // app type 2: no sleep mode page
        assertEquals(settings.length, ((RecyclerView) host.activity.findViewById(R.id.navigator)).getAdapter().getItemCount());
        // Settings tile i needs i + 1 RIGHT presses, so focus must be back at the start of the row
        // each time BACK returns to the settings page.
        for (int i = 0; i < settings.length; i++) {
            open(host, i, settings[i]);
            assertTrue(playing(host));
            back(host, ConnectToProcessor.Stat.PAGE_SETTINGS);
        }
        back(host, ConnectToProcessor.Stat.PAGE_MAIN_MENU);

        // the navigation row: language, sign out, help
        host.key("DPAD_UP").key("DPAD_UP").key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_CENTER");
        assertEquals(ConnectToProcessor.Stat.PAGE_HELP, until(host, ConnectToProcessor.Stat.PAGE_HELP, 3000).stat());
        back(host, ConnectToProcessor.Stat.PAGE_MAIN_MENU);

        // Ends on TV, which leaves the menu without a BACK.
        open(host, 1, ConnectToProcessor.Stat.PAGE_TV);
    }
}
