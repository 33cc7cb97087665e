/*
 * Checks the JSON bodies the mod posts to Discord webhooks for game events: chat lines, trophies,
 * talismans, shards, mastery, level milestones, debug notices and auto-reconnect. The class boots
 * with auto-daily off in its config file and starts a local receiver on port 443. posts() reads
 * the bodies that receiver records. setUp() sends every category to destination 1 and joins if
 * needed. The second test checks which settings stop a post and how text is escaped.
 */
package com.telvenex.minecrement_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.DiscordStandIn;
import standin.Game;

class WebhookTest {
    private static final String URL = "https://discord.com/api/webhooks/1/abc";

    @BeforeAll
    static void boot() throws Exception {
        // Written as a config file, so auto-daily is already off when the mod first loads.
        TestGame.boot("{\"autoDailyEnabled\": false}");
        DiscordStandIn.start(443);
    }

    /** Every category to destination 1, which is the stand-in's URL; connected with a fresh log. */
    private static MinecrementConfig setUp() {
        MinecrementConfig config = MinecrementConfig.get();
        config.webhookEnabled = true;
        config.webhookUrl = URL;
        // Every field the second test changes is reset here, so the two tests do not depend on
        // their order.
        config.webhookUrl2 = "";
        config.webhookPingUserId = "";
        config.webhookSendOwnMessages = false;
        config.autoReconnectEnabled = false;
        // Half a second; the first test waits 600 ms after the GG line so the reply goes out
        // before the connection is dropped.
        config.autoGgDelaySeconds = 0.5;
        config.webhookPlayerMessagesDestination = 1;
        config.webhookShardsDestination = 1;
        config.webhookTalismansDestination = 1;
        config.webhookConnectsDisconnectsDestination = 1;
        config.webhookLevelMilestonesDestination = 1;
        config.webhookTrophiesDestination = 1;
        config.webhookMasteryDestination = 1;
        config.webhookDebugMessagesDestination = 1;
        config.webhookAutoReconnectDestination = 1;
        // Join only when not connected, since a test may end with the connection still open.
        if (Game.client().method_1562() == null) {
            Game.join("play.example.net");
        }
        Game.tick(1);
        TestGame.take();
        return config;
    }

    /** The bodies posted by the action, waiting until at least one arrives and then a little longer. */
    private static List<JsonObject> posts(Runnable action) throws InterruptedException {
        // Counts the bodies already recorded so only the action's own posts are returned.
        int before = DiscordStandIn.bodies().size();
        action.run();
        long end = System.currentTimeMillis() + 10_000;
        // Stops at the first new body or after 10 seconds; an action that posts nothing costs the
        // full wait.
        while (DiscordStandIn.bodies().size() == before && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The extra 300 ms lets further posts from the same action be counted, which post() then
        // rejects.
        Thread.sleep(300);
        List<String> bodies = DiscordStandIn.bodies();
        return bodies.subList(before, bodies.size()).stream().map(body -> JsonParser.parseString(body).getAsJsonObject()).toList();
    }

    private static JsonObject post(Runnable action) throws InterruptedException {
        List<JsonObject> posts = posts(action);
        assertEquals(1, posts.size(), posts.toString());
        return posts.get(0);
    }

    private static String description(JsonObject post) {
        return post.getAsJsonArray("embeds").get(0).getAsJsonObject().get("description").getAsString();
    }

    private static String content(JsonObject post) {
        return post.get("content").getAsString();
    }

    // Job 24: Webhooks
    @Test
    void eachEventPostsItsJsonToTheDiscordWebhook() throws Exception {
        MinecrementConfig config = setUp();
        // Shards 1.5Qa is later quoted in the shard post as 1.50Qa, with two decimals.
        Game.sidebar(List.of("Shards: 1.5Qa", "Level: 1500"));
        List<JsonObject> baseline = posts(() -> {
            Game.tick(40);
            Game.serverChat("[+] Alex");
        });
        assertEquals(List.of("[+] Alex"), baseline.stream().map(WebhookTest::content).toList(),
                "a join line posts; the first level reading is only the baseline");

        // The bracketed item token is dropped from the quoted line.
        JsonObject trophy = post(() -> Game.serverChat("TROPHY! You got 3 [item/bell@items] Trophies for your team!"));
        assertEquals("TROPHY!", trophy.getAsJsonArray("embeds").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("You got a trophy for your team.\n\nTROPHY! You got 3 Trophies for your team!", description(trophy));

        JsonObject talisman = post(() -> Game.serverChat("TALISMAN! You got a Lucky Charm! (0.5%)"));
        assertEquals("You just dropped a Talisman!", content(talisman));
        assertEquals("You just obtained a talisman from mining.\n\nTALISMAN! You got a Lucky Charm! (0.5%)", description(talisman));

        JsonObject shard = post(() -> Game.serverChat("◆You found 3 [item/amethyst_shard@items] Shards!"));
        assertEquals("You just gained shards.\n\n◆You found 3 Shards!\n\nCurrent shards: **1.50Qa**", description(shard));

        JsonObject mastery = post(() -> Game.serverChat("◆ MASTERY! Steve maxed out their [block/stone] Stone Mine Mastery (Level 8)!"));
        assertEquals("**Stone** has reached **Mastery Level 8**!", description(mastery));

        // A zero-width space is put after @ in @everyone, so the mention is not live; the quotes
        // pass through as text.
        assertEquals("[VIP] Alex » hi \"all\" @\u200beveryone",
                content(post(() -> Game.serverChat("[VIP] Alex » hi \"all\" @everyone"))));

        // Level 2100 against the earlier 1500 posts a milestone, written as 2.10K.
        Game.sidebar(List.of("Shards: 1.5Qa", "Level: 2100"));
        JsonObject level = post(() -> Game.tick(40));
        assertEquals("You just reached a new level milestone.\n\nLevel: 2.10K", description(level));

        // A purchase line like this starts auto-GG, which posts a debug notice.
        JsonObject debug = post(() -> Game.serverChat("GG! Alex has purchased VIP on "
                + "\u1d0d\u026a\u0274\u1d07\u1d04\u0280\u1d07\u1d0d\u1d07\u0274\u1d1b.\u1d1b\u1d07\u0299\u1d07x.\u026a\u1d0f"));
        assertEquals("Debug: Auto-GG initiated", content(debug));
        Game.waitMillis(600); // the auto-GG reply is sent while still connected

        config.autoReconnectEnabled = true;
        Game.tick(1);
        JsonObject reconnect = post(() -> {
            Game.loseConnection();
            Game.tick(1);
        });
        assertEquals("Auto-reconnect initiated", content(reconnect));
        assertEquals("AUTO RECONNECT", reconnect.getAsJsonArray("embeds").get(0).getAsJsonObject().get("title").getAsString());
        config.autoReconnectEnabled = false;
        Game.tick(1);
    }

    @Test
    void onlyEnabledValidDestinationsPostAndTextIsEscaped() throws Exception {
        MinecrementConfig config = setUp();

        // Off (0), a non-Discord URL, another player's max mastery, a "From" talisman, own chat
        // and a disabled webhook send nothing; the sentinel join line shows the receiver was reached.
        config.webhookTrophiesDestination = 0;
        // Shards go to destination 2, whose URL is not a Discord one, so the shard line must not
        // post.
        config.webhookShardsDestination = 2;
        config.webhookUrl2 = "https://example.com/api/webhooks/1/abc";
        List<JsonObject> posted = posts(() -> {
            Game.serverChat("TROPHY! You got 3 [item/bell@items] Trophies for your team!");
            Game.serverChat("◆You found 3 [item/amethyst_shard@items] Shards!");
            Game.serverChat("◆ MASTERY! Alex maxed out their Stone Mastery (Level 8)!");
            Game.serverChat("From Alex: TALISMAN! You got a Lucky Charm! (0.5%)");
            Game.serverChat("[VIP] Steve » look");
            Game.serverChat("Steve » no rank");
            // The webhook is off for the Bob line only; the Alex line after it is the only post
            // expected.
            config.webhookEnabled = false;
            Game.serverChat("[-] Bob");
            config.webhookEnabled = true;
            Game.serverChat("[-] Alex");
        });
        assertEquals(List.of("[-] Alex"), posted.stream().map(WebhookTest::content).toList());

        // Own chat with webhookSendOwnMessages; backslashes, quotes, newlines and @here survive as text.
        config.webhookSendOwnMessages = true;
        String line = "[VIP] Steve » C:\\dir \"x\"\nnext @here";
        // Only @here gets the zero-width space; backslash, quotes and newline stay as written.
        assertEquals("[VIP] Steve » C:\\dir \"x\"\nnext @\u200bhere", content(post(() -> Game.serverChat(line))));
        List<String> raw = DiscordStandIn.bodies();
        // In the raw body they are JSON-escaped: a doubled backslash, backslash-quote and
        // backslash-n.
        assertTrue(raw.get(raw.size() - 1).contains("C:\\\\dir \\\"x\\\"\\nnext"), "escaped in the raw JSON");

        // A ping user id is trimmed and leads the talisman content.
        config.webhookPingUserId = " 1234 ";
        // The mention uses the Discord <@id> form and is followed by a space before the talisman
        // text.
        config.webhookPingTalismans = true;
        assertEquals("<@1234> You just dropped a Talisman!",
                content(post(() -> Game.serverChat("TALISMAN! You got a Lucky Charm! (0.5%)"))));
    }
}
