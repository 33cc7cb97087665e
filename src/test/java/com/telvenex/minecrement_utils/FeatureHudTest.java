/*
 * Checks the feature list HUD by writing a config file, loading it the way the mod does, rendering
 * one frame and comparing the drawn lines. Each draw line reads "x,y #colour text", so one string
 * checks position, ARGB colour and text together. useConfig joins only when no player is present,
 * so a test that leaves the world still finds a connected client on its next useConfig.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.List;
import net.minecraft.class_3675;
import net.minecraft.class_304;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Game;

class FeatureHudTest {
    /**
     * JSON fragment that turns off every feature that is on by default, so a test can add back
     * only the options it wants counted.
     */
    private static final String NOTHING_ON = "\"autoGgEnabled\": false, \"autoDailyEnabled\": false, \"autoMineRestartEnabled\": false,"
            + " \"pveEngageRestartEnabled\": false, \"trackerEnabled\": false, \"showInstaMineHint\": false,"
            + " \"showEquipmentTierCounts\": false";

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
    }

    /** The config file as written, read back the way the mod loads it; connected. */
    private static void useConfig(String json) throws Exception {
        // Writing the file and calling load, instead of setting fields, also runs load-time
        // parsing, so fields missing from the JSON take their defaults.
        Files.writeString(TestGame.configFile(), json);
        MinecrementConfig.load();
        if (Game.client().field_1724 == null) {
            Game.join("play.example.net");
        }
    }

    /**
     * Takes the log once to drop earlier output, renders one frame, then keeps only draw lines
     * with the 7-character "[draw] " prefix cut off.
     */
    private static List<String> draws() {
        TestGame.take();
        Game.render();
        return TestGame.take().stream().filter(l -> l.startsWith("[draw] ")).map(l -> l.substring(7)).toList();
    }

    // Job 4: Feature list HUD
    @Test
    void drawsTheVersionHeaderAndOneLinePerEnabledFeatureWithCounts() throws Exception {
        useConfig("{\"autoReconnectEnabled\": true, \"hideTips\": true, \"talismanFilterMode\": 3,"
                + " \"debugScoreboard\": true, \"debugActionBar\": true}");
        assertEquals(List.of(
                "6,6 #FFFFFFFF [Minecrement Utils] v1.0.0",
                "6,18 #FF55FF55 - Auto GG",
                "6,28 #FF55FFFF - Auto Reconnect",
                "6,38 #FFFFFF55 - Auto Daily",
                "6,48 #FFAAAAFF - Auto Mine Restart",
                "6,58 #FFFF8855 - Mob Engage Restart",
                "6,68 #FF347AEB - Currency Tracker",
                "6,78 #FF55AAFF - InstaMine Hint",
                "6,88 #FFAAFF55 - Equipment Tier Counts",
                "6,98 #FFFF9955 - Chat Filters (2)",
                "6,108 #FFFF5555 - Debug (2)"), draws());
    }

    @Test
    void hiddenWhenOffOrEmptyAndCountsOnlyWhatIsOn() throws Exception {
        useConfig("{\"showFeatureHud\": false}");
        assertEquals(List.of(), draws());
        useConfig("{" + NOTHING_ON + "}");
        assertEquals(List.of(), draws(), "no feature on (Keybind Feedback is no chat filter): no preview lines on the live HUD");

        // masteryFilterMode 3 and dragonBloodlineFilterMode 2 make Chat Filters (2), and
        // debugMenuDumpToFile alone makes Debug (1).
        useConfig("{" + NOTHING_ON + ", \"adminFilterNewlines\": true, \"masteryFilterMode\": 3,"
                + " \"dragonBloodlineFilterMode\": 2, \"debugMenuDumpToFile\": true}");
        assertEquals(List.of("[Minecrement Utils] v1.0.0", "- Chat Filters (2)", "- Debug (1)"), TestGame.drawnTexts(),
                "a filter mode counts once whatever its value; the newline filter only in admin builds");
        // IS_ADMIN is a static flag that other tests also see, so the finally clears it even when
        // the assertion fails.
        MinecrementBuild.IS_ADMIN = true;
        try {
            assertEquals("- Chat Filters (3)", TestGame.drawnTexts().get(1));
        } finally {
            MinecrementBuild.IS_ADMIN = false;
        }

        // The HUD is not drawn with the GUI hidden, while the player list key is held, or without a player.
        Game.client().field_1690.field_1842 = true;
        assertEquals(List.of(), draws());
        Game.client().field_1690.field_1842 = false;
        // Tab is released again right after the check, so later frames and tests are not left with
        // the key held.
        class_304.method_1416(class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_TAB), true);
        assertEquals(List.of(), draws());
        class_304.method_1416(class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_TAB), false);
        // Leaving the world comes last so the no-player case is checked apart from the other two.
        // A later useConfig joins again.
        Game.client().leaveWorld();
        assertEquals(List.of(), draws());
    }
}
