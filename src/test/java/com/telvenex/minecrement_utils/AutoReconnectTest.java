/*
 * Checks automatic reconnection: after a lost connection the client reconnects to the last server
 * once the delay has passed and then sends /am, while a manual disconnect leaves it disconnected.
 * A lobby is recognised by a compass held in slot 0 for 40 connected ticks in a row, and is
 * answered with "/join minecrement" after the same delay. reset() clears every countdown by
 * ticking once with the feature off, then sets a 1 s delay with lobby detection on and disconnects
 * any connection left by another test.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

class AutoReconnectTest {
    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot("{\"autoDailyEnabled\": false}");
    }

    @BeforeEach
    void reset() {
        MinecrementConfig config = MinecrementConfig.get();
        config.autoReconnectEnabled = false;
        Game.tick(1); // disabled: every countdown is cleared
        config.autoReconnectEnabled = true;
        config.autoReconnectDelaySeconds = 1;
        config.autoReconnectDetectMinehutLobby = true;
        // Disconnects only if an earlier test left the client connected.
        if (class_310.method_1551().method_1562() != null) {
            Game.disconnect();
            Game.tick(1);
        }
        TestGame.take();
    }

    // Job 23: Auto reconnect
    @Test
    void lostConnectionReconnectsAndRunsAutoMineButManualDisconnectDoesNot() {
        Game.join("play.example.net");
        Game.tick(5);
        TestGame.take();
        Game.loseConnection();
        // The 1 s delay is 20 ticks: no "[connect]" line after 20 ticks, one by tick 23.
        Game.tick(20);
        assertFalse(TestGame.take().stream().anyMatch(line -> line.startsWith("[connect]")), "not before the delay");
        Game.tick(3);
        List<String> lines = TestGame.take();
        assertTrue(lines.contains("[connect] play.example.net"), lines.toString());
        // "[server] " is 9 characters, so substring(9) leaves only the command; /am must be the
        // one command sent.
        assertEquals(List.of("/am"), lines.stream().filter(line -> line.startsWith("[server] ")).map(line -> line.substring(9)).toList());

        Game.disconnect();
        // 200 ticks after a manual disconnect, no reconnect has been attempted.
        Game.tick(200);
        assertFalse(TestGame.take().stream().anyMatch(line -> line.startsWith("[connect]")), "a manual disconnect stays disconnected");
    }

    @Test
    void reconnectEdgeCases() {
        // After a manual disconnect and a manual rejoin, the next lost connection reconnects again.
        Game.join("a.example.net");
        Game.tick(2);
        Game.disconnect();
        Game.tick(50);
        // The manual rejoin to a second server makes it the reconnect target.
        Game.join("b.example.net");
        Game.tick(2);
        TestGame.take();
        Game.loseConnection();
        Game.tick(25);
        assertTrue(TestGame.take().contains("[connect] b.example.net"), "reconnects to the last server");
        Game.tick(100);
        // In the 100 ticks that follow the reconnect, no further /am is sent.
        assertFalse(TestGame.sent().contains("/am"), "/am is sent once only");

        // Switching the feature off during the countdown cancels it for good.
        Game.loseConnection();
        Game.tick(5);
        MinecrementConfig.get().autoReconnectEnabled = false;
        Game.tick(1);
        MinecrementConfig.get().autoReconnectEnabled = true;
        Game.tick(100);
        assertFalse(TestGame.take().stream().anyMatch(line -> line.startsWith("[connect]")), "cancelled countdown");

        // The lobby compass must stay in slot 0 for 40 connected ticks in a row.
        Game.join("lobby.minehut.com");
        // Connected to the lobby host with a compass in slot 0.
        Game.hotbar(0, "minecraft:compass", null);
        Game.tick(30);
        // One tick with stone in slot 0 breaks the 30-tick run, so counting starts over.
        Game.hotbar(0, "minecraft:stone", null);
        Game.tick(1);
        Game.hotbar(0, "minecraft:compass", null);
        // 39 ticks with the compass back are one short of 40, so no lobby line yet; the next tick
        // posts it.
        Game.tick(39);
        assertFalse(TestGame.chat().stream().anyMatch(line -> line.contains("Minehut lobby detected")), "interrupted count restarts");
        Game.tick(1);
        assertTrue(TestGame.chat().contains("[Minecrement Utils] Minehut lobby detected. Rejoining Minecrement..."));
        // The /join waits the 20-tick reconnect delay: absent after 19 ticks, sent within 21.
        Game.tick(19);
        assertFalse(TestGame.sent().contains("/join minecrement"), "waits for the reconnect delay");
        Game.tick(2);
        assertEquals(List.of("/join minecrement"), TestGame.sent());
        // Stone in slot 0 keeps the lobby check from firing again; over the next 400 ticks only
        // /automine is sent.
        Game.hotbar(0, "minecraft:stone", null);
        Game.tick(400);
        assertEquals(List.of("/automine"), TestGame.sent(), "only the delayed command follows the rejoin");

        // With lobby detection off the compass does nothing.
        Game.hotbar(0, "minecraft:stone", null);
        Game.tick(1);
        // With detection off, 200 ticks holding the compass send no /join.
        MinecrementConfig.get().autoReconnectDetectMinehutLobby = false;
        Game.hotbar(0, "minecraft:compass", null);
        Game.tick(200);
        assertFalse(TestGame.sent().contains("/join minecrement"));
    }
}
