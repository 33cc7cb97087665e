/*
 * Drives the auto-ability feature through the simulated Game and reads back what it did from
 * TestGame's log, where each line carries a tag such as "[chat]" or "[select]". A run posts one
 * chat line naming every usable ability, then selects those hotbar slots one at a time, and moves
 * on only after slot 0 is held again. Boot turns auto daily off so no /daily enters the log.
 * Before each test the config is reset and any connection is dropped, so every test begins from
 * its own join; each take() empties the log, so each assertion sees only what happened since the
 * last one.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

class AutoAbilityTest {
    /**
     * The usable ability names follow this prefix, joined by ", ", in slot order.
     */
    private static final String TRIGGERED = "[chat] [Minecrement Utils] Auto-Ability triggered. Using: ";

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot("{\"autoAbilityEnabled\": true, \"autoAbilityDelaySeconds\": 1, \"autoDailyEnabled\": false}");
    }

    @BeforeEach
    void disconnected() {
        // Tests change these values, and the booted config is shared across tests, so both are
        // restored here.
        MinecrementConfig.get().autoAbilityEnabled = true;
        MinecrementConfig.get().autoAbilityDelaySeconds = 1;
        // loseConnection is only called while connected; the tick that follows lets the mod see
        // the disconnect and drop any sequence left over from the previous test.
        if (Game.client().method_1562() != null) {
            Game.loseConnection();
        }
        Game.tick(1);
    }

    /** Joins with a pickaxe in slot 0 and the given names in hotbar slots 1, 2, ... ("" leaves a slot empty). */
    private static void joinWithHotbar(String... names) {
        // Slot 0 holds the pickaxe, the slot the feature waits for between abilities.
        Game.join("play.example.net");
        Game.hotbar(0, "minecraft:diamond_pickaxe", "Pickaxe");
        for (int i = 0; i < names.length; i++) {
            if (!names[i].isEmpty()) {
                Game.hotbar(i + 1, "minecraft:blaze_rod", names[i]);
            }
        }
        // Throws away the log lines produced by the join and the hotbar setup.
        TestGame.take();
    }

    /** The player (or the server) goes back to the pickaxe, then ticks pass. */
    private static List<String> backToSlotZeroThenTick(int ticks) {
        Game.select(0);
        // Drops the "[select] 0" line caused by the test itself, so the returned list holds only
        // what the mod did during the ticks.
        TestGame.take();
        Game.tick(ticks);
        return TestGame.take();
    }

    // Job 22: Auto ability
    @Test
    void cyclesThroughTheUsableAbilitySlotsWaitingForSlotZeroBetweenThem() {
        // A 60 s delay (1200 ticks) keeps a second run from starting inside this test.
        MinecrementConfig.get().autoAbilityDelaySeconds = 60;
        // Slots 1 to 5 become Speed Boost, Locked Ability, Haste, empty, Jump; only slots 1, 3 and
        // 5 are usable, so the trigger line names three abilities.
        joinWithHotbar("Speed Boost", "Locked Ability", "Haste", "", "Jump");
        Game.tick(4);
        assertEquals(List.of(TRIGGERED + "Speed Boost, Haste, Jump", "[select] 1"), TestGame.take());
        Game.tick(40);
        assertEquals(List.of(), TestGame.take(), "waits while slot 1 is held");
        // Each return to slot 0 lets the next usable slot be selected: 1, then 3, then 5.
        assertEquals(List.of("[select] 3"), backToSlotZeroThenTick(20));
        assertEquals(List.of("[select] 5"), backToSlotZeroThenTick(20));
        // 100 ticks is 5 s, far short of the 60 s delay, so nothing follows the last ability.
        assertEquals(List.of(), backToSlotZeroThenTick(100), "done until the 60 s delay is over");
    }

    @Test
    void aSlotZeroTimeoutEndsTheSequenceAndTheDelayFollows() {
        joinWithHotbar("Speed Boost");
        // Slot 1 is selected within 4 ticks and never left, so the wait for slot 0 runs out.
        Game.tick(4);
        assertEquals(List.of(TRIGGERED + "Speed Boost", "[select] 1"), TestGame.take());
        // Nothing by tick 101 after the join, and the timeout line by tick 106.
        Game.tick(97);
        assertEquals(List.of(), TestGame.take());
        Game.tick(5);
        assertEquals(List.of("[chat] [Minecrement Utils] Auto-Ability timed out waiting for slot 0."), TestGame.take());
        // After the timeout, 18 ticks on slot 0 are less than the 20-tick (1 s) delay; 8 more, 26
        // in all, start a new run.
        assertEquals(List.of(), backToSlotZeroThenTick(18), "the 1 s delay applies after a failure too");
        assertEquals(List.of(TRIGGERED + "Speed Boost", "[select] 1"), backToSlotZeroThenTick(8));
    }

    @Test
    void lockedSlotsAreSkippedAnEmptyScanWaitsAndDisablingStops() {
        // "LOCKED ABILITY" and "locked ability" both count as locked, so the check ignores case;
        // slot 2 is empty.
        joinWithHotbar("LOCKED ABILITY", "", "locked ability");
        Game.tick(5);
        assertEquals(List.of(), TestGame.take(), "nothing usable");
        // Fire goes into slot 2 only after the first scan found nothing.
        Game.hotbar(2, "minecraft:blaze_rod", "Fire");
        Game.tick(10);
        // 15 ticks after the join is still inside the 20-tick delay that follows the empty scan;
        // by tick 30 the rescan finds Fire.
        assertEquals(List.of(), TestGame.take(), "the next scan waits the delay");
        Game.tick(15);
        assertEquals(List.of(TRIGGERED + "Fire", "[select] 2"), TestGame.take());

        MinecrementConfig.get().autoAbilityEnabled = false;
        assertEquals(List.of(), backToSlotZeroThenTick(40));
        MinecrementConfig.get().autoAbilityEnabled = true;
        Game.tick(4);
        assertEquals(List.of(TRIGGERED + "Fire", "[select] 2"), TestGame.take(), "turned back on: scans at once");
    }
}
