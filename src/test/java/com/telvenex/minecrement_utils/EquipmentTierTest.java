package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Hotbar slot n is at x 125 + 20n, y 221, armour slot n (head, chest, legs, feet) at y 201; the tier ends 2 px
 * before the 16 px icon's right edge, 9 px down. */
class EquipmentTierTest {
    private static final String PICKAXE = "minecraft:diamond_pickaxe";

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
        Game.join("play.example.net");
    }

    /** Only the slots are drawn: the feature list is off and nothing ticks, so the tracker has no session. */
    private static List<String> draws() {
        // Only the slot overlays draw. The log is drained before and after the render so only this
        // frame counts, and the 7-character "[draw] " prefix is cut off.
        MinecrementConfig.get().showFeatureHud = false;
        TestGame.take();
        Game.render();
        return TestGame.take().stream().filter(l -> l.startsWith("[draw] ")).map(l -> l.substring(7)).toList();
    }

    /**
     * The game is shared across tests, so every hotbar and armour slot is emptied and any open
     * menu is closed first.
     */
    private static void clearSlots() {
        for (int slot = 0; slot < 9; slot++) {
            Game.hotbar(slot, "minecraft:air", null);
        }
        for (String slot : List.of("head", "chest", "legs", "feet")) {
            Game.armor(slot, "minecraft:air", null);
        }
        if (Game.client().field_1755 != null) {
            Game.closeMenu();
        }
    }

    // Job 8: Equipment tier overlay
    @Test
    void drawsTheTierOverHotbarAndArmourSlotsOnly() {
        MinecrementConfig.get().showEquipmentTierCounts = true;
        clearSlots();
        Game.hotbar(0, PICKAXE, "Starter Pickaxe Tier 12");
        // An item with no tier word in its name draws nothing.
        Game.hotbar(1, "minecraft:bell", "Lucky Charm");
        Game.armor("chest", "minecraft:iron_chestplate", "Void Chestplate Tier 7");
        // The open menu's slot holds a tier item too, but it is not drawn.
        Game.openMenu(1, 9, "Chest");
        Game.menuSlot(0, PICKAXE, "Starter Pickaxe Tier 12");
        // The y values are the slot y plus 9: 221 + 9 = 230 for the hotbar and 201 + 9 = 210 for
        // armour.
        assertEquals(List.of("130,230 #FFFFAA00 12", "156,210 #FFFFAA00 7"), draws());
    }

    @Test
    void readsOnlyAWholeEquipmentWordFollowedByTierAndItsValue() {
        MinecrementConfig.get().showEquipmentTierCounts = true;
        clearSlots();
        // "SuperPickaxe" is not a whole word and "Pickaxe Tier" has no value, so neither draws. A
        // lowercase word with a non-numeric value such as "iv" does.
        Game.hotbar(0, PICKAXE, "SuperPickaxe Tier 5");
        Game.hotbar(1, PICKAXE, "Pickaxe Tier");
        Game.hotbar(8, PICKAXE, "old pickaxe tier iv");
        Game.armor("feet", "minecraft:iron_boots", "Boots Tier 3");
        assertEquals(List.of("290,230 #FFFFAA00 iv", "196,210 #FFFFAA00 3"), draws());
        // With the option off, nothing is drawn.
        MinecrementConfig.get().showEquipmentTierCounts = false;
        assertEquals(List.of(), draws());
    }
}
