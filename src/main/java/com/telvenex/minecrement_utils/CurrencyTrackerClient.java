/*
 * Tracks per-hour rates for coins, level, shards and trophies over a session and draws them in a
 * HUD panel registered with MinecrementHud. A client tick handler starts a session once field_1724
 * and method_1562() are both non-null, clears all state when either is null, and recomputes rates
 * every 40 ticks. Trophy messages and level-up titles or sounds add to counters and recompute at
 * once. Coin and shard rates come from the gap between ScoreboardStatsClient's cached values and
 * baselines taken at session start. All state is static and shared by the tick handler, the record
 * methods and the render callbacks.
 */
package com.telvenex.minecrement_utils;

import io.github.ad417.BreakInfinity.BigDouble;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class CurrencyTrackerClient implements ClientModInitializer {
    private static final int ORANGE = 0xFFFFAA00;
    private static final int COINS_COLOR = 0xFFFFD700;
    private static final int LEVEL_COLOR = 0xFF55FFFF;
    private static final int SHARDS_COLOR = 0xFFFF55FF;
    private static final int TROPHIES_COLOR = 0xFFFFFF55;
    private static final int UPTIME_COLOR = 0xFFAAAAAA;
    /**
     * Captures the amount after "TROPHY! You got": digits with dots or commas, optionally followed
     * by an exponent or one of the listed suffixes. For example, "TROPHY! You got 1.5M" captures
     * "1.5M"; matching ignores case, so "1.5m" also matches.
     */
    private static final Pattern TROPHY_AMOUNT_PATTERN = Pattern.compile(
            "TROPHY!\\s+You\\s+got\\s+([0-9][0-9.,]*(?:E[+-]?[0-9]+|K|M|B|T|QA|QI|SX|SP|OC|NO)?)",
            Pattern.CASE_INSENSITIVE
    );

    /**
     * sessionActive gates rate updates and the HUD; a start time of 0 makes getUptimeSeconds
     * report 0.
     */
    private static boolean sessionActive = false;
    private static long sessionStartMillis = 0L;
    private static int updateTicks = 0;

    /**
     * Baselines start as null until a cached value exists and are lowered whenever the current
     * value falls below them.
     */
    private static BigDouble startCoins = null;
    private static BigDouble startLevel = null;
    private static BigDouble startShards = null;

    /**
     * Counters fed only by the record methods and zeroed by startSession and resetSession.
     */
    private static double sessionLevelUps = 0.0;
    private static double sessionTrophies = 0.0;
    /**
     * Once a level-up sound is seen in a session, level-up titles stop counting, so the sound
     * becomes the only source.
     */
    private static boolean detectedLevelUpSound = false;

    /**
     * Last computed rates; render only reads these and does not recompute them.
     */
    private static BigDouble coinsPerHour = BigDouble.ZERO;
    private static double levelPerHour = 0.0;
    private static BigDouble shardsPerHour = BigDouble.ZERO;
    private static double trophiesPerHour = 0.0;

    @Override
    public void onInitializeClient() {
        // The Position lambdas read and write this config object directly, so moving or scaling
        // the HUD changes its fields.
        final MinecrementConfig config = MinecrementConfig.get();
        MinecrementHud.register(MinecrementHud.create(
                "currency_tracker",
                class_2561.method_43470("Currency Tracker"),
                new MinecrementHud.Position(
                        () -> config.currencyTrackerX,
                        value -> config.currencyTrackerX = value,
                        () -> config.currencyTrackerY,
                        value -> config.currencyTrackerY = value,
                        () -> config.currencyTrackerXPercent,
                        value -> config.currencyTrackerXPercent = value,
                        () -> config.currencyTrackerYPercent,
                        value -> config.currencyTrackerYPercent = value,
                        () -> config.currencyTrackerScalePercent,
                        value -> config.currencyTrackerScalePercent = value
                ),
                CurrencyTrackerClient::shouldShow,
                CurrencyTrackerClient::getSize,
                CurrencyTrackerClient::render,
                CurrencyTrackerClient::renderPreview
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Both values must be non-null to count as connected.
            boolean connected = client.field_1724 != null && client.method_1562() != null;
            if (!connected) {
                // Runs on every disconnected tick and only assigns fields, so repeating it is
                // harmless.
                resetSession();
                return;
            }

            if (!sessionActive) {
                startSession();
            }

            updateTicks++;
            // Rates refresh on the 40th tick after the counter was last zeroed; between refreshes
            // the HUD shows the previous values.
            if (updateTicks < 40) {
                return;
            }

            updateTicks = 0;
            updateRates();
        });
    }

    public static void recordTrophyMessage(String message) {
        if (message == null || message.isBlank()) {
            return;
        }

        Matcher matcher = TROPHY_AMOUNT_PATTERN.matcher(message);
        if (!matcher.find()) {
            return;
        }

        // Zero, negative or unparsable amounts leave the totals unchanged.
        double trophies = ScoreboardStatsClient.parseFormattedNumber(matcher.group(1));
        if (trophies <= 0.0) {
            return;
        }

        // May start the session before the tick handler does. If field_1724 is null, the amount is
        // still added, but updateRates returns early and the next startSession zeroes it.
        if (!sessionActive && class_310.method_1551().field_1724 != null) {
            startSession();
        }

        sessionTrophies += trophies;
        updateRates();
    }

    public static void recordLevelUpTitle(class_2561 text) {
        if (text == null) {
            return;
        }
        String message = text.getString();
        // The upper-cased compare makes the check ignore case, so "Level Up!" counts.
        if (message == null || !message.toUpperCase().contains("LEVEL UP")) {
            return;
        }
        // Keeps a level-up from counting twice once sounds are the source.
        if (detectedLevelUpSound) {
            return;
        }
        recordLevelGain();
    }

    public static void recordLevelUpSound() {
        // The flag is set before counting and stays set until startSession or resetSession clears
        // it.
        detectedLevelUpSound = true;
        recordLevelGain();
    }

    private static void recordLevelGain() {
        if (!sessionActive && class_310.method_1551().field_1724 != null) {
            startSession();
        }

        // Each call adds exactly one level, whichever path it came from.
        sessionLevelUps += 1.0;
        updateRates();
    }

    private static boolean shouldShow() {
        return MinecrementConfig.get().trackerEnabled
                && class_310.method_1551().field_1724 != null
                && sessionActive;
    }

    private static void render(MinecrementHud.DrawContext context) {
        MinecrementConfig config = MinecrementConfig.get();
        context.drawString(class_2561.method_43470("Currency Tracker"), 0, 0, ORANGE, true);

        // Stat lines begin 20 px below the title and advance 10 px each.
        int y = 20;
        y = drawStatLine(context, config.trackerTrackCoins, "Coins: " + formatRate(coinsPerHour), y, COINS_COLOR);
        y = drawStatLine(context, config.trackerTrackLevel, "Level: " + formatRate(levelPerHour), y, LEVEL_COLOR);
        y = drawStatLine(context, config.trackerTrackShards, "Shards: " + formatRate(shardsPerHour), y, SHARDS_COLOR);
        y = drawStatLine(context, config.trackerTrackTrophies, "Trophies: " + formatRate(trophiesPerHour), y, TROPHIES_COLOR);

        if (config.trackerShowUptime) {
            // Adds a 10 px gap only if at least one stat line was drawn; otherwise uptime sits at
            // y = 20.
            if (y > 20) {
                y += 10;
            }
            context.drawString("Uptime: " + formatUptime(getUptimeSeconds()), 0, y, UPTIME_COLOR, true);
        }
    }

    private static void renderPreview(MinecrementHud.DrawContext context) {
        MinecrementConfig config = MinecrementConfig.get();
        context.drawString(class_2561.method_43470("Currency Tracker"), 0, 0, ORANGE, true);

        int y = 20;
        y = drawStatLine(context, config.trackerTrackCoins, "Coins: 1.5E49/h", y, COINS_COLOR);
        y = drawStatLine(context, config.trackerTrackLevel, "Level: 12.3K/h", y, LEVEL_COLOR);
        y = drawStatLine(context, config.trackerTrackShards, "Shards: 45/h", y, SHARDS_COLOR);
        y = drawStatLine(context, config.trackerTrackTrophies, "Trophies: 1.59B/h", y, TROPHIES_COLOR);

        if (config.trackerShowUptime) {
            if (y > 20) {
                y += 10;
            }
            context.drawString("Uptime: 1h 23m 45s", 0, y, UPTIME_COLOR, true);
        }
    }

    private static MinecrementHud.Size getSize(class_310 client) {
        // The width is fixed at 150 and the height must match what render draws.
        return new MinecrementHud.Size(150, getRenderedHeight());
    }

    private static int drawStatLine(MinecrementHud.DrawContext context, boolean enabled, String text, int y, int color) {
        if (!enabled) {
            return y;
        }
        context.drawString(text, 0, y, color, true);
        return y + 10;
    }

    private static int getRenderedHeight() {
        MinecrementConfig config = MinecrementConfig.get();
        int stats = 0;
        if (config.trackerTrackCoins) stats++;
        if (config.trackerTrackLevel) stats++;
        if (config.trackerTrackShards) stats++;
        if (config.trackerTrackTrophies) stats++;
        // Mirrors render's layout. With two stats plus uptime: 20 + 2*10 = 40, then +20 = 60
        // (uptime drawn at 50). With uptime alone the height is 30; with nothing enabled it is 10,
        // the title only.
        int height = stats > 0 ? 20 + stats * 10 : 10;
        if (config.trackerShowUptime) {
            height = stats > 0 ? height + 20 : 30;
        }
        return height;
    }

    private static void startSession() {
        sessionActive = true;
        sessionStartMillis = System.currentTimeMillis();
        updateTicks = 0;
        sessionLevelUps = 0.0;
        sessionTrophies = 0.0;
        detectedLevelUpSound = false;
        coinsPerHour = BigDouble.ZERO;
        levelPerHour = 0.0;
        shardsPerHour = BigDouble.ZERO;
        trophiesPerHour = 0.0;
        // Baselines may be null if the scoreboard has not been read yet; updateRates fills them in
        // later.
        startCoins = ScoreboardStatsClient.getCachedCoins();
        startLevel = ScoreboardStatsClient.getCachedLevel();
        startShards = ScoreboardStatsClient.getCachedShards();
    }

    private static void resetSession() {
        sessionActive = false;
        sessionStartMillis = 0L;
        updateTicks = 0;
        startCoins = null;
        startLevel = null;
        startShards = null;
        sessionLevelUps = 0.0;
        sessionTrophies = 0.0;
        detectedLevelUpSound = false;
        coinsPerHour = BigDouble.ZERO;
        levelPerHour = 0.0;
        shardsPerHour = BigDouble.ZERO;
        trophiesPerHour = 0.0;
    }

    private static void updateRates() {
        if (!sessionActive) {
            return;
        }

        // Clamping to 1 second avoids dividing by zero just after start. At 90 s the multiplier is
        // 40, so a gain of 1000 coins shows as 40000/h.
        double uptimeSeconds = Math.max(1.0, getUptimeSeconds());
        double multiplier = 3600.0 / uptimeSeconds;

        // Baselines are filled or lowered before rates are computed, so a rate is never based on a
        // stale higher start.
        startCoins = initializeOrResetStart(startCoins, ScoreboardStatsClient.getCachedCoins());
        startLevel = initializeOrResetStart(startLevel, ScoreboardStatsClient.getCachedLevel());
        startShards = initializeOrResetStart(startShards, ScoreboardStatsClient.getCachedShards());

        coinsPerHour = calculateRate(ScoreboardStatsClient.getCachedCoins(), startCoins, multiplier);
        levelPerHour = sessionLevelUps * multiplier;
        shardsPerHour = calculateRate(ScoreboardStatsClient.getCachedShards(), startShards, multiplier);
        trophiesPerHour = sessionTrophies * multiplier;
    }

    /**
     * A null current keeps the old start. A missing start, or a current below the start, adopts
     * the current value: start 500 with current 200 gives 200, so gains count again from the lower
     * point.
     */
    private static BigDouble initializeOrResetStart(BigDouble start, BigDouble current) {
        if (current == null) {
            return start;
        }
        if (start == null || current.compareTo(start) < 0) {
            return current;
        }
        return start;
    }

    private static BigDouble calculateRate(BigDouble current, BigDouble start, double multiplier) {
        // Missing data or a drop below the baseline yields a rate of zero, never a negative one.
        if (current == null || start == null) {
            return BigDouble.ZERO;
        }
        if (current.compareTo(start) < 0) {
            return BigDouble.ZERO;
        }
        return current.minus(start).times(multiplier);
    }

    private static double getUptimeSeconds() {
        // Outside a session, uptime is 0, which updateRates clamps to 1.
        if (!sessionActive || sessionStartMillis <= 0L) {
            return 0.0;
        }
        return (System.currentTimeMillis() - sessionStartMillis) / 1000.0;
    }

    private static String formatRate(double value) {
        return ScoreboardStatsClient.formatNumber(value) + "/h";
    }

    private static String formatRate(BigDouble value) {
        return ScoreboardStatsClient.formatNumber(value) + "/h";
    }

    static String formatUptime(double totalSeconds) {
        // Rounds to whole seconds and clamps negatives to 0. For example, 5025.4 becomes 5025,
        // giving "1h 23m 45s", and 59.6 rounds to 60, giving "1m 0s".
        long seconds = Math.max(0L, Math.round(totalSeconds));
        long hours = seconds / 3600L;
        seconds %= 3600L;
        long minutes = seconds / 60L;
        seconds %= 60L;

        if (hours > 0L) {
            return hours + "h " + minutes + "m " + seconds + "s";
        }
        if (minutes > 0L) {
            return minutes + "m " + seconds + "s";
        }
        return seconds + "s";
    }
}
