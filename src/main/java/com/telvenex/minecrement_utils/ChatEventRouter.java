/*
 * Fans out the client's incoming game-message events to listeners registered through this class.
 * The static block hooks both events once, when the class is first initialized, and the first
 * register call triggers that. For the allow event, the plain string of each message is built once
 * and handed to every listener, and any listener returning false hides the message. The game event
 * passes the same string to each GameListener in registration order. The lists are plain
 * ArrayLists with no synchronization.
 */
package com.telvenex.minecrement_utils;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public final class ChatEventRouter {
    @Environment(EnvType.CLIENT)
    @FunctionalInterface
    public interface AllowGameListener {
        /** Return false to hide the message. */
        boolean onAllowGame(String rawMessage, boolean overlay);
    }

    @Environment(EnvType.CLIENT)
    @FunctionalInterface
    public interface AllowGameComponentListener {
        /** Return false to hide the message. */
        boolean onAllowGame(class_2561 message, String rawMessage, boolean overlay);
    }

    @Environment(EnvType.CLIENT)
    @FunctionalInterface
    public interface GameListener {
        void onGame(String rawMessage, boolean overlay);
    }

    /**
     * Listeners are kept in registration order and duplicates are allowed, so a listener
     * registered twice runs twice per message.
     */
    private static final List<AllowGameListener> ALLOW_GAME_LISTENERS = new ArrayList<>();
    private static final List<AllowGameComponentListener> ALLOW_GAME_COMPONENT_LISTENERS = new ArrayList<>();
    private static final List<GameListener> GAME_LISTENERS = new ArrayList<>();

    static {
        ClientReceiveMessageEvents.ALLOW_GAME.register(ChatEventRouter::dispatchAllowGame);
        ClientReceiveMessageEvents.GAME.register(ChatEventRouter::dispatchGame);
    }

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private ChatEventRouter() {}

    public static void registerAllowGame(AllowGameListener listener) {
        ALLOW_GAME_LISTENERS.add(listener);
    }

    public static void registerAllowGameComponent(AllowGameComponentListener listener) {
        ALLOW_GAME_COMPONENT_LISTENERS.add(listener);
    }

    public static void registerGame(GameListener listener) {
        GAME_LISTENERS.add(listener);
    }

    /**
     * There is no early exit: every listener sees each message even after one has rejected it.
     * Plain-string listeners run before component listeners, and a single false from either group
     * hides the message.
     */
    private static boolean dispatchAllowGame(class_2561 message, boolean overlay) {
        String rawMessage = message.getString();
        boolean allow = true;
        for (AllowGameListener listener : ALLOW_GAME_LISTENERS) {
            if (!listener.onAllowGame(rawMessage, overlay)) {
                allow = false;
            }
        }
        for (AllowGameComponentListener listener : ALLOW_GAME_COMPONENT_LISTENERS) {
            if (!listener.onAllowGame(message, rawMessage, overlay)) {
                allow = false;
            }
        }
        return allow;
    }

    /**
     * The listeners here return nothing, so this path can only observe messages and cannot hide
     * them.
     */
    private static void dispatchGame(class_2561 message, boolean overlay) {
        String rawMessage = message.getString();
        for (GameListener listener : GAME_LISTENERS) {
            listener.onGame(rawMessage, overlay);
        }
    }
}
