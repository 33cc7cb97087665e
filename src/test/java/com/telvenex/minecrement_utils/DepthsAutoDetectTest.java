/*
 * Drives Depths auto-detect with server chat and action bar lines, then checks the level in memory
 * and in the saved JSON file. Each test begins with startAt, which sets a known level, turns the
 * breakthrough filter off, saves and drains the log. Later checks therefore see only what the chat
 * lines changed.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonParser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class DepthsAutoDetectTest {
    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
        Game.join("play.example.net");
    }

    /**
     * Saving before draining the log means savedLevel reads the starting level back from disk. An
     * unchanged file after an ignored line therefore proves the line was not detected.
     */
    private static MinecrementConfig startAt(int level) {
        MinecrementConfig config = MinecrementConfig.get();
        config.depthsUnlockLevel = level;
        config.breakthroughFilterMode = 0;
        MinecrementConfig.save();
        TestGame.take();
        return config;
    }

    /**
     * Reads the file rather than the field, so every passing check also proves the detected level
     * was written to disk.
     */
    private static int savedLevel() throws Exception {
        return JsonParser.parseString(TestGame.configJson()).getAsJsonObject().get("depthsUnlockLevel").getAsInt();
    }

    // Job 13: Depths auto-detect
    @Test
    void ownBreakthroughSetsAndSavesTheLevelAndTimelineResetsIt() throws Exception {
        startAt(1);
        Game.serverChat("Steve shattered reality and reached Breakthrough 3,");
        assertEquals(3, savedLevel());
        Game.serverChat("Steve shattered their first timeline (+5 [item/nautilus_shell@items] Paradox)");
        assertEquals(0, savedLevel());
    }

    @Test
    void othersPlayerChatAndActionBarAreIgnoredAndTheLevelIsCapped() throws Exception {
        MinecrementConfig config = startAt(2);
        // A breakthrough by another player, the local player's own line sent as player chat, and
        // the same text on the action bar must each leave the level at 2. The same holds for both
        // timeline lines that follow.
        Game.serverChat("Alex shattered reality and reached Breakthrough 5,");
        Game.serverChat("Steve » Steve shattered reality and reached Breakthrough 5,");
        Game.actionBar("Steve shattered reality and reached Breakthrough 5,");
        Game.serverChat("Alex left their 2nd timeline behind (+3 [item/nautilus_shell@items] Paradox)");
        Game.serverChat("Steve » Steve shattered their first timeline (+5 [item/nautilus_shell@items] Paradox)");
        assertEquals(2, savedLevel());
        assertEquals(2, config.depthsUnlockLevel);

        // 12 is above the top level, so the saved value is capped at 8.
        Game.serverChat("Steve shattered reality and reached Breakthrough 12,");
        assertEquals(8, savedLevel());

        // Filter mode 1 hides breakthrough lines. Taking the log first keeps earlier chat out of
        // the check below.
        config.breakthroughFilterMode = 1;
        TestGame.take();
        Game.serverChat("Steve shattered reality and reached Breakthrough 4,");
        assertFalse(TestGame.take().stream().anyMatch(line -> line.startsWith("[chat]")), "hidden by the filter");
        assertEquals(4, savedLevel(), "but still detected");
    }
}
