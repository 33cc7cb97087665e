/*
 * Checks the insta-mine hint, which names a mine and the mining speed that mines it instantly for
 * the block being looked at. Inside a Depths region box, the region's mine is shown even when the
 * block differs or is air. Outside the boxes the block type decides, and a block with no mine
 * draws nothing. Each lookAt aims at one block and returns the texts of one rendered frame.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class InstaMineHintTest {
    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
        Game.join("play.example.net");
    }

    /** Only the hint's HUD is drawn (nothing ticks, so the tracker has no session). */
    private static void setUp() {
        MinecrementConfig config = MinecrementConfig.get();
        config.showFeatureHud = false;
        config.showInstaMineHint = true;
        // Negative percents make the HUD use the 160,104 pixel position, so the draw positions
        // below can be predicted.
        config.instaMineHintXPercent = config.instaMineHintYPercent = -1.0;
        config.instaMineHintX = 160;
        config.instaMineHintY = 104;
        config.instaMineHintScalePercent = 100;
    }

    private static List<String> lookAt(int x, int y, int z, String block) {
        Game.look(x, y, z, block);
        return TestGame.drawnTexts();
    }

    // Job 6: Insta-mine hint HUD
    @Test
    void showsTheMineAndTheMiningSpeedForMineBlocksAndDepthsRegions() {
        setUp();
        assertEquals(List.of("Diamond Mine", "Insta-mine: 45.0K Mining Speed"), lookAt(0, 64, 0, "minecraft:diamond_ore"));
        assertEquals(List.of("Fractured Stone Mine", "Insta-mine: 26.0T Mining Speed"), lookAt(10050, 25, 9990, "minecraft:stone"));
        assertEquals(List.of(), lookAt(0, 64, 1, "minecraft:oak_planks"));
    }

    @Test
    void regionBoxesAreInclusiveAndWinOverTheBlockAndLinesAreCentred() {
        setUp();
        assertEquals("Fractured Stone Mine", lookAt(10046, 20, 9987, "minecraft:obsidian").get(0), "min corner, region first");
        assertEquals("Fractured Stone Mine", lookAt(10062, 36, 10003, null).get(0), "max corner, even on air");
        assertEquals("Obsidian Mine", lookAt(10063, 36, 10003, "minecraft:obsidian").get(0), "one past it: the block");
        // y 19 is one below the box's lowest corner and the block is air, so nothing is drawn.
        assertEquals(List.of(), lookAt(10046, 19, 9987, null));
        assertEquals(List.of("Dark Matter Mine", "Insta-mine: 330Qi Mining Speed"), lookAt(10005, 38, 10065, null));

        // 174 px wide at x 160: the 54 px name is centred on x 247.
        Game.look(0, 64, 2, "minecraft:dirt");
        TestGame.take();
        Game.render();
        // 174 px is the speed line, 29 characters of 6 px. (174 - 54) / 2 = 60, so the name starts
        // at x 220 and the speed line sits 10 px lower.
        assertEquals(List.of("[draw] 220,104 #FFFFFF55 Dirt Mine", "[draw] 160,114 #FFFFFF55 Insta-mine: 10.0 Mining Speed"),
                TestGame.take().stream().filter(l -> l.startsWith("[draw] ")).toList());
        assertEquals("Insta-mine: 400 Mining Speed", lookAt(0, 64, 3, "minecraft:coal_ore").get(1));

        // Turning the hint off hides it while the coal ore is still targeted. Looking away hides
        // it with the hint back on.
        MinecrementConfig.get().showInstaMineHint = false;
        assertEquals(List.of(), TestGame.drawnTexts());
        MinecrementConfig.get().showInstaMineHint = true;
        Game.lookAway();
        assertEquals(List.of(), TestGame.drawnTexts());
    }
}
