package com.telvenex.minecrement_utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import standin.Game;
import standin.Log;

/**
 * Boots the mod through fabric.mod.json with the stand-in game, once per test JVM (surefire forks a
 * JVM for every test class, so each class starts from a fresh mod).
 */
final class TestGame {
    /**
     * Set by boot(), and configFile() depends on it, so boot() must run first.
     */
    static Path dir;

    private TestGame() {
    }

    /** The config file is written before boot when json is not null; the player is "Steve". */
    static void boot(String json) throws Exception {
        // Each boot gets a new temporary folder, so no config from an earlier run is read.
        dir = Files.createTempDirectory("minecrement");
        if (json != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(configFile(), json);
        }
        Game.boot(dir, "Steve");
        // Output from booting is dropped before any test reads the log.
        Log.clear();
    }

    static Path configFile() {
        return dir.resolve("config").resolve("minecrement_utils.json");
    }

    static String configJson() throws IOException {
        return Files.readString(configFile());
    }

    /** Drops any connection, lets a tick pass so the features see it, joins again and drains the log. */
    static void rejoin() {
        if (Game.client().method_1562() != null) {
            Game.loseConnection();
        }
        Game.tick(1);
        Game.join("play.example.net");
        take();
    }

    /** Everything printed since the last call. */
    static List<String> take() {
        List<String> lines = Log.lines();
        // Because this clears the log, sent(), chat() and drawnTexts() also discard every line
        // they filter out, so read everything needed from one call.
        Log.clear();
        return lines;
    }

    /** What the client sent to the server since the last call, e.g. "/warp iron" or "chat gg". */
    static List<String> sent() {
        // 9 is the length of the "[server] " prefix.
        return take().stream().filter(line -> line.startsWith("[server] ")).map(line -> line.substring(9)).toList();
    }

    /** The chat lines shown since the last call. */
    static List<String> chat() {
        // 7 is the length of the "[chat] " prefix.
        return take().stream().filter(line -> line.startsWith("[chat] ")).map(line -> line.substring(7)).toList();
    }

    /** The texts drawn by one render, without their position and colour. */
    static List<String> drawnTexts() {
        // Drained first so that only this render's lines are returned.
        take();
        Game.render();
        return take().stream().filter(line -> line.startsWith("[draw] "))
                .map(line -> line.substring(line.indexOf(' ', line.indexOf('#')) + 1)).toList();
    }
}
