/*
 * Checks the debug echoes and the menu dump button. With the toggles on, action bar text, sidebar
 * lines, Depths unlock detection and chat filter matches each appear in chat with the mod prefix,
 * and the button on a container menu prints or writes a JSON list of its filled slots. setUp()
 * sets the four echo toggles together, keeps shop-message hiding on, chooses whether the button
 * shows and whether dumps go to a file, joins when needed, and closes any menu and drains output.
 * The second test covers file output, which screens get the button, silence with the toggles off,
 * and a first-timeline announce.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class DebugOutputTest {
    /**
     * Every mod chat line starts with this prefix; dumps are parsed after cutting it off by its
     * length.
     */
    private static final String PREFIX = "[Minecrement Utils] ";

    @BeforeAll
    static void boot() throws Exception {
        // The boot config turns auto daily off from the start.
        TestGame.boot("{\"autoDailyEnabled\": false}");
    }

    /** Sets every debug toggle, joins if needed and drops earlier output. */
    private static MinecrementConfig setUp(boolean toggles, boolean dumpButton, boolean dumpToFile) {
        MinecrementConfig config = MinecrementConfig.get();
        config.debugActionBar = toggles;
        config.debugScoreboard = toggles;
        config.depthsAutoDetectDebug = toggles;
        config.chatFilterDebug = toggles;
        config.hideShopMessages = true;
        config.debugMenuDumpButton = dumpButton;
        config.debugMenuDumpToFile = dumpToFile;
        // Joins only when method_1562 returns null.
        if (class_310.method_1551().method_1562() == null) {
            Game.join("play.example.net");
        }
        // Closes any menu left open by an earlier test before output is dropped.
        Game.closeMenu();
        TestGame.take();
        return config;
    }

    // Job 26: Debug output
    @Test
    void eachToggleEchoesItsDataAndTheDumpButtonPrintsTheMenu() {
        setUp(true, true, false);
        Game.actionBar("2.5K [item/golden_pickaxe@items]");
        Game.sidebar(List.of("Shards: 1", "Level: 5"));
        // The sidebar is echoed as one line, its entries joined by " | ", once a tick has read it.
        Game.tick(20);
        // A Breakthrough announce naming Steve sets the Depths unlock level to 3 of 8.
        Game.serverChat("Steve shattered reality and reached Breakthrough 3, tearing open The Depths Mine 3 of 8!");
        Game.serverChat("[icon/checkmark@gui] You have purchased VIP!");
        List<String> chat = TestGame.chat();
        assertTrue(chat.contains(PREFIX + "[Action Bar] 2.5K [item/golden_pickaxe@items]"), chat.toString());
        assertTrue(chat.contains(PREFIX + "[Scoreboard] Shards: 1 | Level: 5"), chat.toString());
        assertTrue(chat.contains(PREFIX + "Depths unlock level auto-set to: 3 / 8"), chat.toString());
        // The filter echo names the rule, the regex of ChatPatterns.SUCCESSFUL_PURCHASE and the
        // raw message, separated by " | ".
        assertTrue(chat.contains(PREFIX + "[Filter] Rule: Successful Purchases | Pattern: " + ChatPatterns.SUCCESSFUL_PURCHASE.pattern()
                + " | Msg: [icon/checkmark@gui] You have purchased VIP!"), chat.toString());

        // Container 7 with 27 slots, of which only slot 4 is filled.
        Game.openMenu(7, 27, "Chest");
        Game.menuSlot(4, "minecraft:diamond", "Shiny");
        Game.press("Dump Menu");
        // Dump lines are prefixed lines whose text begins with a JSON brace; one press must give
        // exactly one.
        List<String> dumps = TestGame.chat().stream().filter(line -> line.startsWith(PREFIX + "{")).toList();
        assertEquals(1, dumps.size(), dumps.toString());
        JsonObject menu = JsonParser.parseString(dumps.get(0).substring(PREFIX.length())).getAsJsonObject();
        // Compared as parsed JSON, so key order and spacing do not matter; each filled slot gives
        // slot, id, name, count and components, here the custom name.
        assertEquals(JsonParser.parseString("{\"containerId\":7,\"slots\":[{\"slot\":4,\"id\":\"minecraft:diamond\","
                + "\"name\":\"Shiny\",\"count\":1,\"components\":{\"minecraft:custom_name\":\"Shiny\"}}]}"), menu);
    }

    @Test
    void dumpGoesToFileOnlyContainersGetTheButtonAndTogglesOffStaySilent() throws Exception {
        // Echo toggles off, the button on, and dumps written to a file.
        setUp(false, true, true);
        Game.openMenu(3, 9, "Chest");
        Game.menuSlot(0, "minecraft:stone", null);
        Game.menuSlot(5, "minecraft:paper", "Say \"hi\" C:\\x");
        Game.press("Dump Menu");
        List<String> chat = TestGame.chat();
        assertEquals(1, chat.size(), chat.toString());
        assertTrue(chat.get(0).startsWith(PREFIX + "Dumped menu to "), chat.get(0));
        // The file path is read back from the confirmation text after the prefix and "Dumped menu
        // to ".
        Path file = Path.of(chat.get(0).substring((PREFIX + "Dumped menu to ").length()));
        // Dumps are written to minecrement_utils_dumps under the test game directory.
        assertEquals(TestGame.dir.resolve("minecrement_utils_dumps").toAbsolutePath(), file.getParent().toAbsolutePath());
        JsonArray slots = JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray("slots");
        assertEquals(2, slots.size(), "empty slots are left out");
        // Stone has no custom name, so it is dumped as Stone with an empty components object.
        assertEquals("Stone", slots.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(0, slots.get(0).getAsJsonObject().getAsJsonObject("components").size());
        assertEquals(5, slots.get(1).getAsJsonObject().get("slot").getAsInt());
        // Quotes and a backslash in the name come back unchanged through the file's JSON.
        assertEquals("Say \"hi\" C:\\x", slots.get(1).getAsJsonObject().get("name").getAsString());

        // No button when switched off, nor on screens that are not containers.
        MinecrementConfig.get().debugMenuDumpButton = false;
        Game.openMenu(4, 9, "Chest");
        assertFalse(Game.buttons().contains("Dump Menu"));
        Game.closeMenu();
        MinecrementConfig.get().debugMenuDumpButton = true;
        Game.openModMenu();
        assertFalse(Game.buttons().contains("Dump Menu"));
        Game.client().method_1507(null);

        // Every toggle off: the same inputs echo nothing.
        TestGame.take();
        Game.actionBar("2.5K [item/golden_pickaxe@items]");
        Game.sidebar(List.of("Shards: 1"));
        // Forty ticks give the sidebar more time than the first test had, so silence is not just a
        // read that never happened.
        Game.tick(40);
        Game.serverChat("Steve shattered reality and reached Breakthrough 2, tearing open The Depths Mine 2 of 8!");
        Game.serverChat("[icon/checkmark@gui] You have purchased VIP!");
        assertFalse(TestGame.chat().stream().anyMatch(line -> line.startsWith(PREFIX)), "silent");

        // A timeline announce for the player sets level 0, shown as Locked.
        MinecrementConfig.get().depthsAutoDetectDebug = true;
        Game.serverChat("Steve shattered their first timeline (+1 [item/nautilus_shell@items] Paradox)");
        // Level 0 is echoed as Locked rather than as a number.
        assertTrue(TestGame.chat().contains(PREFIX + "Depths unlock level auto-set to: Locked"));
    }
}
