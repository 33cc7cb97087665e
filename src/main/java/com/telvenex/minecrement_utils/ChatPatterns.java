/*
 * Holds compiled regular expressions for the server's chat lines, plus two helper checks on raw
 * message text. The lines covered include purchase results, shard gains, ability changes, resets,
 * rare drops, mastery, smeltery, breakthrough, timeline and dragon announcements, and recurring
 * tips. Fixed lines go through lit, which quotes the whole text. Lines with varying names, amounts
 * or times are hand-written regexes with their bracketed icon tokens escaped. Every field is a
 * static final Pattern built once when the class loads, so callers share immutable instances and
 * keep their match state in their own Matcher. Only BREAKTHROUGH_ANNOUNCE and MAX_MASTERY have
 * capture groups; the rest only classify a line.
 */
package com.telvenex.minecrement_utils;

import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Minecrement server chat wording patterns used by the client-side feature hooks.
 */
@Environment(EnvType.CLIENT)
public final class ChatPatterns {

    /**
     * Quoting makes every character literal, so brackets, dots, parentheses and question marks in
     * fixed lines need no escaping; for example, the dot in "You disengage." then matches only a
     * dot, not any character.
     */
    private static Pattern lit(String expected) {
        return Pattern.compile(Pattern.quote(expected));
    }

    /**
     * Three verb forms are accepted before the item text; the greedy .+ backtracks to the last
     * "!", so item names that contain "!" still fit.
     */
    public static final Pattern SUCCESSFUL_PURCHASE = Pattern.compile(
            "\\[icon/checkmark@gui\\] (?:You have purchased|You have permanented|Purchased) .+!");
    public static final Pattern UPGRADE_PURCHASED = Pattern.compile(
            "\\[icon/checkmark@gui\\] Upgraded .+ to level \\d+!");
    public static final Pattern BLOODLINE_UPGRADED = Pattern.compile(
            "\\[icon/checkmark@gui\\] Upgraded the .+ bloodline to Level \\d+ for \\d+ .+!");
    public static final Pattern PARADOX_PERK_BOUGHT = Pattern.compile(
            "\\[icon/checkmark@gui\\] Bought .+ for \\d+ \\[item/nautilus_shell@items\\] Paradox!");
    public static final Pattern FAILED_PURCHASE_CANT_AFFORD_THIS = Pattern.compile(
            "\\[container/beacon/cancel@gui\\] You need .+ to buy this!");
	/**
	 * Ends with a full stop, while FAILED_PURCHASE_CANT_AFFORD_UPGRADE_EXCLAIM is the same text
	 * ending in "!"; a quoted pattern matches only one ending, so each ending needs its own
	 * pattern.
	 */
	public static final Pattern FAILED_PURCHASE_CANT_AFFORD_UPGRADE = lit(
            "[container/beacon/cancel@gui] You cannot afford this upgrade.");
	public static final Pattern FAILED_PURCHASE_CANT_AFFORD_COST = Pattern.compile(
            "\\[container/beacon/cancel@gui\\] You cannot afford this! \\(Cost: .+\\)");
    public static final Pattern FAILED_PURCHASE_PREVIOUS_UPGRADE_REQUIRED = lit(
            "[container/beacon/cancel@gui] You must purchase the previous upgrade first!");
    public static final Pattern FAILED_PURCHASE_UPGRADE_MAXED = lit(
            "[container/beacon/cancel@gui] This upgrade is already maxed!");
    public static final Pattern FAILED_PURCHASE_UPGRADE_MAXED_OUT = lit(
            "[container/beacon/cancel@gui] This upgrade is maxed out!");
    public static final Pattern FAILED_PURCHASE_CANT_AFFORD_UPGRADE_EXCLAIM = lit(
            "[container/beacon/cancel@gui] You cannot afford this upgrade!");
    public static final Pattern FAILED_PURCHASE_CANT_AFFORD_TO_UPGRADE = Pattern.compile(
            "\\[container/beacon/cancel@gui\\] You need .+ to upgrade this \\(you have .+\\)!");
    /**
     * \w+ allows exactly one word for the tier name, and the escaped final dot requires a full
     * stop.
     */
    public static final Pattern FAILED_PURCHASE_CANT_AFFORD_FRACTURED_TIER = Pattern.compile(
            "\\[container/beacon/cancel@gui\\] You cannot afford another \\w+ tier\\.");
    public static final Pattern FAILED_PURCHASE_NO_UNSPENT_PARADOX = lit(
            "[container/beacon/cancel@gui] You have no unspent Paradox! Travel again to earn more.");

    /**
     * "Shards?" accepts both "1 ... Shard!" and "3 ... Shards!"; no space follows the diamond
     * here, unlike in the tip and mastery lines.
     */
    public static final Pattern SHARD_FOUND = Pattern.compile(
            "◆You found \\d+ \\[item/amethyst_shard@items\\] Shards?!");
    public static final Pattern SHARD_ALL_GIFTED = Pattern.compile(
            "All players have been gifted \\d+ \\[item/amethyst_shard@items\\] Shards?!");
    public static final Pattern SHARD_DAILY_CLAIMED = Pattern.compile(
            "You have claimed your daily reward and received \\d+ \\[item/amethyst_shard@items\\] Shards?!");

    public static final Pattern ABILITY_ACTIVATED = Pattern.compile(
            "\\[icon/checkmark@gui\\] You have activated your .+ Ability!");
    public static final Pattern ABILITY_WORN_OFF = Pattern.compile(
            "\\[container/beacon/cancel@gui\\] Your .+ Ability has worn off!");
    public static final Pattern ABILITY_AUTO_ACTIVATED = Pattern.compile(
            "\\[icon/checkmark@gui\\] Auto abilities activated: .+!");
    public static final Pattern ABILITY_MULTIPLE_WORN_OFF = Pattern.compile(
            "\\[container/beacon/cancel@gui\\] Your .+ have worn off!");
    /**
     * One pattern covers both refusal wordings; the time left is whole seconds or minutes, as in
     * "for 45s!" or "for 2m!".
     */
    public static final Pattern ABILITY_ON_COOLDOWN = Pattern.compile(
            "\\[container/beacon/cancel@gui\\] You are (?:on cooldown|already active) for this ability for \\d+[sm]!");

    /**
     * Matches with or without a leading "[DOUBLED] " and accepts any of the four reset verbs.
     */
    public static final Pattern RESET_MESSAGE = Pattern.compile(
            "(?:\\[DOUBLED\\] )?\\[icon/checkmark@gui\\] You have (?:rebirthed|prestiged|ascended|transcended) for .+!");
    /**
     * \d+\.?\d*s accepts both "12s" and "12.5s"; the final \. requires the sentence's full stop.
     */
    public static final Pattern RUN_COOLDOWN = Pattern.compile(
            "\\[container/beacon/cancel@gui\\] You can use /run .+ again in \\d+\\.?\\d*s\\.");
    public static final Pattern WARP_REQUIREMENTS_NOT_MET = lit(
            "[container/beacon/cancel@gui] You don't meet the requirements to go here yet!");
    /**
     * Both the icon prefix and the extra words before the reset name are optional: "You need 10
     * Gems to Rebirth." matches with (?:.+ )? empty, and "You need 10 Gems to unlock Prestige."
     * matches with it holding "unlock ".
     */
    public static final Pattern FAILED_RESET_MESSAGE = Pattern.compile(
            "(?:\\[container/beacon/cancel@gui\\] )?You need .+ to (?:.+ )?(?:Rebirth|Prestige|Ascension|Transcension)\\.");

    /**
     * The drop chance must be a number followed by a percent sign inside parentheses, such as
     * "(0.5%)" or "(2%)".
     */
    public static final Pattern TALISMAN_FOUND = Pattern.compile(
            "TALISMAN! You got a .+! \\(\\d+\\.?\\d*%\\)");
    public static final Pattern UBER_RARE_DROP = Pattern.compile(
            "UBER RARE DROP! .+ dropped a .+! \\(\\d+\\.?\\d*%\\)");
    public static final Pattern RARE_DROP_SOLD_SOUL = Pattern.compile(
            "RARE DROP\\? .+ has found a .+! sold their soul\\.");

    public static final Pattern DAILY_COOLDOWN = Pattern.compile(
            "\\[container/beacon/cancel@gui\\] You have already claimed your daily reward today! Check back in \\d+h \\d+m!");
    public static final Pattern AUTOMINE_ENABLED = lit(
            "[icon/checkmark@gui] Auto mine has been enabled!");
    public static final Pattern AUTOMINE_DISABLED = lit(
            "[icon/checkmark@gui] Auto mine has been disabled!");
    public static final Pattern AUTOMINE_STOPPED = lit(
            "[container/beacon/cancel@gui] Auto-mine stopped! You moved too far away.");
    public static final Pattern ENCHANT_DELETE_COUNTDOWN = Pattern.compile(
            "Right-click \\d+ more time\\(s\\) to delete this enchant!");
    public static final Pattern ENCHANT_DELETED = lit("[icon/checkmark@gui] Enchant deleted!");

    /**
     * [^\]]+ stops at the first closing bracket, so the optional block icon cannot swallow the
     * mastery name that follows it.
     */
    public static final Pattern MASTERY_LEVEL_UP = Pattern.compile(
            "\\[icon/checkmark@gui\\] Your (?:\\[block/[^\\]]+\\] )?.+ Mastery is now Level \\d+!");
    /**
     * Group 1 is the mastery name. For "◆ MASTERY! Player1 maxed out their [block/stone@blocks]
     * Stone Mine Mastery (Level 8)!", the icon group takes the icon first, and the lazy (.+?)
     * stops at "Stone" because " Mine Mastery" can follow it. Group 1 is therefore "Stone". Only
     * Level 8 qualifies.
     */
    public static final Pattern MAX_MASTERY = Pattern.compile(
            "◆ MASTERY! .+ maxed out their (?:\\[block/[^\\]]+\\] )?(.+?) (?:Mine )?Mastery \\(Level 8\\)!");
    public static final Pattern TROPHY_RECEIVED = Pattern.compile(
            "TROPHY! You got .+\\[item/bell@items\\] Trophies for your team!");

    /**
     * Either token, "[+]" or "[-]", matches on its own as one of two alternatives, with both signs
     * escaped.
     */
    public static final Pattern CONNECT_DISCONNECT = Pattern.compile("\\[\\+\\]|\\[-\\]");

    public static final Pattern PVE_ENGAGED = lit(
            "[icon/checkmark@gui] You engage the mob. (walk away or hit it to stop)");
    public static final Pattern PVE_DISENGAGE = lit(
            "[container/beacon/cancel@gui] You disengage.");
    public static final Pattern PVE_AUTO_ATTACK_STOPPED = lit(
            "[container/beacon/cancel@gui] You walked too far from the mob, so auto attack stopped.");

    public static final Pattern FRACTURE_EQUIPPED = lit(
            "Your gear attunes to the fracture. Fractured set equipped.");
    public static final Pattern FRACTURE_SURFACE_RETURNED = lit("Your surface gear returns.");

    public static final Pattern SMELTERY_COLLECTED = Pattern.compile(
            "\\[icon/checkmark@gui\\] Collected \\d+ .+!");

    public static final Pattern SMELTERY_CANCELLED = Pattern.compile(
            "\\[icon/checkmark@gui\\] Cancelled Furnace \\d+\\. Refunded .+\\.");

    public static final Pattern SMELTERY_LOADED = Pattern.compile(
            "\\[icon/checkmark@gui\\] Furnace \\d+ loaded with .+\\. Ready in about .+\\.");

    /**
     * Accepts any item icon before the furnace number, since the icon token is matched with
     * [^\]]+.
     */
    public static final Pattern SMELTERY_FINISHED = Pattern.compile(
            "\\[item/[^\\]]+@items\\] Furnace \\d+ finished smelting! \\[Click here\\] to collect!");

    public static final Pattern BREAKTHROUGH_HEADER = lit(
            "[item/echo_shard@items] BREAKTHROUGH");
    /**
     * Group 1 holds the breakthrough number, so "... reached Breakthrough 3," yields "3"; the
     * pattern ends at the comma and needs nothing after it.
     */
    public static final Pattern BREAKTHROUGH_ANNOUNCE = Pattern.compile(
            ".+ shattered reality and reached Breakthrough (\\d+),");
    /**
     * The total is fixed at 8 mines; only the current mine number varies.
     */
    public static final Pattern BREAKTHROUGH_MINE_OPEN = Pattern.compile(
            "tearing open The Depths Mine \\d+ of 8!");
    public static final Pattern BREAKTHROUGH_RESET = lit(
            "Your surface progress and your The Depths kit were reset. The new mine is waiting.");

    public static final Pattern TIMELINE_FIRST_HEADER = lit(
            "II [item/nautilus_shell@items] A FIRST TIMELINE BREAKS [item/nautilus_shell@items] II");
    public static final Pattern TIMELINE_FRACTURE_HEADER = lit(
            "II [item/nautilus_shell@items] THE TIMELINE FRACTURES [item/nautilus_shell@items] II");
    /**
     * Covers the first travel and every later one written as a number with a suffix, such as "2nd"
     * or "11th", followed by the Paradox gain.
     */
    public static final Pattern TIMELINE_ANNOUNCE = Pattern.compile(
            ".+ (?:shattered their first timeline|left their \\d+(?:st|nd|rd|th) timeline behind) \\(\\+\\d+ \\[item/nautilus_shell@items\\] Paradox\\)");
    public static final Pattern TIMELINE_EARNED_PARADOX = Pattern.compile(
            "You earned \\d+ \\[item/nautilus_shell@items\\] Paradox\\. Total travels: \\d+\\.");
    public static final Pattern TIMELINE_BONUSES_GROW = lit(
            "Your Timeline Bonuses grow stronger.");
    public static final Pattern TIMELINE_UNSPENT = Pattern.compile(
            "Unspent: \\d+ \\[item/nautilus_shell@items\\] Paradox \\(spend it at the Time Traveler\\)");

    /**
     * Accepts runs of one or more "I" on each side, any item icons, and at most one word between
     * the article and DRAGON.
     */
    public static final Pattern DRAGON_HEADER = Pattern.compile(
            "I+ \\[item/[^\\]]+@items\\] (?:A|THE) (?:\\S+ )?DRAGON AWAKENS \\[item/[^\\]]+@items\\] I+");
    /**
     * The quality may appear inline as "at 87.5% quality", trailing as "(quality 87.5%)", or not
     * at all, and the space before the trailing part is optional.
     */
    public static final Pattern DRAGON_CLAIMED = Pattern.compile(
            ".+ has claimed (?:a|the) (?:\\S+ )?DRAGON bloodline(?: at \\d+\\.?\\d*% quality)?! ?(?:\\(quality \\d+\\.?\\d*%\\))?");

    public static final Pattern SURFACE_GEAR_TIERS_UPGRADED = Pattern.compile(
            "\\[icon/checkmark@gui\\] Upgraded \\d+ tiers?!");
    public static final Pattern FRACTURED_UPGRADED = Pattern.compile(
            "Upgraded your Fractured \\w+!");
    public static final Pattern FRACTURED_TIERS_BOUGHT = Pattern.compile(
            "Bought \\d+ Fractured \\w+ tiers?!");
    /**
     * Accepts an optional "Your " and either "level" or "Tier" before the number, ending with a
     * full stop.
     */
    public static final Pattern PVE_GEAR_PURCHASED = Pattern.compile(
            "\\[icon/checkmark@gui\\] Purchase successful! (?:Your )?.+ is now (?:level|Tier) \\d+\\.");

    public static final Pattern TIP_HELP_CONFUSED = lit("◆ HELP! Confused?");
    public static final Pattern TIP_DISCORD = lit("◆ Click HERE to join our DISCORD!");
    public static final Pattern TIP_GOAL = lit("◆ GOAL!");
    public static final Pattern TIP_PRO_TIP = lit("◆ PRO TIP!");
    public static final Pattern TIP_DID_YOU_KNOW = lit("◆ DID YOU KNOW?");
    public static final Pattern TIP_STORE = lit("◆ Click HERE to view our STORE!");

    /**
     * A null message yields false rather than throwing; any message containing » counts, wherever
     * the character appears.
     */
    public static boolean hasPlayerChatEnvelope(String message) {
        return message != null && message.contains("»");
    }

    /**
     * The player's name as a whole word, so an announcement for another player whose name
     * contains it does not count as this player's.
     */
    public static boolean namesPlayer(String message, String name) {
        // A fresh Pattern is compiled on each call, and the name is quoted so regex characters in
        // it stay literal. With the name "Sam", "Sam reached" matches, but "Samuel reached" does
        // not, because no word boundary follows "Sam" there.
        return Pattern.compile("\\b" + Pattern.quote(name) + "\\b").matcher(message).find();
    }

    /**
     * All members are static, so the private constructor keeps the class from being instantiated.
     */
    private ChatPatterns() {
    }
}
