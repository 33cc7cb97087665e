/*
 * Exercises the HUD editor opened from the config screen: dragging the feature list, scrolling to
 * scale it and closing with Escape. It checks the values saved to the config file and where the
 * live HUD then draws. Positions are stored both as pixels and as a fraction of the free space,
 * meaning window size minus element size. A negative percent means the pixels are used. place sets
 * all five placement fields in memory only, so the file checks come after editor actions that
 * save.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

/**
 * The feature list is the element under test: with the default config it lists 7 features, so it
 * is 156 x 82 at 100% (header "[Minecrement Utils] v1.0.0" is 26 characters of 6 px), leaving
 * 271 x 158 of free space in the 427 x 240 window.
 */
class HudEditorTest {
    private static final String HEADER = "[Minecrement Utils] v1.0.0";

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
        Game.join("play.example.net");
    }

    private static void place(int x, int y, double xPercent, double yPercent, int scale) {
        MinecrementConfig config = MinecrementConfig.get();
        config.featureHudX = x;
        config.featureHudY = y;
        config.featureHudXPercent = xPercent;
        config.featureHudYPercent = yPercent;
        config.featureHudScalePercent = scale;
    }

    /** The config screen, then the HUD editor from its Misc "Open" button. */
    private static void openEditor() throws Exception {
        Game.client().method_1507(null);
        Game.openModMenu();
        Game.press("Open");
        TestGame.take();
    }

    /** Where the live HUD draws the feature list header, e.g. "6,6" or "0,0 @300%". */
    private static String header() {
        // Strips the "[draw] " prefix, the header text and the white colour. An unscaled draw then
        // reads "6,6", a scaled one keeps its "@300%" suffix, and "none" means no header was
        // drawn.
        TestGame.take();
        Game.render();
        return TestGame.take().stream().filter(l -> l.startsWith("[draw] ") && l.endsWith(" " + HEADER))
                .map(l -> l.substring(7, l.length() - HEADER.length() - 1).replace(" #FFFFFFFF", ""))
                .findFirst().orElse("none");
    }

    private static JsonObject file() throws Exception {
        return JsonParser.parseString(TestGame.configJson()).getAsJsonObject();
    }

    // Job 3: HUD editor
    @Test
    void draggingMovesAndScrollingScalesAndEscapeSavesAndReturns() throws Exception {
        place(6, 6, -1.0, -1.0, 100);
        openEditor();
        assertEquals("HUD Editor", Game.client().field_1755.field_22785.getString());

        // The click at 10,10 grabs the list 4 px right of and below its 6,6 corner. After the
        // drags end at 110,60, the corner sits at 106,56.
        Game.click(10, 10, 0);
        Game.drag(60, 40, 0);
        Game.drag(110, 60, 0);
        Game.release(110, 60, 0);
        JsonObject saved = file();
        assertEquals(106, saved.get("featureHudX").getAsInt(), "the grab point stays under the cursor");
        assertEquals(56, saved.get("featureHudY").getAsInt());
        // Percent is pixels over free space: 106 / 271 and 56 / 158, where 271 = 427 - 156 and 158
        // = 240 - 82.
        assertEquals(106.0 / 271, saved.get("featureHudXPercent").getAsDouble(), 1e-9);
        assertEquals(56.0 / 158, saved.get("featureHudYPercent").getAsDouble(), 1e-9);

        Game.scroll(110, 60, 1.0);
        assertEquals(105, file().get("featureHudScalePercent").getAsInt());
        // A scroll of -3 moves one step just like -1, so the scale goes 105 to 100, then 95.
        Game.scroll(110, 60, -3.0);
        Game.scroll(110, 60, -1.0);
        assertEquals(95, file().get("featureHudScalePercent").getAsInt(), "one 5% step per scroll, whatever its size");

        // Reset only in memory, so finding 100 in the file instead of the saved 95 shows that
        // Escape saved.
        MinecrementConfig.get().featureHudScalePercent = 100;
        TestGame.take();
        Game.key("ESCAPE");
        assertTrue(TestGame.take().contains("[screen] Minecrement Utils Config"));
        assertEquals(100, file().get("featureHudScalePercent").getAsInt(), "Escape saves");
        Game.client().method_1507(null);
        assertEquals("106,56", header());
    }

    @Test
    void percentsWinOverPixelsAndEverythingStaysOnScreenWithinTheScaleRange() throws Exception {
        Game.client().method_1507(null);
        place(6, 6, 0.5, -1.0, 100);
        // 0.5 x 271 = 135.5, drawn at x 136.
        assertEquals("136,6", header(), "half of the free 271 px; the y pixels are used while its percent is unset");
        place(1000, 1000, -1.0, -1.0, 100);
        assertEquals("271,158", header(), "pixels are clamped to the free space");
        place(6, 6, -1.0, -1.0, 1000);
        // 1000% is read as 300%, which makes the list 468 x 246. That is larger than 427 x 240
        // both ways, so it sits at 0,0.
        assertEquals("0,0 @300%", header(), "scale is read within 10..300; a HUD larger than the window sits at 0");

        place(6, 6, -1.0, -1.0, 100);
        openEditor();
        Game.click(10, 10, 0);
        // Dragging far past the window stops at the free-space edge, 271,158, which is 1.0 for
        // both percents.
        Game.drag(1000, 1000, 0);
        Game.release(1000, 1000, 0);
        JsonObject saved = file();
        assertEquals(271, saved.get("featureHudX").getAsInt());
        assertEquals(158, saved.get("featureHudY").getAsInt());
        assertEquals(1.0, saved.get("featureHudXPercent").getAsDouble());
        assertEquals(1.0, saved.get("featureHudYPercent").getAsDouble());

        // Scrolling stops at 300, and at 10 when done beside the (then small) selected element.
        MinecrementConfig.get().featureHudScalePercent = 298;
        // 298 + 5 would be 303, so the first scroll already stops at 300 and the second changes
        // nothing.
        Game.scroll(420, 10, 1.0);
        Game.scroll(420, 10, 1.0);
        assertEquals(300, file().get("featureHudScalePercent").getAsInt());
        MinecrementConfig.get().featureHudScalePercent = 12;
        // 12 - 5 = 7, which stops at 10.
        Game.scroll(420, 10, -1.0);
        assertEquals(10, file().get("featureHudScalePercent").getAsInt());

        // A click on empty space clears the selection: scrolling there then changes nothing.
        Game.click(420, 10, 0);
        // 10 + 5 would give 15, so the unchanged 10 shows nothing is selected any more.
        Game.scroll(420, 10, 1.0);
        assertEquals(10, MinecrementConfig.get().featureHudScalePercent);
    }
}
