/*
 * Watches game chat for an XP progress line followed by a team-members line, then prints an
 * estimate of the time left to the player. The current and max XP values wait in lastXp until the
 * next team line uses and clears them. Team lines that arrive with no stored XP are ignored.
 */
package com.telvenex.minecrement_utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class TeamXpClient implements ClientModInitializer {

    private static final Pattern XP_PATTERN =
            Pattern.compile("XP:\\s*([0-9,.]+)\\s*/\\s*([0-9,.]+)");
    private static final Pattern TEAM_PATTERN =
            Pattern.compile("Team Members:\\s*(\\d+)\\s*/\\s*(\\d+)");

    /**
     * Holds {current, max} from the latest XP line. It is null when no XP line is pending or when
     * that line failed to parse.
     */
    private static double[] lastXp = null;

    @Override
    public void onInitializeClient() {

        ChatEventRouter.registerGame((msg, overlay) -> {
            if (isXpLine(msg)) {
                lastXp = extractXp(msg);
                return;
            }

            if (lastXp != null && isTeamLine(msg)) {
                int members = extractTeamMembers(msg);
                if (members > 0) {
                    double current = lastXp[0];
                    double max = lastXp[1];

                    // Remaining XP is split evenly over the members and rounded up as minutes. For
                    // example, 1,000/5,000 XP with 3 members gives 4000/3 = 1333.3, so 1334
                    // minutes, printed as "22h 14m".
                    double xpLeft = Math.max(0, max - current);
                    long minutes = (long) Math.ceil(xpLeft / members);

                    printExtraLine(formatTime(minutes), members);
                }

                // Cleared even when the member count is zero or unreadable, so each XP line is
                // used at most once.
                lastXp = null;
            }
        });
    }

    private static boolean isXpLine(String msg) {
        return msg != null && msg.contains("XP:");
    }

    private static boolean isTeamLine(String msg) {
        return msg != null && msg.contains("Team Members:");
    }

    private static double[] extractXp(String msg) {
        Matcher m = XP_PATTERN.matcher(msg);
        if (!m.find()) return null;
        try {
            double current = Double.parseDouble(m.group(1).replace(",", ""));
            double max = Double.parseDouble(m.group(2).replace(",", ""));
            return new double[]{current, max};
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns only the first number of "Team Members: a / b", or -1 when the pattern is absent.
     */
    private static int extractTeamMembers(String msg) {
        Matcher m = TEAM_PATTERN.matcher(msg);
        if (!m.find()) return -1;
        try {
            return Integer.parseInt(m.group(1));
        } catch (Exception e) {
            return -1;
        }
    }

    private static String formatTime(long minutes) {
        long days = minutes / 1440;
        long hours = (minutes % 1440) / 60;
        long mins = minutes % 60;

        if (days > 0) {
            return days + "d " + hours + "h " + mins + "m";
        }
        if (hours > 0) {
            return hours + "h " + mins + "m";
        }
        return mins + "m";
    }

    private static void printExtraLine(String time, int members) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        client.field_1724.method_7353(
                class_2561.method_43470("  (" + time + " left with " + members + " members)")
                        .method_27692(class_124.field_1080),
                false
        );
    }
}
