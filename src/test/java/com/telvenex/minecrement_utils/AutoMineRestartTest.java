/*
 * Checks that the server's "Auto mine has been disabled!" line makes the client send /am 20 ticks
 * later, and only for that exact server line while the feature is enabled. ready() enables the
 * feature, turns auto daily and the automine chat filter off, joins if needed and lets 25 ticks
 * settle before clearing the log.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class AutoMineRestartTest {
    private static final String DISABLED = "[icon/checkmark@gui] Auto mine has been disabled!";

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
    }

    private static MinecrementConfig ready() {
        MinecrementConfig config = MinecrementConfig.get();
        config.autoMineRestartEnabled = true;
        config.autoDailyEnabled = false;
        config.hideAutomineMessages = false;
        if (Game.client().method_1562() == null) {
            Game.join("play.example.net");
        }
        Game.tick(25);
        TestGame.take();
        return config;
    }

    // Job 12: Auto mine restart
    @Test
    void disabledLineSendsAmTwentyTicksLater() {
        ready();
        Game.serverChat(DISABLED);
        // At tick 19 nothing is sent; by tick 21 /am has gone out, and the next 40 ticks send no
        // second one.
        Game.tick(19);
        assertEquals(List.of(), TestGame.sent());
        Game.tick(2);
        assertEquals(List.of("/am"), TestGame.sent());
        Game.tick(40);
        assertEquals(List.of(), TestGame.sent());
    }

    @Test
    void onlyTheExactServerLineWhileEnabledRestartsAndDisconnectCancels() {
        MinecrementConfig config = ready();
        // Player chat, an action bar, a line with extra text, and the exact line while disabled
        // are each ignored.
        Game.serverChat("Alex » " + DISABLED);
        Game.actionBar(DISABLED);
        Game.serverChat(DISABLED + " (idle)");
        config.autoMineRestartEnabled = false;
        Game.serverChat(DISABLED);
        Game.tick(30);
        assertEquals(List.of(), TestGame.sent());

        config.autoMineRestartEnabled = true;
        Game.serverChat(DISABLED);
        Game.tick(5);
        // The disconnect falls 5 ticks into the 20-tick wait, and after rejoining 30 ticks pass
        // with no /am.
        Game.disconnect();
        Game.tick(1);
        Game.join("play.example.net");
        Game.tick(30);
        assertEquals(List.of(), TestGame.sent(), "a disconnect cancels the restart");

        config.hideAutomineMessages = true;
        Game.serverChat(DISABLED);
        Game.tick(21);
        // take() returns the whole log, so a shown chat line would be in it; only the "[server]
        // /am" line is there.
        List<String> log = TestGame.take();
        assertEquals(List.of("[server] /am"), log, "hidden by the chat filter, still restarted");
    }
}
