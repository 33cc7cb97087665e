package com.telvenex.minecrement_utils;

import io.github.ad417.BreakInfinity.BigDouble;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Teleports the player to the best mine they can mine, decided by their pickaxe power
 * and their depths unlock level.
 *
 * When a Depths mine is unlocked, the highest unlocked Depths mine is always picked,
 * regardless of pickaxe power. Only when no Depths mine is unlocked do we fall back to
 * the block-based cave mines chosen by pickaxe power.
 * <ul>
 *   <li>Cave mines: filtered to mines whose resistance the player's pickaxe power
 *       reaches. Eligible candidates are attempted best-first, falling back to weaker
 *       caves when access is denied.</li>
 *   <li>If {@code MinecrementConfig.defaultRankMode} is false, the mine is reached by
 *       sending {@code /warp <alias>}; otherwise the warp menu is opened and the mine's
 *       cave menu item is clicked. If no denial arrives within a short wait, a success
 *       message is shown.</li>
 * </ul>
 *
 * The player's pickaxe power comes from {@link ActionBarStatsClient#getCachedPickaxePower()}.
 * Access denial is detected by the game-chat listener via the "requirements not met"
 * warp line.
 */
@Environment(EnvType.CLIENT)
public class MineTeleportHelper implements ClientModInitializer {

    /** Ticks to wait for a denial after a warp attempt before treating it as successful. */
    private static final int RESULT_CHECK_TICKS = 15; // 0.75s

    /** FSM states. */
    @Environment(EnvType.CLIENT)
    private enum Step {
        NONE,
        RUN_WARP,
        WAIT_FOR_WARP_MENU,
        CLICK_CAVE_BLOCK,
        /** A warp command was sent; waiting to see if a denial arrives. */
        AWAIT_WARP_RESULT,
        /** A slot was clicked in the warp menu; waiting to see if a denial arrives. */
        AWAIT_CLICK_RESULT
    }

    /**
     * All state is static; only one teleport can run at a time, and the public entry points return
     * early while one is in progress.
     */
    private static Step currentStep = Step.NONE;
    /**
     * Reset to 200 ticks (about 10 s at 20 ticks/s) for each candidate attempt. When it runs out
     * the whole attempt is abandoned.
     */
    private static int overallTimeoutTicks = 0;
    /**
     * Ticks left to wait for a denial during AWAIT_WARP_RESULT / AWAIT_CLICK_RESULT;
     * counts down from {@link #RESULT_CHECK_TICKS}, and once it reaches zero the
     * teleport is treated as successful.
     */
    private static int resultCheckTicks = 0;

    private static MineDataRegistry.MineData targetMine = null;

    /** Ordered list of candidate mines (best-first). */
    private static List<MineDataRegistry.MineData> candidateQueue = null;
    /**
     * Index into candidateQueue; handleAccessDenied moves it forward past each denied mine.
     */
    private static int candidateIndex = 0;

    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (currentStep == Step.NONE) {
                return;
            }

            // If the player or the connection is gone, for example after a disconnect, the pending
            // teleport is dropped.
            if (client.field_1724 == null || client.method_1562() == null) {
                reset();
                return;
            }

            // Overall timeout countdown for the whole teleport attempt.
            if (overallTimeoutTicks > 0) {
                overallTimeoutTicks--;
            } else {
                // No result for too long — give up and tell the player.
                client.field_1724.method_7353(MinecrementText.message("Teleport to best mine timed out."), false);
                reset();
                return;
            }

            // This runs after the countdown, so a step never runs in a tick where the timeout has
            // already fired.
            runStep(client);
        });

        // Listen to game chat for the warp denial line. While a result is awaited, that
        // line is swallowed and triggers the next candidate.
        ChatEventRouter.registerAllowGame((rawMessage, overlay) -> {
            // Reset Helper: a server reset line (never player chat) starts the teleport to the best
            // mine. The line itself is still shown.
            if (!overlay && MinecrementConfig.get().resetHelperEnabled
                    && !ChatPatterns.hasPlayerChatEnvelope(rawMessage)
                    && ChatPatterns.RESET_MESSAGE.matcher(rawMessage).find()) {
                teleportToBestMine(class_310.method_1551());
            }
            // Chat is touched only while a result is awaited; other messages always pass through.
            if (!isAwaitingResult()) {
                return true;
            }
            // Player-sent lines are never treated as denials, even when their text matches the
            // denial pattern.
            if (ChatPatterns.hasPlayerChatEnvelope(rawMessage)) {
                return true;
            }
            // An explicit denial message triggers the next candidate.
            if (!ChatPatterns.WARP_REQUIREMENTS_NOT_MET.matcher(rawMessage).matches()) {
                return true;
            }
            handleAccessDenied(class_310.method_1551());
            // Returning false hides the denial line from the player while the next candidate is
            // tried.
            return false;
        });
    }

    /**
     * Decides which mine is best and teleports there.
     *
     * Priority order:
     * <ol>
     *   <li>Best unlocked Depths mine (always preferred when unlocked).</li>
     *   <li>Cave mine determined by pickaxe power (fallback when no Depths unlocked).</li>
     * </ol>
     */
    public static void teleportToBestMine(class_310 client) {
        if (client.field_1724 == null || client.method_1562() == null) {
            return;
        }

        if (currentStep != Step.NONE) {
            return;
        }

        // 1) Highest priority: best unlocked Depths mine.
        MineDataRegistry.MineData bestDepthMine = findBestUnlockedDepthMine();
        if (bestDepthMine != null) {
            // A single-candidate list: a denial here ends with the "no accessible mine" message,
            // with no fall back to cave mines.
            beginTeleport(client, List.of(bestDepthMine));
            return;
        }

        // 2) Fallback: pickaxe power to determine cave mine.
        BigDouble pickaxePowerBD = ActionBarStatsClient.getCachedPickaxePower();

        if (pickaxePowerBD == null) {
            client.field_1724.method_7353(MinecrementText.message(
                    "Could not read your pickaxe power yet. Wait until your action bar appears, then try again."
            ), false);
            return;
        }

        // Converting to double can overflow to infinity for very large powers, which then makes
        // every cave mine eligible.
        List<MineDataRegistry.MineData> candidates =
                findEligibleCaveMinesDescending(pickaxePowerBD.toDouble());

        if (candidates.isEmpty()) {
            client.field_1724.method_7353(MinecrementText.message(
                    "No mine can be mined with your current pickaxe power."
            ), false);
            return;
        }

        beginTeleport(client, candidates);
    }

    /**
     * Teleports to the best mine the player's pickaxe can power, ignoring Depths mines.
     */
    public static void teleportToBestCaveMine(class_310 client) {
        if (client.field_1724 == null || client.method_1562() == null) {
            return;
        }

        if (currentStep != Step.NONE) {
            return;
        }

        BigDouble pickaxePowerBD = ActionBarStatsClient.getCachedPickaxePower();

        if (pickaxePowerBD == null) {
            client.field_1724.method_7353(MinecrementText.message(
                    "Could not read your pickaxe power yet. Wait until your action bar appears, then try again."
            ), false);
            return;
        }

        List<MineDataRegistry.MineData> candidates =
                findEligibleCaveMinesDescending(pickaxePowerBD.toDouble());

        if (candidates.isEmpty()) {
            client.field_1724.method_7353(MinecrementText.message(
                    "No mine can be mined with your current pickaxe power."
            ), false);
            return;
        }

        beginTeleport(client, candidates);
    }

    /**
     * Teleports to the best unlocked Depths mine as determined by depths level, ignoring
     * pickaxe power. If no Depths mine is unlocked, sends an explanatory chat message.
     */
    public static void teleportToBestDepthMine(class_310 client) {
        if (client.field_1724 == null || client.method_1562() == null) {
            return;
        }

        if (currentStep != Step.NONE) {
            return;
        }

        MineDataRegistry.MineData bestMine = findBestUnlockedDepthMine();
        if (bestMine == null) {
            client.field_1724.method_7353(MinecrementText.message(
                    "No Depths mine is unlocked yet."
            ), false);
            return;
        }

        beginTeleport(client, List.of(bestMine));
    }

    /**
     * Arms the teleport FSM with an ordered candidate list and attempts the first.
     * If an attempt fails with "requirements not met", {@link #handleAccessDenied}
     * chains to the next candidate.
     */
    private static void beginTeleport(class_310 client,
                                      List<MineDataRegistry.MineData> candidates) {
        // Callers never pass an empty list here, because attemptCandidate reads index 0 straight
        // away.
        candidateQueue = candidates;
        candidateIndex = 0;
        overallTimeoutTicks = 200;
        attemptCandidate(client);
    }

    /**
     * Attempts the candidate at candidateIndex.
     * When rank mode is off the mine is warped to directly by alias; otherwise it is
     * picked by clicking its cave menu item in the warp menu.
     */
    private static void attemptCandidate(class_310 client) {
        MineDataRegistry.MineData mine = candidateQueue.get(candidateIndex);
        targetMine = mine;

        // Direct warp path when rank mode is off.
        if (!MinecrementConfig.get().defaultRankMode) {
            // The command is sent without a leading slash; this call sends it as a command.
            client.method_1562().method_45730("warp " + mine.alias());
            currentStep = Step.AWAIT_WARP_RESULT;
            resultCheckTicks = RESULT_CHECK_TICKS;
            return;
        }

        // Warp-menu path when rank mode is on.
        if (hasMenu(client)) {
            clickCaveItem(client, mine);
        } else {
            // With no menu open, the tick loop runs /warp first and clicks the item once the menu
            // appears.
            currentStep = Step.RUN_WARP;
        }
    }

    /**
     * Called by the game-chat listener when the "requirements not met" line is intercepted.
     * Advances candidateIndex and tries the next candidate.  If all candidates are
     * exhausted, sends an error message and resets.
     */
    private static void handleAccessDenied(class_310 client) {
        if (candidateQueue == null) {
            return;
        }
        candidateIndex++;
        // Once every candidate is exhausted, the player gets a message and the state is cleared.
        if (candidateIndex >= candidateQueue.size()) {
            client.field_1724.method_7353(MinecrementText.message(
                    "No accessible mine found for your pickaxe power."), false);
            reset();
            return;
        }
        // Restart the overall timeout for the next attempt.
        overallTimeoutTicks = 200;
        attemptCandidate(client);
    }

    /** Returns true while waiting to see if a denial arrives. */
    private static boolean isAwaitingResult() {
        return currentStep == Step.AWAIT_WARP_RESULT || currentStep == Step.AWAIT_CLICK_RESULT;
    }

    /**
     * Shows a success message once no denial arrived.
     */
    private static void announceSuccess(class_310 client) {
        if (targetMine == null) {
            return;
        }
        // 0xFF5555 is the RGB color used for the mine name.
        client.field_1724.method_7353(MinecrementText.prefix()
                .method_10852(class_2561.method_43470(" Teleported to best unlocked mine: "))
                .method_10852(MinecrementText.colored(targetMine.name(), 0xFF5555)), false);
    }

    /** Executes the current step once per tick, advancing when it is done. */
    private static void runStep(class_310 client) {
        switch (currentStep) {
            case NONE -> {
                reset();
            }

            case RUN_WARP -> {
                // Only opens the warp menu; the mine itself is chosen in CLICK_CAVE_BLOCK.
                client.method_1562().method_45730("warp");
                currentStep = Step.WAIT_FOR_WARP_MENU;
            }

            case WAIT_FOR_WARP_MENU -> {
                // Waits for the menu each tick; only the overall timeout stops this wait.
                if (!hasMenu(client)) {
                    return; // try again next tick
                }
                currentStep = Step.CLICK_CAVE_BLOCK;
            }

            case CLICK_CAVE_BLOCK -> {
                if (targetMine == null) {
                    reset();
                    return;
                }
                clickCaveItem(client, targetMine);
            }

            case AWAIT_WARP_RESULT, AWAIT_CLICK_RESULT -> {
                // With RESULT_CHECK_TICKS = 15, success is announced on the 16th awaiting tick,
                // after 15 decrements.
                if (resultCheckTicks > 0) {
                    resultCheckTicks--;
                } else {
                    // No denial arrived — the teleport succeeded.
                    announceSuccess(client);
                    reset();
                }
            }
        }
    }

    /**
     * Returns the best unlocked Depths MineData for the current depths unlock level (or null
     * if none are unlocked). Depths mines are returned in registry-insertion order (depth 1
     * first … depth N last), so the last unlocked entry is the deepest/best one.
     */
    private static MineDataRegistry.MineData findBestUnlockedDepthMine() {
        int depthsUnlockLevel = MinecrementConfig.get().depthsUnlockLevel;
        if (depthsUnlockLevel <= 0) {
            return null;
        }

        int depthsIndex = 0;
        MineDataRegistry.MineData lastUnlockedDepths = null;
        // Counts only region mines, so depthsIndex 1 is the first registered region mine; a level
        // above the count selects the last one.
        for (MineDataRegistry.MineData mine : MineDataRegistry.getAllMines()) {
            if (!MineDataRegistry.isDepthsMine(mine)) {
                continue;
            }
            depthsIndex++;
            if (depthsIndex > depthsUnlockLevel) {
                continue;
            }
            lastUnlockedDepths = mine; // iterate forward; last assignment wins = highest depth
        }
        return lastUnlockedDepths;
    }

    /**
     * Returns all block-based (cave) mines that are both:
     * - reachable with the player's current pickaxe power, and
     * - not Depths mines
     * sorted from highest resistance to lowest resistance.
     */
    private static List<MineDataRegistry.MineData> findEligibleCaveMinesDescending(double pickaxePower) {
        List<MineDataRegistry.MineData> eligible = new ArrayList<>();

        for (MineDataRegistry.MineData mine : MineDataRegistry.getAllMines()) {
            // Skip Depths mines.
            if (MineDataRegistry.isDepthsMine(mine)) {
                continue;
            }

            // Compares against resistance only, not requiredMiningSpeedForInstaMine; e.g. power 5
            // qualifies for the dirt through iron mines.
            if (pickaxePower >= mine.resistance()) {
                eligible.add(mine);
            }
        }
        // Sorted descending, so the strongest mine is tried first and denials step down to weaker
        // ones.
        eligible.sort((a, b) -> Double.compare(b.resistance(), a.resistance()));
        return eligible;
    }

    /** Returns true while a container screen (the warp menu) is open. */
    private static boolean hasMenu(class_310 client) {
        // The open handler differs from the player's own inventory handler only while another
        // screen is open.
        return client.field_1724.field_7512 != client.field_1724.field_7498;
    }

    /** Clicks the mine's cave item and awaits the result, or ends the teleport when the menu lacks it. */
    private static void clickCaveItem(class_310 client, MineDataRegistry.MineData mine) {
        if (!click(client, mine.caveMenuItem())) {
            reset();
            return;
        }
        currentStep = Step.AWAIT_CLICK_RESULT;
        resultCheckTicks = RESULT_CHECK_TICKS;
    }

    /** Left-clicks the first slot in the open screen that holds the given item; false if none does. */
    private static boolean click(class_310 client, class_1792 item) {
        for (class_1735 slot : client.field_1724.field_7512.field_7761) {
            // If several slots hold the item, only the first match is clicked.
            if (slot.method_7677().method_31574(item)) {
                // Button 0 with this action type is a plain left click on the slot.
                client.field_1761.method_2906(
                        client.field_1724.field_7512.field_7763,
                        slot.field_7874,
                        0,
                        class_1713.field_7790,
                        client.field_1724
                );
                return true;
            }
        }

        client.field_1724.method_7353(MinecrementText.message("Could not find mine in warp menu."), false);
        return false;
    }

    /** Clears all FSM state. */
    private static void reset() {
        currentStep = Step.NONE;
        overallTimeoutTicks = 0;
        resultCheckTicks = 0;
        targetMine = null;
        candidateQueue = null;
        candidateIndex = 0;
    }
}
