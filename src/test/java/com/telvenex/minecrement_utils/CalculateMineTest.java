package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class CalculateMineTest {
    private static final String PREFIX = "[Minecrement Utils] ";

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
        Game.join("play.example.net");
    }

    /** The one chat line /calculatebestmine prints for these action bar stats. */
    private static String calculate(String miningSpeed, String pickaxePower) {
        // Mining speed goes before the golden pickaxe icon, pickaxe power before the fire charge
        // icon.
        Game.actionBar(miningSpeed + " [item/golden_pickaxe@items] | " + pickaxePower + " [item/fire_charge@items]");
        TestGame.take();
        // The command answers with exactly one chat line, checked below.
        Game.type("/calculatebestmine");
        List<String> chat = TestGame.chat();
        assertEquals(1, chat.size(), chat.toString());
        return chat.get(0);
    }

    // Job 19: Calculate best mine
    @Test
    void namesTheBestCoinsAndXpMines() {
        // No depths unlock, so only surface mines are considered.
        MinecrementConfig.get().depthsUnlockLevel = 0;
        // Values print with three significant digits, so 2.5K shows as 2.50K.
        assertEquals(PREFIX + "With 2.50K Mining Speed:\n  Coins: Netherrack Mine - 6.82K coins/s\n  XP: Gold Mine - 160 XP/s",
                calculate("2.5K", "12"));
    }

    @Test
    void breakTimesAreFlooredToWholeTicksAndCapped() {
        MinecrementConfig.get().depthsUnlockLevel = 0;
        // Dirt Mine at speed 2.7: 0.37 s per block is floored to 0.35 s, 2.86 blocks/s.
        assertTrue(calculate("2.7", "1").contains("Coins: Dirt Mine - 2.86 coins/s"));
        // Cobblestone Mine at speed 50: exactly 0.3 s per block stays 6 ticks, 3.33 blocks/s.
        String cobblestone = calculate("50", "3");
        assertTrue(cobblestone.contains("Coins: Cobblestone Mine - 66.7 coins/s"), cobblestone);
        // Faster than a tick: 0.05 s, and at most 10 blocks/s.
        assertTrue(calculate("1K", "1").contains("Coins: Dirt Mine - 10.0 coins/s"));
    }

    @Test
    void depthsMinesCountByUnlockLevelNotByPickaxePower() {
        MinecrementConfig.get().depthsUnlockLevel = 0;
        // Even a huge speed cannot help when the power is below every surface mine's need.
        assertEquals(PREFIX + "No mine can be mined with 0.50 Pickaxe Power.", calculate("1Qi", "0.5"));

        MinecrementConfig.get().depthsUnlockLevel = 1;
        // Unlock level 1 opens Fractured Stone Mine at the same 0.5 power.
        String line = calculate("1Qi", "0.5");
        assertTrue(line.contains("Coins: Fractured Stone Mine - 1.00Qa coins/s")
                && line.contains("XP: Fractured Stone Mine - 20.0K XP/s"), line);
    }
}
