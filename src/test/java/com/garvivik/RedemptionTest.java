/*
 * Tests the redemption code dialog end to end against StandInAdServer. openDialog inits the SDK
 * once, opens the dialog with ext "level 5", and runs the looper so the dialog appears. redeem
 * types a code into the dialog's EditText, presses the positive button, and waits for exactly one
 * new recorder event, which it returns. log() reads the newline-separated codes stored under
 * "redemptioncode".
 */
package com.garvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.garvivik.standin.StandInAdServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The redemption code dialog. */
public class RedemptionTest extends StandInTestBase {

    public AlertDialog openDialog() throws Exception {
        // Init runs only once per test, because redeem and openDialog are called several times
        // within one test.
        if (!Wedo1SDK.Share().IsInit()) {
            init(StandInAdServer.APP_KEY);
        }
        Wedo1SDK.Share().ShowRedemptionCodeDlg(recorder, "level 5");
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public String redeem(String code) throws Exception {
        AlertDialog dialog = openDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        int before = recorder.events.size();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForEvents(before + 1);
        return recorder.events.get(before);
    }

    public String log() {
        return game.getSharedPreferences("user_pre", 0).getString("redemptioncode", "");
    }

    @Test
    public void aValidCodeReachesTheServerAndTheGame() throws Exception {
        // A valid code comes back as type 0, with the server's body as the reward. The ext value
        // reaches the server as the query, the code is stored, and the spinner is closed.
        assertEquals("code WELCOME2026 0 gold=100", redeem(StandInAdServer.CODE));
        assertEquals("ext=level 5", server.lastQuery);
        assertEquals(StandInAdServer.CODE, log());
        assertFalse(RedemptionManager.dialog.isShowing());
    }

    @Test
    public void redeemedUnknownAndEmptyCodesAreToldApart() throws Exception {
        // After one redemption, the same code is answered as type 1 from the local log. Unknown
        // and empty codes get type 2 with a null reward. The log still holds only the first code.
        redeem(StandInAdServer.CODE);
        assertEquals("code WELCOME2026 1 null", redeem(StandInAdServer.CODE));
        assertEquals("code NOPE 2 null", redeem("NOPE"));
        assertEquals("code  2 null", redeem(""));
        assertEquals(StandInAdServer.CODE, log());
    }

    @Test
    public void aCodeTheGameRefusesIsNotLoggedAndCancelTellsNothing() throws Exception {
        // A reward is added for SECOND. The recorder then refuses it, so the game still hears type
        // 0, but the code is never logged.
        server.rewards.put(StandInAdServer.APP_KEY + "/SECOND", "gems=5");
        recorder.keepCode = false;
        assertEquals("code SECOND 0 gems=5", redeem("SECOND"));
        assertEquals("", log());

        AlertDialog dialog = openDialog();
        // Cancel closes the dialog without a callback. The two events are the init result and the
        // answer for SECOND.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(2, recorder.events.size());
    }
}
