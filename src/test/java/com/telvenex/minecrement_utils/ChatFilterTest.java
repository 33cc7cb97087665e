/*
 * Checks the chat filters by sending server lines through Game.serverChat and comparing the lines
 * that reach chat. Each test starts from allOff(), which clears every hide flag and filter mode,
 * so one rule's effect can be checked alone. Some filters hide single lines; others have numbered
 * modes that hide everything, keep only some kinds, or keep only the local player's own lines;
 * others act on a group of lines that belong together. Lines sent as player chat ("Name » ...")
 * stay visible even when their text matches a rule.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class ChatFilterTest {
    /**
     * Icon prefixes the server puts on failure and success lines; the rule samples below start
     * with one of them.
     */
    private static final String FAIL = "[container/beacon/cancel@gui] ";
    private static final String OK = "[icon/checkmark@gui] ";
    private static final String PARADOX = "[item/nautilus_shell@items] Paradox";

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
        Game.join("play.example.net");
    }

    /** Every chat filter off, then a visible line so no earlier tip's blank-line window is open. */
    private static MinecrementConfig allOff() {
        MinecrementConfig c = MinecrementConfig.get();
        // Chained assignment: every flag on a line is set to false.
        c.hideTips = c.hideShopMessages = c.hideGearUpgradeMessages = c.hideFailedPurchases = false;
        c.hideAbilityMessages = c.hideAbilityErrors = c.hideResetMessages = c.hideFailedResetMessages = false;
        c.hideRunCooldown = c.hideAutomineMessages = c.hideDailyCooldown = c.hideSmelteryMessages = false;
        c.hidePveEngageMessages = c.hideFractureSwitchMessages = c.hideEnchantDeleteConfirmations = false;
        // Mode 0 is the first entry in each mode table below, the one in which every sample is
        // shown.
        c.shardFilterMode = c.talismanFilterMode = c.masteryFilterMode = 0;
        c.breakthroughFilterMode = c.timelineFilterMode = c.dragonBloodlineFilterMode = 0;
        c.resetHelperEnabled = false;
        Game.serverChat("Welcome!");
        TestGame.take();
        return c;
    }

    /** The chat lines shown for these server lines. */
    private static List<String> shown(String... lines) {
        // Clears the log first, so the result holds only the chat shown for these lines.
        TestGame.take();
        for (String line : lines) {
            Game.serverChat(line);
        }
        return TestGame.chat();
    }

    // Job 14: Chat filters
    @Test
    void enabledFiltersHideTheirLinesButNotPlayerChat() {
        MinecrementConfig c = allOff();
        c.hideShopMessages = true;
        c.hideTips = true;
        // The shop rule hides the purchase line; the tip rule hides the GOAL line and the blank
        // line after it; the same purchase text sent as player chat stays, and so does "Welcome
        // back!".
        assertEquals(List.of("Alex » " + OK + "You have purchased 5 Keys!", "Welcome back!"),
                shown(OK + "You have purchased 5 Keys!", "◆ GOAL! Reach Rebirth 10.", "",
                        "Alex » " + OK + "You have purchased 5 Keys!", "Welcome back!"));
    }

    @Test
    void eachRuleHidesItsPatternsOnlyWhenEnabled() {
        // A LinkedHashMap keeps the rules in the order listed, so they run and fail in a fixed
        // order.
        Map<Consumer<MinecrementConfig>, List<String>> rules = new LinkedHashMap<>();
        rules.put(c -> c.hideShopMessages = true, List.of(OK + "You have purchased 5 Keys!",
                OK + "Upgraded Fortune to level 5!", OK + "Upgraded the Dragon bloodline to Level 2 for 100 Coins!",
                OK + "Bought Haste for 3 " + PARADOX + "!"));
        rules.put(c -> c.hideGearUpgradeMessages = true, List.of(OK + "Upgraded 3 tiers!",
                "Upgraded your Fractured Pickaxe!", "Bought 2 Fractured Helmet tiers!",
                OK + "Purchase successful! Your Sword is now level 4."));
        rules.put(c -> c.hideFailedPurchases = true, List.of(FAIL + "You need 5 Coins to buy this!",
                FAIL + "You cannot afford this upgrade.", FAIL + "You cannot afford this! (Cost: 5 Coins)",
                FAIL + "You must purchase the previous upgrade first!", FAIL + "This upgrade is already maxed!",
                FAIL + "This upgrade is maxed out!", FAIL + "You cannot afford this upgrade!",
                FAIL + "You need 5 Coins to upgrade this (you have 2 Coins)!",
                FAIL + "You cannot afford another Pickaxe tier.",
                FAIL + "You have no unspent Paradox! Travel again to earn more."));
        rules.put(c -> c.hideAbilityMessages = true, List.of(OK + "You have activated your Haste Ability!",
                FAIL + "Your Haste Ability has worn off!", OK + "Auto abilities activated: Haste, Luck!",
                FAIL + "Your Haste and Luck Abilities have worn off!"));
        rules.put(c -> c.hideAbilityErrors = true, List.of(FAIL + "You are on cooldown for this ability for 12s!",
                FAIL + "You are already active for this ability for 3m!"));
        // A leading "[DOUBLED] " tag still matches the reset rule.
        rules.put(c -> c.hideResetMessages = true, List.of(OK + "You have prestiged for 2 Prestige Points!",
                "[DOUBLED] " + OK + "You have ascended for 1 Ascension Point!"));
        rules.put(c -> c.hideRunCooldown = true, List.of(FAIL + "You can use /run mine again in 4.75s."));
        // The second sample has no icon prefix, so this rule matches lines both with and without
        // one.
        rules.put(c -> c.hideFailedResetMessages = true, List.of(FAIL + "You need 5 Coins to Rebirth.",
                "You need 1M Coins to unlock Prestige."));
        rules.put(c -> c.hideDailyCooldown = true,
                List.of(FAIL + "You have already claimed your daily reward today! Check back in 3h 12m!"));
        rules.put(c -> c.hideAutomineMessages = true, List.of(OK + "Auto mine has been enabled!",
                OK + "Auto mine has been disabled!", FAIL + "Auto-mine stopped! You moved too far away."));
        rules.put(c -> c.hideSmelteryMessages = true, List.of(OK + "Collected 64 Iron Ingots!",
                OK + "Cancelled Furnace 2. Refunded 10 Coins.", OK + "Furnace 1 loaded with 64 Iron Ore. Ready in about 5m.",
                "[item/furnace@items] Furnace 1 finished smelting! [Click here] to collect!"));
        rules.put(c -> c.hidePveEngageMessages = true, List.of(OK + "You engage the mob. (walk away or hit it to stop)",
                FAIL + "You walked too far from the mob, so auto attack stopped."));
        rules.put(c -> c.hideFractureSwitchMessages = true,
                List.of("Your gear attunes to the fracture. Fractured set equipped.", "Your surface gear returns."));
        rules.put(c -> c.hideEnchantDeleteConfirmations = true,
                List.of("Right-click 2 more time(s) to delete this enchant!", OK + "Enchant deleted!"));
        rules.put(c -> c.hideTips = true, List.of("◆ HELP! Confused? Type /help", "◆ Click HERE to join our DISCORD!",
                "◆ GOAL! Reach Rebirth 10.", "◆ PRO TIP! Use /am", "◆ DID YOU KNOW? Pets exist.",
                "◆ Click HERE to view our STORE!"));
        // For each rule: with every filter off all its samples are shown; with only that rule on,
        // none are.
        rules.forEach((enable, samples) -> {
            String[] lines = samples.toArray(String[]::new);
            assertEquals(samples, shown(lines), "shown while off");
            enable.accept(allOff());
            assertEquals(List.of(), shown(lines));
        });
    }

    @Test
    void talismanMasteryAndShardModes() {
        String talisman = "TALISMAN! You got a Lucky Charm! (0.5%)";
        String uberOther = "UBER RARE DROP! Alex dropped a Gem! (0.01%)";
        String uberOwn = "UBER RARE DROP! Steve dropped a Gem! (0.01%)";
        String soul = "RARE DROP? Alex has found a Gem! sold their soul.";
        // Indexed by mode: 0 shows all, 1 hides all, 2 keeps the talisman line and the player's
        // own uber drop, 3 hides only the talisman line, 4 keeps only the player's own uber drop.
        List<List<String>> talismanModes = List.of(List.of(talisman, uberOther, uberOwn, soul), List.of(),
                List.of(talisman, uberOwn), List.of(uberOther, uberOwn, soul), List.of(uberOwn));
        for (int mode = 0; mode <= 4; mode++) {
            allOff().talismanFilterMode = mode;
            assertEquals(talismanModes.get(mode), shown(talisman, uberOther, uberOwn, soul), "talisman mode " + mode);
        }

        String level = OK + "Your [block/iron_ore] Iron Mastery is now Level 5!";
        String maxOther = "◆ MASTERY! Alex maxed out their Iron Mine Mastery (Level 8)!";
        String maxOwn = "◆ MASTERY! Steve maxed out their Iron Mine Mastery (Level 8)!";
        // 0 shows all, 1 hides all, 2 hides the level-up line and keeps both max-out lines, 3
        // keeps only the player's own max-out line.
        List<List<String>> masteryModes = List.of(List.of(level, maxOther, maxOwn), List.of(),
                List.of(maxOther, maxOwn), List.of(maxOwn));
        for (int mode = 0; mode <= 3; mode++) {
            allOff().masteryFilterMode = mode;
            assertEquals(masteryModes.get(mode), shown(level, maxOther, maxOwn), "mastery mode " + mode);
        }

        String found = "◆You found 1 [item/amethyst_shard@items] Shard!";
        String gifted = "All players have been gifted 5 [item/amethyst_shard@items] Shards!";
        String giftedOne = "All players have been gifted 1 [item/amethyst_shard@items] Shard!";
        // 0 shows all, 1 hides all, 2 hides only the personal find and keeps both gift lines,
        // singular and plural.
        List<List<String>> shardModes = List.of(List.of(found, gifted, giftedOne), List.of(), List.of(gifted, giftedOne));
        for (int mode = 0; mode <= 2; mode++) {
            allOff().shardFilterMode = mode;
            assertEquals(shardModes.get(mode), shown(found, gifted, giftedOne), "shard mode " + mode);
        }
    }

    @Test
    void groupModesHideAllOrKeepOnlyThePlayersOwnGroup() throws Exception {
        String header = "[item/echo_shard@items] BREAKTHROUGH";
        String mineOpen = "tearing open The Depths Mine 3 of 8!";
        String reset = "Your surface progress and your The Depths kit were reset. The new mine is waiting.";
        String own = "Steve shattered reality and reached Breakthrough 3,";
        String other = "Alex shattered reality and reached Breakthrough 3,";
        // Mode 1 hides the whole group, the player's own included; mode 2 hides a group about
        // another player and keeps the player's own group in full.
        allOff().breakthroughFilterMode = 1;
        assertEquals(List.of(), shown(header, own, mineOpen, reset));
        allOff().breakthroughFilterMode = 2;
        assertEquals(List.of(), shown(header, other, mineOpen));
        assertEquals(List.of(header, own, mineOpen, reset), shown(header, own, mineOpen, reset));

        String tHeader = "II [item/nautilus_shell@items] THE TIMELINE FRACTURES [item/nautilus_shell@items] II";
        String tOwn = "Steve left their 2nd timeline behind (+3 " + PARADOX + ")";
        String tOther = "Alex shattered their first timeline (+5 " + PARADOX + ")";
        String earned = "You earned 3 " + PARADOX + ". Total travels: 2.";
        allOff().timelineFilterMode = 1;
        // Mode 1 also hides the Paradox-earned line and the bonus line that close the group.
        assertEquals(List.of(), shown(tHeader, tOwn, earned, "Your Timeline Bonuses grow stronger."));
        allOff().timelineFilterMode = 2;
        assertEquals(List.of(), shown(tHeader, tOther));
        assertEquals(List.of(tHeader, tOwn, earned), shown(tHeader, tOwn, earned));

        String dHeader = "II [item/dragon_egg@items] THE ANCIENT DRAGON AWAKENS [item/dragon_egg@items] II";
        String dOwn = "Steve has claimed the ANCIENT DRAGON bloodline at 87.5% quality!";
        String dOther = "Alex has claimed a DRAGON bloodline! (quality 50%)";
        allOff().dragonBloodlineFilterMode = 1;
        assertEquals(List.of(), shown(dHeader, dOwn));
        allOff().dragonBloodlineFilterMode = 2;
        assertEquals(List.of(), shown(dHeader, dOther));
        assertEquals(List.of(dHeader, dOwn), shown(dHeader, dOwn));

        // An out-of-range mode in the file is clamped to the highest one, as the screen shows it.
        allOff();
        // The file holds only the mode key, set to 7; after load the mode acts as 2, so the
        // player's own group stays visible.
        Files.writeString(TestGame.configFile(), "{\"dragonBloodlineFilterMode\": 7}");
        MinecrementConfig.load();
        assertEquals(List.of(dHeader, dOwn), shown(dHeader, dOwn));
    }

    @Test
    void tipsTakeTheirBlankLinesAndDiscordLetsOneThroughButPlayerChatStays() {
        allOff().hideTips = true;
        // Both blank lines right after the hidden tip are removed; the blank after "Hello" is
        // shown.
        List<String> blanks = shown("◆ PRO TIP! Use /am", "", "", "Hello", "");
        Game.type("/discord");
        // After /discord the other tip stays hidden, the first DISCORD line is shown, and the
        // second is hidden again.
        List<String> discord = shown("◆ DID YOU KNOW? Pets exist.", "◆ Click HERE to join our DISCORD!",
                "◆ Click HERE to join our DISCORD!");
        List<String> playerChat = shown("Alex » ◆ PRO TIP! Use /am");
        // assertAll reports every failing check, not only the first.
        assertAll(
                () -> assertEquals(List.of("Hello", ""), blanks, "blanks right after a hidden tip"),
                () -> assertEquals(List.of("◆ Click HERE to join our DISCORD!"), discord, "/discord lets the next one through"),
                () -> assertEquals(List.of("Alex » ◆ PRO TIP! Use /am"), playerChat, "player chat is never hidden"));
    }
}
