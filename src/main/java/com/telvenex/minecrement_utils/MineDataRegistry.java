/*
 * Holds a fixed, client-side table of mines that a static initializer fills once when the class
 * loads, and offers lookups by alias, block, position and cave group. Block mines go through
 * register into the alias and block maps; region mines go through registerRegion into the alias
 * map and a list of boxes. Because the alias map keeps insertion order, getAllMines yields the
 * ten-plus block mines first and the eight region mines last, in the order the initializer lists
 * them. Cave grouping is decided only by which cave menu item a mine carries.
 */
package com.telvenex.minecrement_utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;

@Environment(EnvType.CLIENT)
public class MineDataRegistry {

    @Environment(EnvType.CLIENT)
    public record MineData(
            String alias,
            String name,
            class_2248 block,
            class_2338 minPos,
            class_2338 maxPos,
            class_1792 menuItem,
            class_1792 caveMenuItem,
            double hardness,
            double resistance,
            double coins,
            double xp
    ) {
        /**
         * Multiplies hardness by resistance, so the Dirt Mine row (10, 1) needs 10 and the Gravel
         * Mine row (25, 2) needs 50.
         */
        public double requiredMiningSpeedForInstaMine() {
            return this.hardness * this.resistance;
        }
    }

    /**
     * Keys are the aliases exactly as registered, all lowercase and some with spaces. Insertion
     * order is what callers see through getAllMines, so reordering the register calls changes that
     * iteration order.
     */
    private static final Map<String, MineData> MINES_BY_ALIAS = new LinkedHashMap<>();
    /**
     * Holds only block mines; a block registered twice would keep only the later entry.
     */
    private static final Map<class_2248, MineData> MINES_BY_BLOCK = new LinkedHashMap<>();
    /**
     * Holds region mines in registration order; getByPosition returns the first box that contains
     * a position.
     */
    private static final List<MineData> REGION_MINES = new ArrayList<>();

    static {
        // Int and long arguments widen to double. The caveMenuItem argument sorts the rows into
        // four groups: the ten rows up to emerald, the eight nether rows, the seven end rows, and
        // the eight region rows.
        register("dirt", "Dirt Mine", class_2246.field_10566, class_1802.field_8831, class_1802.field_20391, 10,  1,  1, 1);
        register("gravel", "Gravel Mine", class_2246.field_10255, class_1802.field_8110, class_1802.field_20391, 25,  2,  4, 2);
        register("stone", "Cobblestone Mine", class_2246.field_10445, class_1802.field_20391, class_1802.field_20391, 50,  3,  20, 4);
        register("coal", "Coal Mine", class_2246.field_10418, class_1802.field_8476, class_1802.field_20391, 100,  4, 50,  7);
        register("iron", "Iron Mine", class_2246.field_10212, class_1802.field_8599, class_1802.field_20391, 250,  5, 200,  11);
        register("gold", "Gold Mine", class_2246.field_10571, class_1802.field_8775, class_1802.field_20391, 500,  6, 500,  16);
        register("lapis", "Lapis Mine", class_2246.field_10090, class_1802.field_8809, class_1802.field_20391,  1000,  7, 1500,  22);

        register("redstone", "Redstone Mine", class_2246.field_10080, class_1802.field_8604, class_1802.field_20391,  2500,  8, 4000, 29);
        register("diamond", "Diamond Mine", class_2246.field_10442, class_1802.field_8787, class_1802.field_20391, 5000, 9, 10000, 37);
        register("emerald", "Emerald Mine", class_2246.field_10013, class_1802.field_8837, class_1802.field_20391, 10000, 10, 25000, 46);

        register("netherrack", "Netherrack Mine", class_2246.field_10515, class_1802.field_8328, class_1802.field_8328, 20000, 11, 60000, 56);
        register("nether bricks", "Nether Brick Mine", class_2246.field_10266, class_1802.field_20398, class_1802.field_8328, 50000, 12, 150000, 67);
        register("blackstone", "Blackstone Mine", class_2246.field_23869, class_1802.field_23843, class_1802.field_8328, 100000, 13, 350000, 79);
        register("basalt", "Basalt Mine", class_2246.field_22091, class_1802.field_22000, class_1802.field_8328, 200000, 14, 800000, 92);
        register("magma", "Magma Mine", class_2246.field_10092, class_1802.field_8354, class_1802.field_8328, 500000, 15, 2250000, 106);
        register("quartz", "Quartz Mine", class_2246.field_10213, class_1802.field_8702, class_1802.field_8328, 1000000, 16, 5000000, 121);
        register("nether gold", "Nether Gold Mine", class_2246.field_23077, class_1802.field_23140, class_1802.field_8328, 2000000, 17, 11500000, 137);
        register("netherite", "Netherite Mine", class_2246.field_22109, class_1802.field_22019, class_1802.field_8328, 5000000, 18, 25000000, 154);

        register("endstone", "Endstone Mine", class_2246.field_10471, class_1802.field_20399, class_1802.field_20399, 10000000, 19, 100000000, 150);
        register("endstone bricks", "Endstone Bricks Mine", class_2246.field_10462, class_1802.field_20400, class_1802.field_20399, 60000000, 20, 500000000, 300);
        register("purpur", "Purpur Blocks Mine", class_2246.field_10286, class_1802.field_20393, class_1802.field_20399, 160000000, 21, 1000000000, 300);
        register("polished blackstone", "Polished Blackstone Mine", class_2246.field_23873, class_1802.field_23848, class_1802.field_20399, 410000000, 22, 10000000000L, 450);
        register("gilded blackstone", "Gilded Blackstone Mine", class_2246.field_23880, class_1802.field_23847, class_1802.field_20399, 1500000000, 23, 10000000000L, 600);
        register("crying obsidian", "Crying Obsidian Mine", class_2246.field_22423, class_1802.field_22421, class_1802.field_20399, 3750000000L, 24, 100000000000L, 900);
        register("obsidian", "Obsidian Mine", class_2246.field_10540, class_1802.field_8281, class_1802.field_20399, 6800000000L, 25, 1000000000000L, 1200);

        // Corners are inclusive and each box spans 17 blocks on every axis; for example, 10046
        // through 10062 gives 17. getByPosition only matches when each minPos coordinate is at
        // most the matching maxPos coordinate.
        registerRegion("fractured stone", "Fractured Stone Mine", new class_2338(10046, 20, 9987), new class_2338(10062, 36, 10003), class_1802.field_29025, class_1802.field_8828, 1000000000000L, 26, 100000000000000L, 2000);
        registerRegion("void crystal", "Void Crystal Mine", new class_2338(10024, 22, 9952), new class_2338(10040, 38, 9968), class_1802.field_27064, class_1802.field_8828, 10000000000000L, 27, 1000000000000000000L, 3500);
        registerRegion("chronosteel", "Chronosteel Mine", new class_2338(9991, 24, 9937), new class_2338(10007, 40, 9953), class_1802.field_27030, class_1802.field_8828, 100000000000000L, 28, 1E25, 5500);
        registerRegion("astralite", "Astralite Mine", new class_2338(9955, 17, 9950), new class_2338(9971, 33, 9966), class_1802.field_23256, class_1802.field_8828, 1000000000000000L, 29, 1E35, 8000);
        registerRegion("quantum", "Quantum Mine", new class_2338(9942, 22, 9975), new class_2338(9958, 38, 9991), class_1802.field_8828, class_1802.field_8828, 10000000000000000L, 30, 1E50, 11000);
        registerRegion("entropy", "Entropy Mine", new class_2338(9945, 24, 10020), new class_2338(9961, 40, 10036), class_1802.field_47001, class_1802.field_8828, 100000000000000000L, 31, 1E75, 14500);
        registerRegion("frost", "Frost Mine", new class_2338(9968, 20, 10046), new class_2338(9984, 36, 10062), class_1802.field_8178, class_1802.field_8828, 1000000000000000000L, 32, 1E100, 18500);
        registerRegion("dark matter", "Dark Matter Mine", new class_2338(10005, 22, 10049), new class_2338(10021, 38, 10065), class_1802.field_37523, class_1802.field_8828, 1E19, 33, 1E130, 23000);
    }

    /**
     * Passing null positions is what makes isDepthsMine false for these mines.
     */
    private static void register(String alias, String name, class_2248 block,
                                 class_1792 menuItem, class_1792 caveMenuItem, double hardness,
                                 double resistance, double coins, double xp) {
        MineData mine = new MineData(
                alias,
                name,
                block,
                null,
                null,
                menuItem,
                caveMenuItem,
                hardness,
                resistance,
                coins,
                xp
        );

        // A repeated alias replaces the earlier value but keeps its original place in the
        // iteration order.
        MINES_BY_ALIAS.put(alias, mine);
        MINES_BY_BLOCK.put(block, mine);
    }
    /**
     * Region mines carry no block, so getByBlock never finds them; they are reachable only by
     * alias, position or iteration.
     */
    private static void registerRegion(String alias,
                                       String name,
                                       class_2338 minPos,
                                       class_2338 maxPos,
                                       class_1792 menuItem,
                                       class_1792 caveMenuItem,
                                       double hardness,
                                       double resistance,
                                       double coins,
                                       double xp) {
        MineData mine = new MineData(
                alias,
                name,
                null,
                minPos,
                maxPos,
                menuItem,
                caveMenuItem,
                hardness,
                resistance,
                coins,
                xp
        );

        MINES_BY_ALIAS.put(alias, mine);
        REGION_MINES.add(mine);
    }

    /**
     * Returns the map's live values view rather than a copy, in registration order.
     */
    public static Collection<MineData> getAllMines() {
        return MINES_BY_ALIAS.values();
    }

    /**
     * Lowercases the input before lookup, so "Nether Bricks" finds the "nether bricks" entry; both
     * block and region mines can be returned.
     */
    public static MineData getByAlias(String alias) {
        if (alias == null) {
            return null;
        }

        return MINES_BY_ALIAS.get(alias.toLowerCase());
    }

    public static MineData getByBlock(class_2248 block) {
        if (block == null) {
            return null;
        }

        return MINES_BY_BLOCK.get(block);
    }
    /**
     * Scans the region boxes with an inclusive bounds test on all three coordinates. For example,
     * (10050, 25, 9990) lies within 10046–10062, 20–36 and 9987–10003, so it returns the Fractured
     * Stone Mine; a position outside every box returns null.
     */
    public static MineData getByPosition(class_2338 pos) {
        if (pos == null) {
            return null;
        }

        for (MineData mine : REGION_MINES) {
            if (mine.minPos == null || mine.maxPos == null) {
                continue;
            }

            if (pos.method_10263() >= mine.minPos.method_10263() && pos.method_10263() <= mine.maxPos.method_10263()
                    && pos.method_10264() >= mine.minPos.method_10264() && pos.method_10264() <= mine.maxPos.method_10264()
                    && pos.method_10260() >= mine.minPos.method_10260() && pos.method_10260() <= mine.maxPos.method_10260()) {
                return mine;
            }
        }

        return null;
    }
    /**
     * True exactly for entries made by registerRegion, which are the only ones with a minPos, so
     * all eight region mines count as Depths mines.
     */
    public static boolean isDepthsMine(MineData mine) {
        return mine != null && mine.minPos != null;
    }

    /**
     * A mine belongs to cave N when its cave menu item is the one SmartWarpCommand clicks for
     * "caveN".
     */
    public static boolean isCaveOneMine(MineData mine) {
        // Compares item references; unlike isDepthsMine there is no null check, so the mine must
        // be non-null, and each registered mine matches exactly one of the four cave checks.
        return mine.caveMenuItem() == class_1802.field_20391;
    }

    public static boolean isCaveTwoMine(MineData mine) {
        // Matches the eight nether rows, from netherrack through netherite.
        return mine.caveMenuItem() == class_1802.field_8328;
    }

    public static boolean isCaveThreeMine(MineData mine) {
        // Matches the seven end rows, from endstone through obsidian.
        return mine.caveMenuItem() == class_1802.field_20399;
    }

    public static boolean isCaveFourMine(MineData mine) {
        // Matches every region mine, because registerRegion is always given this cave item.
        return mine.caveMenuItem() == class_1802.field_8828;
    }
}
