/*
 * Runs a client-tick routine that, once its cooldown expires, scans hotbar slots 1 to 5 for
 * non-empty items whose names lack "locked ability", announces them in chat, then steps through
 * them one at a time. For each slot it retries switchToHotbarSlot every few ticks until
 * method_67532 reports that slot, waits for it to read 0 again, then pauses a short buffer before
 * the next slot. All progress lives in static fields shared by the tick handler, tickSequence,
 * finishSequence and reset, so only one sequence runs at a time. Failures end with the configured
 * delay; a disabled feature or a missing field_1724 or method_1562 clears everything with no
 * delay.
 */
package com.telvenex.minecrement_utils;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public class AutoAbilityClient implements ClientModInitializer {
    /**
     * Ticks left before the next scan; counted down only while no sequence runs.
     */
    private static int cooldownTicks = 0;

    /**
     * Set from the announcement until finishSequence or reset; while true the tick handler passes
     * every tick to tickSequence and the cooldown is frozen.
     */
    private static boolean runningSequence = false;
    /**
     * Index in activeSlots of the next slot to start; it advances as soon as a slot is picked, not
     * when that slot finishes.
     */
    private static int sequenceIndex = 0;
    private static List<Integer> activeSlots = new ArrayList<>();

    private static final int RETURN_TO_PICKAXE_TIMEOUT_TICKS = 100;
    private static boolean waitingForPickaxeSlot = false;
    private static int returnTimeoutTicks = 0;

    private static final int AFTER_PICKAXE_BUFFER_TICKS = 10;

    /**
     * Each attempt is followed by two idle ticks, so ten failed attempts end the sequence on
     * roughly the thirtieth tick of waiting.
     */
    private static final int SWITCH_RETRY_DELAY_TICKS = 2;
    private static final int MAX_SWITCH_ATTEMPTS = 10;

    private static int afterPickaxeBufferTicks = 0;
    private static int switchRetryTicks = 0;
    private static int switchAttempts = 0;
    /**
     * -1 whenever no ability slot is being switched to.
     */
    private static int pendingAbilitySlot = -1;
    private static boolean waitingForAbilitySlot = false;

    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            MinecrementConfig config = MinecrementConfig.get();

            // Losing field_1724 or method_1562 drops any running sequence and zeroes the cooldown,
            // so scanning resumes on the first usable tick.
            if (client.field_1724 == null || client.method_1562() == null) {
                reset();
                return;
            }

            // Turning the feature off clears state the same way, so re-enabling scans at once
            // rather than after a delay.
            if (!config.autoAbilityEnabled) {
                reset();
                return;
            }

            if (runningSequence) {
                tickSequence(client);
                return;
            }

            if (cooldownTicks > 0) {
                cooldownTicks--;
                return;
            }

            // Cooldown is over, so scan; an empty scan re-arms the cooldown instead of rescanning
            // every tick.
            startSequence(client, config);
        });
    }

    private static void startSequence(class_310 client, MinecrementConfig config) {
        activeSlots = getDetectedAbilitySlots(client);

        // No usable slots: wait a full configured delay before the next scan.
        if (activeSlots.isEmpty()) {
            cooldownTicks = config.getAutoAbilityDelayTicks();
            return;
        }

        sendClientMessage(client, createAutoAbilityMessage(client, activeSlots));

        runningSequence = true;
        // The first tickSequence call finds no wait flags and no buffer, so it picks
        // activeSlots[0] straight away.
        sequenceIndex = 0;
    }

    /**
     * Each call does at most one phase, checked in order: reach the pending ability slot, wait for
     * slot 0, count down the buffer, then pick the next slot or finish.
     */
    private static void tickSequence(class_310 client) {
        if (waitingForAbilitySlot) {
            // Reached the ability slot: start the slot-0 wait with a fresh 100-tick timeout.
            if (client.field_1724.method_31548().method_67532() == pendingAbilitySlot) {
                waitingForAbilitySlot = false;
                waitingForPickaxeSlot = true;
                returnTimeoutTicks = RETURN_TO_PICKAXE_TIMEOUT_TICKS;
                pendingAbilitySlot = -1;
                return;
            }

            // Checked before the retry timer, so the tenth attempt still gets its two idle ticks
            // to take effect.
            if (switchAttempts >= MAX_SWITCH_ATTEMPTS) {
                client.field_1724.method_7353(MinecrementText.message("Auto-Ability failed to switch slots."), false);
                WebhookClient.sendDebugWebhook("Auto-Ability failed");
                finishSequence();
                return;
            }

            if (switchRetryTicks > 0) {
                switchRetryTicks--;
                return;
            }

            switchToHotbarSlot(client, pendingAbilitySlot);
            switchAttempts++;
            switchRetryTicks = SWITCH_RETRY_DELAY_TICKS;
            return;
        }

        // After an ability is used, wait until the player is back on slot 0 before continuing
        if (waitingForPickaxeSlot) {
            if (client.field_1724.method_31548().method_67532() == 0) {
                waitingForPickaxeSlot = false;
                returnTimeoutTicks = 0;
                afterPickaxeBufferTicks = AFTER_PICKAXE_BUFFER_TICKS;
            } else {
                // Counted down only while slot 0 is not yet selected; 100 such ticks end the
                // sequence as a failure.
                returnTimeoutTicks--;

                if (returnTimeoutTicks <= 0) {
                    client.field_1724.method_7353(MinecrementText.message("Auto-Ability timed out waiting for slot 0."), false);
                    WebhookClient.sendDebugWebhook("Auto-Ability failed");
                    finishSequence();
                }

                return;
            }
        }

        // Buffer between one slot's return to 0 and picking the next slot.
        if (afterPickaxeBufferTicks > 0) {
            afterPickaxeBufferTicks--;
            return;
        }

        // All slots done; finishSequence starts the configured cooldown.
        if (sequenceIndex >= activeSlots.size()) {
            finishSequence();
            return;
        }

        // Picking only sets state; the switch happens on the next tick with zeroed counters, so
        // the first attempt is immediate.
        pendingAbilitySlot = activeSlots.get(sequenceIndex);
        sequenceIndex++;

        waitingForAbilitySlot = true;
        switchAttempts = 0;
        switchRetryTicks = 0;
    }

    /**
     * Ends a sequence, whether complete or failed, and starts the configured cooldown; activeSlots
     * is left as it is until the next startSequence replaces it.
     */
    private static void finishSequence() {
        runningSequence = false;
        waitingForPickaxeSlot = false;
        sequenceIndex = 0;
        returnTimeoutTicks = 0;
        cooldownTicks = MinecrementConfig.get().getAutoAbilityDelayTicks();

        waitingForAbilitySlot = false;
        afterPickaxeBufferTicks = 0;
        switchRetryTicks = 0;
        switchAttempts = 0;
        pendingAbilitySlot = -1;
    }

    /**
     * Unlike finishSequence, leaves no cooldown and empties activeSlots.
     */
    private static void reset() {
        runningSequence = false;
        waitingForPickaxeSlot = false;
        sequenceIndex = 0;
        returnTimeoutTicks = 0;
        cooldownTicks = 0;

        afterPickaxeBufferTicks = 0;
        switchRetryTicks = 0;
        switchAttempts = 0;
        pendingAbilitySlot = -1;

        waitingForAbilitySlot = false;
        activeSlots.clear();
    }

    private static List<Integer> getDetectedAbilitySlots(class_310 client) {
        List<Integer> slots = new ArrayList<>();

        if (client.field_1724 == null) {
            return slots;
        }

        // Hotbar slots 1-5 hold ability items; locked ones are skipped
        for (int slot = 1; slot <= 5; slot++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(slot);

            if (stack.method_7960()) {
                continue;
            }

            // Lowercased so "locked ability" matches in any letter case.
            String itemName = stack.method_7964().getString().toLowerCase();

            if (itemName.contains("locked ability")) {
                continue;
            }

            slots.add(slot);
        }

        return slots;
    }

    private static void switchToHotbarSlot(class_310 client, int slot) {
        if (client.field_1724 == null) {
            return;
        }

        client.field_1724.method_31548().method_61496(slot);
    }

    private static void sendClientMessage(class_310 client, class_2561 message) {
        if (client.field_1724 == null) {
            return;
        }

        client.field_1724.method_7353(message, false);
    }

    /**
     * Produces the prefix followed by each slot's item name joined with ", ", e.g. slots [1, 3]
     * give two names and one separator; it reads field_1724 unchecked, relying on startSequence's
     * caller having confirmed it.
     */
    private static class_2561 createAutoAbilityMessage(class_310 client, List<Integer> slots) {
        class_5250 message = MinecrementText.message("Auto-Ability triggered. Using: ");

        for (int i = 0; i < slots.size(); i++) {
            int slot = slots.get(i);
            class_1799 stack = client.field_1724.method_31548().method_5438(slot);

            message.method_10852(stack.method_7964().method_27661());

            if (i < slots.size() - 1) {
                message.method_10852(class_2561.method_43470(", "));
            }
        }

        return message;
    }
}
