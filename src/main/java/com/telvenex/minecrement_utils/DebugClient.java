/*
 * Debug output helpers, each gated by its own config flag. Text recorded by onActionBar is echoed
 * every 20 ticks. onDepthsLevel, onScoreboard and onChatFilter each build a prefixed, coloured
 * message and send it through field_1724.method_7353 when field_1724 exists. dumpOpenMenu turns
 * the non-empty slots of field_7512 into hand-built JSON, including each stack's component entries
 * as string pairs. It then shows that JSON as a message or writes it to a timestamped file under
 * the game directory.
 */
package com.telvenex.minecrement_utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

@Environment(EnvType.CLIENT)
public class DebugClient implements ClientModInitializer {

    /**
     * Starts empty and is private, and only onActionBar replaces it, so the last text repeats
     * every 20 ticks while debugActionBar is on.
     */
    private static String latestActionBar = "";
    /**
     * Advances only while debugging is enabled, field_1724 exists and text is present.
     */
    private static int actionBarTickCounter = 0;

    /**
     * The text must not be null, because the tick handler calls isEmpty on it.
     */
    public static void onActionBar(String text) {
        latestActionBar = text;
    }

    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (!MinecrementConfig.get().debugActionBar) return;
            if (client.field_1724 == null || latestActionBar.isEmpty()) return;
            actionBarTickCounter++;
            // Echoes once per 20 qualifying ticks, then restarts the count.
            if (actionBarTickCounter < 20) return;
            actionBarTickCounter = 0;
            client.field_1724.method_7353(MinecrementText.prefix()
                    .method_10852(MinecrementText.colored(" [Action Bar] ", 0xFFAA00))
                    .method_10852(class_2561.method_43470(latestActionBar)), false);
        });
    }

    public static void onDepthsLevel(int level) {
        if (!MinecrementConfig.get().depthsAutoDetectDebug) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        // Level 0 is shown as "Locked"; any other value is shown as "n / 8".
        String display = level == 0 ? "Locked" : level + " / 8";
        mc.field_1724.method_7353(MinecrementText.prefix()
                .method_10852(MinecrementText.colored(" Depths unlock level auto-set to: " + display, 0xFFAA00)), false);
    }

    public static void onScoreboard(List<String> lines) {
        if (!MinecrementConfig.get().debugScoreboard) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        mc.field_1724.method_7353(MinecrementText.prefix()
                .method_10852(MinecrementText.colored(" [Scoreboard] ", 0xFFAA00))
                .method_10852(class_2561.method_43470(String.join(" | ", lines))), false);
    }

    /**
     * The matched argument must be non-null, because its pattern() is read.
     */
    public static void onChatFilter(String ruleName, Pattern matched, String msg) {
        if (!MinecrementConfig.get().chatFilterDebug) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        mc.field_1724.method_7353(MinecrementText.prefix()
                .method_10852(MinecrementText.colored(" [Filter] ", 0xFFAA00))
                .method_10852(class_2561.method_43470("Rule: "))
                .method_10852(MinecrementText.colored(ruleName, 0xFF5555))
                .method_10852(class_2561.method_43470(" | Pattern: "))
                .method_10852(MinecrementText.colored(matched.pattern(), 0x55FFFF))
                .method_10852(class_2561.method_43470(" | Msg: "))
                .method_10852(MinecrementText.colored(msg, 0xAAAAAA)), false);
    }

    // Serializes the open container's non-empty slots to JSON and prints or saves it.
    public static boolean dumpOpenMenu(class_310 client) {
        // Returns false only when field_1724 is null; it returns true even if writing the file
        // later fails.
        if (client.field_1724 == null) return false;

        StringBuilder json = new StringBuilder("{\"containerId\":")
                .append(client.field_1724.field_7512.field_7763)
                .append(",\"slots\":[");
        // The first flag puts a comma before every slot object except the first.
        boolean first = true;

        for (class_1735 slot : client.field_1724.field_7512.field_7761) {
            class_1799 stack = slot.method_7677();
            // Empty stacks are left out, so slot numbers in the output can have gaps.
            if (stack.method_7960()) continue;

            // The id comes from the field_41178 registry key of the item; the id and name are
            // escaped before being placed in quotes.
            String id   = class_7923.field_41178.method_10221(stack.method_7909()).toString();
            String name = stack.method_7964().getString();
            if (!first) json.append(",");
            first = false;

            json.append("{\"slot\":").append(slot.field_7874)
                    .append(",\"id\":\"").append(escapeJson(id)).append("\"")
                    .append(",\"name\":\"").append(escapeJson(name)).append("\"")
                    .append(",\"count\":").append(stack.method_7947())
                    .append(",\"components\":").append(componentsToJson(stack))
                    .append("}");
        }

        json.append("]}");
        String output = json.toString();

        // When debugMenuDumpToFile is on, the JSON goes only to the file, not to a message.
        if (MinecrementConfig.get().debugMenuDumpToFile) {
            writeDumpToFile(client, output);
        } else {
            client.field_1724.method_7353(MinecrementText.message(output), false);
        }

        return true;
    }

    private static String componentsToJson(class_1799 stack) {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        // Each entry of method_57846 becomes a string key and value; an empty Optional is written
        // as "<removed>". Values come from String.valueOf, so they appear as quoted text, not
        // nested JSON.
        for (Map.Entry<class_9331<?>, Optional<?>> entry : stack.method_57380().method_57846()) {
            String key   = class_7923.field_49658.method_10221(entry.getKey()).toString();
            String value = entry.getValue().isPresent() ? String.valueOf(entry.getValue().get()) : "<removed>";
            if (!first) sb.append(",");
            first = false;
            sb.append("\"").append(escapeJson(key)).append("\":\"").append(escapeJson(value)).append("\"");
        }
        sb.append("}");
        return sb.toString();
    }

    private static void writeDumpToFile(class_310 client, String json) {
        try {
            Path dir = FabricLoader.getInstance().getGameDir().resolve("minecrement_utils_dumps");
            // Creates the folder if it is missing and does nothing if it already exists.
            Files.createDirectories(dir);
            // The timestamp has one-second resolution, so two dumps in the same second share a
            // name, and Files.writeString's default options overwrite the earlier file.
            String timestamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss"));
            Path file = dir.resolve("menu_dump_" + timestamp + ".json");
            Files.writeString(file, json);
            if (client.field_1724 != null) {
                client.field_1724.method_7353(MinecrementText.prefix()
                        .method_10852(MinecrementText.colored(" Dumped menu to " + file, 0xFFAA00)), false);
            }
        } catch (IOException e) {
            // Failures are reported in red with the exception message; nothing is rethrown.
            if (client.field_1724 != null) {
                client.field_1724.method_7353(MinecrementText.prefix()
                        .method_10852(MinecrementText.colored(" Failed to write menu dump: " + e.getMessage(), 0xFF5555)), false);
            }
        }
    }

    private static String escapeJson(String text) {
        // Backslashes are escaped first so the ones added before quotes are not doubled again.
        // Only backslashes and double quotes are changed.
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
