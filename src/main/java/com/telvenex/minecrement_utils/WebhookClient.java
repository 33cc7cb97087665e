/*
 * Forwards selected chat lines and level milestones from the game client to up to three configured
 * Discord webhook URLs as JSON posts. At client start it registers two chat listeners with
 * ChatEventRouter and one end-of-tick handler. Each one classifies a message with the is*Message
 * predicates, checks the global enable flag, and confirms through canSend that the chosen
 * destination holds a Discord webhook URL. It then builds a payload in a send* method that goes
 * through escapeJson and sendJson. Shared static state is the tick counter, the last announced
 * milestone and one HttpClient, and two public methods let other code post through the same path.
 */
package com.telvenex.minecrement_utils;

import io.github.ad417.BreakInfinity.BigDouble;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class WebhookClient implements ClientModInitializer {
    /**
     * Built once at class load and reused for every post; sendJson is its only user.
     */
    private static final HttpClient HTTP_CLIENT = HttpClient.newHttpClient();

    /**
     * Counts end-of-tick callbacks that have a player present and resets to 0 on reaching 20, so
     * the milestone check runs on every 20th such tick.
     */
    private static int milestoneCheckTicks = 0;
    /**
     * -1 means no baseline yet; checkLevelMilestone sets it on the first reading and after that
     * only ever raises it.
     */
    private static long lastLevelMilestone = -1;


    @Override
    public void onInitializeClient() {
        // The boolean goes back to the router. Every path returns true except a trophy line, which
        // returns the inverse of hideTrophyMessages.
        ChatEventRouter.registerAllowGame((message, overlay) -> {
            // Overlay text passes through untouched, before the config is even read.
            if (overlay) return true;

            MinecrementConfig config = MinecrementConfig.get();

            // Trophy handling sits outside the webhookEnabled check, so CurrencyTrackerClient
            // records the line even with webhooks off. Returning here means a trophy line is never
            // also tested as a talisman, shard or mastery line.
            if (isTrophyMessage(message)) {
                CurrencyTrackerClient.recordTrophyMessage(message);
                if (config.webhookEnabled && canSend(config, config.webhookTrophiesDestination)) {
                    sendTrophyWebhook(getWebhookUrl(config, config.webhookTrophiesDestination), message);
                }
                return !config.hideTrophyMessages;
            }

            // Talisman, shard and mastery are independent ifs, so a line matching more than one
            // can post to more than one destination.
            if (config.webhookEnabled) {
                if (isTalismanMessage(message) && canSend(config, config.webhookTalismansDestination)) {
                    sendTalismanWebhook(getWebhookUrl(config, config.webhookTalismansDestination), message);
                }

                if (isShardMessage(message) && canSend(config, config.webhookShardsDestination)) {
                    sendShardWebhook(getWebhookUrl(config, config.webhookShardsDestination), message);
                }

                if (canSend(config, config.webhookMasteryDestination)) {
                    class_310 mc = class_310.method_1551();
                    // Posts only for a line without a player-chat envelope that
                    // ChatPatterns.namesPlayer ties to the local player's name; quoted text in
                    // player chat does not trigger it.
                    if (mc.field_1724 != null && !ChatPatterns.hasPlayerChatEnvelope(message) && ChatPatterns.namesPlayer(message, mc.field_1724.method_5477().getString())) {
                        Matcher m = ChatPatterns.MAX_MASTERY.matcher(message);
                        if (m.find()) {
                            // Group 1 of MAX_MASTERY becomes the bold name in the embed.
                            sendMasteryWebhook(getWebhookUrl(config, config.webhookMasteryDestination), m.group(1));
                        }
                    }
                }
            }


            return true;
        });

        // This listener has no return value, so it can only observe; it covers connect/disconnect
        // notices and player chat.
        ChatEventRouter.registerGame((message, overlay) -> {
            if (overlay) return;

            MinecrementConfig config = MinecrementConfig.get();
            if (!config.webhookEnabled) return;

            if (isConnectDisconnectMessage(message) && canSend(config, config.webhookConnectsDisconnectsDestination)) {
                sendSimpleWebhook(getWebhookUrl(config, config.webhookConnectsDisconnectsDestination), message);
                // Returning keeps a connect/disconnect line from also being forwarded as player
                // chat.
                return;
            }

            if (isPlayerChat(message) && canSend(config, config.webhookPlayerMessagesDestination)) {
                boolean isOwn = isOwnChatMessage(message);
                // The player's own lines go out only when webhookSendOwnMessages is set; other
                // players' lines always do.
                if (!isOwn || config.webhookSendOwnMessages) {
                    sendSimpleWebhook(getWebhookUrl(config, config.webhookPlayerMessagesDestination), message);
                }
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Ticks without a player are not counted, so the 20-tick cycle pauses while no player
            // is present.
            if (client.field_1724 == null) return;

            milestoneCheckTicks++;
            if (milestoneCheckTicks < 20) return;
            milestoneCheckTicks = 0;

            MinecrementConfig config = MinecrementConfig.get();
            if (!config.webhookEnabled) return;
            if (!canSend(config, config.webhookLevelMilestonesDestination)) return;

            checkLevelMilestone(config);
        });
    }

    /**
     * Destinations 1 to 3 pick one of three URLs. Any other value, such as 0, yields an empty
     * string, which canSend rejects, so that category never posts.
     */
    private static String getWebhookUrl(MinecrementConfig config, int destination) {
        return switch (destination) {
            case 1 -> config.webhookUrl;
            case 2 -> config.webhookUrl2;
            case 3 -> config.webhookUrl3;
            default -> "";
        };
    }

    /**
     * True only for a non-blank URL that starts with one of the two Discord webhook prefixes.
     */
    private static boolean canSend(MinecrementConfig config, int destination) {
        return isValidDiscordWebhook(getWebhookUrl(config, destination));
    }

    private static boolean isPlayerChat(String message) {
        if (message == null || message.isEmpty()) {
            return false;
        }
        // Player chat is recognised only by the " » " separator between sender and text.
        return message.contains(" » ");
    }

    private static boolean isOwnChatMessage(String message) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return false;
        }
        
        String username = client.field_1724.method_5477().getString();
        // Matches " name » ", with a space on each side, so a player whose name merely ends with
        // ours is not taken for us; a line that starts with the name, with no rank, counts too.
        return (" " + message).contains(" " + username + " » ");
    }

    private static boolean isShardMessage(String message) {
        if (message == null || message.isEmpty()) {
            return false;
        }

        // Lines in a player-chat envelope are excluded, so shard text quoted by a player is not
        // reported. A match on any of the three shard patterns counts.
        if (ChatPatterns.hasPlayerChatEnvelope(message)) {
            return false;
        }

        return ChatPatterns.SHARD_FOUND.matcher(message).find()
                || ChatPatterns.SHARD_ALL_GIFTED.matcher(message).find()
                || ChatPatterns.SHARD_DAILY_CLAIMED.matcher(message).find();
    }

    private static boolean isTalismanMessage(String message) {
        if (message == null || message.isEmpty()) {
            return false;
        }

        if (ChatPatterns.hasPlayerChatEnvelope(message)) {
            return false;
        }

        // Rejects any line containing "From" anywhere, whereas isTrophyMessage rejects only lines
        // that start with it.
        if (message.contains("From")) {
            return false;
        }

        return ChatPatterns.TALISMAN_FOUND.matcher(message).find();
    }

    private static boolean isConnectDisconnectMessage(String message) {
        if (message == null || message.isEmpty()) {
            return false;
        }

        if (ChatPatterns.hasPlayerChatEnvelope(message)) {
            return false;
        }

        if (message.contains("From")) {
            return false;
        }

        return ChatPatterns.CONNECT_DISCONNECT.matcher(message).find();
    }

    private static boolean isTrophyMessage(String message) {
        if (message == null || message.isEmpty()) {
            return false;
        }

        if (ChatPatterns.hasPlayerChatEnvelope(message)) {
            return false;
        }

        if (message.startsWith("From")) {
            return false;
        }

        return ChatPatterns.TROPHY_RECEIVED.matcher(message).find();
    }

    private static boolean isValidDiscordWebhook(String url) {
        if (url == null || url.isBlank()) {
            return false;
        }
        // Only the prefix is checked; the rest of the URL is passed to URI.create as is.
        return url.startsWith("https://discord.com/api/webhooks/") || url.startsWith("https://discordapp.com/api/webhooks/");
    }

    private static void sendSimpleWebhook(String webhookUrl, String content) {
        try {
            // The whole line becomes the content field of a minimal payload with no embed.
            String json = "{\"content\":\"" + escapeJson(content) + "\"}";
            sendJson(webhookUrl, json);
        } catch (Exception e) {
            System.err.println("[Minecrement Utils] Failed to send webhook: " + e.getMessage());
        }
    }

    private static void sendShardWebhook(String webhookUrl, String rawMessage) {
        try {
            String cleanedMessage = cleanShardMessage(rawMessage);
            // Reads the shard total from the scoreboard cache and falls back to "Unknown" when
            // nothing is cached yet.
            BigDouble shardCount = ScoreboardStatsClient.getCachedShards();
            String shards = shardCount != null ? ScoreboardStatsClient.formatNumber(shardCount) : "Unknown";

            // Inside the text block, \\n leaves a JSON \n escape that decodes to a newline. The
            // two %s slots take the cleaned line and the shard total, both already escaped.
            String json = """
                {
                  "content": "You just got a shard! \ud83d\udd2e",
                  "tts": false,
                  "embeds": [
                    {
                      "title": "SHARD!",
                      "description": "You just gained shards.\\n\\n%s\\n\\nCurrent shards: **%s**",
                      "color": 5709055,
                      "fields": []
                    }
                  ],
                  "components": [],
                  "actions": {},
                  "flags": 0
                }
                """.formatted(escapeJson(cleanedMessage), escapeJson(shards));

            sendJson(webhookUrl, json);
        } catch (Exception e) {
            System.err.println("[Minecrement Utils] Failed to send shard webhook: " + e.getMessage());
        }
    }

    private static void sendTalismanWebhook(String webhookUrl, String rawMessage) {
        try {
            MinecrementConfig config = MinecrementConfig.get();
            // The ping is empty unless pinging is enabled for talismans and a user id is set. A
            // separating space is appended only when the ping is non-blank.
            String ping = getPingText(config, config.webhookPingTalismans);
            String json = """
                {
                  "content": "%sYou just dropped a Talisman!",
                  "tts": false,
                  "embeds": [
                    {
                      "title": "TALISMAN!",
                      "description": "You just obtained a talisman from mining.\\n\\n%s",
                      "color": 16711680,
                      "fields": []
                    }
                  ],
                  "components": [],
                  "actions": {},
                  "flags": 0
                }
                """.formatted(escapeJson(ping.isBlank() ? "" : ping + " "), escapeJson(rawMessage));

            sendJson(webhookUrl, json);
        } catch (Exception e) {
            System.err.println("[Minecrement Utils] Failed to send talisman webhook: " + e.getMessage());
        }
    }

    private static void checkLevelMilestone(MinecrementConfig config) {
        BigDouble levelBD = ScoreboardStatsClient.getCachedLevel();

        if (levelBD == null) {
            return;
        }

        // Infinite or NaN values, or values above Long.MAX_VALUE, are skipped so the long cast
        // below gives a meaningful number.
        double levelDouble = levelBD.toDouble();
        if (!Double.isFinite(levelDouble) || levelDouble > Long.MAX_VALUE) {
            return;
        }

        int interval = config.webhookLevelMilestoneInterval;
        // Truncates the level, then rounds down to a multiple of the interval. With level 1234.7
        // and interval 100: (long) gives 1234, 1234 / 100 gives 12, and 12 * 100 gives 1200.
        long milestone = ((long) levelDouble / interval) * interval;

        // The first reading only sets the baseline. Joining at level 1250 must not announce the
        // 1200 milestone that was reached earlier; joining below the first interval sets 0.
        if (lastLevelMilestone == -1) {
            lastLevelMilestone = milestone;
            return;
        }

        // A zero milestone means a level below one interval; it never posts and leaves the stored
        // value as it is.
        if (milestone <= 0) {
            return;
        }

        // Only a rise posts, and the new value is stored before sending. A drop from 1300 to 1200
        // posts nothing and keeps 1300, so reaching 1300 again stays silent.
        if (milestone > lastLevelMilestone) {
            lastLevelMilestone = milestone;
            String webhookUrl = getWebhookUrl(config, config.webhookLevelMilestonesDestination);
            sendLevelMilestoneWebhook(webhookUrl, milestone);
        }
    }

    private static void sendLevelMilestoneWebhook(String webhookUrl, long milestone) {
        try {
            MinecrementConfig config = MinecrementConfig.get();
            String ping = getPingText(config, config.webhookPingLevelMilestones);
            BigDouble level = ScoreboardStatsClient.getCachedLevel();
            // Shows the live cached level, which may be past the milestone (for example 1312 at
            // milestone 1300). If the cache has been cleared since the check, it shows the
            // milestone number instead.
            String levelText = level != null ? ScoreboardStatsClient.formatNumber(level) : ScoreboardStatsClient.formatNumberOneDecimal(milestone);

            String json = """
                {
                  "content": "%sYou just reached a level milestone! \u2b06\ufe0f",
                  "tts": false,
                  "embeds": [
                    {
                      "title": "LEVEL MILESTONE",
                      "description": "You just reached a new level milestone.\\n\\nLevel: %s",
                      "color": 32255,
                      "fields": []
                    }
                  ],
                  "components": [],
                  "actions": {},
                  "flags": 0
                }
                """.formatted(escapeJson(ping.isBlank() ? "" : ping + " "), escapeJson(levelText));

            sendJson(webhookUrl, json);
        } catch (Exception e) {
            System.err.println("[Minecrement Utils] Failed to send level milestone webhook: " + e.getMessage());
        }
    }

    private static void sendTrophyWebhook(String webhookUrl, String rawMessage) {
        // Removes the bell item token and extra spacing before the line is placed in the embed.
        String cleanedMessage = cleanTrophyMessage(rawMessage);
        try {
            String json = """
                {
                  "content": "You got a trophy! \ud83c\udfc6",
                  "tts": false,
                  "embeds": [
                    {
                      "title": "TROPHY!",
                      "description": "You got a trophy for your team.\\n\\n%s",
                      "color": 16759068,
                      "fields": []
                    }
                  ],
                  "components": [],
                  "actions": {},
                  "flags": 0
                }
                """.formatted(escapeJson(cleanedMessage));

            sendJson(webhookUrl, json);
        } catch (Exception e) {
            System.err.println("[Minecrement Utils] Failed to send trophy webhook: " + e.getMessage());
        }
    }

    private static void sendMasteryWebhook(String webhookUrl, String blockName) {
        try {
            MinecrementConfig config = MinecrementConfig.get();
            // Uses the mastery ping flag and the same trailing-space rule as the other pinged
            // posts.
            String ping = getPingText(config, config.webhookPingMastery);
            String json = """
                {
                  "content": "%sYou maxed out a Mastery! \u26cf\ufe0f",
                  "tts": false,
                  "embeds": [
                    {
                      "title": "MAX MASTERY!",
                      "description": "**%s** has reached **Mastery Level 8**!",
                      "color": 5763719,
                      "fields": []
                    }
                  ],
                  "components": [],
                  "actions": {},
                  "flags": 0
                }
                """.formatted(escapeJson(ping.isBlank() ? "" : ping + " "), escapeJson(blockName));

            sendJson(webhookUrl, json);
        } catch (Exception e) {
            System.err.println("[Minecrement Utils] Failed to send mastery webhook: " + e.getMessage());
        }
    }

    /**
     * Public entry point, so it does its own enable and destination checks. The same text fills
     * both the content and the embed description.
     */
    public static void sendDebugWebhook(String message) {
        try {
            MinecrementConfig config = MinecrementConfig.get();
            if (!config.webhookEnabled) return;
            if (!canSend(config, config.webhookDebugMessagesDestination)) return;

            String json = """
                {
                  "content": "Debug: %s",
                  "tts": false,
                  "embeds": [
                    {
                      "title": "DEBUG",
                      "description": "%s",
                      "color": 11184810,
                      "fields": []
                    }
                  ],
                  "components": [],
                  "actions": {},
                  "flags": 0
                }
                """.formatted(escapeJson(message), escapeJson(message));

            sendJson(getWebhookUrl(config, config.webhookDebugMessagesDestination), json);
        } catch (Exception e) {
            System.err.println("[Minecrement Utils] Failed to send debug webhook: " + e.getMessage());
        }
    }

    /**
     * Follows the same checks and layout as sendDebugWebhook but uses its own destination setting.
     */
    public static void sendAutoReconnectWebhook(String message) {
        try {
            MinecrementConfig config = MinecrementConfig.get();
            if (!config.webhookEnabled) return;
            if (!canSend(config, config.webhookAutoReconnectDestination)) return;

            String json = """
                {
                  "content": "%s",
                  "tts": false,
                  "embeds": [
                    {
                      "title": "AUTO RECONNECT",
                      "description": "%s",
                      "color": 3447003,
                      "fields": []
                    }
                  ],
                  "components": [],
                  "actions": {},
                  "flags": 0
                }
                """.formatted(escapeJson(message), escapeJson(message));

            sendJson(getWebhookUrl(config, config.webhookAutoReconnectDestination), json);
        } catch (Exception e) {
            System.err.println("[Minecrement Utils] Failed to send auto-reconnect webhook: " + e.getMessage());
        }
    }

    private static String getPingText(MinecrementConfig config, boolean enabled) {
        if (!enabled) {
            return "";
        }
        if (config.webhookPingUserId == null || config.webhookPingUserId.isBlank()) {
            return "";
        }
        // Wraps the id in Discord's user-mention syntax; trimming keeps stray spaces in the config
        // out of the mention.
        return "<@" + config.webhookPingUserId.trim() + ">";
    }

    private static String cleanShardMessage(String message) {
        if (message == null) {
            return "";
        }

        // For example, "You found  [item/amethyst_shard@items]  shard" loses the token, its runs
        // of two or more whitespace characters collapse to one space, and trimming gives "You
        // found shard".
        return message
                .replace("[item/amethyst_shard@items]", "")
                .replaceAll("\\s{2,}", " ")
                .trim();
    }

    private static String cleanTrophyMessage(String message) {
        if (message == null) {
            return "";
        }

        return message
                .replace("[item/bell@items]", "")
                .replaceAll("\\s{2,}", " ")
                .trim();
    }

    private static void sendJson(String webhookUrl, String json) {
        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(webhookUrl))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json))
                .build();

        // Sends asynchronously and discards the response body. The returned future is not kept, so
        // callers' catch blocks see only errors thrown while building the request, such as an
        // IllegalArgumentException from URI.create.
        HTTP_CLIENT.sendAsync(request, HttpResponse.BodyHandlers.discarding());
    }

    private static String escapeJson(String text) {
        if (text == null) {
            return "";
        }
        
        // Zero-width space keeps Discord from treating these as mass pings
        text = text.replace("@everyone", "@\u200beveryone");
        text = text.replace("@here", "@\u200bhere");
        
        // Backslashes are doubled first so that the backslashes added by the later steps are not
        // doubled again. For example, a"b becomes a\"b; if quotes went first, the backslash step
        // would turn it into a\\"b, which ends the JSON string early.
        return text.replace("\\", "\\\\")
                   .replace("\"", "\\\"")
                   .replace("\n", "\\n")
                   .replace("\r", "\\r");
    }
}
