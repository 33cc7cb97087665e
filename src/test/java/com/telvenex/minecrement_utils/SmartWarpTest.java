/*
 * Drives the /sw and /smartwarp commands and checks what they log: chat lines, commands sent to
 * the server, opened screens and clicks. Each test starts on a new connection with auto-daily off.
 * It types a command and lets ticks pass. It opens menus itself, as the server would. It then
 * reads the log through TestGame.take, clicks() or chat. A mine target sends /warp, right-clicks
 * the cave item in the warp menu, then left-clicks the mine in the next menu; a cave target stops
 * after the cave click.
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

class SmartWarpTest {
    private static final String PREFIX = "[Minecrement Utils] ";

    @BeforeAll
    static void boot() throws Exception {
        // No config file is written here; the tests change settings through
        // MinecrementConfig.get() instead.
        TestGame.boot(null);
    }

    @BeforeEach
    void freshConnection() {
        // Set before rejoin so the new connection already runs with auto-daily off.
        MinecrementConfig.get().autoDailyEnabled = false;
        TestGame.rejoin();
    }

    /**
     * Drains the whole log and keeps only the click lines, so any chat or screen lines logged
     * since are dropped for good.
     */
    private static List<String> clicks() {
        return TestGame.take().stream().filter(line -> line.startsWith("[click] ")).toList();
    }

    /** /warp was sent; the server opens the warp menu with the four cave items. */
    private static void openWarpMenu(int syncId) {
        // 54 slots is a six-row chest; the cave items sit at slots 10, 12, 14 and 16, one item per
        // cave.
        Game.openMenu(syncId, 54, "Warps");
        Game.menuSlot(10, "minecraft:stone", "Cave 1");
        Game.menuSlot(12, "minecraft:netherrack", "Cave 2");
        Game.menuSlot(14, "minecraft:end_stone", "Cave 3");
        Game.menuSlot(16, "minecraft:slime_block", "Cave 4");
    }

    // Job 20: Smart warp
    @Test
    void swWarpsRightClicksTheCaveThenClicksTheMine() {
        Game.type("/sw iron");
        Game.tick(1);
        assertEquals(List.of("[chat] " + PREFIX + "SmartWarp activated for Iron Mine.", "[server] /warp"), TestGame.take());
        openWarpMenu(3);
        // Five ticks give the mod time to act on the menu: on the way to a mine the cave item is
        // right-clicked (button 1).
        Game.tick(5);
        assertEquals(List.of("[click] container 3 slot 10 button 1"), clicks());
        // The cave menu opened next has a new id, 4; the mine is found by its item's name, so Iron
        // Mine at slot 22 is clicked, not Coal Mine at 20.
        Game.openMenu(4, 54, "Cave 1");
        Game.menuSlot(20, "minecraft:coal_ore", "Coal Mine");
        Game.menuSlot(22, "minecraft:iron_ore", "Iron Mine");
        Game.tick(5);
        assertEquals(List.of("[click] container 4 slot 22 button 0"), clicks());
    }

    @Test
    void caveTargetsStopAfterTheCaveClickAndEverySuggestionCanBeUsed() {
        List<String> expected = new ArrayList<>(List.of("cave1", "dirt", "gravel", "stone", "coal", "iron", "gold", "lapis",
                "redstone", "diamond", "emerald", "cave2", "netherrack", "nether bricks", "blackstone", "basalt", "magma",
                "quartz", "nether gold", "netherite", "cave3", "endstone", "endstone bricks", "purpur",
                "polished blackstone", "gilded blackstone", "crying obsidian", "obsidian", "cave4", "fractured stone",
                "void crystal", "chronosteel", "astralite", "quantum", "entropy", "frost", "dark matter"));
        // Aliases with a space may be offered with "_" instead, as long as typing them works (below).
        List<String> suggested = Game.suggest("sw ");
        // assertEquals on lists compares by position, so the suggestions must come in exactly this
        // order.
        assertEquals(expected, suggested.stream().map(s -> s.replace('_', ' ')).toList());
        assertEquals(suggested, Game.suggest("smartwarp "));

        Game.type("/smartwarp Cave2");
        Game.tick(1);
        openWarpMenu(3);
        Game.tick(5);
        Game.openMenu(4, 54, "Cave 2");
        Game.menuSlot(12, "minecraft:netherrack", "Netherrack Mine");
        Game.tick(10);
        // For a cave target the cave item is left-clicked (button 0), and ten ticks after the Cave
        // 2 menu opens only its screen line has been logged.
        assertEquals(List.of("[chat] " + PREFIX + "SmartWarp activated for Cave 2.", "[server] /warp",
                "[screen] Warps", "[click] container 3 slot 12 button 0", "[screen] Cave 2"), TestGame.take());

        // A suggestion is only useful if typing it works.
        for (String mine : suggested) {
            Game.type("/sw " + mine);
            // No tick runs, so each check sees only the chat printed while the command is typed,
            // which must be one activation line.
            List<String> chat = TestGame.chat();
            assertTrue(chat.size() == 1 && chat.get(0).startsWith(PREFIX + "SmartWarp activated for "), "/sw " + mine + ": " + chat);
        }
    }

    @Test
    void theMineMenuIsTheNextMenuEvenWhenTheServerReusesItsId() {
        Game.type("/sw emerald");
        Game.tick(1);
        openWarpMenu(3);
        Game.tick(5);
        TestGame.take();
        // Id 3 again; the menu is still treated as the mine menu because it opened after the warp
        // menu.
        Game.openMenu(3, 54, "Cave 1");
        Game.menuSlot(25, "minecraft:emerald_ore", "Emerald Mine");
        Game.tick(5);
        assertEquals(List.of("[screen] Cave 1", "[click] container 3 slot 25 button 0"), TestGame.take());

        // The Cobblestone Mine item is the Cave 1 item: the warp menu is not taken for the mine menu.
        Game.type("/sw stone");
        Game.tick(1);
        openWarpMenu(5);
        Game.tick(5);
        assertEquals(List.of("[click] container 5 slot 10 button 1"), clicks());
        Game.openMenu(6, 54, "Cave 1");
        Game.menuSlot(20, "minecraft:stone", "Cobblestone Mine");
        Game.tick(5);
        assertEquals(List.of("[click] container 6 slot 20 button 0"), clicks());
    }

    @Test
    void unknownMinesMissingCaveItemsAndTimeoutsAreReported() {
        Game.type("/sw mithril");
        Game.tick(5);
        // An unknown name is rejected at once: five ticks later there is no /warp, only this line.
        assertEquals(List.of("[chat] " + PREFIX + "Unknown mine: mithril"), TestGame.take());

        Game.type("/sw basalt");
        Game.tick(1);
        Game.openMenu(3, 54, "Warps");
        Game.menuSlot(10, "minecraft:stone", "Cave 1");
        Game.tick(5);
        Game.openMenu(4, 54, "Cave 2");
        Game.menuSlot(13, "minecraft:basalt", "Basalt Mine");
        Game.tick(5);
        assertEquals(List.of(PREFIX + "SmartWarp activated for Basalt Mine.",
                PREFIX + "SmartWarp could not find Netherrack in the menu."), TestGame.chat(), "nothing is clicked");

        Game.closeMenu();
        Game.type("/sw gold");
        Game.tick(1);
        assertEquals(List.of("/warp"), TestGame.sent());
        // 1 + 99 = 100 ticks pass with nothing logged, and the timeout appears within 3 more, so
        // the run gives up between 101 and 103 ticks after typing.
        Game.tick(99);
        assertEquals(List.of(), TestGame.take());
        Game.tick(3);
        assertEquals(List.of(PREFIX + "SmartWarp timed out."), TestGame.chat());
    }
}
