package com.brabevik.connecttotvlauncher;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import com.brabevik.connecttotvlauncher.tv.fragments.MediaView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Boot and splash pick the first page.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BootTest {

    @Test
    public void homeScreenWithNoAccountOpensTheLauncher() {
        Host host = new Host().launch(true).waitMs(1500);
        assertEquals(ConnectToProcessor.Stat.PAGE_LAUNCHER, host.stat());
    }

    @Test
    public void plainLauncherOnTelevisionOpensLogin() {
        Host host = new Host();
        UiModeManager uiMode = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
        // The UI mode must be television before launch(false) is called, because the app type and
        // the first page are chosen at start. The test then expects app type 1 and the login page.
        shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        host.launch(false).waitMs(1500);
        assertEquals(1, host.activity.getAppType());
        assertEquals(ConnectToProcessor.Stat.PAGE_LOGIN, host.stat());
    }

    @Test
    public void storedSessionOpensTheLastPageWithTheLastChannel() {
        // A first run: the box's one account logs in from the TV tile and the guide plays a channel.
        ShadowBuild.setSerial("BOX-ONE");
        Host host = new Host().launch(true).waitMs(1500);
        host.key("DPAD_RIGHT").key("DPAD_DOWN").key("DPAD_CENTER").waitMs(3000);
        assertEquals(ConnectToProcessor.Stat.PAGE_TV, host.stat());
        host.controller.pause().stop().destroy();

        // The next start: the splash resumes the stored session, then the guide again, playing
        // the stored channel.
        host.server.requestLog().clear();
        host.launch(true).waitMs(3000);
        // The request log was cleared just before this launch, so the token request found here
        // comes from the second start. The log's text serves as the failure message.
        assertTrue(host.server.requestLog().toString(), host.server.requestLog().contains("POST login-server.example/oauth/token"));
        assertEquals(ConnectToProcessor.Stat.PAGE_TV, host.stat());
        MediaView media = (MediaView) host.activity.getSupportFragmentManager().findFragmentById(R.id.videoview);
        // The channel id kept in the user info must match the one the video fragment plays.
        assertEquals(host.activity.getUserInfo().getPlayeChannelId(), media.getPlayChannelId());
        assertTrue(media.isStartPlay());
        host.controller.pause().stop().destroy();
        host.waitMs(500);
    }
}
