/*
 * Parses action-bar text into cached stat values. readActionBar splits the text on '|', pulls a
 * number and a bracketed icon id out of each segment, turns the number into a BigDouble with
 * parseActionBarNumber, and stores it in the static field that the icon selects. When the rune
 * marker icon is present, several shared icons fill rune fields instead of mining fields. A
 * further set of icons is stored the same way on either screen. Each value stays until the same
 * icon shows up again, and each getter returns null until its stat has been read once.
 */
package com.telvenex.minecrement_utils;

import io.github.ad417.BreakInfinity.BigDouble;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ActionBarStatsClient {
    /**
     * Group 1 takes a run of digits, dots, commas, 'e', '+' and '-' plus up to two letters, and
     * group 2 is the text inside the square brackets; a '%' is matched but not kept, so "1.5k%
     * [mob_effect/luck@gui]" gives "1.5k" and "mob_effect/luck@gui".
     */
    private static final Pattern SEGMENT_PATTERN =
            Pattern.compile("([\\d.,e+\\-]+[a-zA-Z]{0,2})%?\\s*\\[([^\\]]+)\\]");

    /**
     * Each cached field starts null and keeps the last value read for its icon; nothing in this
     * class clears it, so a stat missing from later action bars keeps its old value.
     */
    private static BigDouble cachedMiningSpeed         = null;
    private static BigDouble cachedFortune             = null;
    private static BigDouble cachedXpYield             = null;
    private static BigDouble cachedPickaxePower        = null;
    private static BigDouble cachedWalkingSpeed        = null;
    private static BigDouble cachedTalismanLuck        = null;
    private static BigDouble cachedMastery             = null;

    /**
     * Filled only while the rune marker is present somewhere in the same action-bar text.
     */
    private static BigDouble cachedRuneLuck    = null;
    private static BigDouble cachedRuneBulk    = null;
    private static BigDouble cachedRuneClone   = null;
    private static BigDouble cachedRuneSpeed   = null;

    /**
     * Filled on either screen by the icon switch that runs after the mode-specific one.
     */
    private static BigDouble cachedAttackDamage    = null;
    private static BigDouble cachedMeatMult        = null;
    private static BigDouble cachedMobCoreChance   = null;
    private static BigDouble cachedFracturedMiningSpeed = null;
    private static BigDouble cachedResonance       = null;
    private static BigDouble cachedFractures       = null;


    /**
     * Every '|'-separated segment is handled on its own, so a segment that fails to match or parse
     * is skipped without losing the others, and an icon that matches no case changes no field.
     */
    public static void readActionBar(String text) {
        if (text == null || text.isEmpty()) return;
        // On the rune screen the same icons stand for rune stats instead of mining stats
        boolean onRune = text.contains("[mob_effect/wind_charged@gui]");
        String[] segments = text.split("\\|");
        for (String segment : segments) {
            // find() takes the first number-plus-icon match anywhere in the trimmed segment, so
            // text before the number does not stop the match.
            Matcher m = SEGMENT_PATTERN.matcher(segment.trim());
            if (!m.find()) continue;
            BigDouble value = parseActionBarNumber(m.group(1));
            if (value == null) continue;
            String icon = m.group(2);
            // On the rune screen fire_charge, experience_bottle, luck and golden_pickaxe fill the
            // rune fields, while unluck, speed and the heart icon still fill the same fields as on
            // the normal screen.
            if (onRune) {
                switch (icon) {
                    case "item/fire_charge@items"               -> cachedRuneSpeed  = value;
                    case "item/experience_bottle@items"         -> cachedRuneClone  = value;
                    case "mob_effect/unluck@gui"                -> cachedTalismanLuck = value;
                    case "mob_effect/luck@gui"                  -> cachedRuneBulk   = value;
                    case "item/golden_pickaxe@items"            -> cachedRuneLuck   = value;
                    case "mob_effect/speed@gui"                 -> cachedWalkingSpeed = value;
                    case "hud/heart/absorbing_hardcore_full_blinking@gui" -> cachedMastery = value;
                }
            } else {
                switch (icon) {
                    case "item/golden_pickaxe@items" -> cachedMiningSpeed = value;
                    case "item/fire_charge@items" -> cachedPickaxePower = value;
                    case "item/experience_bottle@items" -> cachedXpYield = value;
                    case "mob_effect/luck@gui" -> cachedFortune = value;
                    case "mob_effect/unluck@gui" -> cachedTalismanLuck = value;
                    case "mob_effect/speed@gui" -> cachedWalkingSpeed = value;
                    case "hud/heart/absorbing_hardcore_full_blinking@gui" -> cachedMastery = value;
                }
            }
            // Runs for every segment in both modes; none of its icons appear in the switches
            // above, so a segment sets at most one field.
            switch (icon) {
                case "block/amethyst_cluster"   -> cachedResonance            = value;
                case "item/echo_shard@items"    -> cachedFractures            = value;
                case "item/diamond_pickaxe@items" -> cachedFracturedMiningSpeed = value;
                case "item/netherite_sword@items" -> cachedAttackDamage        = value;
                case "item/rotten_flesh@items" -> cachedMeatMult = value;
                case "item/heart_of_the_sea@items" -> cachedMobCoreChance = value;
            }
        }
    }

    /**
     * Returns null for blank input or when the remaining text is not a number, which makes
     * readActionBar skip that segment.
     */
    private static BigDouble parseActionBarNumber(String text) {
        if (text == null || text.isBlank()) return null;
        // Commas are removed as separators, and lower-casing lets "1.2M" and "1.2m" both hit the m
        // suffix.
        String cleaned = text.replace(",", "").trim().toLowerCase();
        // Suffixes like k, m, b, ... add to the base-10 exponent
        long exponentBonus = 0;
        // Example: "1.5k" becomes "1.5" with bonus 3, giving mantissa 1.5 and exponent 3; "2.5e4k"
        // keeps "2.5e4" with bonus 3, and the e-branch below gives mantissa 2.5 and exponent 7. A
        // letter that is not listed stays in the string and makes parsing fail.
        if (cleaned.endsWith("no")) { exponentBonus = 30; cleaned = cleaned.substring(0, cleaned.length() - 2); }
        else if (cleaned.endsWith("oc")) { exponentBonus = 27; cleaned = cleaned.substring(0, cleaned.length() - 2); }
        else if (cleaned.endsWith("sp")) { exponentBonus = 24; cleaned = cleaned.substring(0, cleaned.length() - 2); }
        else if (cleaned.endsWith("sx")) { exponentBonus = 21; cleaned = cleaned.substring(0, cleaned.length() - 2); }
        else if (cleaned.endsWith("qi")) { exponentBonus = 18; cleaned = cleaned.substring(0, cleaned.length() - 2); }
        else if (cleaned.endsWith("qa")) { exponentBonus = 15; cleaned = cleaned.substring(0, cleaned.length() - 2); }
        else if (cleaned.endsWith("t"))  { exponentBonus = 12; cleaned = cleaned.substring(0, cleaned.length() - 1); }
        else if (cleaned.endsWith("b"))  { exponentBonus = 9;  cleaned = cleaned.substring(0, cleaned.length() - 1); }
        else if (cleaned.endsWith("m"))  { exponentBonus = 6;  cleaned = cleaned.substring(0, cleaned.length() - 1); }
        else if (cleaned.endsWith("k"))  { exponentBonus = 3;  cleaned = cleaned.substring(0, cleaned.length() - 1); }
        try {
            // Splitting at 'e' keeps the exponent as a long, so a value such as "3e500", beyond
            // the double range, still parses.
            int eIdx = cleaned.indexOf('e');
            if (eIdx != -1) {
                double mantissa = Double.parseDouble(cleaned.substring(0, eIdx));
                // A '+' after the e is dropped; "1.5e" with no digits makes Long.parseLong throw,
                // which ends in null.
                long exponent = Long.parseLong(cleaned.substring(eIdx + 1).replace("+", ""));
                return new BigDouble(mantissa, exponent + exponentBonus);
            }
            double mantissa = Double.parseDouble(cleaned);
            // Without a suffix the one-argument constructor is used; with one, the bonus becomes
            // the exponent, so "3m" gives mantissa 3 and exponent 6.
            return exponentBonus == 0 ? new BigDouble(mantissa) : new BigDouble(mantissa, exponentBonus);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Getters return the cached reference as it is, or null if that stat has not yet been read
     * from an action bar.
     */
    public static BigDouble getCachedMiningSpeed() { return cachedMiningSpeed; }
    public static BigDouble getCachedFortune() { return cachedFortune; }
    public static BigDouble getCachedXpYield() { return cachedXpYield; }
    public static BigDouble getCachedPickaxePower() { return cachedPickaxePower; }
    public static BigDouble getCachedWalkingSpeed() { return cachedWalkingSpeed; }
    public static BigDouble getCachedTalismanLuck() { return cachedTalismanLuck; }
    public static BigDouble getCachedMastery() {
        return cachedMastery;
    }

    public static BigDouble getCachedRuneLuck()  { return cachedRuneLuck; }
    public static BigDouble getCachedRuneBulk()  { return cachedRuneBulk; }
    public static BigDouble getCachedRuneClone() { return cachedRuneClone; }
    public static BigDouble getCachedRuneSpeed() { return cachedRuneSpeed; }

    public static BigDouble getCachedAttackDamage() { return cachedAttackDamage; }
    public static BigDouble getCachedMeatMult() { return cachedMeatMult; }
    public static BigDouble getCachedMobCoreChance() { return cachedMobCoreChance; }
    public static BigDouble getCachedFracturedMiningSpeed() { return cachedFracturedMiningSpeed; }
    public static BigDouble getCachedResonance()  { return cachedResonance; }
    public static BigDouble getCachedFractures() { return cachedFractures; }
}
