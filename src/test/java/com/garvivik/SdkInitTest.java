package com.garvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvivik.standin.StandInAdServer;

import org.junit.Test;

/** Start-up with the remote config, and reading its values. */
public class SdkInitTest extends StandInTestBase {

    @Test
    public void initFetchesTheConfigAndTellsTheGame() throws Exception {
        init(StandInAdServer.APP_KEY);
        assertEquals("inited true ", recorder.events.get(0));
        assertTrue(Wedo1SDK.Share().IsInit());
    }

    @Test
    public void getCfgReadsTheFirstMatchingLineWithBomAndCarriageReturns() throws Exception {
        // The leading BOM and the CRLF endings must not leak into keys or values, and greeting
        // appears twice so that the first line wins.
        server.configs.put("bom", "\uFEFF[greeting]first\r\n[greeting2]other\r\n[greeting]second\r\n");
        init("bom");
        assertEquals("first", Wedo1SDK.Share().GetCfg("greeting"));
        assertEquals("other", Wedo1SDK.Share().GetCfg("greeting2"));
        assertEquals(null, Wedo1SDK.Share().GetCfg("missing"));
    }

    @Test
    public void anAppKeyTheServerDoesNotKnowFailsInit() throws Exception {
        init("unknown");
        assertTrue(recorder.events.get(0).startsWith("inited false "));
        assertEquals(null, Wedo1SDK.Share().GetCfg("greeting"));
    }

    @Test
    public void aFailedFetchKeepsTheCachedConfig() throws Exception {
        init(StandInAdServer.APP_KEY);
        server.configs.remove(StandInAdServer.APP_KEY);
        // Clearing the singleton makes the second Init start fresh, so the greeting checked below
        // must survive from the first run.
        Wedo1SDK.instance = null;
        init(StandInAdServer.APP_KEY);
        // Index 1 is read because the first init's event stays at index 0.
        assertEquals("inited true ", recorder.events.get(1));
        assertEquals("hello from the stand-in", Wedo1SDK.Share().GetCfg("greeting"));
        assertFalse(Wedo1SDK.Share().cfg.isEmpty());
    }
}
