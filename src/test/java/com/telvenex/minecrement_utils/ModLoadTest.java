/*
 * Boots the client with a config file full of out-of-range values. It checks what the mod wrote
 * back, that its HUD elements and client commands are registered, and that action bar text reaches
 * the stats parser. The file is parsed once in boot and shared by the first two tests, since the
 * reload test overwrites it.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class ModLoadTest {
    /** The file as boot left it; the reload test rewrites the file itself. */
    private static JsonObject written;

    @BeforeAll
    static void boot() throws Exception {
        // Each value lies outside its range. For example, 12 is over the Depths cap of 8, 9000 s
        // over the 600 s ability delay cap, and 1% under the 10% scale floor.
        TestGame.boot("{\"autoGgDelaySeconds\": 10, \"depthsUnlockLevel\": 12, \"talismanFilterMode\": 9,"
                + " \"featureHudXPercent\": -0.3, \"instaMineHintYPercent\": 4.0, \"webhookShardsDestination\": -2,"
                + " \"webhookLevelMilestoneInterval\": 5, \"autoAbilityDelaySeconds\": 9000, \"runeTimerScalePercent\": 1}");
        written = JsonParser.parseString(TestGame.configJson()).getAsJsonObject();
    }

    // Job 1: Mod loads
    @Test
    void everyEntrypointRunsAndTheConfigIsClampedAndWrittenBack() throws Exception {
        JsonObject file = written;
        // A 10 s Auto GG delay comes back as 5.0, the top of its range.
        assertEquals(5.0, file.get("autoGgDelaySeconds").getAsDouble());
        assertEquals(8, file.get("depthsUnlockLevel").getAsInt());
        assertTrue(file.get("autoDailyEnabled").getAsBoolean(), "defaults are written for missing fields");

        List<String> hud = MinecrementHud.elements().stream().map(MinecrementHud.Element::id).toList();
        // The list is compared in order, so the order in which elements are registered matters.
        assertEquals(List.of("currency_tracker", "feature_hud", "insta_mine_hint", "rune_timer"), hud);
        // Short forms such as ag, sw, tpbm and tpbd are checked as root nodes of their own,
        // besides the full names.
        for (String command : List.of("minecrementutils", "autogear", "ag", "calculatebestmine", "ge", "smartwarp", "sw",
                "tpbestmine", "tpbm", "tpbestdepth", "tpbd")) {
            assertTrue(ClientCommandManager.getActiveDispatcher().getRoot().getChild(command) != null, command);
        }

        // The action bar mixin is applied: an action bar reaches ActionBarStatsClient.
        Game.join("play.example.net");
        // 2.5K before the golden pickaxe icon parses to a mining speed of 2500.
        Game.actionBar("2.5K [item/golden_pickaxe@items]");
        assertEquals(2500.0, ActionBarStatsClient.getCachedMiningSpeed().toDouble());
    }

    @Test
    void eachRangeIsClampedOnLoad() throws Exception {
        JsonObject file = written;
        assertEquals(4, file.get("talismanFilterMode").getAsInt());
        // Clamping runs both ways: 4.0 drops to 1.0, -2 for the shards destination rises to 0, and
        // an interval of 5 rises to 1000.
        assertEquals(-1.0, file.get("featureHudXPercent").getAsDouble(), "any negative percent means absolute pixels");
        assertEquals(1.0, file.get("instaMineHintYPercent").getAsDouble());
        assertEquals(0, file.get("webhookShardsDestination").getAsInt());
        assertEquals(1000, file.get("webhookLevelMilestoneInterval").getAsInt());
        assertEquals(600, file.get("autoAbilityDelaySeconds").getAsInt());
        assertEquals(10, file.get("runeTimerScalePercent").getAsInt());
    }

    @Test
    void reloadKeepsUnreadableFilesFromBreakingTheClient() throws Exception {
        // Invalid JSON must not make load throw.
        Files.writeString(TestGame.configFile(), "{ not json");
        MinecrementConfig.load();
        assertEquals(3.0, MinecrementConfig.get().autoGgDelaySeconds, "a broken file resets to defaults");
        assertTrue(TestGame.configJson().contains("\"autoGgDelaySeconds\": 3.0"), "and the defaults are saved");

        // A delay of 0 is raised, so the getter returns 20 ticks, 1 s at 20 ticks per second.
        Files.writeString(TestGame.configFile(), "{\"autoReconnectDelaySeconds\": 0}");
        MinecrementConfig.load();
        assertEquals(20, MinecrementConfig.get().getAutoReconnectDelayTicks());
    }
}
