/*
 * Drives the command keybinds with simulated key presses and ticks, and checks what reaches the
 * server and chat. A press takes effect on the next tick, each queued press sends once, and with
 * feedback on a chat confirmation follows each server command. Both tests share the session joined
 * in boot(), and settle() runs before each to switch off auto daily, let pending teleports finish
 * and drain output.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

class CommandKeybindsTest {
    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
        Game.join("play.example.net");
    }

    @BeforeEach
    void settle() {
        // Switched off before every test so the asserted output holds only keybind traffic.
        MinecrementConfig.get().autoDailyEnabled = false;
        Game.tick(40); // lets any teleport still waiting for a denial finish
        TestGame.take();
    }

    // Job 16: Command keybinds
    @Test
    void keysSendTheirCommandsWithFeedbackAndRunTheTeleports() throws Exception {
        MinecrementConfig config = MinecrementConfig.get();
        config.keybindFeedback = true;
        config.defaultRankMode = false;
        // With unlock level 2, P is expected to pick void crystal as the deepest unlocked Depths
        // mine.
        config.depthsUnlockLevel = 2;

        for (String key : List.of("N", "KP_1", "KP_2", "KP_3", "KP_4")) {
            Game.key(key);
            // One tick after each press, since keys are read on the tick.
            Game.tick(1);
        }
        assertEquals(List.of("[server] /automine", "[chat] [Minecrement Utils] AutoMine command sent.",
                "[server] /run rebirth", "[chat] [Minecrement Utils] Rebirth command sent.",
                "[server] /run prestige", "[chat] [Minecrement Utils] Prestige command sent.",
                "[server] /run ascension", "[chat] [Minecrement Utils] Ascension command sent.",
                "[server] /run transcension", "[chat] [Minecrement Utils] Transcension command sent."),
                TestGame.take());

        // This action bar line gives pickaxe power 5, which O maps to the iron warp; take() drops
        // anything the line itself produced.
        Game.actionBar("5 [item/fire_charge@items]");
        TestGame.take();
        Game.key("O");
        Game.tick(1);
        assertEquals(List.of("/warp iron"), TestGame.sent(), "O: best cave mine for pickaxe power 5");
        Game.tick(20);
        Game.key("P");
        Game.tick(1);
        assertEquals(List.of("/warp void crystal"), TestGame.sent(), "P: deepest unlocked Depths mine");
    }

    @Test
    void eachQueuedPressSendsOnceAndFeedbackCanBeTurnedOff() throws Exception {
        MinecrementConfig.get().keybindFeedback = false;
        // Three presses are queued before a single tick; all three fire on that tick in press
        // order, with no chat lines because feedback is off.
        Game.key("N");
        Game.key("N");
        Game.key("KP_4");
        Game.tick(1);
        assertEquals(List.of("[server] /automine", "[server] /automine", "[server] /run transcension"), TestGame.take());
        // Five more ticks send nothing, so each queued press is removed once it has been handled.
        Game.tick(5);
        assertEquals(List.of(), TestGame.take(), "presses are consumed");
    }
}
