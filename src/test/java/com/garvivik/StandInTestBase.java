package com.garvivik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.garvivik.standin.StandInAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the stand-in ad server, points the library at it and gives each test a fresh game
 * activity and fresh singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {

    public StandInAdServer server;
    public Activity game;
    public Recorder recorder = new Recorder();

    @Before
    public void setUpStandIn() throws Exception {
        // These are reset so that no state from the previous test carries over.
        Wedo1SDK.instance = null;
        Wedo1Page.instance = null;
        Wedo1Icon.instance = null;
        server = new StandInAdServer().start();
        // server.base carries the port picked in start(), so these URLs can only be set after it.
        WedoSDKInitTask.cfgUrl = server.base + "/cfg/";
        RedemptionManager.url = server.base + "/redemption/";
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDownStandIn() {
        server.stop();
    }

    /** Runs the main looper a moment while the library's threads work; false once time is up. */
    public boolean step(long deadline) throws Exception {
        // This runs the tasks queued on the paused main looper, so that callbacks posted there
        // from other threads get delivered.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
        return System.currentTimeMillis() < deadline;
    }

    public void waitForEvents(int count) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (recorder.events.size() < count) {
            assertTrue("waiting for " + count + " events: " + recorder.events, step(deadline));
        }
    }

    public void waitForIcons(int count) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        // A ready icon at index count - 1 is taken to mean that all count icons have loaded.
        while (!Wedo1Icon.Share().IsReady(count - 1)) {
            assertTrue("waiting for " + count + " icons", step(deadline));
        }
    }

    public Intent waitForStarted() throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        Intent intent = nextStarted();
        while (intent == null) {
            assertTrue("waiting for an activity start", step(deadline));
            intent = nextStarted();
        }
        return intent;
    }

    /** Init as a game calls it, waiting for OnInited. */
    public void init(String appKey) throws Exception {
        // Counting from the current size lets a second init in the same test wait for just one
        // more event.
        int before = recorder.events.size();
        Wedo1SDK.Share().Init(game, recorder, appKey, true);
        waitForEvents(before + 1);
    }

    public Intent nextStarted() {
        // This takes the next recorded activity start, or null when none is queued.
        return shadowOf(game.getApplication()).getNextStartedActivity();
    }

    public void installPlayStore() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.vending";
        shadowOf(game.getPackageManager()).installPackage(info);
    }
}
