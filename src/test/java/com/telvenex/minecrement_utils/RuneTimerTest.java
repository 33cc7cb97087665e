package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class RuneTimerTest {
    private static final String RUNES = "[mob_effect/wind_charged@gui] 12 Runes";
    private static final String OTHER = "2.5K [item/golden_pickaxe@items]";

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
        Game.join("play.example.net");
    }

    /** Only the timer's HUD is drawn, and no rune screen is on; one frame first, so timed frames draw quickly. */
    private static void setUp() {
        MinecrementConfig config = MinecrementConfig.get();
        config.showFeatureHud = false;
        config.runeTimerXPercent = config.runeTimerYPercent = -1.0;
        config.runeTimerX = 6;
        config.runeTimerY = 42;
        config.runeTimerScalePercent = 100;
        Game.actionBar(OTHER);
        TestGame.drawnTexts();
    }

    // Job 7: Rune timer HUD
    @Test
    void showsHowLongTheRuneScreenHasBeenOnUntilAnotherActionBar() throws Exception {
        setUp();
        Game.actionBar(RUNES);
        Game.waitMillis(1100);
        TestGame.take();
        Game.render();
        List<String> lines = TestGame.take();
        assertTrue(lines.contains("[draw] 6,42 #FF55FFFF Rune Timer: 1s"), lines.toString());
        Game.actionBar(OTHER);
        assertEquals(List.of(), TestGame.drawnTexts());
    }

    @Test
    void repeatedRuneBarsKeepTheStartAndItHidesThreeSecondsAfterTheLast() throws Exception {
        setUp();
        Game.actionBar(RUNES);
        Game.waitMillis(1100);
        Game.actionBar(RUNES);
        assertEquals(List.of("Rune Timer: 1s"), TestGame.drawnTexts());
        Game.waitMillis(2100);
        assertEquals(List.of("Rune Timer: 3s"), TestGame.drawnTexts());
        Game.waitMillis(1000);
        assertEquals(List.of(), TestGame.drawnTexts(), "more than 3 s without a rune bar");
        Game.actionBar(RUNES);
        assertEquals(List.of("Rune Timer: 0s"), TestGame.drawnTexts(), "a new rune screen starts from 0");
    }
}
