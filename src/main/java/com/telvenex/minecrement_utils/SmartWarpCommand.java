/*
 * Registers two client commands, smartwarp and sw, that take a cave or mine alias and drive a
 * menu-clicking state machine over later client ticks. getTarget turns the alias into a
 * SmartWarpTarget and startSmartWarp arms RUN_WARP. On each tick the handler calls runCurrentStep,
 * which sends warp, waits for a container, clicks the cave item and, for mine targets, waits for
 * the next menu and clicks the mine item. Every step transition restores a 100-tick budget;
 * running out, or losing field_1724 or method_1562, clears the state. All state is static, so a
 * new command replaces any warp in progress.
 */
package com.telvenex.minecrement_utils;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class SmartWarpCommand implements ClientModInitializer {
    /**
     * Null while idle; set only by startSmartWarp.
     */
    private static SmartWarpTarget activeTarget = null;
    private static SmartWarpStep currentStep = SmartWarpStep.NONE;

    /**
     * Budget for the current step; decremented before the step runs, so a step is tried up to 100
     * times before the timeout message.
     */
    private static int timeoutTicks = 0;
    /**
     * field_7763 of the warp menu, recorded so WAIT_FOR_MINE_MENU can tell a new container from
     * the old one; -1 when none is recorded.
     */
    private static int previousContainerId = -1;

    @Override
    public void onInitializeClient() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // The smartwarp and sw registrations are identical, so a change to one must be copied
            // to the other.
            dispatcher.register(ClientCommandManager.literal("smartwarp")
                    .then(ClientCommandManager.argument("mine", StringArgumentType.greedyString())
                            .suggests((context, builder) -> {
                                // Suggestions list each cave keyword followed by the aliases of
                                // registry mines belonging to that cave, in cave order 1 to 4.
                                builder.suggest("cave1");

                                for (MineDataRegistry.MineData mine : MineDataRegistry.getAllMines()) {
                                    if (MineDataRegistry.isCaveOneMine(mine)) {
                                        builder.suggest(mine.alias());
                                    }
                                }

                                builder.suggest("cave2");

                                for (MineDataRegistry.MineData mine : MineDataRegistry.getAllMines()) {
                                    if (MineDataRegistry.isCaveTwoMine(mine)) {
                                        builder.suggest(mine.alias());
                                    }
                                }

                                builder.suggest("cave3");

                                for (MineDataRegistry.MineData mine : MineDataRegistry.getAllMines()) {
                                    if (MineDataRegistry.isCaveThreeMine(mine)) {
                                        builder.suggest(mine.alias());
                                    }
                                }

                                builder.suggest("cave4");

                                for (MineDataRegistry.MineData mine : MineDataRegistry.getAllMines()) {
                                    if (MineDataRegistry.isCaveFourMine(mine)) {
                                        builder.suggest(mine.alias());
                                    }
                                }

                                return builder.buildFuture();
                            })
                            .executes(context -> {
                                // greedyString takes the whole rest of the input, spaces included,
                                // and it is lowercased here before lookup.
                                String mine = StringArgumentType.getString(context, "mine").toLowerCase();
                                SmartWarpTarget target = getTarget(mine);

                                if (target == null) {
                                    context.getSource().sendFeedback(MinecrementText.message("Unknown mine: " + mine));
                                    // Returning 0 reports the unknown alias as a failed command
                                    // without starting anything.
                                    return 0;
                                }

                                // Only arms the state machine; nothing is sent until the next
                                // client tick.
                                startSmartWarp(target);
                                context.getSource().sendFeedback(MinecrementText.message(
                                        "SmartWarp activated for " + target.displayName() + "."
                                ));

                                return Command.SINGLE_SUCCESS;
                            })
                    )
            );

            dispatcher.register(ClientCommandManager.literal("sw")
                    .then(ClientCommandManager.argument("mine", StringArgumentType.greedyString())
                            .suggests((context, builder) -> {
                                builder.suggest("cave1");

                                for (MineDataRegistry.MineData mine : MineDataRegistry.getAllMines()) {
                                    if (MineDataRegistry.isCaveOneMine(mine)) {
                                        builder.suggest(mine.alias());
                                    }
                                }

                                builder.suggest("cave2");

                                for (MineDataRegistry.MineData mine : MineDataRegistry.getAllMines()) {
                                    if (MineDataRegistry.isCaveTwoMine(mine)) {
                                        builder.suggest(mine.alias());
                                    }
                                }

                                builder.suggest("cave3");

                                for (MineDataRegistry.MineData mine : MineDataRegistry.getAllMines()) {
                                    if (MineDataRegistry.isCaveThreeMine(mine)) {
                                        builder.suggest(mine.alias());
                                    }
                                }

                                builder.suggest("cave4");

                                for (MineDataRegistry.MineData mine : MineDataRegistry.getAllMines()) {
                                    if (MineDataRegistry.isCaveFourMine(mine)) {
                                        builder.suggest(mine.alias());
                                    }
                                }

                                return builder.buildFuture();
                            })
                            .executes(context -> {
                                String mine = StringArgumentType.getString(context, "mine").toLowerCase();
                                SmartWarpTarget target = getTarget(mine);

                                if (target == null) {
                                    context.getSource().sendFeedback(MinecrementText.message("Unknown mine: " + mine));
                                    return 0;
                                }

                                startSmartWarp(target);
                                context.getSource().sendFeedback(MinecrementText.message(
                                        "SmartWarp activated for " + target.displayName() + "."
                                ));

                                return Command.SINGLE_SUCCESS;
                            })
                    )
            );
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Idle ticks return before any field_1724 check.
            if (currentStep == SmartWarpStep.NONE) {
                return;
            }

            if (client.field_1724 == null || client.method_1562() == null) {
                reset();
                return;
            }

            // A step that keeps returning without advancing spends its budget until the else path
            // below ends the warp.
            if (timeoutTicks > 0) {
                timeoutTicks--;
                runCurrentStep(client);
                return;
            }

            client.field_1724.method_7353(MinecrementText.message("SmartWarp timed out."), false);
            reset();
        });
    }

    /**
     * The four fixed cave keywords, compared exactly, give cave-only targets with no mine item and
     * a left click; any other alias goes to MineDataRegistry, giving a target that right-clicks
     * the cave item and then clicks the mine's menuItem. Unknown aliases return null.
     */
    private static SmartWarpTarget getTarget(String alias) {
        if (alias.equals("cave1")) {
            return new SmartWarpTarget(
                    "Cave 1",
                    class_1802.field_20391,
                    null,
                    false
            );
        }

        if (alias.equals("cave2")) {
            return new SmartWarpTarget(
                    "Cave 2",
                    class_1802.field_8328,
                    null,
                    false
            );
        }

        if (alias.equals("cave3")) {
            return new SmartWarpTarget(
                    "Cave 3",
                    class_1802.field_20399,
                    null,
                    false
            );
        }

        if (alias.equals("cave4")) {
            return new SmartWarpTarget(
                    "Cave 4",
                    class_1802.field_8828,
                    null,
                    false
            );
        }

        MineDataRegistry.MineData mine = MineDataRegistry.getByAlias(alias);

        if (mine == null) {
            return null;
        }

        return new SmartWarpTarget(
                mine.name(),
                mine.caveMenuItem(),
                mine.menuItem(),
                true
        );
    }

    /**
     * Overwrites any running warp; previousContainerId is cleared so a stale id cannot match in
     * WAIT_FOR_MINE_MENU.
     */
    private static void startSmartWarp(SmartWarpTarget target) {
        activeTarget = target;
        currentStep = SmartWarpStep.RUN_WARP;
        timeoutTicks = 100;
        previousContainerId = -1;
    }

    /**
     * Entry point for callers outside the commands; aliases go to getTarget unchanged, so they
     * must already be lowercase to hit the cave keywords.
     */
    public static void startSmartWarpByAlias(String alias) {
        SmartWarpTarget target = getTarget(alias);

        // Unknown aliases are dropped silently here, unlike the commands, which report them.
        if (target == null) {
            return;
        }

        startSmartWarp(target);
    }

    /**
     * Runs one step per call; each step either returns to wait, advances currentStep with a fresh
     * 100-tick budget, or ends through reset.
     */
    private static void runCurrentStep(class_310 client) {
        if (activeTarget == null) {
            reset();
            return;
        }

        switch (currentStep) {
            // Not reached through the tick handler, which returns early on NONE; kept as a guard.
            case NONE -> reset();

            case RUN_WARP -> {
                // Sent once; if no menu opens, WAIT_FOR_WARP_MENU keeps waiting until its budget
                // runs out.
                client.method_1562().method_45730("warp");
                currentStep = SmartWarpStep.WAIT_FOR_WARP_MENU;
                timeoutTicks = 100;
            }

            case WAIT_FOR_WARP_MENU -> {
                if (!hasOpenMenu(client)) {
                    return;
                }

                // Recorded from the warp menu before any click, as the baseline for detecting the
                // next menu.
                previousContainerId = client.field_1724.field_7512.field_7763;
                currentStep = SmartWarpStep.CLICK_CAVE;
                timeoutTicks = 100;
            }

            case CLICK_CAVE -> {
                // Mine targets right-click the cave entry to open its mine menu
                int button = activeTarget.opensCaveMenu() ? 1 : 0;
                boolean clicked = clickItemInCurrentMenu(client, activeTarget.caveItem(), button);

                // clickItemInCurrentMenu has already printed which item was missing.
                if (!clicked) {
                    reset();
                    return;
                }

                // Cave targets end after the cave click.
                if (activeTarget.mineItem() == null) {
                    reset();
                    return;
                }

                currentStep = SmartWarpStep.WAIT_FOR_MINE_MENU;
                timeoutTicks = 100;
            }

            case WAIT_FOR_MINE_MENU -> {
                if (!hasOpenMenu(client)) {
                    return;
                }

                // Proceeds if either the container id changed or the mine item is already visible,
                // so a server that reuses the container id still works. A mine item that is also the
                // cave item is visible in the warp menu itself, so for those only a new id counts.
                boolean menuChanged = client.field_1724.field_7512.field_7763 != previousContainerId;
                boolean mineItemVisible = activeTarget.mineItem != activeTarget.caveItem
                        && isItemInCurrentMenu(client, activeTarget.mineItem);

                // Neither sign of a new menu yet, so wait another tick from this step's budget.
                if (!menuChanged && !mineItemVisible) {
                    return;
                }

                currentStep = SmartWarpStep.CLICK_MINE;
                timeoutTicks = 100;
            }

            case CLICK_MINE -> {
                // The result is ignored; either way the warp ends, and a miss has already printed
                // a message.
                clickItemInCurrentMenu(client, activeTarget.mineItem, 0);
                reset();
            }
        }
    }

    /**
     * Any handler other than field_7498 counts as an open menu; the comparison is by reference.
     */
    private static boolean hasOpenMenu(class_310 client) {
        if (client.field_1724 == null) {
            return false;
        }

        return client.field_1724.field_7512 != client.field_1724.field_7498;
    }

    /**
     * Returns true at the first slot of the open handler whose stack matches item via
     * method_31574.
     */
    private static boolean isItemInCurrentMenu(class_310 client, class_1792 item) {
        if (client.field_1724 == null) {
            return false;
        }

        for (class_1735 slot : client.field_1724.field_7512.field_7761) {
            if (slot.method_7677().method_31574(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Clicks the first matching slot in slot-list order with the given button and click type
     * field_7790, so with duplicates only the first is clicked. A miss prints the item's name and
     * returns false.
     */
    private static boolean clickItemInCurrentMenu(class_310 client, class_1792 item, int button) {
        if (client.field_1724 == null || client.field_1761 == null) {
            return false;
        }

        for (class_1735 slot : client.field_1724.field_7512.field_7761) {
            if (!slot.method_7677().method_31574(item)) {
                continue;
            }

            client.field_1761.method_2906(
                    client.field_1724.field_7512.field_7763,
                    slot.field_7874,
                    button,
                    class_1713.field_7790,
                    client.field_1724
            );
            return true;
        }

        client.field_1724.method_7353(
                MinecrementText.message("SmartWarp could not find " + item.method_7864(item.method_7854()).getString() + " in the menu."),
                false
        );

        return false;
    }

    /**
     * Returns to idle; the tick handler ignores all later ticks until the next start.
     */
    private static void reset() {
        currentStep = SmartWarpStep.NONE;
        activeTarget = null;
        timeoutTicks = 0;
        previousContainerId = -1;
    }

    /**
     * Steps in the order runCurrentStep moves through them; cave-only targets stop after
     * CLICK_CAVE.
     */
    @Environment(EnvType.CLIENT)
    private enum SmartWarpStep {
        NONE,
        RUN_WARP,
        WAIT_FOR_WARP_MENU,
        CLICK_CAVE,
        WAIT_FOR_MINE_MENU,
        CLICK_MINE
    }

    /**
     * mineItem is null for cave targets. opensCaveMenu picks the mouse button for the cave click:
     * 1 for mines, 0 for caves.
     */
    @Environment(EnvType.CLIENT)
    private record SmartWarpTarget(
            String displayName,
            class_1792 caveItem,
            class_1792 mineItem,
            boolean opensCaveMenu
    ) {
    }
}
