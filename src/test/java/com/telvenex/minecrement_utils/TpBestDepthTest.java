/*
 * Checks /tpbd and /tpbestdepth, which warp to the deepest Depths mine allowed by
 * depthsUnlockLevel. Also checks that the stat-based commands ask the player to wait until the
 * action bar has given the readings they need.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

/** No action bar with a pickaxe power is ever shown in this class. */
class TpBestDepthTest {
    private static final String PREFIX = "[Minecrement Utils] ";

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
    }

    @BeforeEach
    void freshConnection() {
        // Both are set before rejoin; with rank mode on, the best-mine teleport goes through the
        // warp menu instead of sending /warp with a mine name.
        MinecrementConfig.get().autoDailyEnabled = false;
        MinecrementConfig.get().defaultRankMode = false;
        TestGame.rejoin();
    }

    @Test
    void tpbdWarpsToTheDeepestUnlockedDepthsMineOrSaysNoneIsUnlocked() {
        MinecrementConfig.get().depthsUnlockLevel = 3;
        Game.type("/tpbd");
        // The confirmation comes some ticks after the /warp command, so 16 ticks are let pass
        // before reading the log.
        Game.tick(16);
        assertEquals(List.of("[server] /warp chronosteel",
                "[chat] " + PREFIX + "Teleported to best unlocked mine: Chronosteel Mine"), TestGame.take());

        // At level 0 only the refusal is logged; no /warp is sent.
        MinecrementConfig.get().depthsUnlockLevel = 0;
        Game.type("/tpbestdepth");
        Game.tick(16);
        assertEquals(List.of("[chat] " + PREFIX + "No Depths mine is unlocked yet."), TestGame.take());
    }

    @Test
    void statCommandsAskToWaitUntilTheActionBarWasRead() {
        MinecrementConfig.get().depthsUnlockLevel = 3;
        Game.type("/tpbm");
        Game.tick(16);
        assertEquals(List.of("[chat] " + PREFIX + "Could not read your pickaxe power yet. Wait until your action bar"
                + " appears, then try again."), TestGame.take(), "/tpbm ignores Depths mines");

        // A pickaxe power is now read, but /calculatebestmine still refuses at once, with no tick
        // needed.
        Game.actionBar("2.5K [item/golden_pickaxe@items]");
        TestGame.take();
        Game.type("/calculatebestmine");
        assertEquals(List.of(PREFIX + "Could not read your mining stats yet. Wait until your action bar appears,"
                + " then try again."), TestGame.chat(), "mining speed alone is not enough");
    }
}
