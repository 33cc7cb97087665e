/*
 * Builds the mod's client-side settings screen with the Cloth Config library on top of the shared
 * MinecrementConfig object. create reads each setting's current field as the starting value of an
 * entry and attaches a save consumer that writes the edited value back. When the user saves, Cloth
 * Config applies those consumers and then runs MinecrementConfig.save. Entries are grouped into
 * seven categories, whose tabs and rows appear in the order they are added. Settings stored as
 * ints are edited through the private selector enums at the bottom: fromInt turns the stored int
 * into a constant, and the constant's value field turns the user's choice back into an int.
 */
package com.telvenex.minecrement_utils;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Builds the Cloth Config screen.
 */
@Environment(EnvType.CLIENT)
public class MinecrementClothConfigScreen {

    /**
     * Builds a new screen on every call and caches nothing, so each opening starts from the
     * config's current field values. The parent is handed to the builder so that leaving the
     * screen returns to it. Edits stay inside the returned screen's entries until the user saves.
     * Closing without saving leaves the config object untouched.
     */
    public static class_437 create(class_437 parent) {
        // Every save consumer below captures this one reference and writes into it.
        // MinecrementConfig.save is called with no argument, so edits reach storage only if it
        // persists this same object. Replacing what get() returns while the screen is open would
        // send the edits to the old instance.
        MinecrementConfig config = MinecrementConfig.get();

        // Every label, tooltip and description in this file is a plain string wrapped through
        // class_2561.method_43470. The title is a fixed string and does not depend on any config
        // value.
        ConfigBuilder builder = ConfigBuilder.create()
            .setParentScreen(parent)
            .setTitle(class_2561.method_43470("Minecrement Utils Config"));

        // One entry builder serves every category. Each start call returns a separate field
        // builder, so entries share no state except the config object their lambdas capture.
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();

        // Persists the config when the user saves the screen.
        builder.setSavingRunnable(MinecrementConfig::save);

        /* ================================================================== */
        /*  Category 1 — Auto Settings                                        */
        /* ================================================================== */

        ConfigCategory autoCategory = builder.getOrCreateCategory(
            class_2561.method_43470("Auto Settings"));

        // Text descriptions are display-only rows with no value and no save consumer. Here one
        // acts as a sub-heading, because a category is a flat list of rows.
        autoCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470("Auto GG Settings")
        ).build());

        // Every boolean toggle in this file has the same shape. The live field seeds the toggle,
        // the lambda copies the choice back on save, and setDefaultValue sets the value the
        // entry's reset control restores. That default is stated here separately from the initial
        // value used by MinecrementConfig.
        autoCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Auto GG Enabled"),
            config.autoGgEnabled
        )
            .setSaveConsumer(v -> config.autoGgEnabled = v)
            .setDefaultValue(true)
            .build());

        // The slider works in tenths of a second.
        autoCategory.addEntry(entryBuilder.startIntSlider(
            class_2561.method_43470("Auto GG Delay (seconds)"),
            (int)(config.autoGgDelaySeconds * 10.0),
            5, 50
        )
            .setSaveConsumer(v -> config.autoGgDelaySeconds = v / 10.0)
            .setDefaultValue(30)
            .setTextGetter((Integer v) -> class_2561.method_43470(String.format("%.1f s", v / 10.0)))
            .build());

        // A blank row closes the Auto GG group. The delay slider just above truncates when it
        // reads the field. For example, a stored 2.99 s becomes (int)29.9 = 29, is shown as 2.9 s,
        // and a save writes 29 / 10.0 = 2.9 back, so only one decimal survives. The slider range
        // of 5 to 50 means 0.5 s to 5.0 s, and its default of 30 means 3.0 s. The label uses
        // String.format without a locale, so the decimal separator follows the default locale.
        autoCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470(" ")
        ).build());

        // Sub-heading for the reconnect group. It is placed after the spacer so the three
        // reconnect rows read as one block.
        autoCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470("Auto Reconnect Settings")
        ).build());

        // Unlike Auto GG and Auto Daily, reconnect defaults to off, so a reset turns it off rather
        // than on.
        autoCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Auto-Reconnect Enabled"),
            config.autoReconnectEnabled
        )
            .setSaveConsumer(v -> config.autoReconnectEnabled = v)
            .setDefaultValue(false)
            .build());

        // Unlike the Auto GG delay, this slider stores whole seconds directly, from 1 to 60. The
        // text getter only adds a unit, so a value of 5 shows as "5 s" and is saved as 5.
        autoCategory.addEntry(entryBuilder.startIntSlider(
            class_2561.method_43470("Auto-Reconnect Delay"),
            config.autoReconnectDelaySeconds,
            1, 60
        )
            .setSaveConsumer(v -> config.autoReconnectDelaySeconds = v)
            .setDefaultValue(5)
            .setTextGetter((Integer v) -> class_2561.method_43470(v + " s"))
            .build());

        // The default of true differs from the reconnect toggle's false. A reset of both rows
        // therefore leaves lobby detection on while reconnect itself stays off. The screen only
        // records the choice in autoReconnectDetectMinehutLobby.
        autoCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Detect Minehut Lobby"),
            config.autoReconnectDetectMinehutLobby
        )
            .setSaveConsumer(v -> config.autoReconnectDetectMinehutLobby = v)
            .setDefaultValue(true)
            .setTooltip(class_2561.method_43470("Detects the Minehut lobby, then runs /join minecrement."))
            .build());

        // Empty-text spacer that separates the reconnect group from the daily group.
        autoCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470(" ")
        ).build());

        // Sub-heading for the daily group, styled like the other two headings in this tab.
        autoCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470("Auto Daily Settings")
        ).build());

        // Default true, matching Auto GG, so a reset re-enables the daily claim.
        autoCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Auto Daily Enabled"),
            config.autoDailyEnabled
        )
            .setSaveConsumer(v -> config.autoDailyEnabled = v)
            .setDefaultValue(true)
            .build());

        // The interval is stored as whole minutes, from 5 to 60, with no scaling. The text getter
        // adds "min", so the default 30 shows as "30 min" and is saved as 30.
        autoCategory.addEntry(entryBuilder.startIntSlider(
            class_2561.method_43470("Auto Daily Interval"),
            config.autoDailyIntervalMinutes,
            5, 60
        )
            .setSaveConsumer(v -> config.autoDailyIntervalMinutes = v)
            .setDefaultValue(30)
            .setTextGetter((Integer v) -> class_2561.method_43470(v + " min"))
            .setTooltip(class_2561.method_43470("Delay between running /daily"))
            .build());

        /* ================================================================== */
        /*  Category 2 — Chat Filtering                                       */
        /* ================================================================== */

        ConfigCategory chatCategory = builder.getOrCreateCategory(
            class_2561.method_43470("Chat"));

        // The Chat tab only stores flags and mode ints. Every row writes to a different field, and
        // the screen itself filters no messages. This first row defaults to true, while the hide
        // rows that follow all default to false.
        chatCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Keybind Feedback"),
            config.keybindFeedback
        )
            .setSaveConsumer(v -> config.keybindFeedback = v)
            .setDefaultValue(true)
            .setTooltip(class_2561.method_43470("Shows a chat message when a keybind command is triggered."))
            .build());

        // Like every hide toggle in this tab, it defaults to false, so resetting an entry shows
        // that message type again.
        chatCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Hide Trophy Messages"),
            config.hideTrophyMessages
        )
            .setSaveConsumer(v -> config.hideTrophyMessages = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("Hides trophy messages from chat."))
            .build());

        // Writes hideTips. The tooltip is the only description of the effect that this screen
        // gives.
        chatCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Hide Tips"),
            config.hideTips
        )
            .setSaveConsumer(v -> config.hideTips = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("Hides server tips."))
            .build());

        // The label and the field name differ: this row shown as Successful Purchases writes
        // hideShopMessages. Code that reads the flag must use the field name.
        chatCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Hide Successful Purchases"),
            config.hideShopMessages
        )
            .setSaveConsumer(v -> config.hideShopMessages = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("Hides successful purchase confirmation messages from chat."))
            .build());

        // Writes hideGearUpgradeMessages. Its tooltip names both gear kinds, and one flag covers
        // both.
        chatCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Hide Gear Upgrade Messages"),
            config.hideGearUpgradeMessages
        )
            .setSaveConsumer(v -> config.hideGearUpgradeMessages = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("Hides gear tier-up messages from chat (surface and fractured gear)."))
            .build());

        // Separate from the successful-purchase row above, so either kind of shop message can be
        // hidden on its own.
        chatCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Hide Failed Purchases"),
            config.hideFailedPurchases
        )
            .setSaveConsumer(v -> config.hideFailedPurchases = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("Hides messages when you can't afford something from the shop."))
            .build());

        // The shard mode is stored as an int. fromInt picks the starting constant and falls back
        // to OFF for any int other than 1 or 2. For example, a stored 5 opens as Off, and a save
        // then writes 0. The name provider receives the option as a general enum, hence the cast
        // to ShardFilterMode to reach getDisplay. Each string passed to setTooltip becomes its own
        // tooltip line, one per mode.
        chatCategory.addEntry(entryBuilder.startEnumSelector(
            class_2561.method_43470("Shard Messages"),
            ShardFilterMode.class,
            ShardFilterMode.fromInt(config.shardFilterMode)
        )
            .setEnumNameProvider(option -> ((ShardFilterMode) option).getDisplay())
            .setSaveConsumer(v -> config.shardFilterMode = v.value)
            .setDefaultValue(ShardFilterMode.OFF)
            .setTooltip(
                class_2561.method_43470("Off: show all shard drop and shard gift messages."),
                class_2561.method_43470("All: hide shard drop messages and shard gift messages."),
                class_2561.method_43470("Keep Shard Alls: hide shard drop messages, but keep the \"gifted to all players\" messages.")
            )
            .build());

        // Activation messages and error messages have separate flags, so this row and the next can
        // be set independently.
        chatCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Hide Ability Messages"),
            config.hideAbilityMessages
        )
            .setSaveConsumer(v -> config.hideAbilityMessages = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("Hides ability activation and expiry messages from chat."))
            .build());

        // Writes hideAbilityErrors. It is independent of hideAbilityMessages in the row above.
        chatCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Hide Ability Errors"),
            config.hideAbilityErrors
        )
            .setSaveConsumer(v -> config.hideAbilityErrors = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("Hides ability cooldown and already-active error messages from chat."))
            .build());

        // Five modes are stored as 0 to 4, and any other int opens as OFF. The five tooltip lines
        // follow the constant order Off, All, Keep Own, Keep Uber Rare and Keep Own Uber Rare, so
        // adding a mode means adding both a constant and a tooltip line.
        chatCategory.addEntry(entryBuilder.startEnumSelector(
            class_2561.method_43470("Talisman Messages"),
            TalismanFilterMode.class,
            TalismanFilterMode.fromInt(config.talismanFilterMode)
        )
            .setEnumNameProvider(option -> ((TalismanFilterMode) option).getDisplay())
            .setSaveConsumer(v -> config.talismanFilterMode = v.value)
            .setDefaultValue(TalismanFilterMode.OFF)
            .setTooltip(
                class_2561.method_43470("Off: show all talisman and uber rare drop messages."),
                class_2561.method_43470("All: hide talisman messages and all uber rare drop messages."),
                class_2561.method_43470("Keep Own: show your own talisman and uber rare drop messages, hide others' uber rare drops."),
                class_2561.method_43470("Keep Uber Rare: hide talisman messages, but keep everyone's uber rare drops."),
                class_2561.method_43470("Keep Own Uber Rare: hide talisman messages and others' uber rare drops, but keep your own.")
            )
            .build());

        // Writes hideDailyCooldown. It sits in the Chat tab even though the Auto Daily toggle
        // lives in Auto Settings.
        chatCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Hide Daily Cooldown"),
            config.hideDailyCooldown
        )
            .setSaveConsumer(v -> config.hideDailyCooldown = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("Hides the already claimed daily reward message from chat."))
            .build());

        // Writes hideAutomineMessages. It is separate from the Misc toggle that keeps auto-mine
        // on.
        chatCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Hide Automine Messages"),
            config.hideAutomineMessages
        )
            .setSaveConsumer(v -> config.hideAutomineMessages = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("Hides auto mine enabled/disabled messages from chat."))
            .build());

        // One flag covers all three smeltery message kinds listed in its tooltip.
        chatCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Hide Smeltery Messages"),
            config.hideSmelteryMessages
        )
            .setSaveConsumer(v -> config.hideSmelteryMessages = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("Hides smeltery collected, cancelled, and furnace loaded messages from chat."))
            .build());

        // Writes hidePveEngageMessages. It is independent of the Misc row that restarts mob
        // engagement.
        chatCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Hide PVE Engage Messages"),
            config.hidePveEngageMessages
        )
            .setSaveConsumer(v -> config.hidePveEngageMessages = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("Hides mob engage and auto attack stopped messages from chat."))
            .build());

        // Writes hideFractureSwitchMessages. One flag covers both gear kinds named in the tooltip.
        chatCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Hide Fracture Equipment Switch Messages"),
            config.hideFractureSwitchMessages
        )
            .setSaveConsumer(v -> config.hideFractureSwitchMessages = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("Hides messages when your fractured/surface gear auto-swaps."))
            .build());

        // The tooltip string contains escaped quotes, so the quotation marks appear literally
        // around the message text.
        chatCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Hide Enchant Delete Confirmations"),
            config.hideEnchantDeleteConfirmations
        )
            .setSaveConsumer(v -> config.hideEnchantDeleteConfirmations = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470(
                "Hides the right-click countdown and \"Enchant deleted!\" messages when deleting an enchant."
            ))
            .build());

        // Writes hideRunCooldown. It relates to the /run commands that the numpad keybinds in the
        // Info tab send.
        chatCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Hide /run Cooldown"),
            config.hideRunCooldown
        )
            .setSaveConsumer(v -> config.hideRunCooldown = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("Hides the cooldown message when a /run command fires too early."))
            .build());

        // One flag covers all five reset kinds listed in the tooltip. Failed attempts have their
        // own row below.
        chatCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Hide Reset Messages"),
            config.hideResetMessages
        )
            .setSaveConsumer(v -> config.hideResetMessages = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470(
                "Hides rebirth, prestige, ascension, transcension, and singularity messages from chat."
            ))
            .build());

        // Separate from hideResetMessages, so successful and failed resets can be filtered
        // independently.
        chatCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Hide Failed Reset Messages"),
            config.hideFailedResetMessages
        )
            .setSaveConsumer(v -> config.hideFailedResetMessages = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470(
                "Hides messages when you don't have enough to rebirth, prestige, ascend, etc."
            ))
            .build());

        // Four modes are stored as 0 to 3 through MasteryFilterMode, and any other stored int
        // opens as Off. The tooltip lines follow the constant order.
        chatCategory.addEntry(entryBuilder.startEnumSelector(
            class_2561.method_43470("Mastery Messages"),
            MasteryFilterMode.class,
            MasteryFilterMode.fromInt(config.masteryFilterMode)
        )
            .setEnumNameProvider(option -> ((MasteryFilterMode) option).getDisplay())
            .setSaveConsumer(v -> config.masteryFilterMode = v.value)
            .setDefaultValue(MasteryFilterMode.OFF)
            .setTooltip(
                class_2561.method_43470("Off: show all mastery level up and max mastery messages."),
                class_2561.method_43470("All: hide mastery level up messages and all max mastery broadcasts."),
                class_2561.method_43470("Keep Max: hide mastery level up messages, but keep everyone's max mastery broadcasts."),
                class_2561.method_43470("Keep Own Max: hide mastery level up messages and others' max mastery broadcasts, but keep your own.")
            )
            .build());

        // The Breakthrough, Timeline and Dragon Bloodline selectors each use their own
        // three-constant enum with the same ints: 0 for Off, 1 for All and 2 for Keep Own. A
        // stored 2 therefore opens as Keep Own in each of them.
        chatCategory.addEntry(entryBuilder.startEnumSelector(
            class_2561.method_43470("Breakthrough Messages"),
            BreakthroughFilterMode.class,
            BreakthroughFilterMode.fromInt(config.breakthroughFilterMode)
        )
            .setEnumNameProvider(option -> ((BreakthroughFilterMode) option).getDisplay())
            .setSaveConsumer(v -> config.breakthroughFilterMode = v.value)
            .setDefaultValue(BreakthroughFilterMode.OFF)
            .setTooltip(
                class_2561.method_43470("Off: show all Breakthrough messages."),
                class_2561.method_43470("All: hide all Breakthrough messages, including your own."),
                class_2561.method_43470("Keep Own: hide other players' Breakthrough messages, but keep your own.")
            )
            .build());

        // Same three-mode layout as Breakthrough. It writes timelineFilterMode through
        // TimelineFilterMode.value.
        chatCategory.addEntry(entryBuilder.startEnumSelector(
            class_2561.method_43470("Timeline Messages"),
            TimelineFilterMode.class,
            TimelineFilterMode.fromInt(config.timelineFilterMode)
        )
            .setEnumNameProvider(option -> ((TimelineFilterMode) option).getDisplay())
            .setSaveConsumer(v -> config.timelineFilterMode = v.value)
            .setDefaultValue(TimelineFilterMode.OFF)
            .setTooltip(
                class_2561.method_43470("Off: show all Timeline (time travel) messages."),
                class_2561.method_43470("All: hide all Timeline messages, including your own."),
                class_2561.method_43470("Keep Own: hide other players' Timeline messages, but keep your own.")
            )
            .build());

        // Same three-mode layout again. It writes dragonBloodlineFilterMode, and out-of-range ints
        // fall back to Off.
        chatCategory.addEntry(entryBuilder.startEnumSelector(
            class_2561.method_43470("Dragon Bloodline Messages"),
            DragonBloodlineFilterMode.class,
            DragonBloodlineFilterMode.fromInt(config.dragonBloodlineFilterMode)
        )
            .setEnumNameProvider(option -> ((DragonBloodlineFilterMode) option).getDisplay())
            .setSaveConsumer(v -> config.dragonBloodlineFilterMode = v.value)
            .setDefaultValue(DragonBloodlineFilterMode.OFF)
            .setTooltip(
                class_2561.method_43470("Off: show all Dragon Bloodline messages."),
                class_2561.method_43470("All: hide all Dragon Bloodline messages, including your own."),
                class_2561.method_43470("Keep Own: hide other players' Dragon Bloodline messages, but keep your own.")
            )
            .build());

        // MinecrementBuild.IS_ADMIN only decides whether these rows are added. When it is false,
        // adminFilterNewlines is never shown or edited here and keeps whatever value the config
        // already holds.
        if (MinecrementBuild.IS_ADMIN) {
            // Spacer row that separates the admin section from the regular chat filters.
            chatCategory.addEntry(entryBuilder.startTextDescription(
                class_2561.method_43470(" ")
            ).build());

            // The heading string carries section-sign formatting codes inline instead of styling
            // applied through a method call.
            chatCategory.addEntry(entryBuilder.startTextDescription(
                class_2561.method_43470("§c§lAdmin")
            ).build());

            // Writes adminFilterNewlines and defaults to false. Like the rows above, it only
            // stores the flag.
            chatCategory.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43470("Filter Newlines"),
                config.adminFilterNewlines
            )
                .setSaveConsumer(v -> config.adminFilterNewlines = v)
                .setDefaultValue(false)
                .setTooltip(class_2561.method_43470("Suppresses all blank/newline messages from chat."))
                .build());
        }

        /* ================================================================== */
        /*  Category 3 — Webhook                                              */
        /* ================================================================== */

        ConfigCategory webhookCategory = builder.getOrCreateCategory(
            class_2561.method_43470("Webhook Settings"));

        // Master toggle for the webhook, defaulting to false. Enabling it here changes only
        // webhookEnabled and none of the destinations below.
        webhookCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Webhook Enabled"),
            config.webhookEnabled
        )
            .setSaveConsumer(v -> config.webhookEnabled = v)
            .setDefaultValue(false)
            .build());

        // String fields save the text exactly as typed. Nothing in this screen trims it or checks
        // its format. Resetting the field restores the empty default.
        webhookCategory.addEntry(entryBuilder.startStrField(
            class_2561.method_43470("Discord Webhook URL"),
            config.webhookUrl
        )
            .setSaveConsumer(v -> config.webhookUrl = v)
            .setDefaultValue("")
            .build());

        // Second URL field. It is paired with the "Webhook 2" destination constant by number.
        webhookCategory.addEntry(entryBuilder.startStrField(
            class_2561.method_43470("Discord Webhook URL 2"),
            config.webhookUrl2
        )
            .setSaveConsumer(v -> config.webhookUrl2 = v)
            .setDefaultValue("")
            .setTooltip(class_2561.method_43470("An optional 2nd webhook to send stuff to a different channel if you like that."))
            .build());

        // Third URL field. It is paired with the "Webhook 3" destination constant by number.
        webhookCategory.addEntry(entryBuilder.startStrField(
            class_2561.method_43470("Discord Webhook URL 3"),
            config.webhookUrl3
        )
            .setSaveConsumer(v -> config.webhookUrl3 = v)
            .setDefaultValue("")
            .setTooltip(class_2561.method_43470("An optional 3rd webhook to send stuff to a different channel if you like that."))
            .build());

        // Every Broadcast selector uses WebhookDestination. The value 0 is Off, and 1 to 3 are
        // labelled Webhook 1 to Webhook 3, matching the three URL fields by number, so each event
        // type picks one destination. Any other stored int opens as Off.
        webhookCategory.addEntry(entryBuilder.startEnumSelector(
            class_2561.method_43470("Broadcast Player Messages"),
            WebhookDestination.class,
            WebhookDestination.fromInt(config.webhookPlayerMessagesDestination)
        )
            .setEnumNameProvider(option -> ((WebhookDestination) option).getDisplay())
            .setSaveConsumer(v -> config.webhookPlayerMessagesDestination = v.value)
            .setDefaultValue(WebhookDestination.OFF)
            .build());

        // Writes webhookSendOwnMessages. It sits right after the player-message destination that
        // it qualifies.
        webhookCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Send Own Messages"),
            config.webhookSendOwnMessages
        )
            .setSaveConsumer(v -> config.webhookSendOwnMessages = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("If enabled, your own chat messages will also be sent to the webhook."))
            .build());

        // Writes webhookShardsDestination as the chosen constant's int, from 0 to 3.
        webhookCategory.addEntry(entryBuilder.startEnumSelector(
            class_2561.method_43470("Broadcast Shards"),
            WebhookDestination.class,
            WebhookDestination.fromInt(config.webhookShardsDestination)
        )
            .setEnumNameProvider(option -> ((WebhookDestination) option).getDisplay())
            .setSaveConsumer(v -> config.webhookShardsDestination = v.value)
            .setDefaultValue(WebhookDestination.OFF)
            .build());

        // Writes webhookTrophiesDestination the same way. It defaults to Off like every
        // destination row.
        webhookCategory.addEntry(entryBuilder.startEnumSelector(
            class_2561.method_43470("Broadcast Trophies"),
            WebhookDestination.class,
            WebhookDestination.fromInt(config.webhookTrophiesDestination)
        )
            .setEnumNameProvider(option -> ((WebhookDestination) option).getDisplay())
            .setSaveConsumer(v -> config.webhookTrophiesDestination = v.value)
            .setDefaultValue(WebhookDestination.OFF)
            .setTooltip(class_2561.method_43470("Sends trophy drops to the selected webhook."))
            .build());

        // Writes webhookMasteryDestination. A separate ping toggle for this event appears further
        // down.
        webhookCategory.addEntry(entryBuilder.startEnumSelector(
            class_2561.method_43470("Broadcast Max Mastery (Level 8)"),
            WebhookDestination.class,
            WebhookDestination.fromInt(config.webhookMasteryDestination)
        )
            .setEnumNameProvider(option -> ((WebhookDestination) option).getDisplay())
            .setSaveConsumer(v -> config.webhookMasteryDestination = v.value)
            .setDefaultValue(WebhookDestination.OFF)
            .setTooltip(class_2561.method_43470("Sends a webhook when any block reaches Mastery Level 8."))
            .build());

        // Writes webhookTalismansDestination. Its ping toggle below is the only ping that defaults
        // to on.
        webhookCategory.addEntry(entryBuilder.startEnumSelector(
            class_2561.method_43470("Broadcast Talismans"),
            WebhookDestination.class,
            WebhookDestination.fromInt(config.webhookTalismansDestination)
        )
            .setEnumNameProvider(option -> ((WebhookDestination) option).getDisplay())
            .setSaveConsumer(v -> config.webhookTalismansDestination = v.value)
            .setDefaultValue(WebhookDestination.OFF)
            .build());

        // Writes webhookConnectsDisconnectsDestination through the shared destination enum.
        webhookCategory.addEntry(entryBuilder.startEnumSelector(
            class_2561.method_43470("Broadcast Connects / Disconnects"),
            WebhookDestination.class,
            WebhookDestination.fromInt(config.webhookConnectsDisconnectsDestination)
        )
            .setEnumNameProvider(option -> ((WebhookDestination) option).getDisplay())
            .setSaveConsumer(v -> config.webhookConnectsDisconnectsDestination = v.value)
            .setDefaultValue(WebhookDestination.OFF)
            .build());

        // Chooses where milestone messages go. How often they occur is set by the interval field
        // below.
        webhookCategory.addEntry(entryBuilder.startEnumSelector(
            class_2561.method_43470("Broadcast Level Milestones"),
            WebhookDestination.class,
            WebhookDestination.fromInt(config.webhookLevelMilestonesDestination)
        )
            .setEnumNameProvider(option -> ((WebhookDestination) option).getDisplay())
            .setSaveConsumer(v -> config.webhookLevelMilestonesDestination = v.value)
            .setDefaultValue(WebhookDestination.OFF)
            .build());

        // Writes webhookAutoReconnectDestination. The tooltip string is wrapped in its own call
        // only because of its length.
        webhookCategory.addEntry(entryBuilder.startEnumSelector(
            class_2561.method_43470("Broadcast Auto Reconnect"),
            WebhookDestination.class,
            WebhookDestination.fromInt(config.webhookAutoReconnectDestination)
        )
            .setEnumNameProvider(option -> ((WebhookDestination) option).getDisplay())
            .setSaveConsumer(v -> config.webhookAutoReconnectDestination = v.value)
            .setDefaultValue(WebhookDestination.OFF)
            .setTooltip(class_2561.method_43470(
                "Sends Auto-Reconnect events (reconnect initiated, manual disconnect detected) to the selected webhook."
            ))
            .build());

        // Writes webhookDebugMessagesDestination. It is separate from the debug toggles in the
        // Debug tab.
        webhookCategory.addEntry(entryBuilder.startEnumSelector(
            class_2561.method_43470("Broadcast Debug Messages"),
            WebhookDestination.class,
            WebhookDestination.fromInt(config.webhookDebugMessagesDestination)
        )
            .setEnumNameProvider(option -> ((WebhookDestination) option).getDisplay())
            .setSaveConsumer(v -> config.webhookDebugMessagesDestination = v.value)
            .setDefaultValue(WebhookDestination.OFF)
            .setTooltip(class_2561.method_43470("Sends debug events."))
            .build());

        // Bounded like MinecrementConfig.clampValues, so zero can never be saved as the divisor.
        // The example in the tooltip: an interval of 1000 means one message every 1000 levels.
        webhookCategory.addEntry(entryBuilder.startIntField(
            class_2561.method_43470("Level Milestone Interval"),
            config.webhookLevelMilestoneInterval
        )
            .setMin(1_000)
            .setMax(1_000_000)
            .setSaveConsumer(v -> config.webhookLevelMilestoneInterval = v)
            .setDefaultValue(1000)
            .setTooltip(
                class_2561.method_43470("If you put this to for example 1000, you will get a message from the webhook about a level milestone every 1000 levels!"),
                class_2561.method_43470("Note: Above 1M levels, intervals under 10K may not detect due to scoreboard rounding.")
            )
            .build());

        // Spacer between the destination rows and the ping settings.
        webhookCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470(" ")
        ).build());

        // Heading for the ping group, styled with inline section-sign codes like the Admin
        // heading.
        webhookCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470("§6§lWebhook Pings")
        ).build());

        // Stored as free text with no check on its format. Resetting the field restores the empty
        // default.
        webhookCategory.addEntry(entryBuilder.startStrField(
            class_2561.method_43470("Discord User ID"),
            config.webhookPingUserId
        )
            .setSaveConsumer(v -> config.webhookPingUserId = v)
            .setDefaultValue("")
            .build());

        // Defaults to false, like the mastery ping, while the talisman ping defaults to true.
        webhookCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Ping for Level Milestones"),
            config.webhookPingLevelMilestones
        )
            .setSaveConsumer(v -> config.webhookPingLevelMilestones = v)
            .setDefaultValue(false)
            .build());

        // The only ping toggle whose default is true.
        webhookCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Ping for Talismans"),
            config.webhookPingTalismans
        )
            .setSaveConsumer(v -> config.webhookPingTalismans = v)
            .setDefaultValue(true)
            .build());

        // Writes webhookPingMastery. It pairs with the Max Mastery destination above.
        webhookCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Ping for Max Mastery"),
            config.webhookPingMastery
        )
            .setSaveConsumer(v -> config.webhookPingMastery = v)
            .setDefaultValue(false)
            .build());

        /* ================================================================== */
        /*  Category 4 — Tracker                                              */
        /* ================================================================== */

        ConfigCategory trackerCategory = builder.getOrCreateCategory(
            class_2561.method_43470("Tracker"));

        // Master toggle for the tracker. The per-stat rows below store their own flags
        // independently of it.
        trackerCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Tracker Enabled"),
            config.trackerEnabled
        )
            .setSaveConsumer(v -> config.trackerEnabled = v)
            .setDefaultValue(true)
            .build());

        // Display-only heading for the per-stat toggles that follow.
        trackerCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470("Tracked Stats")
        ).build());

        // Each per-stat toggle defaults to true, so a reset re-enables tracking of that stat.
        trackerCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Coins"),
            config.trackerTrackCoins
        )
            .setSaveConsumer(v -> config.trackerTrackCoins = v)
            .setDefaultValue(true)
            .build());

        // Writes trackerTrackLevel.
        trackerCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Level"),
            config.trackerTrackLevel
        )
            .setSaveConsumer(v -> config.trackerTrackLevel = v)
            .setDefaultValue(true)
            .build());

        // Writes trackerTrackShards.
        trackerCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Shards"),
            config.trackerTrackShards
        )
            .setSaveConsumer(v -> config.trackerTrackShards = v)
            .setDefaultValue(true)
            .build());

        // Writes trackerTrackTrophies.
        trackerCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Trophies"),
            config.trackerTrackTrophies
        )
            .setSaveConsumer(v -> config.trackerTrackTrophies = v)
            .setDefaultValue(true)
            .build());

        // Writes trackerShowUptime. It defaults to true like the stat toggles.
        trackerCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Show Uptime"),
            config.trackerShowUptime
        )
            .setSaveConsumer(v -> config.trackerShowUptime = v)
            .setDefaultValue(true)
            .build());

        /* ================================================================== */
        /*  Category 5 — Misc                                                 */
        /* ================================================================== */

        ConfigCategory miscCategory = builder.getOrCreateCategory(
            class_2561.method_43470("Misc"));

        // The slider stores 0 to 8 directly. The text getter shows 0 as "Locked" and any other
        // value v as "v / 8", so 3 shows as "3 / 8". The tooltip joins its two lines with \n
        // inside one string instead of passing two tooltip arguments.
        miscCategory.addEntry(entryBuilder.startIntSlider(
            class_2561.method_43470("Depths Unlock Level"),
            config.depthsUnlockLevel,
            0, 8
        )
            .setSaveConsumer(v -> config.depthsUnlockLevel = v)
            .setDefaultValue(0)
            .setTextGetter((Integer v) -> class_2561.method_43470(v == 0 ? "Locked" : v + " / 8"))
            .setTooltip(class_2561.method_43470(
                "How many Depths mines you have unlocked. Affects /tpbestdepth\n" +
                "Automatically sets itselt when you upgrade / purify. The slider is here if you want to set it manually."
            ))
            .build());

        // Defaults to false. Its tooltip refers to the Default Rank Mode row that follows, so the
        // two rows are kept adjacent.
        miscCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Reset Helper"),
            config.resetHelperEnabled
        )
            .setSaveConsumer(v -> config.resetHelperEnabled = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470(
                "This feature will automatically TP you to the best mine u can mine at after rebirthing or prestiging.\n" +
                "If you are a default rank. Make sure to enable `Default Rank Mode`"))
            .build());

        // Writes defaultRankMode. Its tooltip names the two teleport commands and Reset Helper as
        // the features it affects.
        miscCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Default Rank Mode"),
            config.defaultRankMode
        )
            .setSaveConsumer(v -> config.defaultRankMode = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470(
                "Since DEFAULT rank can't warp to individual mines, this makes /tpbestmine, /tpbestdepth, and Reset Helper click through the warp menu instead of warping directly."
            ))
            .build());

        // Default true. There is no tooltip, so the label is the only description.
        miscCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Ensure Auto-Mine Is On"),
            config.autoMineRestartEnabled
        )
            .setSaveConsumer(v -> config.autoMineRestartEnabled = v)
            .setDefaultValue(true)
            .build());

        // Writes pveEngageRestartEnabled and defaults to true like the auto-mine row above.
        miscCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Ensure Mob Engage Is On"),
            config.pveEngageRestartEnabled
        )
            .setSaveConsumer(v -> config.pveEngageRestartEnabled = v)
            .setDefaultValue(true)
            .setTooltip(class_2561.method_43470(
                "If you're disengaged from a mob fight (or rejoin mid-fight with a sword in hand), this simulates a single left-click so the fight resumes on its own."
            ))
            .build());

        // A custom entry type added directly instead of through entryBuilder. Its place in the add
        // order fixes where it appears in the Misc list. It has no config field here.
        miscCategory.addEntry(new HudEditorButtonEntry());

        // The builder calls are chained on the same line as the toggle here, but the entry works
        // like every other toggle.
        miscCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Show Feature List"),
            config.showFeatureHud
        ).setSaveConsumer(v -> config.showFeatureHud = v)
            .setDefaultValue(true).build());

        // Writes showInstaMineHint and defaults to true.
        miscCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Show Insta-Mine Hint"),
            config.showInstaMineHint
        ).setSaveConsumer(v -> config.showInstaMineHint = v)
            .setDefaultValue(true)
            .setTooltip(class_2561.method_43470(
                "Shows the mining speed needed to insta-mine the block you are looking at."
            )).build());

        // Writes showEquipmentTierCounts and defaults to true.
        miscCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Show Equipment Tier Counts"),
            config.showEquipmentTierCounts
        ).setSaveConsumer(v -> config.showEquipmentTierCounts = v)
            .setDefaultValue(true)
            .setTooltip(class_2561.method_43470(
                "Shows pickaxe and armor tiers as small yellow item-count text."
            )).build());

        /* ================================================================== */
        /*  Category 6 — Debug                                                */
        /* ================================================================== */

        ConfigCategory debugCategory = builder.getOrCreateCategory(
            class_2561.method_43470("Debug"));

        // Every Debug toggle defaults to false, so a reset silences that debug output.
        debugCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Depths Auto-Detect"),
            config.depthsAutoDetectDebug
        )
            .setSaveConsumer(v -> config.depthsAutoDetectDebug = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("Show a chat message when Depths unlock level is automatically updated."))
            .build());

        // Writes chatFilterDebug. It reports on the filters configured in the Chat tab.
        debugCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Chat Filter"),
            config.chatFilterDebug
        )
            .setSaveConsumer(v -> config.chatFilterDebug = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470(
                "Show a chat message for every filtered message, including the rule and pattern that matched."
            ))
            .build());

        // Writes debugActionBar.
        debugCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Action Bar"),
            config.debugActionBar
        )
            .setSaveConsumer(v -> config.debugActionBar = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("Prints the raw action bar text to chat whenever it changes."))
            .build());

        // Writes debugScoreboard. The once-per-second rate in its tooltip is not set anywhere in
        // this screen.
        debugCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Scoreboard"),
            config.debugScoreboard
        )
            .setSaveConsumer(v -> config.debugScoreboard = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("Prints all raw scoreboard lines to chat once per second."))
            .build());

        // Turns the dump button on or off. The next row only chooses where a dump goes, so it
        // matters only while this one is on.
        debugCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Menu Dump Button"),
            config.debugMenuDumpButton
        )
            .setSaveConsumer(v -> config.debugMenuDumpButton = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470(
                "Shows a button at the top of any container screen that dumps its slots (including item data) to chat or a file."
            ))
            .build());

        // When this is false, dumps go to chat. When it is true, they go to a file, as the tooltip
        // states.
        debugCategory.addEntry(entryBuilder.startBooleanToggle(
            class_2561.method_43470("Dump Menu To File"),
            config.debugMenuDumpToFile
        )
            .setSaveConsumer(v -> config.debugMenuDumpToFile = v)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470(
                "When off, menu dumps are printed to chat. When on, they're saved as a JSON file in the game folder instead."
            ))
            .build());

        /* ================================================================== */
        /*  Category 7 — Info                                                 */
        /* ================================================================== */

        ConfigCategory infoCategory = builder.getOrCreateCategory(
            class_2561.method_43470("Info"));

        // The Info tab is built only from text descriptions. None of its rows read or write the
        // config.
        infoCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470("§6§lMinecrement Utils")
        ).build());

        // A single string with \n line breaks, shown as a two-line credit.
        infoCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470("Created by ExampleAuthor\nMaintained by ExampleMaintainer")
        ).build());

        // Spacer row.
        infoCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470(" ")
        ).build());

        // Section heading styled with an inline section-sign code.
        infoCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470("§eCommands")
        ).build());

        // The command list is literal text. Renaming or adding a command elsewhere does not update
        // it.
        infoCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470(
                "/minecrementutils - Opens this config\n" +
                "/calculatebestmine - Calculates best coins and XP mine\n" +
                "/autogear or /ag - Automatically claims gear menu\n" +
                "/tpbestmine or /tpbm - Automatically TP to the best Cave 1-3 mine you can mine at\n" +
                "/tpbestdepth or /tpbd - Automatically TP to your best unlocked Depths mine"
            )
        ).build());

        infoCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470(" ")
        ).build());

        // The heading says "(Default)" because the list below is fixed text and not read from the
        // current key bindings.
        infoCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470("§e(Default) Keybinds")
        ).build());

        // Static text, so a player who rebinds a key still sees these default keys here.
        infoCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470(
                "M → Open this config\n" +
                "N → Auto-Mine\n" +
                "G → Auto-Gear\n" +
                "O → /tpbestmine\n" +
                "P → /tpbestdepth\n" +
                "NumPad 1 → /run rebirth\n" +
                "NumPad 2 → /run prestige\n" +
                "NumPad 3 → /run ascension\n" +
                "NumPad 4 → /run transcension"
            )
        ).build());

        // Spacer row.
        infoCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470(" ")
        ).build());

        // Heading for the alias list.
        infoCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470("§eAliases")
        ).build());

        // Literal alias table. Spaces pad the shorter aliases so the arrows line up in the text.
        infoCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470(
                "/ge  → /gear\n" +
                "/pr  → /prestige\n" +
                "/asc → /ascension\n" +
                "/tr  → /transcension\n" +
                "/pa  → /paradox"
            )
        ).build());

        // Spacer row.
        infoCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470(" ")
        ).build());

        // Closing line of the Info tab.
        infoCategory.addEntry(entryBuilder.startTextDescription(
            class_2561.method_43470("Thanks for using Minecrement Utils :D")
        ).build());

        // Builds the screen from every category added above. The categories appear in the order
        // they were created, from Auto Settings to Info.
        return builder.build();
    }

    /* ----------------------------------------------------------------------
     * Selector enums; each constant maps to the int stored in the config.
     * -------------------------------------------------------------------- */

    @Environment(EnvType.CLIENT)
    private enum ShardFilterMode {
        /**
         * Each constant carries a styled label and an explicit stored int. The int is set by hand
         * and not taken from the ordinal, so reordering constants does not change what is saved.
         */
        OFF             (class_2561.method_43470("Off").method_27692(class_124.field_1061),        0),
        ALL             (class_2561.method_43470("All").method_27692(class_124.field_1060),        1),
        KEEP_SHARD_ALLS (class_2561.method_43470("Keep Shard Alls").method_27692(class_124.field_1054), 2);

        /**
         * display is the styled label shown in the selector. value is the int written to the
         * config on save and read back through fromInt.
         */
        private final class_2561 display; private final int value;
        /**
         * Both fields are final and set once per constant.
         */
        ShardFilterMode(class_2561 display, int value) { this.display = display; this.value = value; }
        /**
         * Maps each known int to its constant and everything else, negatives included, to OFF. For
         * example, fromInt(2) gives KEEP_SHARD_ALLS and fromInt(9) gives OFF. A new constant also
         * needs a case here, or its int will load as OFF.
         */
        static ShardFilterMode fromInt(int v) {
            switch (v) {
                case 1: return ALL;
                case 2: return KEEP_SHARD_ALLS;
                default: return OFF;
            }
        }
        /**
         * Used by the name provider in create to label each option.
         */
        public class_2561 getDisplay() { return display; }
        /**
         * Returns the label's plain string, so the text matches the selector name without the
         * styling.
         */
        @Override public String toString() { return display.getString(); }
    }

    @Environment(EnvType.CLIENT)
    private enum TalismanFilterMode {
        /**
         * Values 0 to 4 must stay in step with both the switch in fromInt and the tooltip lines of
         * the Talisman selector.
         */
        OFF               (class_2561.method_43470("Off").method_27692(class_124.field_1061),             0),
        ALL               (class_2561.method_43470("All").method_27692(class_124.field_1060),             1),
        KEEP_OWN          (class_2561.method_43470("Keep Own").method_27692(class_124.field_1075),        2),
        KEEP_ALL_UBER_RARE(class_2561.method_43470("Keep Uber Rare").method_27692(class_124.field_1054), 3),
        KEEP_OWN_UBER_RARE(class_2561.method_43470("Keep Own Uber Rare").method_27692(class_124.field_1065), 4);

        /**
         * Same layout as in every selector enum: a display label and a stored int.
         */
        private final class_2561 display; private final int value;
        TalismanFilterMode(class_2561 display, int value) { this.display = display; this.value = value; }
        /**
         * For example, fromInt(3) gives KEEP_ALL_UBER_RARE. Any int outside 1 to 4 gives OFF.
         */
        static TalismanFilterMode fromInt(int v) {
            switch (v) {
                case 1: return ALL;
                case 2: return KEEP_OWN;
                case 3: return KEEP_ALL_UBER_RARE;
                case 4: return KEEP_OWN_UBER_RARE;
                default: return OFF;
            }
        }
        /**
         * Supplies the styled label for the selector.
         */
        public class_2561 getDisplay() { return display; }
        /**
         * Plain-text form of the label.
         */
        @Override public String toString() { return display.getString(); }
    }

    @Environment(EnvType.CLIENT)
    private enum MasteryFilterMode {
        /**
         * Values 0 to 3. The table is padded differently from the other enums, but it works the
         * same way.
         */
        OFF(class_2561.method_43470("Off").method_27692(class_124.field_1061), 0),
        ALL(class_2561.method_43470("All").method_27692(class_124.field_1060), 1),
        KEEP_MAX (class_2561.method_43470("Keep Max").method_27692(class_124.field_1054), 2),
        KEEP_OWN_MAX (class_2561.method_43470("Keep Own Max").method_27692(class_124.field_1065), 3);

        /**
         * display is shown in the selector, and value is saved into masteryFilterMode.
         */
        private final class_2561 display; private final int value;
        MasteryFilterMode(class_2561 display, int value) { this.display = display; this.value = value; }
        /**
         * For example, fromInt(3) gives KEEP_OWN_MAX. Anything outside 1 to 3 gives OFF.
         */
        static MasteryFilterMode fromInt(int v) {
            switch (v) {
                case 1: return ALL;
                case 2: return KEEP_MAX;
                case 3: return KEEP_OWN_MAX;
                default: return OFF;
            }
        }
        /**
         * Supplies the styled label for the selector.
         */
        public class_2561 getDisplay() { return display; }
        /**
         * Plain-text form of the label.
         */
        @Override public String toString() { return display.getString(); }
    }

    @Environment(EnvType.CLIENT)
    private enum BreakthroughFilterMode {
        /**
         * Three constants with ints 0 to 2. The Timeline and Dragon Bloodline enums repeat this
         * table as separate types.
         */
        OFF    (class_2561.method_43470("Off").method_27692(class_124.field_1061), 0),
        ALL    (class_2561.method_43470("All").method_27692(class_124.field_1060), 1),
        KEEP_OWN(class_2561.method_43470("Keep Own").method_27692(class_124.field_1065), 2);

        /**
         * display is shown in the selector, and value is saved into breakthroughFilterMode.
         */
        private final class_2561 display; private final int value;
        BreakthroughFilterMode(class_2561 display, int value) { this.display = display; this.value = value; }
        /**
         * fromInt(2) gives KEEP_OWN. Any other int besides 1 gives OFF.
         */
        static BreakthroughFilterMode fromInt(int v) {
            switch (v) {
                case 1: return ALL;
                case 2: return KEEP_OWN;
                default: return OFF;
            }
        }
        /**
         * Supplies the styled label for the selector.
         */
        public class_2561 getDisplay() { return display; }
        /**
         * Plain-text form of the label.
         */
        @Override public String toString() { return display.getString(); }
    }

    @Environment(EnvType.CLIENT)
    private enum TimelineFilterMode {
        /**
         * Same three values as the Breakthrough enum, kept as a separate type for the Timeline
         * selector.
         */
        OFF    (class_2561.method_43470("Off").method_27692(class_124.field_1061), 0),
        ALL    (class_2561.method_43470("All").method_27692(class_124.field_1060), 1),
        KEEP_OWN(class_2561.method_43470("Keep Own").method_27692(class_124.field_1065), 2);

        /**
         * display is shown in the selector, and value is saved into timelineFilterMode.
         */
        private final class_2561 display; private final int value;
        TimelineFilterMode(class_2561 display, int value) { this.display = display; this.value = value; }
        /**
         * Unknown ints fall back to OFF, as in the other enums.
         */
        static TimelineFilterMode fromInt(int v) {
            switch (v) {
                case 1: return ALL;
                case 2: return KEEP_OWN;
                default: return OFF;
            }
        }
        /**
         * Supplies the styled label for the selector.
         */
        public class_2561 getDisplay() { return display; }
        /**
         * Plain-text form of the label.
         */
        @Override public String toString() { return display.getString(); }
    }

    @Environment(EnvType.CLIENT)
    private enum DragonBloodlineFilterMode {
        /**
         * Same three values again, used only by the Dragon Bloodline selector.
         */
        OFF    (class_2561.method_43470("Off").method_27692(class_124.field_1061), 0),
        ALL    (class_2561.method_43470("All").method_27692(class_124.field_1060), 1),
        KEEP_OWN(class_2561.method_43470("Keep Own").method_27692(class_124.field_1065), 2);

        /**
         * display is shown in the selector, and value is saved into dragonBloodlineFilterMode.
         */
        private final class_2561 display; private final int value;
        DragonBloodlineFilterMode(class_2561 display, int value) { this.display = display; this.value = value; }
        /**
         * fromInt(1) gives ALL and fromInt(2) gives KEEP_OWN. Anything else gives OFF.
         */
        static DragonBloodlineFilterMode fromInt(int v) {
            switch (v) {
                case 1: return ALL;
                case 2: return KEEP_OWN;
                default: return OFF;
            }
        }
        /**
         * Supplies the styled label for the selector.
         */
        public class_2561 getDisplay() { return display; }
        /**
         * Plain-text form of the label.
         */
        @Override public String toString() { return display.getString(); }
    }

    @Environment(EnvType.CLIENT)
    private enum WebhookDestination {
        /**
         * Shared by all eight Broadcast selectors. Ints 1 to 3 line up with the three URL fields
         * by number, and 0 means no destination.
         */
        OFF      (class_2561.method_43470("Off").method_27692(class_124.field_1061), 0),
        WEBHOOK_1(class_2561.method_43470("Webhook 1").method_27692(class_124.field_1060), 1),
        WEBHOOK_2(class_2561.method_43470("Webhook 2").method_27692(class_124.field_1077), 2),
        WEBHOOK_3(class_2561.method_43470("Webhook 3").method_27692(class_124.field_1075), 3);

        /**
         * value is what each destination field in the config stores.
         */
        private final class_2561 display; private final int value;
        WebhookDestination(class_2561 display, int value) { this.display = display; this.value = value; }
        /**
         * For example, a stored 3 opens as WEBHOOK_3. Any int outside 1 to 3 opens as OFF, and
         * saving that row writes 0.
         */
        static WebhookDestination fromInt(int v) {
            switch (v) {
                case 1: return WEBHOOK_1;
                case 2: return WEBHOOK_2;
                case 3: return WEBHOOK_3;
                default: return OFF;
            }
        }
        /**
         * Supplies the styled label for the selector.
         */
        public class_2561 getDisplay() { return display; }
        /**
         * Plain-text form of the label, without the styling.
         */
        @Override public String toString() { return display.getString(); }
    }
}
