package com.telvenex.minecrement_utils;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Client-side chat message filter. Registered on the {@link ChatEventRouter} game-message
 * channel and decides for each incoming line whether it is shown.
 *
 * <ul>
 *   <li>Player chat (lines with a player chat envelope) is never filtered.</li>
 *   <li>Breakthrough, timeline and Dragon Bloodline groups are handled by stateful methods
 *       that can hold back a header and re-add it when the announce concerns the local
 *       player.</li>
 *   <li>All other filters are declared in {@link #RULES}.</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
public class ChatFilterClient implements ClientModInitializer {

    /**
     * One chat noise-filter: a config gate plus the messages it strips. {@code suppressBlanks}
     * rules also swallow the blank lines that follow a filtered line.
     */
    @Environment(EnvType.CLIENT)
    private record FilterRule(String name, BooleanSupplier enabled, boolean suppressBlanks,
                              Pattern... patterns) {
        /** The first pattern matching {@code msg}, or null if none match. */
        Pattern matchedBy(String msg) {
            for (Pattern p : patterns) {
                // find() matches anywhere in the line, not only the whole line. Pattern order
                // decides which pattern is reported, and the Discord tip exception depends on
                // that.
                if (p.matcher(msg).find()) return p;
            }
            return null;
        }
    }

    /**
     * The generic noise filters, tried in order against each incoming chat line. A line is
     * dropped by the first enabled rule that {@linkplain FilterRule#matchedBy matches} it.
     */
    private static final List<FilterRule> RULES = List.of(
            new FilterRule("Successful Purchases",
                    () -> MinecrementConfig.get().hideShopMessages, false,
                    ChatPatterns.SUCCESSFUL_PURCHASE, ChatPatterns.UPGRADE_PURCHASED,
                    ChatPatterns.BLOODLINE_UPGRADED, ChatPatterns.PARADOX_PERK_BOUGHT),
            new FilterRule("Gear Upgrades",
                    () -> MinecrementConfig.get().hideGearUpgradeMessages, false,
                    ChatPatterns.SURFACE_GEAR_TIERS_UPGRADED, ChatPatterns.FRACTURED_UPGRADED,
                    ChatPatterns.FRACTURED_TIERS_BOUGHT, ChatPatterns.PVE_GEAR_PURCHASED),
            new FilterRule("Failed Purchases",
                    () -> MinecrementConfig.get().hideFailedPurchases, false,
                    ChatPatterns.FAILED_PURCHASE_CANT_AFFORD_THIS,
                    ChatPatterns.FAILED_PURCHASE_CANT_AFFORD_UPGRADE,
                    ChatPatterns.FAILED_PURCHASE_CANT_AFFORD_COST,
                    ChatPatterns.FAILED_PURCHASE_PREVIOUS_UPGRADE_REQUIRED,
                    ChatPatterns.FAILED_PURCHASE_UPGRADE_MAXED,
                    ChatPatterns.FAILED_PURCHASE_UPGRADE_MAXED_OUT,
                    ChatPatterns.FAILED_PURCHASE_CANT_AFFORD_UPGRADE_EXCLAIM,
                    ChatPatterns.FAILED_PURCHASE_CANT_AFFORD_TO_UPGRADE,
                    ChatPatterns.FAILED_PURCHASE_CANT_AFFORD_FRACTURED_TIER,
                    ChatPatterns.FAILED_PURCHASE_NO_UNSPENT_PARADOX),
            new FilterRule("Shard",
                    () -> MinecrementConfig.get().shardFilterMode != 0,
                    false, ChatPatterns.SHARD_FOUND),
            new FilterRule("Shard All",
                    () -> MinecrementConfig.get().shardFilterMode == 1,
                    false, ChatPatterns.SHARD_ALL_GIFTED),
            new FilterRule("Ability Messages",
                    () -> MinecrementConfig.get().hideAbilityMessages, false,
                    ChatPatterns.ABILITY_ACTIVATED, ChatPatterns.ABILITY_WORN_OFF,
                    ChatPatterns.ABILITY_AUTO_ACTIVATED, ChatPatterns.ABILITY_MULTIPLE_WORN_OFF),
            new FilterRule("Ability Errors",
                    () -> MinecrementConfig.get().hideAbilityErrors, false,
                    ChatPatterns.ABILITY_ON_COOLDOWN),
            new FilterRule("Reset Messages",
                    () -> MinecrementConfig.get().hideResetMessages, false,
                    ChatPatterns.RESET_MESSAGE),
            new FilterRule("Run Cooldown",
                    () -> MinecrementConfig.get().hideRunCooldown, false,
                    ChatPatterns.RUN_COOLDOWN),
            new FilterRule("Failed Reset Messages",
                    () -> MinecrementConfig.get().hideFailedResetMessages, false,
                    ChatPatterns.FAILED_RESET_MESSAGE),
            new FilterRule("Talisman",
                    () -> {
                        int mode = MinecrementConfig.get().talismanFilterMode;
                        // Talisman finds are hidden in modes 1, 3 and 4 and above; modes 0 and 2
                        // keep them visible.
                        return mode != 0 && mode != 2;
                    },
                    false, ChatPatterns.TALISMAN_FOUND),
            new FilterRule("Uber Rare Drop",
                    () -> {
                        int mode = MinecrementConfig.get().talismanFilterMode;
                        // Uber rare drops are hidden in modes 1, 2 and 4. Modes 2 and 4 still keep
                        // the local player's own drops, which is handled in filterMessage.
                        return mode == 1
                                || mode == 2
                                || mode == 4;
                    },
                    false, ChatPatterns.UBER_RARE_DROP, ChatPatterns.RARE_DROP_SOLD_SOUL),
            new FilterRule("Daily Cooldown",
                    () -> MinecrementConfig.get().hideDailyCooldown, false,
                    ChatPatterns.DAILY_COOLDOWN),
            new FilterRule("Automine Messages",
                    () -> MinecrementConfig.get().hideAutomineMessages, false,
                    ChatPatterns.AUTOMINE_ENABLED, ChatPatterns.AUTOMINE_DISABLED,
                    ChatPatterns.AUTOMINE_STOPPED),
            new FilterRule("Smeltery Messages",
                    () -> MinecrementConfig.get().hideSmelteryMessages, false,
                    ChatPatterns.SMELTERY_COLLECTED, ChatPatterns.SMELTERY_CANCELLED,
                    ChatPatterns.SMELTERY_LOADED, ChatPatterns.SMELTERY_FINISHED),
            new FilterRule("PVE Engage Messages",
                    () -> MinecrementConfig.get().hidePveEngageMessages, false,
                    ChatPatterns.PVE_ENGAGED, ChatPatterns.PVE_AUTO_ATTACK_STOPPED),
            new FilterRule("Fracture Equipment Switching",
                    () -> MinecrementConfig.get().hideFractureSwitchMessages, false,
                    ChatPatterns.FRACTURE_EQUIPPED, ChatPatterns.FRACTURE_SURFACE_RETURNED),
            new FilterRule("Enchant Delete Confirmations",
                    () -> MinecrementConfig.get().hideEnchantDeleteConfirmations, false,
                    ChatPatterns.ENCHANT_DELETE_COUNTDOWN, ChatPatterns.ENCHANT_DELETED),
            new FilterRule("Mastery",
                    () -> MinecrementConfig.get().masteryFilterMode != 0,
                    false, ChatPatterns.MASTERY_LEVEL_UP),
            new FilterRule("Max Mastery",
                    () -> {
                        int mode = MinecrementConfig.get().masteryFilterMode;
                        // Max mastery lines are hidden in modes 1 and 3. Mode 3 keeps the local
                        // player's own line, which is handled in filterMessage.
                        return mode == 1
                                || mode == 3;
                    },
                    false, ChatPatterns.MAX_MASTERY),
            // Tips also swallow the blank lines that follow them.
            new FilterRule("Tips",
                    () -> MinecrementConfig.get().hideTips, true,
                    ChatPatterns.TIP_HELP_CONFUSED, ChatPatterns.TIP_DISCORD,
                    ChatPatterns.TIP_GOAL, ChatPatterns.TIP_PRO_TIP, ChatPatterns.TIP_DID_YOU_KNOW,
                    ChatPatterns.TIP_STORE));

    private static boolean lastWasFiltered = false;
    private static boolean suppressNextBlank = false;
    private static boolean allowNextDiscordTip = false;
    private static boolean filtering = false;
    /** Breakthrough header held back until the announce shows whether it concerns the local player. */
    private static class_2561 pendingBreakthroughHeader = null;
    /** Whether the announce line in the current breakthrough group was for the local player. */
    private static Boolean pendingBreakthroughGroupSelf = null;
    /** Timeline header held back until the announce shows whether it concerns the local player. */
    private static class_2561 pendingTimelineHeader = null;
    /** Dragon Bloodline header held back until the claim shows whether it concerns the local player. */
    private static class_2561 pendingDragonHeader = null;

    @Override
    public void onInitializeClient() {
        // A /discord command lets the next Discord tip through
        ClientSendMessageEvents.ALLOW_COMMAND.register(command -> {
            // The command text is compared without its slash and ignoring case, so "/DISCORD" also
            // counts. Returning true never blocks the command.
            if (command.equalsIgnoreCase("discord")) {
                allowNextDiscordTip = true;
            }
            return true;
        });

        // Guard against re-entry: lines re-added to chat by this filter pass through unchanged.
        ChatEventRouter.registerAllowGameComponent((component, rawMessage, overlay) -> {
            // Lines that the group filters re-add to chat come back through this callback while
            // filtering is still true. They are let through, so a held-back header is not filtered
            // a second time.
            if (filtering) return true;
            filtering = true;
            try {
                return filterMessage(component, rawMessage, overlay);
            } finally {
                filtering = false;
            }
        });
    }

    private boolean filterMessage(class_2561 component, String msg, boolean overlay) {
        MinecrementConfig config = MinecrementConfig.get();

        // Admin builds can drop every blank line.
        if (MinecrementBuild.IS_ADMIN && config.adminFilterNewlines && isBlank(msg)) {
            return false;
        }

        // Player chat is never filtered.
        boolean hasEnvelope = ChatPatterns.hasPlayerChatEnvelope(msg);

        // The group filters run before RULES. A header, announce or reward line they claim is
        // decided here and never reaches the generic rules.
        if (!hasEnvelope) {
            Boolean breakthroughDecision = filterBreakthrough(component, msg, config);
            // A null result means the line is not part of this group, and the next group filter is
            // tried. Any non-null result is final.
            if (breakthroughDecision != null) {
                return breakthroughDecision;
            }
            Boolean timelineDecision = filterTimeline(component, msg, config);
            if (timelineDecision != null) {
                return timelineDecision;
            }
            Boolean dragonDecision = filterDragonBloodline(component, msg, config);
            if (dragonDecision != null) {
                return dragonDecision;
            }
        }

        // Generic noise rules, declared in RULES (first match wins).
        for (FilterRule rule : RULES) {
            // The enabled check runs before the envelope check, so each rule's config supplier is
            // still read for player chat lines; those lines never reach a pattern match.
            if (!rule.enabled().getAsBoolean() || hasEnvelope) continue;
            Pattern matched = rule.matchedBy(msg);
            if (matched == null) continue;
            // Only the Discord tip is let through, and only once. The flag is cleared here, so a
            // later Discord tip is hidden again unless another /discord command is sent.
            if (matched == ChatPatterns.TIP_DISCORD && allowNextDiscordTip) {
                allowNextDiscordTip = false;
                // Breaking leaves the rule loop entirely, so no later rule gets a chance at this
                // line, and it falls through to the blank-line and reset logic below.
                break; // reply to /discord: let it through
            }
            // Talisman modes 2 and 4 keep the local player's own uber rare drops visible.
            if (rule.name().equals("Uber Rare Drop")
                    && (config.talismanFilterMode == 2 || config.talismanFilterMode == 4)) {
                // The local player counts as named when the line holds the player's name as a whole
                // word, so a name that appears inside another player's name does not count.
                class_310 mc = class_310.method_1551();
                if (mc.field_1724 != null && ChatPatterns.namesPlayer(msg, mc.field_1724.method_5477().getString())) {
                    // Breaking here shows the line. The debug hook below only runs for lines that
                    // are actually considered for hiding.
                    break;
                }
            }
            // This runs before the Max Mastery self-check, so in mastery mode 3 the debug hook
            // also records the local player's own max mastery lines even though they are then
            // kept.
            DebugClient.onChatFilter(rule.name(), matched, msg);
            // Mastery mode 3 keeps the local player's own max mastery line visible.
            if (rule.name().equals("Max Mastery")
                    && config.masteryFilterMode == 3) {
                class_310 mc = class_310.method_1551();
                if (mc.field_1724 != null && ChatPatterns.namesPlayer(msg, mc.field_1724.method_5477().getString())) {
                    break;
                }
            }
            // Only rules with suppressBlanks set arm both flags. Together the two flags let up to
            // two following blank lines be dropped, one per flag.
            if (rule.suppressBlanks()) {
                lastWasFiltered = true;
                suppressNextBlank = true;
            }
            return false;
        }

        // Blank lines right after a filtered tip are dropped too.
        if (isBlank(msg)) {
            // The blank-line check runs after the rule loop. A blank line that a rule matched has
            // already been returned, and player chat never reaches these flags as blank.
            if (suppressNextBlank) { suppressNextBlank = false; return false; }
            if (lastWasFiltered) { lastWasFiltered = false; return false; }
            return true;
        }

        // Any visible non-blank line disarms blank suppression, so blanks are only swallowed when
        // they come directly after a filtered tip.
        lastWasFiltered = false;
        suppressNextBlank = false;
        return true;
    }

    /**
     * Breakthrough group handling. Mode 1 hides the whole group; mode 2 shows it only when the
     * announce names the local player, re-adding the held-back header in that case.
     */
    private Boolean filterBreakthrough(class_2561 component, String msg, MinecrementConfig config) {
        int mode = config.breakthroughFilterMode;
        // Mode 0 turns breakthrough handling off, so every line falls through to the next filter.
        if (mode == 0) return null;

        if (ChatPatterns.BREAKTHROUGH_HEADER.matcher(msg).find()) {
            DebugClient.onChatFilter("Breakthrough", ChatPatterns.BREAKTHROUGH_HEADER, msg);
            // Only mode 2 keeps the header for later re-adding. A new header replaces any earlier
            // one that never got its announce.
            pendingBreakthroughHeader = (mode == 2) ? component : null;
            return false;
        }

        if (ChatPatterns.BREAKTHROUGH_ANNOUNCE.matcher(msg).find()) {
            DebugClient.onChatFilter("Breakthrough", ChatPatterns.BREAKTHROUGH_ANNOUNCE, msg);
            if (mode == 1) {
                // In mode 1 the group is marked as not self, so the matching mine-open line is
                // hidden too.
                pendingBreakthroughGroupSelf = false;
                return false;
            }
            class_310 mc = class_310.method_1551();
            boolean isSelf = mc.field_1724 != null && ChatPatterns.namesPlayer(msg, mc.field_1724.method_5477().getString());
            pendingBreakthroughGroupSelf = isSelf;
            if (isSelf) {
                if (pendingBreakthroughHeader != null) {
                    // The held-back header is appended to the chat HUD at the point the announce
                    // arrives. It goes through the re-entry guard and is shown as is, so it
                    // appears just before the announce.
                    mc.field_1705.method_1743().method_1812(pendingBreakthroughHeader);
                    pendingBreakthroughHeader = null;
                }
                return true;
            }
            // For another player's announce the header is discarded, and the mine-open line that
            // follows is hidden through pendingBreakthroughGroupSelf.
            pendingBreakthroughHeader = null;
            return false;
        }

        // The mine-open line follows the decision made for the announce.
        if (ChatPatterns.BREAKTHROUGH_MINE_OPEN.matcher(msg).find() && pendingBreakthroughGroupSelf != null) {
            DebugClient.onChatFilter("Breakthrough", ChatPatterns.BREAKTHROUGH_MINE_OPEN, msg);
            boolean self = pendingBreakthroughGroupSelf;
            // The decision is consumed by the first mine-open line, so a second one without a new
            // announce is not grouped.
            pendingBreakthroughGroupSelf = null;
            return self;
        }

        // Mode 1 also hides the reset line.
        if (mode == 1
                && ChatPatterns.BREAKTHROUGH_RESET.matcher(msg).find()) {
            DebugClient.onChatFilter("Breakthrough", ChatPatterns.BREAKTHROUGH_RESET, msg);
            return false;
        }

        return null;
    }

    /**
     * Timeline group handling, same header/announce split as {@link #filterBreakthrough}.
     * Mode 1 also hides the reward lines.
     */
    private Boolean filterTimeline(class_2561 component, String msg, MinecrementConfig config) {
        int mode = config.timelineFilterMode;
        if (mode == 0) return null;

        Pattern header = firstMatch(msg,
                ChatPatterns.TIMELINE_FIRST_HEADER, ChatPatterns.TIMELINE_FRACTURE_HEADER);
        if (header != null) {
            DebugClient.onChatFilter("Timeline", header, msg);
            // As with breakthrough, only mode 2 holds the header, and the last header seen wins.
            pendingTimelineHeader = (mode == 2) ? component : null;
            return false;
        }

        if (ChatPatterns.TIMELINE_ANNOUNCE.matcher(msg).find()) {
            DebugClient.onChatFilter("Timeline", ChatPatterns.TIMELINE_ANNOUNCE, msg);
            // Unlike breakthrough, mode 1 does not clear pendingTimelineHeader here. It is always
            // null in mode 1 anyway, because headers are only stored in mode 2.
            if (mode == 1) return false;
            class_310 mc = class_310.method_1551();
            boolean isSelf = mc.field_1724 != null && ChatPatterns.namesPlayer(msg, mc.field_1724.method_5477().getString());
            if (isSelf) {
                if (pendingTimelineHeader != null) {
                    mc.field_1705.method_1743().method_1812(pendingTimelineHeader);
                    pendingTimelineHeader = null;
                }
                return true;
            }
            pendingTimelineHeader = null;
            return false;
        }

        // Reward lines are hidden only in mode 1. In mode 2 they pass on to the generic rules
        // whoever earned them, since no group-self state is kept for the timeline.
        if (mode == 1) {
            Pattern reward = firstMatch(msg, ChatPatterns.TIMELINE_EARNED_PARADOX,
                    ChatPatterns.TIMELINE_BONUSES_GROW, ChatPatterns.TIMELINE_UNSPENT);
            if (reward != null) {
                DebugClient.onChatFilter("Timeline", reward, msg);
                return false;
            }
        }

        return null;
    }

    /**
     * Dragon Bloodline group handling, same header/claim split as {@link #filterBreakthrough}.
     */
    private Boolean filterDragonBloodline(class_2561 component, String msg, MinecrementConfig config) {
        int mode = config.dragonBloodlineFilterMode;
        if (mode == 0) return null;

        if (ChatPatterns.DRAGON_HEADER.matcher(msg).find()) {
            DebugClient.onChatFilter("Dragon Bloodline", ChatPatterns.DRAGON_HEADER, msg);
            // Only mode 2 holds the header. Nothing beyond the header and claim lines is grouped
            // for the Dragon Bloodline.
            pendingDragonHeader = (mode == 2) ? component : null;
            return false;
        }

        if (ChatPatterns.DRAGON_CLAIMED.matcher(msg).find()) {
            DebugClient.onChatFilter("Dragon Bloodline", ChatPatterns.DRAGON_CLAIMED, msg);
            if (mode == 1) return false;
            class_310 mc = class_310.method_1551();
            boolean isSelf = mc.field_1724 != null && ChatPatterns.namesPlayer(msg, mc.field_1724.method_5477().getString());
            if (isSelf) {
                if (pendingDragonHeader != null) {
                    mc.field_1705.method_1743().method_1812(pendingDragonHeader);
                    pendingDragonHeader = null;
                }
                return true;
            }
            pendingDragonHeader = null;
            return false;
        }

        return null;
    }

    /** The first pattern in order that matches {@code msg}, or null. */
    private static Pattern firstMatch(String msg, Pattern... patterns) {
        for (Pattern p : patterns) {
            if (p.matcher(msg).find()) return p;
        }
        return null;
    }

    private static boolean isBlank(String msg) {
        // A null message counts as blank, so a null message is never passed to the rules as text.
        return msg == null || msg.trim().isEmpty();
    }
}
