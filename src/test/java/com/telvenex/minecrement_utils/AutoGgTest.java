/*
 * Checks that a server purchase announcement makes the client say "gg" in chat after the
 * configured delay, once per cooldown. The delay is in seconds, so these tests wait in wall-clock
 * milliseconds rather than ticks. ready() enables the feature with a 0.5 s delay, joins if needed
 * and waits 600 ms, so a reply queued by an earlier test has already gone out and been cleared
 * from the log.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class AutoGgTest {
    /**
     * The store name exactly as the announcement carries it; ANNOUNCE embeds it.
     */
    private static final String STORE = "\u1d0d\u026a\u0274\u1d07\u1d04\u0280\u1d07\u1d0d\u1d07\u0274\u1d1b.\u1d1b\u1d07\u0299\u1d07x.\u026a\u1d0f";
    private static final String ANNOUNCE = "GG! Alex has purchased VIP on " + STORE + "!";

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
    }

    /** Enabled with the shortest delay, connected, and past any earlier cooldown. */
    private static void ready() throws InterruptedException {
        MinecrementConfig config = MinecrementConfig.get();
        config.autoGgEnabled = true;
        config.autoGgDelaySeconds = 0.5;
        if (Game.client().method_1562() == null) {
            Game.join("play.example.net");
        }
        Game.waitMillis(600);
        TestGame.take();
    }

    // Job 9: Auto GG
    @Test
    void purchaseAnnouncementSendsGgAfterTheDelay() throws Exception {
        ready();
        Game.serverChat(ANNOUNCE);
        // At 250 ms, half of the 0.5 s delay, nothing is sent; by 1000 ms the reply "chat gg", a
        // chat message rather than a command, has gone out.
        Game.waitMillis(250);
        assertEquals(List.of(), TestGame.sent(), "not before the delay");
        Game.waitMillis(750);
        assertEquals(List.of("chat gg"), TestGame.sent());
    }

    @Test
    void onlyTheServerAnnouncementWhileEnabledTriggersIt() throws Exception {
        ready();
        // Player chat, a private message, an action bar, other wording, and the real line while
        // the feature is off must each send nothing.
        Game.serverChat("Alex » " + ANNOUNCE);
        Game.serverChat("From Alex: " + ANNOUNCE);
        Game.actionBar(ANNOUNCE);
        Game.serverChat("GG! Alex bought VIP on " + STORE + "!");
        MinecrementConfig.get().autoGgEnabled = false;
        Game.serverChat(ANNOUNCE);
        Game.waitMillis(800);
        assertEquals(List.of(), TestGame.sent());
    }

    @Test
    void oneReplyPerCooldownAndNoneAfterDisconnecting() throws Exception {
        ready();
        Game.serverChat(ANNOUNCE);
        // A second announcement while the first reply is pending adds no reply.
        Game.serverChat(ANNOUNCE);
        Game.waitMillis(900);
        assertEquals(List.of("chat gg"), TestGame.sent(), "a second announcement during the wait is dropped");

        Game.serverChat(ANNOUNCE);
        // Disconnecting while a reply is pending means none is sent.
        Game.disconnect();
        Game.waitMillis(800);
        assertEquals(List.of(), TestGame.sent());
    }
}
