/*
 * Runs the example game inside one JUnit test under Robolectric. It points the library's config
 * and redemption URLs at a freshly started StandInAdServer and builds the ExampleGame activity,
 * whose onCreate calls Init. It then pumps the main looper until the full-screen page has been
 * started and icons 0 and 1 are ready, or until 20 seconds pass. Robolectric only records started
 * intents, so any Wedo1PageActivity launch it finds is built here by hand. At the end it prints
 * each icon's state and stops the server.
 */
package com.garvivik.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garvivik.RedemptionManager;
import com.garvivik.Wedo1Icon;
import com.garvivik.Wedo1PageActivity;
import com.garvivik.WedoSDKInitTask;
import com.garvivik.standin.StandInAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the example game under Robolectric against the stand-in ad server (README: the example's
 * command). Android's part is played here: the main loop, and starting the screens asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleMain {

    @Test
    public void run() throws Exception {
        StandInAdServer server = new StandInAdServer().start();
        // Both static URLs must be set before the activity is built, because building it runs
        // onCreate and so Init.
        WedoSDKInitTask.cfgUrl = server.base + "/cfg/";
        RedemptionManager.url = server.base + "/redemption/";
        ExampleGame game = Robolectric.buildActivity(ExampleGame.class).setup().get();
        Wedo1Icon icons = Wedo1Icon.Share();
        boolean shown = false;
        long end = System.currentTimeMillis() + 20000;
        // The loop ends on the first of two things: 20 s of wall-clock time, or the page having
        // been shown while both icons report ready.
        while (System.currentTimeMillis() < end && !(shown && icons.IsReady(0) && icons.IsReady(1))) {
            // idle() runs the tasks posted to the main thread, such as listener callbacks. The 20
            // ms sleep gives the background download threads time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(game.getApplication()).getNextStartedActivity();
            // Only a launch of Wedo1PageActivity is built. Any other started intent is read and
            // dropped.
            if (started != null && started.getComponent().getClassName().equals(Wedo1PageActivity.class.getName())) {
                Robolectric.buildActivity(Wedo1PageActivity.class, started).setup();
                shown = true;
            }
            Thread.sleep(20);
        }
        for (int i = 0; i < 2; i++) {
            // A missing picture prints as 0 bytes instead of failing on null.
            byte[] raw = icons.GetDrawableRaw(i);
            System.out.println("icon " + i + ": ready " + icons.IsReady(i) + ", " + (raw == null ? 0 : raw.length)
                    + " bytes, format " + icons.GetDrawableFormat(i) + ", url " + icons.GetUrl(i));
        }
        server.stop();
    }
}
