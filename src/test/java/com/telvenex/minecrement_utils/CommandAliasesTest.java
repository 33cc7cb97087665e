/*
 * Checks that each short slash alias typed in chat sends exactly its longer command to the server,
 * and that with no connection the alias still reports handled while nothing is sent. Both tests
 * share one booted game, so each starts with connected().
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class CommandAliasesTest {
    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
    }

    /**
     * Joins only when method_1562 returns null, so the tests can run in any order; take() then
     * drops output left by earlier tests.
     */
    private static void connected() {
        if (Game.client().method_1562() == null) {
            Game.join("play.example.net");
        }
        TestGame.take();
    }

    // Job 15: Command aliases
    @Test
    void eachAliasSendsItsCommand() {
        connected();
        Map<String, String> aliases = Map.of("/ge", "/gear", "/pr", "/prestige", "/asc", "/ascension",
                "/tr", "/transcension", "/pa", "/paradox");
        aliases.forEach((alias, target) -> {
            Game.type(alias);
            // Only the target is expected, so an alias that sent two messages or none would fail
            // here under its own name.
            assertEquals(List.of(target), TestGame.sent(), alias);
        });
    }

    @Test
    void nothingIsSentWithoutAConnection() {
        connected();
        Game.disconnect();
        // Drops whatever the disconnect itself produced, so the empty check below sees only the
        // alias.
        TestGame.take();
        // The alias is passed without its slash and must still return true.
        assertTrue(ClientCommandManager.executeClientCommand("pr"));
        assertEquals(List.of(), TestGame.sent());
    }
}
