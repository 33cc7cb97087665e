/*
 * Holds every client setting as a public field and persists the whole object as pretty-printed
 * JSON named minecrement_utils.json in the loader's config directory. get() lazily calls load()
 * the first time. load() reads the file if it exists and otherwise, or on a null parse or any
 * exception, falls back to a fresh default instance. It then runs clampValues() and writes the
 * result back through save(). save() serializes whatever get() returns, so calling it first
 * triggers a load, and after a successful write the file holds the clamped values.
 */
package com.telvenex.minecrement_utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class MinecrementConfig {

    /**
     * Pretty printing puts one field per line in the saved file; the same instance is used for
     * both reading and writing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("minecrement_utils.json");

    public boolean autoGgEnabled = true;
    /**
     * Clamped to 0.5–5.0 by clampValues; getAutoGgDelayMillis turns the default 3.0 into 3000.
     */
    public double autoGgDelaySeconds = 3.0;
    public boolean autoReconnectEnabled = false;
    /**
     * Clamped to 1–60 and converted at 20 ticks per second, so the default 5 becomes 100 ticks.
     */
    public int autoReconnectDelaySeconds = 5;
    public boolean autoReconnectDetectMinehutLobby = true;
    public boolean webhookEnabled = false;
    public String webhookUrl = "";
    public String webhookUrl2 = "";
    public String webhookUrl3 = "";
    /**
     * Each of the destination fields below is clamped to 0–3 by clampWebhookDestination, so a
     * saved 7 is read back as 3 and a saved -1 as 0.
     */
    public int webhookPlayerMessagesDestination = 0;
    public int webhookShardsDestination = 0;
    public int webhookTalismansDestination = 0;
    public int webhookConnectsDisconnectsDestination = 0;
    public int webhookLevelMilestonesDestination = 0;
    public int webhookTrophiesDestination = 0;
    public int webhookMasteryDestination = 0;
    public int webhookDebugMessagesDestination = 0;
    public int webhookAutoReconnectDestination = 0;
    /**
     * Kept between 1,000 and 1,000,000 by clampValues.
     */
    public int webhookLevelMilestoneInterval = 1000;
    public boolean webhookPingLevelMilestones = false;
    public boolean webhookPingTalismans = true;
    public boolean webhookPingMastery = false;
    public String webhookPingUserId = "";
    public boolean webhookSendOwnMessages = false;
    public boolean resetHelperEnabled = false;
    public boolean defaultRankMode = false;
    public boolean showFeatureHud = true;
    public int featureHudX = 6;
    public int featureHudY = 6;
    /**
     * A negative value, the default -1.0, makes MinecrementHud.Position use the pixel field
     * instead; 0.0–1.0 is a fraction of the free space left beside the scaled element.
     */
    public double featureHudXPercent = -1.0;
    public double featureHudYPercent = -1.0;
    /**
     * Scale fields are clamped through MinecrementHud.clampScale to 10–300, so a saved 5 becomes
     * 10.
     */
    public int featureHudScalePercent = 100;
    public boolean showInstaMineHint = true;
    public int instaMineHintX = 160;
    public int instaMineHintY = 104;
    public double instaMineHintXPercent = -1.0;
    public double instaMineHintYPercent = -1.0;
    public int instaMineHintScalePercent = 100;
    public int runeTimerX = 6;
    public int runeTimerY = 42;
    public double runeTimerXPercent = -1.0;
    public double runeTimerYPercent = -1.0;
    public int runeTimerScalePercent = 100;
    public int currencyTrackerX = 6;
    public int currencyTrackerY = 80;
    public double currencyTrackerXPercent = -1.0;
    public double currencyTrackerYPercent = -1.0;
    public int currencyTrackerScalePercent = 100;
    public boolean trackerEnabled = true;
    public boolean trackerTrackCoins = true;
    public boolean trackerTrackLevel = true;
    public boolean trackerTrackShards = true;
    public boolean trackerTrackTrophies = true;
    public boolean trackerShowUptime = true;
    public boolean updateCheckerEnabled = true;
    public boolean notifyOnUpdates = true;
    public boolean autoDailyEnabled = true;
    /**
     * Clamped to 5–60 minutes.
     */
    public int autoDailyIntervalMinutes = 30;
    public boolean autoMineRestartEnabled = true;
    public boolean pveEngageRestartEnabled = true;
    public boolean autoAbilityEnabled = false;
    /**
     * Clamped to 1–600 seconds; at 20 ticks per second the default 60 becomes 1200 ticks.
     */
    public int autoAbilityDelaySeconds = 60;
    public boolean hideTips = false;
    public boolean hideTrophyMessages = false;
    public boolean keybindFeedback = true;
    public boolean hideShopMessages = false;
    public boolean hideGearUpgradeMessages = false;
    public boolean hideFailedPurchases = false;
    /**
     * Filter modes are clamped from 0 up to a per-filter maximum; this one to 0–2.
     */
    public int shardFilterMode = 0;
    public boolean hideAbilityMessages = false;
    public boolean hideAbilityErrors = false;
    public boolean hideResetMessages = false;
    public boolean hideFailedResetMessages = false;
    public boolean hideRunCooldown = false;
    public boolean hideAutomineMessages = false;
    public int talismanFilterMode = 0;
    public int masteryFilterMode = 0;
    public int breakthroughFilterMode = 0;
    public int timelineFilterMode = 0;
    public int dragonBloodlineFilterMode = 0;
    public boolean hideDailyCooldown = false;
    public boolean showEquipmentTierCounts = true;
    public boolean hideSmelteryMessages = false;
    public boolean hidePveEngageMessages = false;
    public boolean hideFractureSwitchMessages = false;
    public boolean hideEnchantDeleteConfirmations = false;
    public boolean adminFilterNewlines = false;
    /**
     * Clamped to 0–8.
     */
    public int depthsUnlockLevel = 1;
    public boolean depthsAutoDetectDebug = false;
    public boolean chatFilterDebug = false;
    public boolean debugActionBar = false;
    public boolean debugScoreboard = false;
    public boolean debugMenuDumpButton = false;
    public boolean debugMenuDumpToFile = false;

    /**
     * Null until the first get() or load(); load() replaces it on every call.
     */
    private static MinecrementConfig INSTANCE;

    public static MinecrementConfig get() {
        if (INSTANCE == null) {
            load();
        }
        return INSTANCE;
    }

    /**
     * Every path ends in clampValues() followed by save(), so a freshly loaded instance is always
     * clamped before the file is rewritten.
     */
    public static void load() {
        try {
            if (Files.exists(CONFIG_PATH)) {
                String json = Files.readString(CONFIG_PATH);
                // Gson builds the object with the no-argument constructor, so keys missing from
                // the file keep their field defaults; a file with no JSON value parses to null and
                // is handled below.
                INSTANCE = GSON.fromJson(json, MinecrementConfig.class);
            }
            // Covers both a missing file and JSON that parsed to null.
            if (INSTANCE == null) {
                INSTANCE = new MinecrementConfig();
            }
            INSTANCE.clampValues();
            // Rewriting right after loading writes the clamped values back to the file and adds
            // keys for any fields the file lacked.
            save();
        } catch (Exception e) {
            // Any failure, including malformed JSON or a read error, discards what was parsed; the
            // save below then overwrites the unreadable file with defaults.
            System.err.println("[Minecrement Utils] Failed to load config, resetting to defaults: " + e.getMessage());
            INSTANCE = new MinecrementConfig();
            INSTANCE.clampValues();
            save();
        }
    }

    public static void save() {
        try {
            // The parent directory is created first so a first run can write the file; a failed
            // write is only logged and the in-memory settings are left unchanged.
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(get()));
        } catch (IOException e) {
            System.err.println("[Minecrement Utils] Failed to save config: " + e.getMessage());
        }
    }

    /**
     * Pixel coordinates are only floored at 0 here, because their upper bound depends on screen
     * and element size and is applied later by MinecrementHud.Position.
     */
    private void clampValues() {
        if (autoGgDelaySeconds < 0.5) autoGgDelaySeconds = 0.5;
        if (autoGgDelaySeconds > 5.0) autoGgDelaySeconds = 5.0;
        if (autoReconnectDelaySeconds < 1) autoReconnectDelaySeconds = 1;
        if (autoReconnectDelaySeconds > 60) autoReconnectDelaySeconds = 60;
        if (autoDailyIntervalMinutes < 5) autoDailyIntervalMinutes = 5;
        if (autoDailyIntervalMinutes > 60) autoDailyIntervalMinutes = 60;
        if (autoAbilityDelaySeconds < 1) autoAbilityDelaySeconds = 1;
        if (autoAbilityDelaySeconds > 600) autoAbilityDelaySeconds = 600;
        featureHudScalePercent = MinecrementHud.clampScale(featureHudScalePercent);
        if (featureHudX < 0) featureHudX = 0;
        if (featureHudY < 0) featureHudY = 0;
        featureHudXPercent = clampHudPercent(featureHudXPercent);
        featureHudYPercent = clampHudPercent(featureHudYPercent);
        if (webhookLevelMilestoneInterval < 1_000) webhookLevelMilestoneInterval = 1_000;
        if (webhookLevelMilestoneInterval > 1_000_000) webhookLevelMilestoneInterval = 1_000_000;
        instaMineHintScalePercent = MinecrementHud.clampScale(instaMineHintScalePercent);
        if (instaMineHintX < 0) instaMineHintX = 0;
        if (instaMineHintY < 0) instaMineHintY = 0;
        instaMineHintXPercent = clampHudPercent(instaMineHintXPercent);
        instaMineHintYPercent = clampHudPercent(instaMineHintYPercent);
        runeTimerScalePercent = MinecrementHud.clampScale(runeTimerScalePercent);
        if (runeTimerX < 0) runeTimerX = 0;
        if (runeTimerY < 0) runeTimerY = 0;
        runeTimerXPercent = clampHudPercent(runeTimerXPercent);
        runeTimerYPercent = clampHudPercent(runeTimerYPercent);
        currencyTrackerScalePercent = MinecrementHud.clampScale(currencyTrackerScalePercent);
        if (currencyTrackerX < 0) currencyTrackerX = 0;
        if (currencyTrackerY < 0) currencyTrackerY = 0;
        currencyTrackerXPercent = clampHudPercent(currencyTrackerXPercent);
        currencyTrackerYPercent = clampHudPercent(currencyTrackerYPercent);

        if (depthsUnlockLevel < 0) depthsUnlockLevel = 0;
        if (depthsUnlockLevel > 8) depthsUnlockLevel = 8;

        webhookPlayerMessagesDestination = clampWebhookDestination(webhookPlayerMessagesDestination);
        webhookShardsDestination = clampWebhookDestination(webhookShardsDestination);
        webhookTalismansDestination = clampWebhookDestination(webhookTalismansDestination);
        webhookConnectsDisconnectsDestination = clampWebhookDestination(webhookConnectsDisconnectsDestination);
        webhookLevelMilestonesDestination = clampWebhookDestination(webhookLevelMilestonesDestination);
        webhookTrophiesDestination = clampWebhookDestination(webhookTrophiesDestination);
        webhookMasteryDestination = clampWebhookDestination(webhookMasteryDestination);
        webhookDebugMessagesDestination = clampWebhookDestination(webhookDebugMessagesDestination);
        webhookAutoReconnectDestination = clampWebhookDestination(webhookAutoReconnectDestination);

        // Each filter has its own upper bound.
        talismanFilterMode = clampFilterMode(talismanFilterMode, 4);
        masteryFilterMode = clampFilterMode(masteryFilterMode, 3);
        shardFilterMode = clampFilterMode(shardFilterMode, 2);
        breakthroughFilterMode = clampFilterMode(breakthroughFilterMode, 2);
        timelineFilterMode = clampFilterMode(timelineFilterMode, 2);
        dragonBloodlineFilterMode = clampFilterMode(dragonBloodlineFilterMode, 2);
    }

    /**
     * The cast truncates toward zero: 0.5 gives 500 and 3.0 gives 3000.
     */
    public long getAutoGgDelayMillis() {
        return (long) (autoGgDelaySeconds * 1000.0);
    }

    /**
     * At 20 ticks per second, the default 5 gives 100 ticks and the maximum 60 gives 1200.
     */
    public int getAutoReconnectDelayTicks() {
        return autoReconnectDelaySeconds * 20;
    }

    /**
     * Same 20 ticks per second, so the default 60 s gives 1200 ticks.
     */
    public int getAutoAbilityDelayTicks() {
        return autoAbilityDelaySeconds * 20;
    }

    /**
     * Destination index is limited to 0–3 inclusive.
     */
    private int clampWebhookDestination(int value) {
        if (value < 0) return 0;
        if (value > 3) return 3;
        return value;
    }

    /**
     * The max is inclusive: clampFilterMode(5, 4) returns 4 and clampFilterMode(-2, 4) returns 0.
     */
    private int clampFilterMode(int value, int max) {
        if (value < 0) return 0;
        if (value > max) return max;
        return value;
    }

    /**
     * Every negative input collapses to the -1.0 sentinel that selects pixel placement, so -0.3
     * becomes -1.0, while 1.7 becomes 1.0.
     */
    private double clampHudPercent(double value) {
        if (value < 0.0) return -1.0;
        if (value > 1.0) return 1.0;
        return value;
    }
}
