/*
 * Checks /tpbm and /tpbestmine. Once a pickaxe power has been read from the action bar, the mod
 * sends /warp for the best mine that power allows. If the server answers with the requirements
 * denial, the mod hides it and tries the next mine down. A delayed confirmation follows, or a
 * message when no mine fits. With rank mode on, it sends a bare /warp instead, waits for the warp
 * menu and clicks the cave item, or times out.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

class TpBestMineTest {
    /**
     * Hidden and answered with the next mine while a teleport runs; shown as normal chat
     * otherwise.
     */
    private static final String DENIAL = "[container/beacon/cancel@gui] You don't meet the requirements to go here yet!";
    private static final String PREFIX = "[Minecrement Utils] ";

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
    }

    @BeforeEach
    void freshConnection() {
        MinecrementConfig config = MinecrementConfig.get();
        config.autoDailyEnabled = false;
        config.defaultRankMode = false;
        config.resetHelperEnabled = false;
        TestGame.rejoin();
    }

    // Job 17: Teleport to best mine / depth
    @Test
    void tpbmWarpsToTheBestMineForThePickaxePowerAndStepsDownOnDenial() {
        // Power 12 picks nether bricks, and the /warp is sent on typing, without a tick.
        Game.actionBar("12 [item/fire_charge@items]");
        TestGame.take();
        Game.type("/tpbm");
        assertEquals(List.of("[server] /warp nether bricks"), TestGame.take());

        Game.serverChat(DENIAL);
        assertEquals(List.of("[server] /warp netherrack"), TestGame.take(), "the denial is hidden and the next mine tried");
        // The confirmation is delayed: nothing within 10 ticks of the last warp, then the chat
        // line by 16.
        Game.tick(10);
        assertEquals(List.of(), TestGame.take());
        Game.tick(6);
        assertEquals(List.of(PREFIX + "Teleported to best unlocked mine: Netherrack Mine"), TestGame.chat());
    }

    @Test
    void denialsRunOutOfCandidatesAndTooWeakPickaxesAreTold() {
        // Power 2 starts at gravel; the first denial steps down to dirt, and the second leaves no
        // candidate.
        Game.actionBar("2 [item/fire_charge@items]");
        TestGame.take();
        Game.type("/tpbestmine");
        Game.serverChat(DENIAL);
        Game.tick(3);
        Game.serverChat(DENIAL);
        assertEquals(List.of("[server] /warp gravel", "[server] /warp dirt",
                "[chat] " + PREFIX + "No accessible mine found for your pickaxe power."), TestGame.take());
        // After 30 ticks no teleport is running, so the denial is no longer hidden.
        Game.tick(30);
        Game.serverChat(DENIAL);
        assertEquals(List.of(DENIAL), TestGame.chat(), "with no teleport running the line is shown");

        Game.actionBar("0.5 [item/fire_charge@items]");
        Game.type("/tpbm");
        Game.tick(20);
        assertEquals(List.of(PREFIX + "No mine can be mined with your current pickaxe power."), TestGame.chat());
    }

    @Test
    void rankModeOpensTheWarpMenuClicksTheCaveItemAndTimesOutWithoutMenu() {
        MinecrementConfig.get().defaultRankMode = true;
        Game.actionBar("12 [item/fire_charge@items]");
        TestGame.take();

        Game.type("/tpbm");
        Game.tick(1);
        assertEquals(List.of("/warp"), TestGame.sent());
        // 1 + 198 = 199 ticks pass with nothing logged, and the timeout appears within 3 more,
        // between 200 and 202 ticks after typing.
        Game.tick(198);
        assertEquals(List.of(), TestGame.take(), "the warp menu is awaited");
        Game.tick(3);
        assertEquals(List.of(PREFIX + "Teleport to best mine timed out."), TestGame.chat());

        Game.type("/tpbm");
        Game.tick(1);
        // Power 12 leads to Cave 2, the netherrack item at slot 13, which is left-clicked (button
        // 0) unlike the right click /sw uses.
        Game.openMenu(5, 54, "Warps");
        Game.menuSlot(11, "minecraft:stone", "Cave 1");
        Game.menuSlot(13, "minecraft:netherrack", "Cave 2");
        TestGame.take();
        Game.tick(3);
        assertEquals(List.of("[click] container 5 slot 13 button 0"), TestGame.take());
        Game.tick(16);
        assertEquals(List.of(PREFIX + "Teleported to best unlocked mine: Nether Brick Mine"), TestGame.chat());

        // A warp menu without the cave item ends the teleport after saying so.
        Game.openMenu(6, 54, "Warps");
        Game.menuSlot(11, "minecraft:stone", "Cave 1");
        TestGame.take();
        Game.type("/tpbm");
        Game.tick(40);
        assertEquals(List.of(PREFIX + "Could not find mine in warp menu."), TestGame.chat());
    }
}
