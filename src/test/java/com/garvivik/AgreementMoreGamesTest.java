/*
 * Tests the user-agreement dialog and the more-games page on top of StandInTestBase's game
 * activity and recorder. The agreement tests click views inside the dialog and check the started
 * intents, the dismissal, the recorded result, and whether a second call asks again. The
 * more-games tests init the SDK, run ShowMoreGames through the main looper, and build the started
 * page by hand. They then inspect its WebView's loaded URL and its client's link handling while
 * the locale changes and the store package is added or removed.
 */
package com.garvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garvivik.standin.StandInAdServer;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The user agreement dialog and the more-games page. */
public class AgreementMoreGamesTest extends StandInTestBase {

    /**
     * Returns the newest AlertDialog Robolectric has recorded since the last reset. It returns
     * null when none has been shown, which is how the already-accepted case is detected.
     */
    public AlertDialog showAgreement() {
        Wedo1SDK.Share().ShowUserAgreement(game, "http://games.example/agreement", "http://games.example/privacy", recorder);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void agreementLinksOpenAndAgreeIsStoredOnce() throws Exception {
        AlertDialog dialog = showAgreement();
        // Each link click should start an intent whose data is exactly the URL passed to
        // ShowUserAgreement.
        dialog.findViewById(R.id.wd1_agreement_show1).performClick();
        assertEquals("http://games.example/agreement", nextStarted().getDataString());
        dialog.findViewById(R.id.wd1_agreement_show2).performClick();
        assertEquals("http://games.example/privacy", nextStarted().getDataString());
        dialog.findViewById(R.id.btn_wd1agreement_agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("agreement true", recorder.events.get(0));

        // reset() clears the recorded dialogs, so a null here proves that no second dialog
        // appeared. The listener is still told true, without anyone clicking.
        ShadowAlertDialog.reset();
        assertNull(showAgreement());
        assertEquals("agreement true", recorder.events.get(1));
    }

    @Test
    public void denyEndsTheGameAndAsksAgainNextTime() throws Exception {
        // Deny stores nothing and finishes the game's activity. After the reset a fresh dialog
        // shows, and the recorder still holds only the first result.
        showAgreement().findViewById(R.id.btn_wd1agreement_deny).performClick();
        assertEquals("agreement false", recorder.events.get(0));
        assertTrue(game.isFinishing());
        ShadowAlertDialog.reset();
        assertTrue(showAgreement().isShowing());
        assertEquals(1, recorder.events.size());
    }

    /**
     * The WebView is taken as the first child of the first child of the content view. Any change
     * to the page's layout would break these casts.
     */
    public WebView openMoreGames() throws Exception {
        init(StandInAdServer.APP_KEY);
        Wedo1SDK.Share().ShowMoreGames();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = nextStarted();
        assertEquals(Wedo1MoreGames.class.getName(), intent.getComponent().getClassName());
        Wedo1MoreGames page = Robolectric.buildActivity(Wedo1MoreGames.class, intent).setup().get();
        ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void moreGamesOpensAndItsLinksLeadWhereTheyShould() throws Exception {
        WebView web = openMoreGames();
        // Without the store package and with the test's default locale, the page loads
        // marketUrlEn, and that URL must be plain http.
        assertEquals(Wedo1MoreGames.marketUrlEn, shadowOf(web).getLastLoadedUrl());
        assertEquals("http", Uri.parse(shadowOf(web).getLastLoadedUrl()).getScheme());
        MoreGamesWebClient client = (MoreGamesWebClient) shadowOf(web).getWebViewClient();

        // The client consumes all three kinds of URL. A market link starts an intent right away.
        // "close:" starts nothing. An http link starts a viewer, read with waitForStarted instead
        // of at once, and the WebView stays on its first page.
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.example.more"));
        assertEquals("market://details?id=com.example.more", nextStarted().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "close:"));
        assertNull(nextStarted());
        assertTrue(client.shouldOverrideUrlLoading(web, "http://games.example/more"));
        assertEquals("http://games.example/more", waitForStarted().getDataString());
        assertEquals(Wedo1MoreGames.marketUrlEn, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void moreGamesUrlFollowsTheLocaleAndThePlayStore() throws Exception {
        // The default Locale is global to the JVM, so it is restored in finally to keep it from
        // leaking into later tests.
        Locale before = Locale.getDefault();
        try {
            installPlayStore();
            assertEquals(Wedo1MoreGames.urlEn, shadowOf(openMoreGames()).getLastLoadedUrl());
            Locale.setDefault(Locale.CHINA);
            // Clearing the singleton makes openMoreGames init a new SDK object. The three cases
            // are: store installed with English gives urlEn, store installed with China gives
            // urlZh, and no store with China gives marketUrlZh.
            Wedo1SDK.instance = null;
            assertEquals(Wedo1MoreGames.urlZh, shadowOf(openMoreGames()).getLastLoadedUrl());
            shadowOf(game.getPackageManager()).deletePackage("com.android.vending");
            Wedo1SDK.instance = null;
            assertEquals(Wedo1MoreGames.marketUrlZh, shadowOf(openMoreGames()).getLastLoadedUrl());
        } finally {
            Locale.setDefault(before);
        }
    }
}
