package com.brabevik.connecttotvlauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: runs the launcher as the home screen against the stand-in backend, then the steps
 * file named by -Dsteps (README). With no steps file it shows the first page and exits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Host host = new Host()
                .installApp("com.example.weather", "Weather")
                .installApp("com.example.music", "Music")
                .installApp("com.example.browser", "Browser")
                .launch(true);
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
