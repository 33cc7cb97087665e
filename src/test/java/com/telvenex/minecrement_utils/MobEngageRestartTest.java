/*
 * Checks that the mod sends one left click 20 ticks after an armed trigger. A trigger is either a
 * server "You disengage." line or a join with a sword in the selected hotbar slot. rejoin
 * disconnects, ticks once and joins again, so each case starts from a fresh session. clicksAfter
 * advances ticks and counts the attack lines logged in that span.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class MobEngageRestartTest {
    private static final String DISENGAGE = "[container/beacon/cancel@gui] You disengage.";

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
    }

    /** Enabled, then a fresh join with the given item (or nothing) in hotbar slot 0, selected. */
    private static MinecrementConfig rejoin(String mainHand) {
        MinecrementConfig config = MinecrementConfig.get();
        config.pveEngageRestartEnabled = true;
        config.autoDailyEnabled = false;
        if (Game.client().method_1562() != null) {
            Game.disconnect();
        }
        Game.tick(1);
        Game.join("play.example.net");
        if (mainHand != null) {
            Game.hotbar(0, mainHand, null);
        }
        TestGame.take();
        return config;
    }

    private static long clicksAfter(int ticks) {
        Game.tick(ticks);
        return TestGame.take().stream().filter(line -> line.equals("[attack] left click")).count();
    }

    // Job 27: Mob engage restart
    @Test
    void disengageLineClicksOnceTwentyTicksLater() {
        rejoin(null);
        Game.tick(1);
        Game.serverChat(DISENGAGE);
        // No click after 19 ticks. The next 3 cover tick 20 with room to spare, and the following
        // 40 show the click fires only once.
        assertEquals(0, clicksAfter(19));
        assertEquals(1, clicksAfter(3));
        assertEquals(0, clicksAfter(40));
    }

    @Test
    void joiningWithASwordInTheMainHandClicks() {
        rejoin("minecraft:diamond_sword");
        assertEquals(0, clicksAfter(19));
        assertEquals(1, clicksAfter(3));
        assertEquals(0, clicksAfter(40));

        rejoin("minecraft:diamond_pickaxe");
        assertEquals(0, clicksAfter(40), "not a sword");
        rejoin(null);
        Game.hotbar(1, "minecraft:iron_sword", null);
        assertEquals(0, clicksAfter(40), "sword not in the main hand");
        // Disabling right after the join, before any tick passes, stops the sword-triggered click.
        rejoin("minecraft:diamond_sword").pveEngageRestartEnabled = false;
        assertEquals(0, clicksAfter(40), "disabled");
    }

    @Test
    void playerChatActionBarOrDisabledDoNotArmItAndDisconnectCancels() {
        MinecrementConfig config = rejoin(null);
        Game.tick(1);
        Game.serverChat("Alex » " + DISENGAGE);
        Game.actionBar(DISENGAGE);
        Game.serverChat(DISENGAGE + " Again.");
        config.pveEngageRestartEnabled = false;
        Game.serverChat(DISENGAGE);
        assertEquals(0, clicksAfter(40));

        config.pveEngageRestartEnabled = true;
        // Arms the click, then disconnects 5 ticks in. No click comes after joining again with an
        // empty hand, so the disconnect dropped the pending one.
        Game.serverChat(DISENGAGE);
        Game.tick(5);
        Game.disconnect();
        Game.tick(1);
        Game.join("play.example.net");
        assertEquals(0, clicksAfter(40));
    }
}
