// Stand-in for Fabric API's ClientCommandManager: builders for client commands and the dispatcher that
// runs them before anything is sent to the server.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class ClientCommandManager {
    private static CommandDispatcher<FabricClientCommandSource> activeDispatcher;

    private ClientCommandManager() {
    }

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<FabricClientCommandSource, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public static CommandDispatcher<FabricClientCommandSource> getActiveDispatcher() {
        return activeDispatcher;
    }

    public static void setActiveDispatcher(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        activeDispatcher = dispatcher;
    }

    public static FabricClientCommandSource source() {
        return message -> class_310.method_1551().field_1705.method_1743().method_1812(message);
    }

    /**
     * Runs the command if its first word is a client command, showing a syntax error in red;
     * returns false when it is not one, so the caller sends it to the server.
     */
    public static boolean executeClientCommand(String command) {
        if (activeDispatcher == null || activeDispatcher.getRoot().getChild(command.split(" ", 2)[0]) == null) {
            return false;
        }
        // Only syntax errors are caught; other exceptions reach the caller, whereas Fabric API
        // reports them in chat.
        try {
            activeDispatcher.execute(command, source());
        } catch (CommandSyntaxException e) {
            source().sendFeedback(class_2561.method_43470(e.getMessage()).method_27692(class_124.field_1061));
        }
        return true;
    }
}
