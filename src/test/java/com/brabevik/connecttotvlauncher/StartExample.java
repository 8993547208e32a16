package com.brabevik.connecttotvlauncher;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the launcher as the home screen against the stand-in backend, then the steps
 * file named by -Dsteps (README). With no steps file it shows the first page and exits.
 * -Dserial, -Dhome=false and -Dnetwork=down set the device's serial, start it as a plain launcher
 * from the TV's app list, and start it with no network.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        if (!System.getProperty("serial", "").isEmpty()) {
            ShadowBuild.setSerial(System.getProperty("serial"));
        }
        // The device is a TV: opened from its app list, the launcher is a television app.
        shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        Host host = new Host()
                .installApp("com.example.weather", "Weather")
                .installApp("com.example.music", "Music")
                .installApp("com.example.browser", "Browser");
        if ("down".equals(System.getProperty("network"))) {
            host.network(false);
        }
        host.launch(!"false".equals(System.getProperty("home")));
        String steps = System.getProperty("steps", "");
        if (steps.isEmpty()) {
            host.page();
            host.waitMs(3000);
            host.page();
            host.shot("start");
            return;
        }
        for (String line : Files.readAllLines(Paths.get(steps))) {
            System.out.println("> " + line);
            host.step(line);
        }
    }
}
