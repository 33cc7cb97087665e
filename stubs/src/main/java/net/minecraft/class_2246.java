// Stand-in for Minecraft's Blocks (class_2246): the blocks the mod names, plus air.
package net.minecraft;

/**
 * Holds only these blocks, kept in class_2248's own map rather than a registry; any other id gets
 * a new block from class_2248.byId.
 */
public final class class_2246 {
    public static final class_2248 AIR = new class_2248("air");
    public static final class_2248 field_10566 = new class_2248("dirt");
    public static final class_2248 field_10255 = new class_2248("gravel");
    public static final class_2248 field_10445 = new class_2248("cobblestone");
    public static final class_2248 field_10418 = new class_2248("coal_ore");
    public static final class_2248 field_10212 = new class_2248("iron_ore");
    public static final class_2248 field_10571 = new class_2248("gold_ore");
    public static final class_2248 field_10090 = new class_2248("lapis_ore");
    public static final class_2248 field_10080 = new class_2248("redstone_ore");
    public static final class_2248 field_10442 = new class_2248("diamond_ore");
    public static final class_2248 field_10013 = new class_2248("emerald_ore");
    public static final class_2248 field_10515 = new class_2248("netherrack");
    public static final class_2248 field_10266 = new class_2248("nether_bricks");
    public static final class_2248 field_23869 = new class_2248("blackstone");
    public static final class_2248 field_22091 = new class_2248("basalt");
    public static final class_2248 field_10092 = new class_2248("magma_block");
    public static final class_2248 field_10213 = new class_2248("nether_quartz_ore");
    public static final class_2248 field_23077 = new class_2248("nether_gold_ore");
    public static final class_2248 field_22109 = new class_2248("ancient_debris");
    public static final class_2248 field_10471 = new class_2248("end_stone");
    public static final class_2248 field_10462 = new class_2248("end_stone_bricks");
    public static final class_2248 field_10286 = new class_2248("purpur_block");
    public static final class_2248 field_23873 = new class_2248("polished_blackstone");
    public static final class_2248 field_23880 = new class_2248("gilded_blackstone");
    public static final class_2248 field_22423 = new class_2248("crying_obsidian");
    public static final class_2248 field_10540 = new class_2248("obsidian");

    private class_2246() {
    }
}
