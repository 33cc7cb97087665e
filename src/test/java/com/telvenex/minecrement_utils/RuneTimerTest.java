package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Real time passes between the steps; each check holds however much later than asked a slow machine wakes. */
class RuneTimerTest {
    private static final String RUNES = "[mob_effect/wind_charged@gui] 12 Runes";
    private static final String OTHER = "2.5K [item/golden_pickaxe@items]";

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
        Game.join("play.example.net");
    }

    /** Only the timer's HUD is drawn, no screen and no rune screen is on; one frame first, so timed frames draw quickly. */
    private static void setUp() {
        // Percents are negative so the pixel position 6,42 applies. The OTHER bar ends any rune
        // screen left by an earlier test.
        Game.client().method_1507(null);
        MinecrementConfig config = MinecrementConfig.get();
        config.showFeatureHud = false;
        config.runeTimerXPercent = config.runeTimerYPercent = -1.0;
        config.runeTimerX = 6;
        config.runeTimerY = 42;
        config.runeTimerScalePercent = 100;
        Game.actionBar(OTHER);
        TestGame.drawnTexts();
    }

    /** The whole seconds the timer shows, or -1 when it is not drawn. */
    private static long shownSeconds() {
        // Fails if anything else is drawn or the text is not "Rune Timer: Ns".
        List<String> texts = TestGame.drawnTexts();
        if (texts.isEmpty()) {
            return -1;
        }
        Matcher matcher = Pattern.compile("Rune Timer: (\\d+)s").matcher(texts.get(0));
        assertTrue(texts.size() == 1 && matcher.matches(), texts.toString());
        return Long.parseLong(matcher.group(1));
    }

    // Job 7: Rune timer HUD
    @Test
    void showsHowLongTheRuneScreenHasBeenOnUntilAnotherActionBar() throws Exception {
        setUp();
        Game.actionBar(RUNES);
        // After 1.1 s the timer shows at least 1 s; the pattern accepts any higher value.
        Game.waitMillis(1100);
        TestGame.take();
        Game.render();
        List<String> lines = TestGame.take();
        assertTrue(lines.stream().anyMatch(line -> line.matches("\\[draw] 6,42 #FF55FFFF Rune Timer: [1-9]\\d*s")),
                lines.toString());
        // Any other action bar hides the timer at once.
        Game.actionBar(OTHER);
        assertEquals(-1, shownSeconds());
    }

    @Test
    void repeatedRuneBarsKeepTheStartAndItHidesThreeSecondsAfterTheLast() throws Exception {
        setUp();
        Game.actionBar(RUNES);
        // That is 3 s since the first bar; counting from the repeated bar would give only 1.
        Game.waitMillis(2000);
        Game.actionBar(RUNES);
        Game.waitMillis(1000);
        assertTrue(shownSeconds() >= 3, "counted from the first bar, not the repeated one");
        // That is 3.1 s after the last rune bar, past the 3 s limit.
        Game.waitMillis(2100);
        assertEquals(-1, shownSeconds(), "more than 3 s without a rune bar");
        Game.actionBar(RUNES);
        assertTrue(shownSeconds() < 3, "a new rune screen starts from 0");
    }

    @Test
    void theEditorFrameFitsThePreviewSoItMovesAtLargeScales() throws Exception {
        setUp();
        MinecrementConfig.get().runeTimerY = 150;
        MinecrementConfig.get().runeTimerScalePercent = 300;
        Game.openModMenu();
        Game.press("Open");
        // The 324 px frame is grabbed at 10,155 and dragged 100 px right. 6 + 100 = 106 exceeds
        // the 103 px of free space, so it clamps to 103.
        Game.click(10, 155, 0);
        Game.drag(110, 155, 0);
        Game.release(110, 155, 0);
        // "Rune Timer: 1m 23s" is 108 px wide, 324 px at 300%, so 103 px of the 427 px window are free.
        assertEquals(103, MinecrementConfig.get().runeTimerX);
    }
}
