/*
 * Tests the full-screen ad against StandInAdServer. load() inits with an app key, sets the page up
 * with the recorder, loads it, and waits for two events: the init result and then the load result.
 * The tests show the ad and build Wedo1PageActivity by hand, advance the looper clock through the
 * countdown, and read the native pictures. They also cover which picture is chosen by orientation
 * and from zips, the weighted and spaced fullmodel configs, the failure reports, and both kinds of
 * quit dialog.
 */
package com.garvivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvivik.standin.StandInAdServer;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The full-screen ad, its native pictures and the quit dialog. */
public class PageTest extends StandInTestBase {

    /**
     * These are the first two bytes of every JPEG file. They are checked at the start of the
     * landscape picture.
     */
    public static final byte[] JPG = {(byte) 0xFF, (byte) 0xD8};

    public Wedo1Page load(String appKey) throws Exception {
        init(appKey);
        Wedo1Page page = Wedo1Page.Share();
        assertTrue(page.Init(game, recorder));
        page.Load();
        // Event 0 is "inited ..." and event 1 is "loaded ...", so the tests read the load result
        // at index 1.
        waitForEvents(2);
        return page;
    }

    /**
     * Returns the pixel width of the decoded picture. If the bytes cannot be decoded,
     * decodeByteArray returns null and this call throws.
     */
    public static int width(byte[] picture) {
        return BitmapFactory.decodeByteArray(picture, 0, picture.length).getWidth();
    }

    @Test
    public void aLoadedAdShowsCountsDownOpensItsUrlAndCloses() throws Exception {
        Wedo1Page page = load(StandInAdServer.APP_KEY);
        // The trailing space comes from the empty message that follows "true".
        assertEquals("loaded true ", recorder.events.get(1));
        assertTrue(page.IsReady());
        page.Show();
        // Running the main looper first makes sure the start of Wedo1PageActivity has been
        // recorded before nextStarted reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent show = nextStarted();
        assertEquals(Wedo1PageActivity.class.getName(), show.getComponent().getClassName());
        Wedo1PageActivity screen = Robolectric.buildActivity(Wedo1PageActivity.class, show).setup().get();
        assertEquals("showed true", recorder.events.get(2));
        TextView countdown = (TextView) screen.findViewById(R.id.wd1full_cdtxt);
        View close = screen.findViewById(R.id.wd1full_close);
        // The countdown shows 3, 2 and 1 with the close button hidden. Each pass moves the looper
        // clock on by one second. After the third pass the countdown is hidden and close is
        // visible.
        for (String second : new String[] {"3", "2", "1"}) {
            assertEquals(second, countdown.getText().toString());
            assertEquals(View.INVISIBLE, close.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(View.INVISIBLE, countdown.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        // Clicking the ad reports "clicked" and opens the slot's market link. Clicking close
        // reports "dismissed" and finishes the screen.
        screen.findViewById(R.id.wd1full_ad).performClick();
        assertEquals("clicked", recorder.events.get(3));
        assertEquals("market://details?id=com.example.full1", nextStarted().getDataString());
        close.performClick();
        assertEquals("dismissed", recorder.events.get(4));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nativePicturesComeBackForBothOrientations() throws Exception {
        init(StandInAdServer.APP_KEY);
        Wedo1Page page = Wedo1Page.Share();
        page.Init(game, recorder);
        // Both orientation flags are on, so a portrait and a landscape picture are fetched.
        page.EnableNavitePic(true, true);
        page.Load();
        waitForEvents(2);
        // OnLoaded comes with the first picture; the other orientation follows on the same thread.
        long deadline = System.currentTimeMillis() + 10000;
        // The load result arrives with the first picture, so this polls with step() until the
        // landscape format is set. It fails after 10 s.
        while (page.picHFormat.isEmpty()) {
            assertTrue(step(deadline));
        }
        byte[] v = page.GetNavitePicV();
        // The format follows the last picture fetched: png after GetNavitePicV, then jpg after
        // GetNavitePicH. The widths 90 and 160 show that the two are different files.
        assertEquals("png", page.GetNavitePicFormat());
        assertEquals(90, width(v));
        byte[] h = page.GetNavitePicH();
        assertEquals("jpg", page.GetNavitePicFormat());
        assertArrayEquals(JPG, Arrays.copyOf(h, 2));
        assertEquals(160, width(h));
        assertEquals("market://details?id=com.example.full1", page.GetUrl());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeTakesPicHAndZipsGiveTheirPicture() throws Exception {
        server.configs.put("zip", "[fullmodel]1\n[full2]pic_v={base}/zip/ad.jpg/30x50.zip;"
                + "pic_h={base}/zip/ad.png/50x30.zip;url=http://games.example/2\n");
        Wedo1Page page = load("zip");
        assertEquals("loaded true ", recorder.events.get(1));
        assertEquals(page.picHPath, page.adPath);
        assertEquals(50, page.createDrawable().getBitmap().getWidth());
        assertEquals(50, width(page.GetNavitePicH()));
        assertEquals("png", page.GetNavitePicFormat());
    }

    @Test
    public void weightModelSkipsASlotWithoutWeight() throws Exception {
        // Model 2 never picks a slot without a weight, so only full2 can be chosen.
        server.configs.put("weight", "[fullmodel]2\n[full1]pic_v={base}/pic/20x40.png;url=http://games.example/1\n"
                + "[full2]pic_v={base}/pic/30x40.png;url=http://games.example/2;weight=3\n");
        Wedo1Page page = load("weight");
        assertEquals("http://games.example/2", page.GetUrl());
    }

    @Test
    public void aModelFollowedBySpacesIsStillRead() throws Exception {
        // A trailing space after the model number must not stop it being read as model 1.
        server.configs.put("spaced", "[fullmodel]1 \n[full2]pic_v={base}/pic/30x40.png;url=http://games.example/2\n");
        Wedo1Page page = load("spaced");
        assertEquals("loaded true ", recorder.events.get(1));
        assertEquals("http://games.example/2", page.GetUrl());
    }

    @Test
    public void aMissingSlotOrAFailedDownloadReachesTheListener() throws Exception {
        // This config holds only an icon slot. The listener hears false with the missing-slot
        // message, and the page is not ready.
        server.configs.put("none", "[fullmodel]1\n[icon1]pic={base}/pic/8x8.png\n");
        Wedo1Page page = load("none");
        assertEquals("loaded false 插屏广告未配置", recorder.events.get(1));
        assertFalse(page.IsReady());

        // This config has no model line, and full1's picture URL is not served. The download
        // fails, the listener hears false with some message, and the page is still not ready.
        server.configs.put("broken", "[full1]pic_v={base}/missing.png;url=http://games.example/1\n");
        Wedo1SDK.instance = null;
        recorder.events.clear();
        load("broken");
        assertTrue(recorder.events.get(1).startsWith("loaded false "));
        assertFalse(page.IsReady());
    }

    @Test
    public void quitShowsTheLoadedAdOrThePlainDialog() throws Exception {
        load(StandInAdServer.APP_KEY);
        // The store package is installed before Quit, so the quit ad's link carries the QuitAD
        // campaign.
        installPlayStore();
        // With a loaded ad, Quit(game, true) shows a dialog holding the ad. Its ad view opens the
        // link, and its deny button closes the dialog.
        Wedo1SDK.Share().Quit(game, true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.wd1quit_ad).performClick();
        assertTrue(nextStarted().getDataString().endsWith("%26utm_campaign%3DQuitAD"));
        dialog.findViewById(R.id.btn_wd1agreement_deny).performClick();
        assertFalse(dialog.isShowing());

        // Quit(game, false) shows the plain dialog, titled from wd1quit_title_str, with Cancel as
        // the positive button and Quit as the negative one.
        Wedo1SDK.Share().Quit(game, false);
        AlertDialog plain = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(plain.isShowing());
        assertEquals(game.getString(R.string.wd1quit_title_str), shadowOf(plain).getTitle().toString());
        assertEquals("Cancel", plain.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Quit", plain.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }
}
