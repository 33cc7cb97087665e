/*
 * Registers a client command that reads the cached mining speed and pickaxe power, filters the
 * registry's mines to those the player can reach, and scores each one by its tick-rounded blocks
 * per second times its coin and xp yields. Two separate passes over the same accessible list pick
 * the top mine for coins and the top mine for xp, and both are shown in one feedback message. If a
 * stat is not cached yet, or no mine is reachable, a short message is sent instead. Every path
 * returns SINGLE_SUCCESS.
 */
package com.telvenex.minecrement_utils;

import com.mojang.brigadier.Command;
import io.github.ad417.BreakInfinity.BigDouble;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;

/**
 * Registers the client-side /calculatebestmine command.
 *
 * Finds the mine with the highest coins/sec and xp/sec.
 * Reads the player's current mining speed and pickaxe power from the cached action bar values.
 */
@Environment(EnvType.CLIENT)
public class CalculateMineCommand implements ClientModInitializer {

    // Minecraft tick rate (server runs at 20 TPS, one tick = 0.05 seconds)
    private static final double TICK_SECONDS = 0.05;

    @Override
    public void onInitializeClient() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(ClientCommandManager.literal("calculatebestmine")
                .executes(ctx -> {
                    // Either value may be null, and the check below treats that as stats not read
                    // yet rather than as an error.
                    BigDouble miningSpeedBD = ActionBarStatsClient.getCachedMiningSpeed();
                    BigDouble pickaxePowerBD = ActionBarStatsClient.getCachedPickaxePower();

                    if (miningSpeedBD == null || pickaxePowerBD == null) {
                        ctx.getSource().sendFeedback(MinecrementText.message(
                            "Could not read your mining stats yet. Wait until your action bar appears, then try again."
                        ));
                        return Command.SINGLE_SUCCESS;
                    }

                    // The rate math below runs in plain doubles, while the original BigDouble is
                    // kept for displaying the speed.
                    double miningSpeed = miningSpeedBD.toDouble();
                    double pickaxePower = pickaxePowerBD.toDouble();

                    // Find the best mine for coins and the best mine for xp
                    MineResult bestCoinsResult = findBestCoinsMine(miningSpeed, pickaxePower);
                    MineResult bestXpResult = findBestXpMine(miningSpeed, pickaxePower);

                    // Both results are null together, because both passes walk the same accessible
                    // list. That list is empty when the pickaxe power is below every non-depths
                    // resistance and no depths level is unlocked.
                    if (bestCoinsResult == null || bestXpResult == null) {
                        ctx.getSource().sendFeedback(MinecrementText.prefix()
                            .method_10852(class_2561.method_43470(" No mine can be mined with "))
                            .method_10852(MinecrementText.colored(ScoreboardStatsClient.formatNumber(pickaxePower), 0xFFD700))
                            .method_10852(class_2561.method_43470(" Pickaxe Power.")));
                        return Command.SINGLE_SUCCESS;
                    }

                    ctx.getSource().sendFeedback(MinecrementText.prefix()
                        .method_10852(class_2561.method_43470(" With "))
                        .method_10852(MinecrementText.colored(ScoreboardStatsClient.formatNumber(miningSpeedBD), 0xFFD700))
                        .method_10852(class_2561.method_43470(" Mining Speed:"))
                        .method_10852(class_2561.method_43470("\n  Coins: "))
                        .method_10852(MinecrementText.colored(bestCoinsResult.mine.name(), 0xFF5555))
                        .method_10852(class_2561.method_43470(" - "))
                        .method_10852(MinecrementText.colored(ScoreboardStatsClient.formatNumber(bestCoinsResult.coinsPerSecond), 0xFFD700))
                        .method_10852(class_2561.method_43470(" coins/s"))
                        .method_10852(class_2561.method_43470("\n  XP: "))
                        .method_10852(MinecrementText.colored(bestXpResult.mine.name(), 0xFF5555))
                        .method_10852(class_2561.method_43470(" - "))
                        .method_10852(MinecrementText.colored(ScoreboardStatsClient.formatNumber(bestXpResult.xpPerSecond), 0xFFD700))
                        .method_10852(class_2561.method_43470(" XP/s"))
                    );
                    return Command.SINGLE_SUCCESS;
                })
            );
        });
    }

    /**
     * Gets all mines accessible to the player based on their pickaxe power and depths level.
     */
    private static List<MineDataRegistry.MineData> getAccessibleMines(double pickaxePower) {
        // Non-positive unlock levels leave every depths mine out.
        int depthsUnlockLevel = MinecrementConfig.get().depthsUnlockLevel;
        List<MineDataRegistry.MineData> accessible = new ArrayList<>();
        int depthsIndex = 0;

        for (MineDataRegistry.MineData mine : MineDataRegistry.getAllMines()) {
            // Depths mines are gated by their position, not by pickaxe power. The Nth depths mine
            // in registry order is included when N is at most depthsUnlockLevel, so level 2
            // includes the first two depths mines. This makes the result depend on the registry's
            // order.
            if (MineDataRegistry.isDepthsMine(mine)) {
                depthsIndex++;
                if (depthsUnlockLevel > 0 && depthsIndex <= depthsUnlockLevel) {
                    accessible.add(mine);
                }
            } else if (pickaxePower >= mine.resistance()) {
                accessible.add(mine);
            }
        }

        return accessible;
    }

    /**
     * A strict greater-than keeps the earlier mine on a tie. Xp is computed as well, so the record
     * is complete even though only coins decide.
     */
    private static MineResult findBestCoinsMine(double miningSpeed, double pickaxePower) {
        MineResult bestResult = null;

        for (MineDataRegistry.MineData mine : getAccessibleMines(pickaxePower)) {
            double blocksPerSecond = calculateTickAdjustedBlocksPerSecond(miningSpeed, mine.hardness(), mine.resistance());
            double coinsPerSecond = blocksPerSecond * mine.coins();
            double xpPerSecond = blocksPerSecond * mine.xp();

            MineResult result = new MineResult(mine, blocksPerSecond, coinsPerSecond, xpPerSecond);
            if (bestResult == null || result.coinsPerSecond > bestResult.coinsPerSecond) {
                bestResult = result;
            }
        }

        return bestResult;
    }

    /**
     * This mirrors the coins pass but compares xpPerSecond, and ties again keep the earlier mine
     * in registry order.
     */
    private static MineResult findBestXpMine(double miningSpeed, double pickaxePower) {
        MineResult bestResult = null;

        for (MineDataRegistry.MineData mine : getAccessibleMines(pickaxePower)) {
            double blocksPerSecond = calculateTickAdjustedBlocksPerSecond(miningSpeed, mine.hardness(), mine.resistance());
            double coinsPerSecond = blocksPerSecond * mine.coins();
            double xpPerSecond = blocksPerSecond * mine.xp();

            MineResult result = new MineResult(mine, blocksPerSecond, coinsPerSecond, xpPerSecond);
            if (bestResult == null || result.xpPerSecond > bestResult.xpPerSecond) {
                bestResult = result;
            }
        }

        return bestResult;
    }

    // Per-mine mining rate and yields
    @Environment(EnvType.CLIENT)
    private record MineResult(
        MineDataRegistry.MineData mine,
        double blocksPerSecond,
        double coinsPerSecond,
        double xpPerSecond
    ) {}

    /**
     * The raw rate is speed times 10 divided by hardness times resistance. For example, speed 100,
     * hardness 5 and resistance 40 give 1000 / 200 = 5 blocks/s, which is 0.2 s per block, exactly
     * 4 ticks, and stays 5 blocks/s.
     */
    private static double calculateTickAdjustedBlocksPerSecond(double miningSpeed, double hardness, double resistance) {
        double rawBlocksPerSecond = (miningSpeed * 10) / (hardness * resistance);
        // A zero or negative raw rate returns 0 here, so the reciprocal below never divides by
        // zero.
        if (rawBlocksPerSecond <= 0) {
            return 0;
        }

        // Block break time must land on a 0.05-second server tick.
        double rawSecondsPerBlock = 1.0 / rawBlocksPerSecond;
        // Flooring to whole ticks rounds the break time down, which raises the rate. For example,
        // 0.37 s becomes 0.35 s, or about 2.857 blocks/s. The tolerance keeps a whole number of
        // ticks whole: 0.3 s / 0.05 s is 5.999... in doubles and must stay 6 ticks.
        double roundedSecondsPerBlock = Math.floor(rawSecondsPerBlock / TICK_SECONDS + 1e-9) * TICK_SECONDS;
        // A break time shorter than one tick floors to 0 ticks. Clamping it to one tick gives 20
        // blocks/s before the cap below.
        if (roundedSecondsPerBlock < TICK_SECONDS) {
            roundedSecondsPerBlock = TICK_SECONDS;
        }

        double blocksPerSecond = 1.0 / roundedSecondsPerBlock;
        // Any break time under two ticks (0.1 s) ends up at the 10 blocks/s cap. For example, one
        // tick gives 20 blocks/s, which is cut to 10.
        return Math.min(blocksPerSecond, 10.0);
    }
}
