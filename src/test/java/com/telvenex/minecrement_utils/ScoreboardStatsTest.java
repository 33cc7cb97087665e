package com.telvenex.minecrement_utils;

import static com.telvenex.minecrement_utils.ScoreboardStatsClient.formatNumber;
import static com.telvenex.minecrement_utils.ScoreboardStatsClient.parseFormattedBigDouble;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.ad417.BreakInfinity.BigDouble;
import java.util.List;

import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class ScoreboardStatsTest {
    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot("{\"autoDailyEnabled\": false}");
    }

    private static void joined() {
        if (class_310.method_1551().method_1562() == null) {
            Game.join("play.example.net");
        }
    }

    private static String formatted(BigDouble value) {
        return value == null ? null : formatNumber(value);
    }

    // Job 25: Scoreboard and action bar stats
    @Test
    void sidebarAndActionBarValuesAreCachedAndFormatted() {
        joined();
        Game.sidebar(List.of("◆ Shards: 1.5Qa", "Coins: 2.5E400 (+3K/s)", "[icon] level: 12,345"));
        Game.tick(20);
        assertEquals("1.50Qa", formatted(ScoreboardStatsClient.getCachedShards()));
        assertEquals("2.50E400", formatted(ScoreboardStatsClient.getCachedCoins()));
        assertEquals("12.3K", formatted(ScoreboardStatsClient.getCachedLevel()));

        Game.actionBar("2.5K [item/golden_pickaxe@items] | 1.2e40 [item/fire_charge@items] | 25% [mob_effect/luck@gui]");
        assertEquals("2.50K", formatted(ActionBarStatsClient.getCachedMiningSpeed()));
        assertEquals("1.20E40", formatted(ActionBarStatsClient.getCachedPickaxePower()));
        assertEquals("25.0", formatted(ActionBarStatsClient.getCachedFortune()));

        Game.actionBar("[mob_effect/wind_charged@gui] Runes | 3M [item/golden_pickaxe@items] | 4 [mob_effect/luck@gui]"
                + " | 5 [item/experience_bottle@items] | 6 [item/fire_charge@items]");
        assertEquals("3.00M", formatted(ActionBarStatsClient.getCachedRuneLuck()));
        assertEquals("4.00", formatted(ActionBarStatsClient.getCachedRuneBulk()));
        assertEquals("5.00", formatted(ActionBarStatsClient.getCachedRuneClone()));
        assertEquals("6.00", formatted(ActionBarStatsClient.getCachedRuneSpeed()));
        assertEquals("2.50K", formatted(ActionBarStatsClient.getCachedMiningSpeed()), "mining stats untouched on the rune screen");
    }

    @Test
    void numberTextParsesWithSuffixesExponentsAndBadInput() {
        assertEquals("2.50E400", formatNumber(parseFormattedBigDouble("2.5E400")));
        assertEquals("1.50Qa", formatNumber(parseFormattedBigDouble("1.5Qa")));
        assertEquals("12.3K", formatNumber(parseFormattedBigDouble("12,345")));
        assertEquals("1.50K", formatNumber(parseFormattedBigDouble("x1.5k")));
        assertEquals("100K", formatNumber(parseFormattedBigDouble("1e+5")));
        assertEquals("7.00No", formatNumber(parseFormattedBigDouble("7No")));
        assertEquals("1.00E33", formatNumber(parseFormattedBigDouble("1000No")));
        assertEquals("123", formatNumber(parseFormattedBigDouble("123")));
        for (String bad : new String[] {"", "  ", "X", "abc", "1.2.3E5", "K", "--5"}) {
            assertNull(parseFormattedBigDouble(bad), bad);
        }
        assertEquals(1500.0, ScoreboardStatsClient.parseFormattedNumber("1.5K"));
        assertEquals(1e20, ScoreboardStatsClient.parseFormattedNumber("1E20"));
        assertEquals(-1.0, ScoreboardStatsClient.parseFormattedNumber("bad"));

        // A sidebar line whose value does not parse keeps the cached value.
        joined();
        Game.sidebar(List.of("Gems: 5B"));
        Game.tick(20);
        Game.sidebar(List.of("Gems: ???"));
        Game.tick(20);
        assertEquals("5.00B", formatted(ScoreboardStatsClient.getCachedGems()));
    }

    @Test
    void actionBarSegmentsParseOrAreSkipped() {
        joined();
        Game.actionBar("1.5k [mob_effect/speed@gui] | 2e5m [item/experience_bottle@items] | 3e-2 [mob_effect/unluck@gui]"
                + " | 1,234 [item/echo_shard@items] | 9 [item/netherite_sword@items]");
        assertEquals(1500.0, ActionBarStatsClient.getCachedWalkingSpeed().toDouble());
        assertEquals(11, ActionBarStatsClient.getCachedXpYield().getExponent());
        assertEquals(0.03, ActionBarStatsClient.getCachedTalismanLuck().toDouble(), 1e-12);
        assertEquals(1234.0, ActionBarStatsClient.getCachedFractures().toDouble());
        assertEquals(9.0, ActionBarStatsClient.getCachedAttackDamage().toDouble());

        BigDouble before = ActionBarStatsClient.getCachedMiningSpeed();
        Game.actionBar("1.2.3 [item/golden_pickaxe@items] | abc [item/golden_pickaxe@items]");
        assertTrue(before == ActionBarStatsClient.getCachedMiningSpeed(), "unparsable segments leave the cache");

        // The shared icons fill the same stats on the rune screen.
        Game.actionBar("[mob_effect/wind_charged@gui] | 8 [mob_effect/speed@gui] | 7 [item/echo_shard@items]");
        assertEquals(8.0, ActionBarStatsClient.getCachedWalkingSpeed().toDouble());
        assertEquals(7.0, ActionBarStatsClient.getCachedFractures().toDouble());
    }

    @Test
    void bigDoubleNormalisesConvertsComparesAndSubtracts() {
        assertEquals(2.5, new BigDouble(2500, 3).getMantissa(), 1e-12);
        assertEquals(6, new BigDouble(2500, 3).getExponent());
        assertEquals(400, new BigDouble(2.5, 400).getExponent());
        assertEquals(-2, new BigDouble(0.025).getExponent());
        assertEquals(-7.5, new BigDouble(-75, -2).getMantissa(), 1e-12);
        assertEquals(0, new BigDouble(0, 50).getExponent());

        assertEquals(Double.MAX_VALUE, new BigDouble(Double.MAX_VALUE).toDouble());
        assertEquals(Double.POSITIVE_INFINITY, new BigDouble(1, 309).toDouble());
        assertEquals(Double.NEGATIVE_INFINITY, new BigDouble(-2.5, 400).toDouble());
        assertEquals(Double.MIN_VALUE, new BigDouble(Double.MIN_VALUE).toDouble());
        assertEquals(0.0, new BigDouble(1, -400).toDouble());

        List<BigDouble> ascending = List.of(new BigDouble(-2, 500), new BigDouble(-1, 500), new BigDouble(-9, 3),
                new BigDouble(-1, -100), BigDouble.ZERO, new BigDouble(1, -500), new BigDouble(9.9, 3),
                new BigDouble(1, 4), new BigDouble(1.5, 400), new BigDouble(2, 400));
        for (int i = 0; i < ascending.size(); i++) {
            for (int j = 0; j < ascending.size(); j++) {
                assertEquals(Integer.signum(Integer.compare(i, j)), Integer.signum(ascending.get(i).compareTo(ascending.get(j))), i + " vs " + j);
            }
        }

        BigDouble big = new BigDouble(1, 20);
        assertTrue(big.minus(new BigDouble(1, 2)) == big, "more than 17 digits apart keeps the larger");
        BigDouble negated = new BigDouble(1, 2).minus(big);
        assertEquals(-1.0, negated.getMantissa());
        assertEquals(20, negated.getExponent());
        assertEquals(500.0, new BigDouble(1, 3).minus(new BigDouble(5, 2)).toDouble(), 1e-9);
        assertEquals(-4.5e6, new BigDouble(5, 5).minus(new BigDouble(5, 6)).toDouble(), 1e-6);
        assertEquals(0, new BigDouble(1.5, 400).minus(new BigDouble(1.5, 400)).compareTo(BigDouble.ZERO));
        BigDouble fromZero = BigDouble.ZERO.minus(new BigDouble(2, 400));
        assertEquals(-2.0, fromZero.getMantissa());
        assertEquals(400, fromZero.getExponent());
        assertEquals(3.0, new BigDouble(5, 400).minus(new BigDouble(2, 400)).getMantissa(), 1e-12);
    }
}
