// Stand-in for Minecraft's MinecraftClient (class_310): holds the player, world, screen and connection,
// and runs a client tick on request. Not a game: joining a server just creates an empty world.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import standin.Log;
import standin.Mixins;

public class class_310 implements Executor {
    /** The scaled window size every screen and the HUD are laid out in. */
    public static final int WIDTH = 427;
    /**
     * Fixed values; in Minecraft the scaled size follows the window and GUI scale.
     */
    public static final int HEIGHT = 240;

    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_329 field_1705 = new class_329();
    public class_437 field_1755;
    public class_636 field_1761;
    public class_239 field_1765;
    public final class_327 field_1772 = new class_327();

    private final String playerName;
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_634 connection;
    private class_642 serverEntry;

    public class_310(String playerName) {
        this.playerName = playerName;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** With no world open, closing a screen falls back to the title screen. */
    public void method_1507(class_437 screen) {
        if (screen == null && field_1687 == null) {
            screen = new class_442();
        }
        field_1755 = screen;
        Log.print("[screen] " + (screen == null ? "none" : screen.field_22785.getString()));
        if (screen != null) {
            screen.method_25423(this, WIDTH, HEIGHT);
        }
    }

    public class_642 method_1558() {
        return serverEntry;
    }

    public class_634 method_1562() {
        return connection;
    }

    /** Leaving the server by hand (the pause menu's disconnect button). */
    public void method_73360(class_2561 reason) {
        Mixins.inject(class_310.class, this, "method_73360", "HEAD", reason);
        Log.print("[disconnect] " + reason.getString());
        leaveWorld();
    }

    public boolean onThread() {
        return Thread.currentThread() == thread;
    }

    /** On the client thread a task runs at once; from other threads it waits for the next tick. */
    @Override
    public void execute(Runnable task) {
        if (onThread()) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    public void joinServer(class_642 entry) {
        serverEntry = entry;
        field_1687 = new class_638();
        field_1724 = new class_746(playerName);
        field_1761 = new class_636();
        connection = new class_634(this);
        Log.print("[connect] " + entry.field_3761);
        method_1507(null);
    }

    public void leaveWorld() {
        field_1724 = null;
        field_1687 = null;
        field_1761 = null;
        field_1765 = null;
        connection = null;
        serverEntry = null;
        method_1507(null);
    }

    /** One client tick: queued tasks, the attack key, then Fabric's end-of-tick listeners. */
    public void tick() {
        runTasks();
        // Each queued press only logs, where Minecraft would swing or break a block.
        while (field_1690.field_1886.method_1436()) {
            if (field_1724 != null) {
                Log.print("[attack] left click");
            }
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
