package com.brabevik.connecttotvlauncher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A recording played through the gate. In a JVM of its own, as a new process: the app keeps its pages'
 * singletons in statics, and after the recordings test the buy prompt no longer showed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+television")
public class RecordingGateJobsTest {

    @Test
    public void recordingBehindTheGate() throws Exception {
        Host host = new Host();
        // Boris (age limit 13, PIN 2222): a recording of Cinema One (TV-14, bought) heads the list, one of Night Movies
        // (TV-MA, not bought) is beside it.
        long hour = System.currentTimeMillis() / 3600000L * 3600000L;
        host.server.recordings().put(new JSONObject().put("id", 12).put("userId", 2).put("channelId", 3).put("title", "Late Thriller")
                .put("subTitle", "").put("programStartDate", hour - 5 * 3600000L).put("programStopDate", hour - 4 * 3600000L).put("dvrStatusId", 4));
        host.server.recordings().put(new JSONObject().put("id", 11).put("userId", 2).put("channelId", 6).put("title", "Midnight Case")
                .put("subTitle", "").put("programStartDate", hour - 7 * 3600000L).put("programStopDate", hour - 6 * 3600000L).put("dvrStatusId", 4));
        host = CatalogueJobsTest.open(CatalogueJobsTest.loginAgain(host, "boris@example.com", "boris1234"), ConnectToProcessor.Stat.PAGE_RECORDINGS, "Late Thriller");
        final Host h = host;
        host.key("DPAD_DOWN").key("DPAD_DOWN");
        CatalogueJobsTest.longKey(host, "DPAD_DOWN");
        // Right to Midnight Case: over the age limit too, but not bought: the buy prompt comes first, no PIN.
        host.key("DPAD_RIGHT").key("DPAD_CENTER");
        assertTrue(CatalogueJobsTest.until(host, () -> CatalogueJobsTest.dialog(h, "BuyChannel")));
        assertTrue(host.pinField() == null);
        host.shot("recording-gate");
        host.key("BACK").waitMs(800);
        // Left to Late Thriller (bought, above the age limit): the PIN is asked; a wrong one is refused, the right one plays.
        host.key("DPAD_LEFT").key("DPAD_CENTER");
        assertTrue(CatalogueJobsTest.until(host, () -> h.pinField() != null));
        // A key on the remote marks the PIN field first.
        host.key("DPAD_UP");
        host.pin("2221");
        host.shot("recording-gate-pin");
        assertTrue(CatalogueJobsTest.shows(host, host.activity.getString(R.string.incorrect_password)));
        assertFalse(host.playing(), host.playing().contains("/record/12/"));
        host.pin("2222");
        assertTrue(host.playing(), host.playing().startsWith("playing https://stream-keys.example/record/12/index-"));
    }

}
