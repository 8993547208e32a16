package com.brabevik.connecttotvlauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Job 1: boot and splash pick the first page.
 */
@RunWith(RobolectricTestRunner.class)
public class BootTest {

    @Test
    public void homeScreenWithNoAccountOpensTheLauncher() {
        Host host = new Host().launch(true);
        assertEquals(ConnectToProcessor.Stat.PAGE_LAUNCHER, host.stat());
    }

    @Test
    @Config(qualifiers = "+television")
    public void plainLauncherOnTelevisionOpensLogin() {
        Host host = new Host().launch(false);
        host.waitMs(1500);
        assertEquals(ConnectToProcessor.Stat.PAGE_LOGIN, host.stat());
    }
}
