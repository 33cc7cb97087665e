/*
 * Checks the reset helper, which answers a server rebirth or prestige line by sending a warp to
 * the best mine for the current pickaxe power. ready enables it, clears the Depths level and sends
 * an action bar setting pickaxe power 5, then ticks 20 so the stats are in place. Each test ticks
 * 20 after a warp so no teleport is still running when the next check starts.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class ResetHelperTest {
    private static final String REBIRTH = "[icon/checkmark@gui] You have rebirthed for 5 Rebirth Points!";

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
    }

    /** Helper on, no Depths mine, pickaxe power 5 (best mine: iron), no teleport in progress. */
    private static MinecrementConfig ready() {
        MinecrementConfig config = MinecrementConfig.get();
        config.resetHelperEnabled = true;
        config.depthsUnlockLevel = 0;
        config.defaultRankMode = false;
        config.hideResetMessages = false;
        config.autoDailyEnabled = false;
        if (Game.client().method_1562() == null) {
            Game.join("play.example.net");
        }
        // Pickaxe power 5, given before the fire charge icon, is what makes iron the best mine.
        Game.actionBar("5 [item/fire_charge@items]");
        Game.tick(20);
        TestGame.take();
        return config;
    }

    // Job 18: Reset helper
    @Test
    void rebirthLineWarpsToTheBestMine() {
        ready();
        Game.serverChat(REBIRTH);
        List<String> log = TestGame.take();
        assertTrue(log.contains("[chat] " + REBIRTH), "the line itself is shown");
        assertEquals(List.of("[server] /warp iron"), log.stream().filter(line -> line.startsWith("[server]")).toList());
        Game.tick(20);
    }

    @Test
    void onlyServerResetLinesWhileEnabledTriggerIt() {
        MinecrementConfig config = ready();
        // Player chat, the action bar, and a server line while the helper is disabled must each
        // send nothing.
        Game.serverChat("Alex » " + REBIRTH);
        Game.actionBar(REBIRTH);
        config.resetHelperEnabled = false;
        Game.serverChat(REBIRTH);
        Game.tick(20);
        assertEquals(List.of(), TestGame.sent());

        config.resetHelperEnabled = true;
        config.hideResetMessages = true;
        // A prestige line with a [DOUBLED] prefix still counts as a reset line.
        Game.serverChat("[DOUBLED] [icon/checkmark@gui] You have prestiged for 2 Prestige Points!");
        List<String> log = TestGame.take();
        assertFalse(log.stream().anyMatch(line -> line.startsWith("[chat]")), "hidden by the chat filter");
        assertTrue(log.contains("[server] /warp iron"), "still warps: " + log);
        Game.tick(20);

        // Depths level 1 unlocks the fractured stone mine, which is chosen over iron.
        config.depthsUnlockLevel = 1;
        TestGame.take();
        Game.serverChat(REBIRTH);
        assertEquals(List.of("/warp fractured stone"), TestGame.sent(), "an unlocked Depths mine comes first");
        Game.tick(20);
    }
}
