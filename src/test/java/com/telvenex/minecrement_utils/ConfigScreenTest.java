/*
 * Checks the config screen against the JSON config file: how it opens, what Save and Cancel write,
 * and which screen it returns to. reset() writes an empty object to the file, reloads it so memory
 * holds defaults, and leaves any world, so each test starts from the title screen. screens() keeps
 * only the screen-change lines of the captured output, and file() parses the file as it stands.
 * The first test opens the screen from ModMenu, the /minecrementutils command and the M key; the
 * second moves every field off its default and checks that Cancel, and Save with no edits, leave
 * the file text unchanged.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class ConfigScreenTest {
    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
    }

    /** Defaults in the file and in memory, disconnected, on the title screen. */
    private static void reset() throws Exception {
        // leaveWorld runs only when field_1724 is set, so reset() also works from the title
        // screen.
        if (Game.client().field_1724 != null) {
            Game.client().leaveWorld();
        }
        // An empty JSON object loads as all defaults.
        Files.writeString(TestGame.configFile(), "{}");
        MinecrementConfig.load();
        TestGame.take();
    }

    private static List<String> screens() {
        // substring(9) cuts the nine-character "[screen] " prefix; take() drains every other
        // captured line too, so each call sees only changes since the last one.
        return TestGame.take().stream().filter(l -> l.startsWith("[screen] ")).map(l -> l.substring(9)).toList();
    }

    private static JsonObject file() throws Exception {
        return JsonParser.parseString(TestGame.configJson()).getAsJsonObject();
    }

    // Job 2: Config screen
    @Test
    void opensThreeWaysOverTheCurrentScreenSavesToTheFileAndReturnsToTheParent() throws Exception {
        reset();
        Game.openModMenu();
        assertEquals(List.of("Minecrement Utils Config"), screens());
        // Entered as 45, but the file check below and the rebuilt entry both show 4.5.
        Game.set("Auto GG Delay (seconds)", "45");
        Game.set("Hide Tips", "yes");
        Game.save();
        assertEquals(List.of("Title Screen"), screens(), "closing returns to the screen ModMenu was opened over");
        assertEquals(4.5, file().get("autoGgDelaySeconds").getAsDouble());
        assertTrue(file().get("hideTips").getAsBoolean());

        Game.join("play.example.net");
        // A chest is opened first so the command must open the config over it and Cancel must
        // return to the chest, not the title screen.
        Game.openMenu(1, 9, "Chest");
        // Drops the screen line for the chest so the next check sees only the config screen.
        TestGame.take();
        Game.type("/minecrementutils");
        assertEquals(List.of("Minecrement Utils Config"), screens());
        assertTrue(Game.entries().contains("Auto Settings / Auto GG Delay (seconds) = 4.5 s"), "built from the saved value");
        Game.press("Cancel");
        assertEquals(List.of("Chest"), screens());

        Game.closeMenu();
        TestGame.take();
        Game.key("M");
        assertEquals(List.of(), screens(), "the key is read on the next tick");
        Game.tick(1);
        assertEquals(List.of("Minecrement Utils Config"), screens());
        Game.key("ESCAPE");
        // The config screen was opened over no screen, so Escape leaves none.
        assertEquals(List.of("none"), screens());
    }

    @Test
    void cancelDiscardsEditsAndSavingUntouchedEntriesKeepsEveryValue() throws Exception {
        reset();
        MinecrementConfig config = MinecrementConfig.get();
        // Every toggle away from its default, and a non-default value for each selector and number.
        for (Field field : MinecrementConfig.class.getFields()) {
            if (field.getType() == boolean.class) {
                field.setBoolean(config, !field.getBoolean(config));
            }
        }
        config.autoGgDelaySeconds = 0.7;
        config.autoReconnectDelaySeconds = 17;
        config.autoDailyIntervalMinutes = 45;
        config.shardFilterMode = 2;
        config.talismanFilterMode = 3;
        config.masteryFilterMode = 2;
        config.breakthroughFilterMode = 1;
        config.timelineFilterMode = 2;
        config.dragonBloodlineFilterMode = 1;
        config.webhookTrophiesDestination = 2;
        config.webhookDebugMessagesDestination = 3;
        config.webhookLevelMilestoneInterval = 5000;
        config.webhookUrl2 = "https://discord.com/api/webhooks/2";
        config.depthsUnlockLevel = 0;
        MinecrementConfig.save();
        // The exact saved text that both later checks compare against, character for character.
        String before = TestGame.configJson();

        Game.openModMenu();
        // A toggle, a selector and a number are edited before Cancel, so each kind of entry must
        // discard its edit.
        Game.set("Hide Tips", "no");
        Game.set("Talisman Messages", "Off");
        Game.set("Auto-Reconnect Delay", "60");
        Game.press("Cancel");
        assertEquals(List.of("Minecrement Utils Config", "Title Screen"), screens());
        assertEquals(before, TestGame.configJson());
        // The in-memory config is checked as well as the file: hideTips keeps its flipped value
        // and the delay stays 17, not 60.
        assertTrue(config.hideTips);
        assertEquals(17, config.autoReconnectDelaySeconds);

        Game.openModMenu();
        assertThrows(IllegalArgumentException.class, () -> Game.set("Level Milestone Interval", "0"),
                "the interval has the load clamp's bounds, so no zero divisor is saved");
        Game.save();
        assertEquals(before, TestGame.configJson(), "saving unchanged entries writes back what they showed");
        // After saving, field_1755 must not hold a ClothConfigScreen.
        assertFalse(Game.client().field_1755 instanceof me.shedaniel.clothconfig2.gui.ClothConfigScreen);
    }
}
