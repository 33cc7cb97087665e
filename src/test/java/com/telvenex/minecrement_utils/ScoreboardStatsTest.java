/*
 * Feeds sidebar lines and action bars to the stats clients and checks the cached values and the
 * formatNumber output. Sidebar values are read on ticks, so each sidebar change is followed by
 * Game.tick(20). Action bars are parsed as they arrive. A bar starting with the wind-charged icon
 * is the rune screen: its segments fill the rune stats, and icons shared with the normal bar still
 * fill their usual stats.
 */
package com.telvenex.minecrement_utils;

import static com.telvenex.minecrement_utils.ScoreboardStatsClient.formatNumber;
import static org.junit.jupiter.api.Assertions.assertEquals;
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

    /**
     * Passes null through, so a missing cached value fails the assertion as null instead of
     * throwing.
     */
    private static String formatted(BigDouble value) {
        return value == null ? null : formatNumber(value);
    }

    // Job 25: Scoreboard and action bar stats
    @Test
    void sidebarAndActionBarValuesAreCachedAndFormatted() {
        joined();
        // Values follow the label's colon. The "(+3K/s)" rate after the coins is ignored, and the
        // comma in "12,345" is read as a thousands separator.
        Game.sidebar(List.of("◆ Shards: 1.5Qa", "Coins: 2.5E400 (+3K/s)", "[icon] level: 12,345"));
        Game.tick(20);
        // formatNumber keeps three significant digits with a suffix: 1.5Qa shows as 1.50Qa and
        // 12,345 as 12.3K.
        assertEquals("1.50Qa", formatted(ScoreboardStatsClient.getCachedShards()));
        assertEquals("2.50E400", formatted(ScoreboardStatsClient.getCachedCoins()));
        assertEquals("12.3K", formatted(ScoreboardStatsClient.getCachedLevel()));

        Game.actionBar("2.5K [item/golden_pickaxe@items] | 1.2e40 [item/fire_charge@items] | 25% [mob_effect/luck@gui]");
        assertEquals("2.50K", formatted(ActionBarStatsClient.getCachedMiningSpeed()));
        assertEquals("1.20E40", formatted(ActionBarStatsClient.getCachedPickaxePower()));
        // Three significant digits hold below 1000 too: 25 shows as 25.0, and 4 below as 4.00.
        assertEquals("25.0", formatted(ActionBarStatsClient.getCachedFortune()));

        Game.actionBar("[mob_effect/wind_charged@gui] Runes | 3M [item/golden_pickaxe@items] | 4 [mob_effect/luck@gui]"
                + " | 5 [item/experience_bottle@items] | 6 [item/fire_charge@items]");
        // On the rune screen the golden pickaxe icon gives rune luck and the fire charge gives
        // rune speed, not mining speed and pickaxe power.
        assertEquals("3.00M", formatted(ActionBarStatsClient.getCachedRuneLuck()));
        assertEquals("4.00", formatted(ActionBarStatsClient.getCachedRuneBulk()));
        assertEquals("5.00", formatted(ActionBarStatsClient.getCachedRuneClone()));
        assertEquals("6.00", formatted(ActionBarStatsClient.getCachedRuneSpeed()));
        assertEquals("2.50K", formatted(ActionBarStatsClient.getCachedMiningSpeed()), "mining stats untouched on the rune screen");
    }

    @Test
    void actionBarSegmentsAndSidebarLinesParseOrAreSkipped() {
        joined();
        // Lower-case suffixes work. 1.5k is 1500. 2e5m is 2 x 10^5 millions, that is 2 x 10^11,
        // hence exponent 11. 3e-2 is 0.03.
        Game.actionBar("1.5k [mob_effect/speed@gui] | 2e5m [item/experience_bottle@items] | 3e-2 [mob_effect/unluck@gui]"
                + " | 1,234 [item/echo_shard@items] | 9 [item/netherite_sword@items]");
        assertEquals(1500.0, ActionBarStatsClient.getCachedWalkingSpeed().toDouble());
        assertEquals(11, ActionBarStatsClient.getCachedXpYield().getExponent());
        assertEquals(0.03, ActionBarStatsClient.getCachedTalismanLuck().toDouble(), 1e-12);
        assertEquals(1234.0, ActionBarStatsClient.getCachedFractures().toDouble());
        assertEquals(9.0, ActionBarStatsClient.getCachedAttackDamage().toDouble());

        BigDouble before = ActionBarStatsClient.getCachedMiningSpeed();
        Game.actionBar("1.2.3 [item/golden_pickaxe@items] | abc [item/golden_pickaxe@items]");
        // Compares identity, so this passes only if no new value object was stored.
        assertTrue(before == ActionBarStatsClient.getCachedMiningSpeed(), "unparsable segments leave the cache");

        // The shared icons fill the same stats on the rune screen.
        Game.actionBar("[mob_effect/wind_charged@gui] | 8 [mob_effect/speed@gui] | 7 [item/echo_shard@items]");
        assertEquals(8.0, ActionBarStatsClient.getCachedWalkingSpeed().toDouble());
        assertEquals(7.0, ActionBarStatsClient.getCachedFractures().toDouble());

        // A sidebar line whose value does not parse keeps the cached value.
        Game.sidebar(List.of("Gems: 5B"));
        Game.tick(20);
        Game.sidebar(List.of("Gems: ???"));
        Game.tick(20);
        assertEquals("5.00B", formatted(ScoreboardStatsClient.getCachedGems()));
    }
}
