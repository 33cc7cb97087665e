package com.telvenex.minecrement_utils;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

/**
 * HUD showing how long the rune screen has been on. The rune screen is the action bar carrying the
 * wind-charged icon, the same marker ActionBarStatsClient uses to read rune stats.
 */
@Environment(EnvType.CLIENT)
public class RuneTimer implements ClientModInitializer {
    /**
     * Matched with contains, so the icon may sit anywhere in the action bar text.
     */
    private static final String RUNE_ICON = "[mob_effect/wind_charged@gui]";
    /**
     * The server repeats the action bar, so a rune bar seen within this window keeps the timer up.
     */
    private static final long VISIBLE_MILLIS = 3000L;
    private static final int AQUA = 0xFF55FFFF;
    private static final String PREVIEW = "Rune Timer: 1m 23s";

    /**
     * 0 while no rune screen is on; a non-rune action bar clears both.
     */
    private static long runeStartMillis = 0L;
    /**
     * Time of the latest rune bar. Both visibility and the new-screen check measure from here, not
     * from the start.
     */
    private static long lastRuneMillis = 0L;

    @Override
    public void onInitializeClient() {
        MinecrementConfig config = MinecrementConfig.get();
        MinecrementHud.register(MinecrementHud.create(
                "rune_timer",
                class_2561.method_43470("Rune Timer"),
                new MinecrementHud.Position(
                        () -> config.runeTimerX,
                        value -> config.runeTimerX = value,
                        () -> config.runeTimerY,
                        value -> config.runeTimerY = value,
                        () -> config.runeTimerXPercent,
                        value -> config.runeTimerXPercent = value,
                        () -> config.runeTimerYPercent,
                        value -> config.runeTimerYPercent = value,
                        () -> config.runeTimerScalePercent,
                        value -> config.runeTimerScalePercent = value
                ),
                RuneTimer::isVisible,
                client -> new MinecrementHud.Size(client.field_1772.method_1727(currentText()), 10),
                context -> context.drawString(currentText(), 0, 0, AQUA, true),
                context -> context.drawString(PREVIEW, 0, 0, AQUA, true)
        ));
    }

    /**
     * Called by ActionBarMixin for every action bar, never with null.
     */
    public static void readActionBar(String text) {
        // Any other action bar ends the rune screen at once, without waiting out VISIBLE_MILLIS.
        if (!text.contains(RUNE_ICON)) {
            runeStartMillis = 0L;
            lastRuneMillis = 0L;
            return;
        }
        long now = System.currentTimeMillis();
        // A rune bar after the timer has gone out of view starts a new rune screen.
        if (runeStartMillis == 0L || now - lastRuneMillis > VISIBLE_MILLIS) {
            runeStartMillis = now;
        }
        lastRuneMillis = now;
    }

    private static boolean isVisible() {
        // Hidden 3 s after the last rune bar even if no other action bar arrives, though
        // runeStartMillis stays set until one does.
        return runeStartMillis != 0L && System.currentTimeMillis() - lastRuneMillis <= VISIBLE_MILLIS;
    }

    /** The editor preview while no rune screen is on, so the size measures the text that is drawn. */
    private static String currentText() {
        if (!isVisible()) {
            return PREVIEW;
        }
        // Elapsed seconds as a double, for example 83500 ms gives 83.5.
        return "Rune Timer: " + CurrencyTrackerClient.formatUptime((System.currentTimeMillis() - runeStartMillis) / 1000.0);
    }
}
