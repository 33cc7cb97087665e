/*
 * Reads the client's scoreboard about once a second and keeps the latest number for each of a
 * fixed set of labels, such as Level, Coins and Rebirths, in static fields. A tick handler
 * registered in onInitializeClient calls readScoreboard. That method renders each entry of one
 * objective to text, hands the lines to DebugClient, and passes each line through
 * parseScoreboardLine. Parsing cleans the line, finds a "Label:" token and converts its value with
 * parseFormattedBigDouble into a BigDouble cache, which the public getters expose. The
 * formatNumber and parseFormattedNumber helpers convert between numbers and suffixed strings such
 * as "1.50T".
 */
package com.telvenex.minecrement_utils;

import io.github.ad417.BreakInfinity.BigDouble;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_8646;
import net.minecraft.class_9011;

@Environment(EnvType.CLIENT)
public class ScoreboardStatsClient implements ClientModInitializer {
    /**
     * Counts end-of-tick events only while both client.field_1687 and client.field_1724 are
     * non-null, so a read happens on every 20th such tick.
     */
    private static int tickCounter = 0;

    /**
     * Each cache stays null until a line with its label parses, and it is only ever overwritten
     * with a non-null value. The getters therefore return either null or the last value seen, even
     * after the scoreboard stops showing that label.
     */
    private static BigDouble cachedLevel = null;
    private static BigDouble cachedShards = null;
    private static BigDouble cachedCoins = null;
    private static BigDouble cachedRebirths = null;
    private static BigDouble cachedPrestiges = null;
    private static BigDouble cachedAscensions = null;
    private static BigDouble cachedTranscensions = null;
    private static BigDouble cachedGems = null;
    private static BigDouble cachedEmbers = null;
    private static BigDouble cachedFractures = null;
    private static BigDouble cachedRemnants = null;
    private static BigDouble cachedInfusions = null;

    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Returns before counting, so ticks spent without these objects don't bring the next
            // read closer; field_1687 is also where the scoreboard is taken from below.
            if (client.field_1687 == null || client.field_1724 == null) {
                return;
            }
            tickCounter++;
            // Together with the reset below, the read runs on the 20th qualifying tick, then the
            // 40th, and so on.
            if (tickCounter < 20) {
                return;
            }
            tickCounter = 0;

            readScoreboard(client.field_1687.method_8428());
        });
    }

    private static void readScoreboard(class_269 scoreboard) {
        if (scoreboard == null) return;

        // Uses only the objective in the slot class_8646.field_45157; if none is set, nothing is
        // parsed and DebugClient is not called.
        class_266 objective = scoreboard.method_1189(class_8646.field_45157);
        if (objective == null) return;

        // Keeps the rendered lines in the order method_1184 returns the entries, for the debug
        // hook at the end.
        List<String> lines = new ArrayList<>();
        for (class_9011 entry : scoreboard.method_1184(objective)) {
            String rendered = getEntryText(scoreboard, entry);
            lines.add(rendered);
            parseScoreboardLine(rendered);
        }

        for (class_9011 entry : scoreboard.method_1184(objective)) {
            String rendered = getEntryText(scoreboard, entry);
            parseScoreboardLine(rendered);
        }

        DebugClient.onScoreboard(lines);
    }

    /**
     * Builds the visible text of one entry. When the entry's owner string belongs to a team, the
     * team's method_1144 and method_1136 texts are placed before and after the owner. Otherwise it
     * falls back to comp_2129, then method_55387, and finally the raw owner.
     */
    private static String getEntryText(class_269 scoreboard, class_9011 entry) {
        String owner = entry.comp_2127();
        class_268 team = scoreboard.method_1164(owner);
        if (team != null) {
            return team.method_1144().getString() + owner + team.method_1136().getString();
        }
        class_2561 display = entry.comp_2129();
        if (display != null) {
            return display.getString();
        }
        class_2561 name = entry.method_55387();
        if (name != null) {
            return name.getString();
        }
        return owner;
    }

    /**
     * Tests each known label independently, so one line holding two labels updates both caches.
     * Labels are found anywhere in the line, case-insensitively, and a value that fails to parse
     * leaves the old cache unchanged.
     */
    private static void parseScoreboardLine(String line) {
        if (line == null || line.isEmpty()) {
            return;
        }

        String clean = cleanScoreboardText(line);
        String lower = clean.toLowerCase();

        if (lower.contains("level:")) {
            BigDouble value = parseFormattedBigDouble(extractValueAfter(clean, "Level:"));
            if (value != null) cachedLevel = value;
        }

        if (lower.contains("shards:")) {
            BigDouble value = parseFormattedBigDouble(extractValueAfter(clean, "Shards:"));
            if (value != null) cachedShards = value;
        }

        if (lower.contains("coins:")) {
            BigDouble value = parseFormattedBigDouble(extractValueAfter(clean, "Coins:"));
            if (value != null) cachedCoins = value;
        }

        if (lower.contains("rebirths:")) {
            BigDouble value = parseFormattedBigDouble(extractValueAfter(clean, "Rebirths:"));
            if (value != null) cachedRebirths = value;
        }

        if (lower.contains("prestiges:")) {
            BigDouble value = parseFormattedBigDouble(extractValueAfter(clean, "Prestiges:"));
            if (value != null) cachedPrestiges = value;
        }

        // The singular and plural forms write the same cache. "prestiges:" does not contain
        // "prestige:" because an s sits before the colon, so each test fires only on its own
        // spelling.
        if (lower.contains("prestige:")) {
            BigDouble value = parseFormattedBigDouble(extractValueAfter(clean, "Prestige:"));
            if (value != null) cachedPrestiges = value;
        }

        if (lower.contains("ascensions:")) {
            BigDouble value = parseFormattedBigDouble(extractValueAfter(clean, "Ascensions:"));
            if (value != null) cachedAscensions = value;
        }

        if (lower.contains("ascension:")) {
            BigDouble value = parseFormattedBigDouble(extractValueAfter(clean, "Ascension:"));
            if (value != null) cachedAscensions = value;
        }

        if (lower.contains("transcensions:")) {
            BigDouble value = parseFormattedBigDouble(extractValueAfter(clean, "Transcensions:"));
            if (value != null) cachedTranscensions = value;
        }

        if (lower.contains("transcension:")) {
            BigDouble value = parseFormattedBigDouble(extractValueAfter(clean, "Transcension:"));
            if (value != null) cachedTranscensions = value;
        }

        if (lower.contains("gems:")) {
            BigDouble value = parseFormattedBigDouble(extractValueAfter(clean, "Gems:"));
            if (value != null) cachedGems = value;
        }

        if (lower.contains("embers:")) {
            BigDouble value = parseFormattedBigDouble(extractValueAfter(clean, "Embers:"));
            if (value != null) cachedEmbers = value;
        }

        if (lower.contains("fractures:")) {
            BigDouble value = parseFormattedBigDouble(extractValueAfter(clean, "Fractures:"));
            if (value != null) cachedFractures = value;
        }

        if (lower.contains("remnants:")) {
            BigDouble value = parseFormattedBigDouble(extractValueAfter(clean, "Remnants:"));
            if (value != null) cachedRemnants = value;
        }

        if (lower.contains("infusions:")) {
            BigDouble value = parseFormattedBigDouble(extractValueAfter(clean, "Infusions:"));
            if (value != null) cachedInfusions = value;
        }
    }

    // Strips bracketed tags, formatting codes and decoration symbols, and collapses whitespace
    private static String cleanScoreboardText(String text) {
        // Example: "§6[VIP] Coins:  §e1.2K ◆" becomes "Coins: 1.2K".
        return text.replaceAll("\\[.*?\\]", "")
                .replaceAll("§.", "")
                .replace('\u00A0', ' ')
                .replace("◆", "")
                .replaceAll("\\s+", " ")
                .trim();
    }

    /**
     * Returns the first whitespace-separated token after the label, searching case-insensitively
     * and cutting at the first "(". For example, "Coins: 1.2K (+5/s)" gives "1.2K". It returns ""
     * when the label is absent or nothing follows it, and parseFormattedBigDouble turns that into
     * null.
     */
    private static String extractValueAfter(String text, String label) {
        int index = text.toLowerCase().indexOf(label.toLowerCase());
        if (index == -1) return "";

        String after = text.substring(index + label.length()).trim();
        after = after.split("\\(")[0].trim();

        String[] parts = after.split("\\s+");
        return parts.length == 0 ? "" : parts[0];
    }

    public static BigDouble getCachedLevel() {
        return cachedLevel;
    }

    public static BigDouble getCachedShards() {
        return cachedShards;
    }

    public static BigDouble getCachedCoins() {
        return cachedCoins;
    }

    public static BigDouble getCachedRebirths() {
        return cachedRebirths;
    }

    public static BigDouble getCachedPrestiges() {
        return cachedPrestiges;
    }

    public static BigDouble getCachedAscensions() {
        return cachedAscensions;
    }

    public static BigDouble getCachedTranscensions() {
        return cachedTranscensions;
    }

    public static BigDouble getCachedGems() {
        return cachedGems;
    }

    public static BigDouble getCachedEmbers() {
        return cachedEmbers;
    }

    public static BigDouble getCachedFractures() {
        return cachedFractures;
    }

    public static BigDouble getCachedRemnants() {
        return cachedRemnants;
    }

    public static BigDouble getCachedInfusions() {
        return cachedInfusions;
    }

    public static String formatNumber(BigDouble value) {
        if (value.getExponent() >= 33) {
            return String.format("%.2f", value.getMantissa()) + "E" + value.getExponent();
        }

        return formatNumber(value.toDouble());
    }

    /**
     * Picks the largest suffix whose threshold the value reaches and divides by it. For example,
     * 1,500,000,000,000 gives 1.5, shown as "1.50T", and 123,456 gives 123.456, shown as "123K".
     * From 1e33 up it switches to scientific form, so 1e33 gives "1.00E33". Anything below 1000,
     * negatives included, goes through trim with no suffix.
     */
    public static String formatNumber(double value) {
        if (value >= 1e33) {
            return String.format("%.2E", value).replace("E+", "E");
        }
        if (value >= 1e30) {
            return trim(value / 1e30) + "No";
        }
        if (value >= 1e27) {
            return trim(value / 1e27) + "Oc";
        }
        if (value >= 1e24) {
            return trim(value / 1e24) + "Sp";
        }
        if (value >= 1e21) {
            return trim(value / 1e21) + "Sx";
        }
        if (value >= 1e18) {
            return trim(value / 1e18) + "Qi";
        }
        if (value >= 1e15) {
            return trim(value / 1e15) + "Qa";
        }
        if (value >= 1e12) {
            return trim(value / 1e12) + "T";
        }
        if (value >= 1e9) {
            return trim(value / 1e9) + "B";
        }
        if (value >= 1e6) {
            return trim(value / 1e6) + "M";
        }
        if (value >= 1e3) {
            return trim(value / 1e3) + "K";
        }
        return trim(value);
    }

    /**
     * Chooses the number of decimals by size: two below 10, one below 100 and none from 100 up. So
     * 5 gives "5.00", 42.37 gives "42.4" and 123.4 gives "123".
     */
    private static String trim(double value) {
        if (value >= 100) {
            return String.format("%.0f", value);
        }
        if (value >= 10) {
            return String.format("%.1f", value);
        }
        return String.format("%.2f", value);
    }

    /**
     * Always prints one decimal, with T as the largest suffix. For example, 2,500,000 gives
     * "2.5M", while 1e15 stays in T as "1000.0T".
     */
    public static String formatNumberOneDecimal(double value) {
        if (value >= 1e12) {
            return String.format("%.1fT", value / 1e12);
        }
        if (value >= 1e9) {
            return String.format("%.1fB", value / 1e9);
        }
        if (value >= 1e6) {
            return String.format("%.1fM", value / 1e6);
        }
        if (value >= 1e3) {
            return String.format("%.1fK", value / 1e3);
        }
        return String.format("%.1f", value);
    }

    /**
     * Parses suffixed text into a plain double and returns -1 for null, blank or unparseable text.
     * Commas are dropped and case is ignored, so "2.5k" becomes 2.5 × 1e3 = 2500. Text already in
     * E notation, like "1.5E40", is left whole for Double.parseDouble.
     */
    public static double parseFormattedNumber(String text) {
        if (text == null || text.isBlank()) {
            return -1;
        }

        String upper = text.trim().replace(",", "").toUpperCase();

        double multiplier = 1.0;

        if (upper.matches("[0-9.]+E[+-]?[0-9]+")) {
            multiplier = 1.0;
        } else if (upper.endsWith("NO")) {
            multiplier = 1e30;
            upper = upper.substring(0, upper.length() - 2);
        } else if (upper.endsWith("OC")) {
            multiplier = 1e27;
            upper = upper.substring(0, upper.length() - 2);
        } else if (upper.endsWith("SP")) {
            multiplier = 1e24;
            upper = upper.substring(0, upper.length() - 2);
        } else if (upper.endsWith("SX")) {
            multiplier = 1e21;
            upper = upper.substring(0, upper.length() - 2);
        } else if (upper.endsWith("QI")) {
            multiplier = 1e18;
            upper = upper.substring(0, upper.length() - 2);
        } else if (upper.endsWith("QA")) {
            multiplier = 1e15;
            upper = upper.substring(0, upper.length() - 2);
        } else if (upper.endsWith("K")) {
            multiplier = 1e3;
            upper = upper.substring(0, upper.length() - 1);
        } else if (upper.endsWith("M")) {
            multiplier = 1e6;
            upper = upper.substring(0, upper.length() - 1);
        } else if (upper.endsWith("B")) {
            multiplier = 1e9;
            upper = upper.substring(0, upper.length() - 1);
        } else if (upper.endsWith("T")) {
            multiplier = 1e12;
            upper = upper.substring(0, upper.length() - 1);
        }

        try {
            return Double.parseDouble(upper) * multiplier;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Works like parseFormattedNumber but returns a BigDouble, or null on failure. Instead of
     * multiplying, it adds the suffix's power of ten to the exponent, so "x2.5K" loses its leading
     * X and becomes BigDouble(2.5, 3), that is 2500. Exponents too large for a double survive this
     * way.
     */
    public static BigDouble parseFormattedBigDouble(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }

        String upper = text.trim().replace(",", "").toUpperCase();

        // The length check keeps a lone "X" as it is, so it then fails to parse and gives null.
        if (upper.startsWith("X") && upper.length() > 1) {
            upper = upper.substring(1);
        }

        // E notation is split at the E: "1.5E+40" gives mantissa 1.5 and exponent 40 after the
        // plus sign is removed.
        if (upper.matches("[0-9.]+E[+-]?[0-9]+")) {
            String[] parts = upper.split("E");
            try {
                double mantissa = Double.parseDouble(parts[0]);
                long exponent = Long.parseLong(parts[1].replace("+", ""));
                return new BigDouble(mantissa, exponent);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        long exponentBonus = 0;

        if (upper.endsWith("NO")) {
            exponentBonus = 30;
            upper = upper.substring(0, upper.length() - 2);
        } else if (upper.endsWith("OC")) {
            exponentBonus = 27;
            upper = upper.substring(0, upper.length() - 2);
        } else if (upper.endsWith("SP")) {
            exponentBonus = 24;
            upper = upper.substring(0, upper.length() - 2);
        } else if (upper.endsWith("SX")) {
            exponentBonus = 21;
            upper = upper.substring(0, upper.length() - 2);
        } else if (upper.endsWith("QI")) {
            exponentBonus = 18;
            upper = upper.substring(0, upper.length() - 2);
        } else if (upper.endsWith("QA")) {
            exponentBonus = 15;
            upper = upper.substring(0, upper.length() - 2);
        } else if (upper.endsWith("T")) {
            exponentBonus = 12;
            upper = upper.substring(0, upper.length() - 1);
        } else if (upper.endsWith("B")) {
            exponentBonus = 9;
            upper = upper.substring(0, upper.length() - 1);
        } else if (upper.endsWith("M")) {
            exponentBonus = 6;
            upper = upper.substring(0, upper.length() - 1);
        } else if (upper.endsWith("K")) {
            exponentBonus = 3;
            upper = upper.substring(0, upper.length() - 1);
        }

        // A number without a suffix keeps exponentBonus 0, so "1234" becomes BigDouble(1234, 0).
        try {
            double value = Double.parseDouble(upper);
            return new BigDouble(value, exponentBonus);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
