/*
 * Runs the /autogear and /ag commands and the autoGearKey keybind as a per-tick state machine. It
 * switches to a hotbar slot, calls method_2919 to open a menu, waits for that menu plus a
 * ping-based delay, then right-clicks each non-empty candidate slot with a pause between clicks.
 * All progress lives in static fields that startAutoGear fills and reset clears. The
 * END_CLIENT_TICK handler advances one step per tick while currentStep is not NONE. A shared
 * timeout, refreshed when the menu is opened and when clicking starts, ends any step that stalls.
 */
package com.telvenex.minecrement_utils;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_640;

@Environment(EnvType.CLIENT)
public class AutoGearCommand implements ClientModInitializer {
    /**
     * Menu slot indices tried in the GEAR phase, in this order; only those holding a non-empty
     * stack are clicked.
     */
    private static final List<Integer> GEAR_SLOTS = List.of(20, 21, 22, 23, 24);
    /**
     * Candidate slots for the SWORD phase, filtered the same way.
     */
    private static final List<Integer> SWORD_MENU_SLOTS = List.of(4, 10, 12, 14, 16);
    private static final int PICKAXE_HOTBAR_SLOT = 0;
    private static final int CLICK_DELAY_TICKS = 3;
    /**
     * Tick budget per stage; with CLICK_DELAY_TICKS at 3, five clicks take about 5 × 4 = 20 ticks,
     * well inside it.
     */
    private static final int TIMEOUT_TICKS = 100;
    private static final int BASE_MENU_LOAD_DELAY_TICKS = 2;
    /**
     * Caps the ping-based wait so a very high ping still leaves time before the timeout.
     */
    private static final int MAX_MENU_LOAD_DELAY_TICKS = 20;
    private static final int SWITCH_RETRY_DELAY_TICKS = 2;
    private static final int MAX_SWITCH_ATTEMPTS = 10;

    private enum AutoGearStep {
        NONE,
        SWITCH_HOTBAR,
        OPEN_MENU,
        WAIT_FOR_MENU,
        CLICK_ITEMS
    }

    private enum Phase {
        GEAR,
        SWORD
    }

    /**
     * All state is static and shared by the commands, the keybind and the tick handler;
     * startAutoGear overwrites it whether or not a run is in progress, so a new trigger restarts
     * from SWITCH_HOTBAR.
     */
    private static AutoGearStep currentStep = AutoGearStep.NONE;
    private static Phase currentPhase = Phase.GEAR;
    private static int targetHotbarSlot = PICKAXE_HOTBAR_SLOT;
    private static int timeoutTicks = 0;
    private static int clickDelayTicks = 0;
    private static int clickIndex = 0;
    /**
     * -1 means the delay for the current menu has not been computed yet.
     */
    private static int menuLoadDelayTicks = -1;
    private static int switchAttempts = 0;
    private static int switchRetryTicks = 0;
    private static List<Integer> slotsToClick = new ArrayList<>();

    @Override
    public void onInitializeClient() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(ClientCommandManager.literal("autogear")
                    .executes(context -> {
                        startAutoGear();
                        context.getSource().sendFeedback(MinecrementText.message("AutoGear activated."));
                        return Command.SINGLE_SUCCESS;
                    }));

            dispatcher.register(ClientCommandManager.literal("ag")
                    .executes(context -> {
                        startAutoGear();
                        context.getSource().sendFeedback(MinecrementText.message("AutoGear activated."));
                        return Command.SINGLE_SUCCESS;
                    }));

        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop calls method_1436() until it returns false, and each true result restarts
            // the run, so several presses in one tick still leave a single fresh run.
            while (KeybindsClient.autoGearKey.method_1436()) {
                startAutoGear();
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(MinecrementText.message("AutoGear activated."), false);
                }
            }

            if (currentStep == AutoGearStep.NONE) {
                return;
            }

            // Losing client.field_1724 or client.method_1562() ends the run without a message.
            if (client.field_1724 == null || client.method_1562() == null) {
                reset();
                return;
            }

            // The post-decrement checks the old value, so from 100 the handler runs 100 ticks of
            // steps and reports the timeout on the 101st.
            if (timeoutTicks-- <= 0) {
                client.field_1724.method_7353(MinecrementText.message("AutoGear timed out."), false);
                reset();
                return;
            }

            runStep(client);
        });
    }

    private static void startAutoGear() {
        class_310 client = class_310.method_1551();
        // If client.field_1724 is null, holdingSword is false and the run targets
        // PICKAXE_HOTBAR_SLOT; the tick handler then resets it on its first tick.
        boolean holdingSword = client.field_1724 != null
                && client.field_1724.method_6047().method_31573(class_3489.field_42611);

        currentStep = AutoGearStep.SWITCH_HOTBAR;
        currentPhase = holdingSword ? Phase.SWORD : Phase.GEAR;
        // In the SWORD phase the target is the slot already selected, so SWITCH_HOTBAR passes
        // straight to OPEN_MENU.
        targetHotbarSlot = holdingSword ? client.field_1724.method_31548().method_67532() : PICKAXE_HOTBAR_SLOT;
        timeoutTicks = TIMEOUT_TICKS;
        clickDelayTicks = 0;
        clickIndex = 0;
        menuLoadDelayTicks = -1;
        switchAttempts = 0;
        switchRetryTicks = 0;
        slotsToClick.clear();
    }

    private static void runStep(class_310 client) {
        switch (currentStep) {
            case NONE -> reset();
            case SWITCH_HOTBAR -> {
                // Success is judged by reading the selected slot back, not by the method_61496
                // call below.
                if (client.field_1724.method_31548().method_67532() == targetHotbarSlot) {
                    currentStep = AutoGearStep.OPEN_MENU;
                    return;
                }

                if (switchAttempts >= MAX_SWITCH_ATTEMPTS) {
                    client.field_1724.method_7353(MinecrementText.message(
                            "AutoGear failed to switch to the "
                                    + (currentPhase == Phase.GEAR ? "pickaxe" : "sword")
                                    + " slot."
                    ), false);
                    reset();
                    return;
                }

                // Each attempt is one calling tick plus two waiting ticks, so ten attempts use
                // about 30 ticks before the failure message, inside the 100-tick timeout.
                if (switchRetryTicks > 0) {
                    switchRetryTicks--;
                    return;
                }

                client.field_1724.method_31548().method_61496(targetHotbarSlot);
                switchAttempts++;
                switchRetryTicks = SWITCH_RETRY_DELAY_TICKS;
            }
            case OPEN_MENU -> {
                // The step moves on even when client.field_1761 is null; WAIT_FOR_MENU then waits
                // until the timeout if no menu appears.
                if (client.field_1761 != null) {
                    client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
                }
                currentStep = AutoGearStep.WAIT_FOR_MENU;
                // A fresh budget starts here, so the menu has a full 100 ticks to open.
                timeoutTicks = TIMEOUT_TICKS;
            }
            case WAIT_FOR_MENU -> {
                if (!hasOpenMenu(client)) {
                    return;
                }

                // Computed once, on the first tick the menu is seen open, and counted down on
                // later ticks.
                if (menuLoadDelayTicks < 0) {
                    menuLoadDelayTicks = menuLoadDelayTicks(client);
                }

                if (menuLoadDelayTicks > 0) {
                    menuLoadDelayTicks--;
                    return;
                }

                List<Integer> candidates = currentPhase == Phase.GEAR ? GEAR_SLOTS : SWORD_MENU_SLOTS;
                slotsToClick = findMenuSlots(client, candidates);
                // An empty list means every candidate was out of range or held an empty stack, and
                // the run ends with a message.
                if (slotsToClick.isEmpty()) {
                    client.field_1724.method_7353(MinecrementText.message(
                            "AutoGear could not find the "
                                    + (currentPhase == Phase.GEAR ? "gear" : "sword upgrade")
                                    + " slots in the menu."
                    ), false);
                    reset();
                    return;
                }

                currentStep = AutoGearStep.CLICK_ITEMS;
                clickDelayTicks = 0;
                clickIndex = 0;
                timeoutTicks = TIMEOUT_TICKS;
            }
            case CLICK_ITEMS -> {
                // Checked before the delay, so the run resets on the tick right after the last
                // click instead of waiting out CLICK_DELAY_TICKS.
                if (clickIndex >= slotsToClick.size()) {
                    reset();
                    return;
                }

                if (clickDelayTicks > 0) {
                    clickDelayTicks--;
                    return;
                }

                int slotIndex = slotsToClick.get(clickIndex);
                rightClickSlot(client, slotIndex);
                clickIndex++;
                clickDelayTicks = CLICK_DELAY_TICKS;
            }
        }
    }

    /**
     * Example: a method_2959() value of 120 adds 120 / 50 = 2 ticks for a delay of 4; 1000 gives
     * 22, capped to 20. Negative values count as 0, and a missing class_640 entry adds nothing.
     */
    private static int menuLoadDelayTicks(class_310 client) {
        int pingTicks = 0;
        if (client.field_1724 != null && client.method_1562() != null) {
            class_640 info = client.method_1562().method_2871(client.field_1724.method_5667());
            if (info != null) {
                // Ping in milliseconds converted to ticks
                pingTicks = Math.max(0, info.method_2959()) / 50;
            }
        }
        return Math.min(BASE_MENU_LOAD_DELAY_TICKS + pingTicks, MAX_MENU_LOAD_DELAY_TICKS);
    }

    private static boolean hasOpenMenu(class_310 client) {
        if (client.field_1724 == null) {
            return false;
        }
        // A menu counts as open when field_7512 is a different object from field_7498; this is a
        // reference comparison.
        return client.field_1724.field_7512 != client.field_1724.field_7498;
    }

    /**
     * Keeps the candidates' order and skips indices past the end of the open handler's field_7761
     * list and slots whose stack returns true from method_7960().
     */
    private static List<Integer> findMenuSlots(class_310 client, List<Integer> candidates) {
        List<Integer> result = new ArrayList<>();
        if (client.field_1724 == null) {
            return result;
        }

        class_2371<class_1735> slots = client.field_1724.field_7512.field_7761;

        for (int slotIndex : candidates) {
            if (slotIndex >= slots.size()) {
                continue;
            }

            class_1799 stack = slots.get(slotIndex).method_7677();
            if (stack.method_7960()) {
                continue;
            }

            result.add(slotIndex);
        }

        return result;
    }

    /**
     * Passes the open handler's field_7763, the given slot, button value 1 and
     * class_1713.field_7790 to method_2906; does nothing if either client field is null.
     */
    private static void rightClickSlot(class_310 client, int slotIndex) {
        if (client.field_1724 == null || client.field_1761 == null) return;

        client.field_1761.method_2906(
                client.field_1724.field_7512.field_7763,
                slotIndex,
                1,
                class_1713.field_7790,
                client.field_1724
        );
    }

    /**
     * Restores the values startAutoGear starts from, except that currentStep becomes NONE, so the
     * tick handler returns early from then on.
     */
    private static void reset() {
        currentStep = AutoGearStep.NONE;
        currentPhase = Phase.GEAR;
        targetHotbarSlot = PICKAXE_HOTBAR_SLOT;
        timeoutTicks = 0;
        clickDelayTicks = 0;
        clickIndex = 0;
        menuLoadDelayTicks = -1;
        switchAttempts = 0;
        switchRetryTicks = 0;
        slotsToClick.clear();
    }
}
