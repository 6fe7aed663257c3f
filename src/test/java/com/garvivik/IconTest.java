/*
 * Tests icon ads against StandInAdServer. It checks the default app's two icons, the referrer
 * added to store links once the store package is installed, and the three [iconmodel] values for
 * choosing slots. The custom configs are put into server.configs from slot() lines, and init reads
 * them under their key. loadUrls loads a count of icons, waits for them, and returns each one's
 * click URL so the model tests can compare the chosen slots.
 */
package com.garvivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garvivik.standin.StandInAdServer;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** Icon ads. */
public class IconTest extends StandInTestBase {

    /**
     * These are the bytes a PNG file begins with. Only the first four bytes of each downloaded
     * icon are compared.
     */
    public static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};

    public static String slot(int n, String pic) {
        return "[icon" + n + "]pic=" + pic + ";url=http://games.example/" + n + ";weight=1\n";
    }

    public String[] loadUrls(int count) throws Exception {
        Wedo1Icon.Share().Load(game, count);
        waitForIcons(count);
        String[] urls = new String[count];
        for (int i = 0; i < count; i++) {
            urls[i] = Wedo1Icon.Share().GetUrl(i);
        }
        return urls;
    }

    @Test
    public void twoIconsLoadWithTheirBytesFormatAndUrl() throws Exception {
        init(StandInAdServer.APP_KEY);
        Wedo1Icon icons = Wedo1Icon.Share();
        icons.Load(game, 2);
        waitForIcons(2);
        assertEquals("market://details?id=com.example.icon1", icons.GetUrl(0));
        assertEquals("png", icons.GetDrawableFormat(0));
        assertArrayEquals(PNG, Arrays.copyOf(icons.GetDrawableRaw(0), 4));
        assertArrayEquals(PNG, Arrays.copyOf(icons.GetDrawableRaw(1), 4));
        assertEquals("png", icons.GetDrawableFormat(1));
        // Icon indices start at 0. After loading two icons, index 2 is not ready.
        assertFalse(icons.IsReady(2));
        // With no store package installed, OpenAdUrl starts a plain ACTION_VIEW for the second
        // icon's URL.
        icons.OpenAdUrl(1, "ICON");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://games.example/icon2", intent.getDataString());
    }

    @Test
    public void playLinksGetTheReferrerWhenThePlayStoreIsInstalled() throws Exception {
        init(StandInAdServer.APP_KEY);
        installPlayStore();
        Wedo1Icon.Share().Load(game, 1);
        waitForIcons(1);
        Wedo1Icon.Share().OpenAdUrl(0, "ICON");
        Intent intent = nextStarted();
        // With the store installed, the intent targets com.android.vending and the market link
        // gets a URL-encoded referrer. Its utm_source is WEDO1AD, its utm_medium is the game's
        // package, and its utm_campaign is the tag passed to OpenAdUrl, here ICON.
        assertEquals("com.android.vending", intent.getPackage());
        assertEquals("market://details?id=com.example.icon1&referrer=utm_source%3DWEDO1AD%26utm_medium%3D"
                + game.getPackageName() + "%26utm_campaign%3DICON", intent.getDataString());
    }

    @Test
    public void indexModelTakesTheNextSlotsAndWrapsAcrossLoads() throws Exception {
        // Model 1 takes slots in order and keeps its place across loads. The first load gets slots
        // 1 and 2. The second gets slot 3 and then wraps to slot 1, so icon 0 is now the jpg
        // picture.
        server.configs.put("index", "[iconmodel]1\n" + slot(1, "{base}/pic/8x8.jpg")
                + slot(2, "{base}/pic/9x9.jpg") + slot(3, "{base}/pic/7x7.jpg"));
        init("index");
        assertArrayEquals(new String[] {"http://games.example/1", "http://games.example/2"}, loadUrls(2));
        assertArrayEquals(new String[] {"http://games.example/3", "http://games.example/1"}, loadUrls(2));
        assertEquals("jpg", Wedo1Icon.Share().GetDrawableFormat(0));
    }

    @Test
    public void aModelFollowedBySpacesIsStillRead() throws Exception {
        // A trailing space after the model number must not stop it being read as model 1.
        server.configs.put("spaced", "[iconmodel]1 \n" + slot(1, "{base}/pic/8x8.png") + slot(2, "{base}/pic/9x9.png"));
        init("spaced");
        assertArrayEquals(new String[] {"http://games.example/1", "http://games.example/2"}, loadUrls(2));
    }

    @Test
    public void randomAndWeightedModelsPickDistinctSlots() throws Exception {
        // With model 0 (random), two icons drawn from two slots must be different. Both URLs
        // therefore appear, in either order, which is why the test compares sets.
        server.configs.put("random", "[iconmodel]0\n" + slot(1, "{base}/pic/8x8.png") + slot(2, "{base}/pic/9x9.png"));
        init("random");
        assertEquals(new HashSet<>(Arrays.asList("http://games.example/1", "http://games.example/2")),
                new HashSet<>(Arrays.asList(loadUrls(2))));

        // A slot without a weight is never picked; pic is read apart from pic_v.
        server.configs.put("weight", "[iconmodel]2\n" + slot(1, "{base}/pic/8x8.png")
                + "[icon2]pic=" + server.base + "/pic/9x9.png;url=http://games.example/2\n"
                + "[icon3]pic_v=" + server.base + "/missing.png;pic=" + server.base
                + "/pic/7x7.png;url=http://games.example/3;weight=5\n");
        // The singleton is cleared so that init reads the "weight" config into a new SDK object.
        Wedo1SDK.instance = null;
        init("weight");
        // Slot 2 has no weight and is never picked. Slot 3's pic_v points at a missing file, yet
        // it still loads, because icons use pic.
        assertEquals(new HashSet<>(Arrays.asList("http://games.example/1", "http://games.example/3")),
                new HashSet<>(Arrays.asList(loadUrls(2))));
        assertTrue(Wedo1Icon.Share().IsReady(0));
    }
}
