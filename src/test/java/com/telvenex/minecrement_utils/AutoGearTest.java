/*
 * Checks AutoGear, started by "/ag", "/autogear" or the G key: it posts an activation line,
 * selects the pickaxe in slot 0 unless a sword is held, uses the held item, then right-clicks
 * (button 1) the filled gear slots of the menu that opens. The gear slots differ between pickaxe
 * and sword, and empty ones are skipped. run() tags each log line with its tick so tests can check
 * the spacing between clicks and the wait that grows with ping. Before each test the client
 * rejoins with a pickaxe in slot 0 and a sword in slot 4.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

class AutoGearTest {
    private static final String ACTIVATED = "[chat] [Minecrement Utils] AutoGear activated.";

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
    }

    @BeforeEach
    void freshConnection() {
        MinecrementConfig.get().autoDailyEnabled = false;
        MinecrementConfig.get().pveEngageRestartEnabled = false; // would left-click on joining with a sword
        TestGame.rejoin();
        Game.hotbar(0, "minecraft:diamond_pickaxe", "Pickaxe");
        Game.hotbar(4, "minecraft:diamond_sword", "Sword");
        TestGame.take();
    }

    /** Runs ticks one by one; each logged line is prefixed with the tick (1-based) it happened in. */
    private static List<String> run(int ticks) {
        // Ticks one at a time so every log line can be tagged with the tick it appeared in.
        List<String> lines = new ArrayList<>();
        for (int tick = 1; tick <= ticks; tick++) {
            Game.tick(1);
            for (String line : TestGame.take()) {
                lines.add(tick + " " + line);
            }
        }
        return lines;
    }

    private static void openMenu(int syncId, int... filledSlots) {
        // A 54-slot menu titled "Upgrades"; each listed slot gets a paper item so it counts as
        // filled.
        Game.openMenu(syncId, 54, "Upgrades");
        for (int slot : filledSlots) {
            Game.menuSlot(slot, "minecraft:paper", "Upgrade");
        }
        TestGame.take();
    }

    // Job 21: Auto gear
    @Test
    void agSelectsThePickaxeUsesItAndRightClicksTheFilledGearSlots() {
        // Slot 2 is held first, so the switch to slot 0 shows up as "[select] 0".
        Game.select(2);
        TestGame.take();
        Game.type("/ag");
        assertEquals(List.of(ACTIVATED), TestGame.take());
        Game.tick(3);
        assertEquals(List.of("[select] 0", "[use] minecraft:diamond_pickaxe"), TestGame.take());
        // Slots 20, 21, 23 and 30 are filled, but only the first three are clicked, so slot 30 is
        // not one of the pickaxe gear slots.
        openMenu(7, 20, 21, 23, 30);
        List<String> clicks = run(20);
        // Each line is split once at the first space to drop the tick prefix, leaving only the
        // click.
        assertEquals(List.of("[click] container 7 slot 20 button 1", "[click] container 7 slot 21 button 1",
                "[click] container 7 slot 23 button 1"), clicks.stream().map(line -> line.split(" ", 2)[1]).toList());
        // The tick tags of neighbouring clicks must differ by at least 3.
        for (int i = 1; i < clicks.size(); i++) {
            int gap = Integer.parseInt(clicks.get(i).split(" ")[0]) - Integer.parseInt(clicks.get(i - 1).split(" ")[0]);
            assertTrue(gap >= 3, "clicks 3 ticks apart: " + clicks);
        }
    }

    @Test
    void holdingASwordKeepsTheSlotAndClicksTheSwordMenuSlots() throws Exception {
        // With the sword held no "[select]" line appears, and the sword itself is used.
        Game.select(4);
        TestGame.take();
        Game.key("G");
        Game.tick(3);
        assertEquals(List.of(ACTIVATED, "[use] minecraft:diamond_sword"), TestGame.take());
        // Of slots 4, 10, 12, 14, 16, 20 and 22, only the first five are clicked; 20 and 22 are
        // not sword gear slots.
        openMenu(8, 4, 10, 12, 14, 16, 20, 22);
        assertEquals(List.of("[click] container 8 slot 4 button 1", "[click] container 8 slot 10 button 1",
                "[click] container 8 slot 12 button 1", "[click] container 8 slot 14 button 1",
                "[click] container 8 slot 16 button 1"),
                run(40).stream().map(line -> line.split(" ", 2)[1]).toList());
    }

    @Test
    void theMenuLoadDelayGrowsWithPingUpToACap() {
        Game.ping(500); // 10 ticks more than the 2-tick base
        Game.type("/autogear");
        Game.tick(3);
        openMenu(9, 22);
        List<String> lines = run(30);
        assertEquals(1, lines.size(), lines.toString());
        int firstClick = Integer.parseInt(lines.get(0).split(" ")[0]);
        // With 2 + 10 = 12 ticks of wait, the first click falls after tick 12 and no later than
        // tick 16.
        assertTrue(firstClick > 12 && firstClick <= 16, lines.toString());

        Game.ping(5000); // 100 ticks: capped at 20, so the menu is still clicked
        Game.type("/autogear");
        Game.tick(3);
        openMenu(10, 22);
        lines = run(40);
        assertEquals(1, lines.size(), lines.toString());
        assertTrue(lines.get(0).endsWith("[click] container 10 slot 22 button 1"), lines.toString());
        firstClick = Integer.parseInt(lines.get(0).split(" ")[0]);
        // The wait is capped at 20 ticks, so the click falls after tick 20 and by tick 26.
        assertTrue(firstClick > 20 && firstClick <= 26, lines.toString());
    }

    @Test
    void emptyGearSlotsAndAMissingMenuAreReported() {
        Game.type("/ag");
        Game.tick(3);
        // Only slots 19 and 25 are filled, and neither is a gear slot, so the run reports instead
        // of clicking.
        openMenu(11, 19, 25);
        Game.tick(10);
        assertEquals(List.of("[Minecrement Utils] AutoGear could not find the gear slots in the menu."), TestGame.chat());

        // With no menu open, the second run has nothing to click.
        Game.closeMenu();
        Game.type("/ag");
        Game.tick(3);
        TestGame.take();
        // 98 ticks after the command the menu is still awaited; by tick 108 the timeout line is
        // posted.
        Game.tick(95);
        assertEquals(List.of(), TestGame.take(), "the menu is awaited");
        Game.tick(10);
        assertEquals(List.of("[Minecrement Utils] AutoGear timed out."), TestGame.chat());
    }
}
