/*
 * Checks when /daily is sent: a fixed join delay after connecting, then once per configured
 * interval, with the countdown restarted by a reconnect. Before each test the feature is enabled
 * with a 5 minute interval and the client rejoins; sent() returns the commands sent since its last
 * call.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

class AutoDailyTest {
    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
    }

    @BeforeEach
    void freshConnection() {
        MinecrementConfig config = MinecrementConfig.get();
        config.autoDailyEnabled = true;
        config.autoDailyIntervalMinutes = 5;
        TestGame.rejoin();
    }

    // Job 11: Auto daily
    @Test
    void dailyIsSentTwoHundredTicksAfterJoiningThenEveryInterval() {
        // After 200 ticks nothing has gone out; within 202 the first /daily has.
        Game.tick(200);
        assertEquals(List.of(), TestGame.sent(), "nothing before the join delay is over");
        Game.tick(2);
        assertEquals(List.of("/daily"), TestGame.sent());

        // 5 × 60 × 20 = 6000 ticks; after 5999 the next /daily is still pending, and it has gone
        // out 2 ticks later.
        Game.tick(5 * 60 * 20 - 1);
        assertEquals(List.of(), TestGame.sent(), "the next one waits the 5 minute interval");
        Game.tick(2);
        assertEquals(List.of("/daily"), TestGame.sent());
    }

    @Test
    void reconnectRestartsTheJoinDelayAndReEnablingResumesSending() {
        // The 150 ticks before the disconnect are not carried over: 150 ticks after the rejoin
        // nothing is sent, though 300 ticks have passed in all.
        Game.tick(150);
        Game.loseConnection();
        Game.tick(1);
        Game.join("play.example.net");
        Game.tick(150);
        assertEquals(List.of(), TestGame.sent(), "a lost connection drops the old countdown");
        Game.tick(52);
        assertEquals(List.of("/daily"), TestGame.sent());

        MinecrementConfig.get().autoDailyEnabled = false;
        // 12000 ticks, two full intervals, pass while the feature is off.
        Game.tick(10 * 60 * 20);
        assertEquals(List.of(), TestGame.sent(), "disabled: nothing is sent");
        // Turned back on mid-session: the join delay is skipped, so /daily goes out at once.
        MinecrementConfig.get().autoDailyEnabled = true;
        Game.tick(2);
        assertEquals(List.of("/daily"), TestGame.sent());
    }
}
