/*
 * Feeds server chat lines to the mod and checks the time-left estimate it prints after a team
 * line. An XP line is kept until the next team line with more than zero members, which uses it
 * once. The estimate line is indented two spaces and opens with a parenthesis, and estimates()
 * filters on that.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class TeamXpTest {
    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
        Game.join("play.example.net");
    }

    /** The estimate lines printed for the given server lines (the lines themselves left out). */
    private static List<String> estimates(String... lines) {
        TestGame.take();
        for (String line : lines) {
            Game.serverChat(line);
        }
        return TestGame.chat().stream().filter(line -> line.startsWith("  (")).toList();
    }

    // Job 10: Team XP estimate
    @Test
    void xpThenTeamLinePrintsTimeLeft() {
        TestGame.take();
        // The expected times fit remaining XP divided by members, in minutes, rounded up: 1,000 /
        // 3 = 333.3, so 334m, shown as 5h 34m.
        Game.serverChat("XP: 1,000 / 2,000");
        Game.serverChat("Team Members: 3 / 5");
        assertEquals(List.of("XP: 1,000 / 2,000", "Team Members: 3 / 5", "  (5h 34m left with 3 members)"), TestGame.chat());
    }

    @Test
    void timeIsFormattedInDaysHoursAndMinutes() {
        assertEquals(List.of("  (1d 1h 0m left with 1 members)"), estimates("XP: 0 / 1500", "Team Members: 1 / 5"));
        assertEquals(List.of("  (45m left with 2 members)"), estimates("XP: 10 / 100", "Team Members: 2 / 5"));
        // XP already past the goal gives 0m rather than a negative time.
        assertEquals(List.of("  (0m left with 2 members)"), estimates("XP: 500 / 100", "Team Members: 2 / 5"));
    }

    @Test
    void eachXpLinePairsWithOneValidTeamLineOnly() {
        // Boot and join run once for the class, so XP state carries over between tests; this line
        // clears it first.
        estimates("Team Members: 0 / 5"); // drops any XP line left over
        assertEquals(List.of(), estimates("Team Members: 3 / 5"), "no XP line before");
        assertEquals(List.of("  (1m left with 1 members)"),
                estimates("XP: 1 / 2", "Welcome!", "Team Members: 1 / 5", "Team Members: 1 / 5"),
                "kept across other lines, used once");
        assertEquals(List.of(), estimates("XP: 1 / 2", "Team Members: 0 / 5", "Team Members: 1 / 5"),
                "no members: nothing, and the XP line is spent");
        // 1.2.3 cannot be read as a number, so no estimate follows.
        assertEquals(List.of(), estimates("XP: 1.2.3 / 5", "Team Members: 1 / 5"), "unreadable XP");
    }
}
