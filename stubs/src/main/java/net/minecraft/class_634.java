// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): prints what the client sends and passes
// server messages, sounds and titles into the game the way vanilla and Fabric API do.
package net.minecraft;

import java.util.UUID;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import standin.Log;
import standin.Mixins;

public class class_634 {
    private final class_310 client;
    private final class_640 ownEntry = new class_640();

    public class_634(class_310 client) {
        this.client = client;
    }

    public void method_45729(String message) {
        Log.print("[server] chat " + message);
    }

    /** Client commands run here first, as Fabric's command API does; the rest go to the server. */
    public void method_45730(String command) {
        if (!ClientSendMessageEvents.ALLOW_COMMAND.invoker().allowSendCommandMessage(command)) {
            return;
        }
        if (ClientCommandManager.executeClientCommand(command)) {
            return;
        }
        Log.print("[server] /" + command);
    }

    public class_640 method_2871(UUID uuid) {
        // Only the player's own entry; vanilla looks up every listed player.
        return client.field_1724 != null && client.field_1724.method_5667().equals(uuid) ? ownEntry : null;
    }

    public void method_11146(class_2767 packet) {
        Mixins.inject(class_634.class, this, "method_11146", "HEAD", packet);
        if (forceMainThread(() -> method_11146(packet))) {
            return;
        }
        Log.print("[sound] " + packet.method_11894().comp_349().id());
        Mixins.inject(class_634.class, this, "method_11146", "TAIL", packet);
    }

    public void method_11125(class_2765 packet) {
        Mixins.inject(class_634.class, this, "method_11125", "HEAD", packet);
        if (forceMainThread(() -> method_11125(packet))) {
            return;
        }
        Log.print("[sound] " + packet.method_11882().comp_349().id());
        Mixins.inject(class_634.class, this, "method_11125", "TAIL", packet);
    }

    public void method_34083(class_5904 packet) {
        Mixins.inject(class_634.class, this, "method_34083", "HEAD", packet);
        if (forceMainThread(() -> method_34083(packet))) {
            return;
        }
        client.field_1705.setTitle(packet.comp_2281());
        Mixins.inject(class_634.class, this, "method_34083", "TAIL", packet);
    }

    /**
     * What vanilla's NetworkThreadUtils.forceMainThread does at the start of these handlers: on the network
     * thread the handler is queued to run again on the client thread, and this call stops (vanilla throws).
     */
    private boolean forceMainThread(Runnable handler) {
        if (client.onThread()) {
            return false;
        }
        client.execute(handler);
        return true;
    }

    /** A system chat or action bar line from the server; Fabric's listeners may hide it. */
    public void onGameMessage(class_2561 message, boolean overlay) {
        if (!ClientReceiveMessageEvents.ALLOW_GAME.invoker().allowReceiveGameMessage(message, overlay)) {
            return;
        }
        if (overlay) {
            client.field_1705.method_1758(message, false);
        } else {
            client.field_1705.method_1743().method_1812(message);
        }
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(message, overlay);
    }

    public class_640 ownEntry() {
        return ownEntry;
    }
}
