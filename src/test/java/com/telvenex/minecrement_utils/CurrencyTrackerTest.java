/*
 * Checks the currency tracker HUD, which turns sidebar readings, trophy chat lines and level-up
 * titles and sounds into per-hour rates drawn in a panel. Each test calls config() to switch every
 * line on and place the panel, then freshSession() to begin counting from a known sidebar. log10()
 * reads a drawn rate back as a base-10 logarithm, taking either an E exponent or a letter suffix,
 * so rates too large for ordinary comparison can be subtracted to give ratios. draws() renders
 * once and keeps the position and colour of each text, which the layout test uses to check where
 * each line goes.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

/**
 * Rates use real time (uptime clamped to at least 1 s), so they are compared with each other:
 * every rate shown comes from the same update, so their ratios are the ratios of the gains.
 */
class CurrencyTrackerTest {
    private static final String SERVER = "play.example.net";
    /**
     * %s takes the trophy amount, which may carry a suffix such as 1.5K.
     */
    private static final String TROPHY = "TROPHY! You got %s [item/bell@items] Trophies for your team!";
    /**
     * A suffix's index times three gives its power of ten: K is 10^3, Qa 10^15, No 10^30.
     */
    private static final List<String> SUFFIXES = List.of("", "K", "M", "B", "T", "Qa", "Qi", "Sx", "Sp", "Oc", "No");

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
    }

    /** Every line and the uptime on, the panel at its default place; only the tracker's HUD drawn. */
    private static MinecrementConfig config() {
        MinecrementConfig config = MinecrementConfig.get();
        config.showFeatureHud = false;
        config.trackerEnabled = config.trackerTrackCoins = config.trackerTrackLevel = true;
        config.trackerTrackShards = config.trackerTrackTrophies = config.trackerShowUptime = true;
        // The percent positions are -1.0 with the pixel position 6,80; the layout test later sets
        // the y percent to 1.0 to pin the panel to the bottom.
        config.currencyTrackerXPercent = config.currencyTrackerYPercent = -1.0;
        config.currencyTrackerX = 6;
        config.currencyTrackerY = 80;
        config.currencyTrackerScalePercent = 100;
        return config;
    }

    /**
     * A new session whose sidebar starts with these lines. The scoreboard is read in an earlier
     * session first, so the start does not depend on what an earlier test left read.
     */
    private static void freshSession(String... sidebar) {
        // Joins only when field_1724 is null, so a test may begin connected or not.
        if (Game.client().field_1724 == null) {
            Game.join(SERVER);
        }
        Game.sidebar(List.of(sidebar));
        // Twenty ticks let the first session read this sidebar before the reconnect.
        Game.tick(20);
        reconnect();
        Game.sidebar(List.of(sidebar));
        // Sixty ticks into the new session with the same lines, then take() drops the output, so
        // these values are the starting point and not a gain.
        Game.tick(60);
        TestGame.take();
    }

    /** The client keeps ticking while disconnected, as on the real disconnect and connect screens. */
    private static void reconnect() {
        Game.loseConnection();
        Game.tick(1);
        Game.join(SERVER);
    }

    /** log10 of a drawn rate such as "Coins: 5.40E311/h" or "Trophies: 18.0K/h". */
    private static double log10(List<String> drawn, String label) {
        String line = drawn.stream().filter(s -> s.startsWith(label + ": ")).findFirst().orElseThrow();
        // Group 1 is the mantissa; group 2 is an E exponent or a letter suffix, possibly empty.
        Matcher m = Pattern.compile(label + ": ([0-9.]+)(E\\d+|[A-Za-z]*)/h").matcher(line);
        assertTrue(m.matches(), line);
        // "Trophies: 18.0K/h" gives 18.0 with exponent 3 × 1 = 3, so about 4.255; "Coins:
        // 5.40E311/h" gives log10(5.40) + 311, about 311.73.
        int exponent = m.group(2).startsWith("E") ? Integer.parseInt(m.group(2).substring(1)) : 3 * SUFFIXES.indexOf(m.group(2));
        return Math.log10(Double.parseDouble(m.group(1))) + exponent;
    }

    private static List<String> draws() {
        TestGame.take();
        Game.render();
        // take() before the render clears older lines, and substring(7) cuts the seven-character
        // "[draw] " prefix.
        return TestGame.take().stream().filter(l -> l.startsWith("[draw] ")).map(l -> l.substring(7)).toList();
    }

    // Job 5: Currency tracker HUD
    @Test
    void ratesComeFromSidebarChangesTrophiesAndLevelUpsWithUptime() {
        config();
        // From 5E307 coins and 100 shards to 2E308 and 400 below is a gain of 1.5E308 coins and
        // 300 shards.
        freshSession("Coins: 5E307", "Shards: 100");
        Game.sidebar(List.of("Coins: 2E308", "Shards: 400"));
        Game.tick(60);
        // Five trophies, the unit every other rate here is divided by.
        Game.serverChat(String.format(TROPHY, "5"));
        Game.title("LEVEL UP!");
        Game.sound("entity.player.levelup", false);
        Game.title("LEVEL UP!");

        List<String> drawn = TestGame.drawnTexts();
        assertEquals("Currency Tracker", drawn.get(0));
        assertEquals(List.of("Coins", "Level", "Shards", "Trophies"), drawn.subList(1, 5).stream().map(s -> s.split(":")[0]).toList());
        assertTrue(drawn.get(5).matches("Uptime: \\d+s"), drawn.get(5));
        double trophies = log10(drawn, "Trophies");
        // Uptime is at least one second, so five trophies can rate at most 5 × 3600 per hour; 1e-9
        // absorbs rounding in the logarithms.
        assertTrue(trophies <= Math.log10(5 * 3600) + 1e-9, "at most 5 per second of uptime: " + drawn);
        // Level over trophies is expected to be 2/5: the first title and the sound give 2.
        assertEquals(2.0 / 5, Math.pow(10, log10(drawn, "Level") - trophies), 0.006, "a title, then the sound, each counted once though it reaches its handler on the network thread first; titles after the sound do not count");
        assertEquals(300.0 / 5, Math.pow(10, log10(drawn, "Shards") - trophies), 0.5);
        // 2E308 lies beyond Double.MAX_VALUE, about 1.8E308, so the gain is checked as a
        // logarithm: log10(1.5E308 / 5) = log10(3E307), about 307.48.
        assertEquals(Math.log10(1.5e308 / 5), log10(drawn, "Coins") - trophies, 0.005, "2E308 - 5E307 coins: " + drawn);
    }

    @Test
    void spendsMoveTheBaselineAndAReconnectRestartsTheCounts() {
        config();
        freshSession("Coins: 1000");
        // A drop from 1000 to 400 is a spend: the rate stays 0.00/h and 400 becomes the new
        // baseline.
        Game.sidebar(List.of("Coins: 400"));
        Game.tick(60);
        assertTrue(TestGame.drawnTexts().contains("Coins: 0.00/h"), "a spend is no negative rate");
        // Counted from 400, this is a gain of 1000, not 400.
        Game.sidebar(List.of("Coins: 1400"));
        Game.tick(60);
        Game.sound("entity.player.levelup", true);
        List<String> drawn = TestGame.drawnTexts();
        // One level against a 1000-coin gain gives a ratio of 1000, with 10 of slack.
        assertEquals(1000, Math.pow(10, log10(drawn, "Coins") - log10(drawn, "Level")), 10, "gain counted from 400, one entity level-up sound: " + drawn);

        reconnect();
        Game.tick(60);
        drawn = TestGame.drawnTexts();
        assertTrue(drawn.contains("Trophies: 0.00/h") && drawn.contains("Level: 0.00/h"), "counts restart: " + drawn);
    }

    @Test
    void countsTrophyLinesWithSuffixesAndOnlyLevelUpTitlesAndSounds() {
        config();
        freshSession("Coins: 1");
        // A second reconnect right after, with no tick in between, so the new session has not
        // started.
        reconnect();
        assertEquals(List.of(), TestGame.drawnTexts(), "no session before the first tick");
        // 1.5K is 1500 trophies; the 0 line that follows adds nothing.
        Game.serverChat(String.format(TROPHY, "1.5K"));
        Game.serverChat(String.format(TROPHY, "0"));
        // Only this title and the player level-up sound count, giving 2; the other title, the orb
        // sound and the title after the sound are not counted.
        Game.title("Level Up! 41 -> 42");
        Game.title("WELCOME BACK");
        Game.sound("entity.experience_orb.pickup", false);
        Game.sound("entity.player.levelup", true);
        Game.title("LEVEL UP!");
        List<String> drawn = TestGame.drawnTexts();
        assertEquals("Currency Tracker", drawn.get(0), "a trophy line starts the session");
        // 2 / 1500 is about 0.00133, checked to within 2e-5.
        assertEquals(2.0 / 1500, Math.pow(10, log10(drawn, "Level") - log10(drawn, "Trophies")), 2e-5, drawn.toString());
    }

    @Test
    void panelHeightFollowsTheShownLinesAndItHidesWhenOffOrDisconnected() {
        MinecrementConfig config = config();
        freshSession("Coins: 1");
        // Pinned to the bottom of a 240-high screen; from the positions below, the height is 10
        // for the title, 10 plus 10 per stat line when any show, and 20 for uptime, so all six
        // lines give 80 and a title at 160.
        config.currencyTrackerYPercent = 1.0;
        // Pinned to the bottom, the title sits at 240 - height.
        assertEquals(List.of("6,160 #FFFFAA00 Currency Tracker", "6,180 #FFFFD700 Coins: 0.00/h", "6,190 #FF55FFFF Level: 0.00/h",
                "6,200 #FFFF55FF Shards: 0.00/h", "6,210 #FFFFFF55 Trophies: 0.00/h"), draws().subList(0, 5));
        // Uptime's seconds vary, so its line is matched with a pattern.
        assertTrue(draws().get(5).matches("6,230 #FFAAAAAA Uptime: \\d+s"));
        config.trackerTrackShards = config.trackerTrackTrophies = config.trackerShowUptime = false;
        // Two stat lines and no uptime: 10 + 30 = 40, so the title is at 200.
        assertEquals(List.of("6,200 #FFFFAA00 Currency Tracker", "6,220 #FFFFD700 Coins: 0.00/h", "6,230 #FF55FFFF Level: 0.00/h"), draws());
        config.trackerTrackCoins = config.trackerTrackLevel = false;
        // Title alone: height 10, at 230.
        assertEquals(List.of("6,230 #FFFFAA00 Currency Tracker"), draws());
        config.trackerShowUptime = true;
        List<String> drawn = draws();
        // Title and uptime: 10 + 20 = 30, so the title is at 210 with a single gap.
        assertEquals("6,210 #FFFFAA00 Currency Tracker", drawn.get(0));
        assertTrue(drawn.get(1).matches("6,230 #FFAAAAAA Uptime: \\d+s"), "no gap without stat lines: " + drawn);

        config.trackerEnabled = false;
        // Switched off, the tracker draws nothing at all.
        assertEquals(List.of(), draws());
        config.trackerEnabled = true;
        Game.loseConnection();
        // Enabled again but disconnected, still nothing is drawn.
        assertEquals(List.of(), draws());
    }
}
