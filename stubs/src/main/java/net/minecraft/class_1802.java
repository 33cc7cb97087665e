// Stand-in for Minecraft's Items (class_1802): the items the mod names, plus air for empty slots.
package net.minecraft;

/**
 * Holds only these items, unlike the game's full list; any other id gets a new item from
 * class_1792.byId.
 */
public final class class_1802 {
    public static final class_1792 AIR = new class_1792("air");
    public static final class_1792 field_8831 = new class_1792("dirt");
    public static final class_1792 field_8110 = new class_1792("gravel");
    public static final class_1792 field_20391 = new class_1792("stone");
    public static final class_1792 field_8476 = new class_1792("coal_ore");
    public static final class_1792 field_8599 = new class_1792("iron_ore");
    public static final class_1792 field_8775 = new class_1792("gold_ore");
    public static final class_1792 field_8809 = new class_1792("lapis_ore");
    public static final class_1792 field_8604 = new class_1792("redstone_ore");
    public static final class_1792 field_8787 = new class_1792("diamond_ore");
    public static final class_1792 field_8837 = new class_1792("emerald_ore");
    public static final class_1792 field_8328 = new class_1792("netherrack");
    public static final class_1792 field_20398 = new class_1792("nether_bricks");
    public static final class_1792 field_23843 = new class_1792("blackstone");
    public static final class_1792 field_22000 = new class_1792("basalt");
    public static final class_1792 field_8354 = new class_1792("magma_block");
    public static final class_1792 field_8702 = new class_1792("nether_quartz_ore");
    public static final class_1792 field_23140 = new class_1792("nether_gold_ore");
    public static final class_1792 field_22019 = new class_1792("ancient_debris");
    public static final class_1792 field_20399 = new class_1792("end_stone");
    public static final class_1792 field_20400 = new class_1792("end_stone_bricks");
    public static final class_1792 field_20393 = new class_1792("purpur_block");
    public static final class_1792 field_23848 = new class_1792("polished_blackstone");
    public static final class_1792 field_23847 = new class_1792("gilded_blackstone");
    public static final class_1792 field_22421 = new class_1792("crying_obsidian");
    public static final class_1792 field_8281 = new class_1792("obsidian");
    public static final class_1792 field_8828 = new class_1792("slime_block");
    public static final class_1792 field_29025 = new class_1792("cobbled_deepslate");
    public static final class_1792 field_27064 = new class_1792("amethyst_block");
    public static final class_1792 field_27030 = new class_1792("oxidized_cut_copper");
    public static final class_1792 field_23256 = new class_1792("lodestone");
    public static final class_1792 field_47001 = new class_1792("chiseled_tuff");
    public static final class_1792 field_8178 = new class_1792("blue_ice");
    public static final class_1792 field_37523 = new class_1792("sculk");
    public static final class_1792 field_8251 = new class_1792("compass");

    private class_1802() {
    }
}
