// The stand-in game (not Minecraft or Fabric Loader): loads the mod from fabric.mod.json as Fabric does,
// then plays the server and the player through the calls below. The console (Main) and the tests both
// drive the mod through this class.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1304;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2765;
import net.minecraft.class_2767;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3414;
import net.minecraft.class_3675;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_465;
import net.minecraft.class_5904;
import net.minecraft.class_634;
import net.minecraft.class_642;
import net.minecraft.class_6880;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;

public final class Game {
    private static final List<String> ARMOR_SLOTS = List.of("head", "chest", "legs", "feet");

    private static JsonObject mod;
    private static class_310 client;
    private static double mouseX;
    private static double mouseY;

    private Game() {
    }

    /**
     * Starts the client: reads fabric.mod.json, applies its mixin configs, runs every client entrypoint
     * in the listed order, registers client commands once, and shows the title screen.
     */
    public static void boot(Path gameDir, String playerName) throws Exception {
        mod = JsonParser.parseString(new String(Mixins.read("fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        String id = mod.get("id").getAsString();
        Version version = () -> mod.get("version").getAsString();
        FabricLoader.getInstance().setGameDir(gameDir.toAbsolutePath());
        FabricLoader.getInstance().addMod(() -> new ModMetadata() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public Version getVersion() {
                return version;
            }
        });
        DiscordStandIn.prepareCertificate();
        client = new class_310(playerName);
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            Mixins.apply(config.getAsString());
        }
        // Only the "client" entrypoints are run, and each must name a plain class with a
        // no-argument constructor; Fabric Loader also runs the "main" entrypoints before these and
        // accepts other entrypoint forms.
        for (Object entrypoint : entrypoints("client")) {
            ((ClientModInitializer) entrypoint).onInitializeClient();
        }
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // The registration callback fires once here, before any server is joined, into a
        // dispatcher that then serves every later join; Fabric fires it each time the client joins
        // a world.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
        ClientCommandManager.setActiveDispatcher(dispatcher);
        client.method_1507(new class_442());
    }

    private static List<Object> entrypoints(String kind) throws Exception {
        List<Object> instances = new ArrayList<>();
        for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
            instances.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
        }
        return instances;
    }

    public static class_310 client() {
        return client;
    }

    // ---- the server ----

    public static void join(String address) {
        client.joinServer(new class_642("Minecraft Server", address));
    }

    /** The connection drops without the player asking (kicked, timed out). */
    public static void loseConnection() {
        Log.print("[disconnect] Connection lost");
        client.leaveWorld();
    }

    public static void serverChat(String text) {
        // The message handler is called directly on the calling thread, unlike title and sound,
        // which pass through the network thread as every vanilla packet does.
        connection().onGameMessage(class_2561.method_43470(text), false);
    }

    public static void actionBar(String text) {
        connection().onGameMessage(class_2561.method_43470(text), true);
    }

    public static void title(String text) {
        fromNetwork(connection -> connection.method_34083(new class_5904(class_2561.method_43470(text))));
    }

    public static void sound(String id, boolean fromEntity) {
        class_6880<class_3414> sound = class_6880.of(class_3414.byId(id));
        if (fromEntity) {
            fromNetwork(connection -> connection.method_11125(new class_2765(sound)));
        } else {
            fromNetwork(connection -> connection.method_11146(new class_2767(sound)));
        }
    }

    /**
     * As in vanilla, a packet reaches its handler on the network thread first; the handler queues itself on
     * the client thread, whose queued tasks run before anything else happens here.
     */
    private static void fromNetwork(Consumer<class_634> handler) {
        class_634 connection = connection();
        Thread network = new Thread(() -> handler.accept(connection), "Netty Client IO");
        network.start();
        try {
            network.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        client.runTasks();
    }

    public static void sidebar(List<String> lines) {
        player();
        client.field_1687.method_8428().setSidebar(lines);
    }

    public static void ping(int millis) {
        connection().ownEntry().setLatency(millis);
    }

    public static void openMenu(int syncId, int size, String title) {
        player().field_7512 = new class_1703(syncId, size);
        client.method_1507(new class_465<>(player().field_7512, class_2561.method_43470(title)));
    }

    public static void menuSlot(int index, String itemId, String name) {
        player().field_7512.field_7761.get(index).setStack(stack(itemId, name));
    }

    public static void closeMenu() {
        player().field_7512 = player().field_7498;
        client.method_1507(null);
    }

    // ---- the player ----

    /** The manual disconnect button. */
    public static void disconnect() {
        client.method_73360(class_2561.method_43470("Disconnected"));
    }

    /** A chat line or, with a leading slash, a command, as typed into the chat screen. */
    public static void type(String line) {
        if (line.startsWith("/")) {
            connection().method_45730(line.substring(1));
        } else {
            connection().method_45729(line);
        }
    }

    /** Suggestions for a partly typed command, without its slash. */
    public static List<String> suggest(String partial) {
        return ClientCommandManager.getActiveDispatcher()
                .getCompletionSuggestions(partial, ClientCommandManager.source()).join().getList();
    }

    public static void tick(int count) {
        for (int i = 0; i < count; i++) {
            client.tick();
        }
    }

    /** Real time passes; work handed to the client thread meanwhile is run. */
    public static void waitMillis(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            client.runTasks();
            Thread.sleep(Math.max(1, Math.min(10, end - System.currentTimeMillis())));
        }
        client.runTasks();
    }

    /** A key by its GLFW name without GLFW_KEY_ (M, KP_1, ESCAPE): to the open screen, else to key bindings. */
    public static void key(String name) throws IOException {
        int code = keyCode("GLFW_KEY_" + name.toUpperCase());
        if (client.field_1755 != null) {
            client.field_1755.method_25404(new class_11908(code, 0, 0));
        } else {
            class_304.method_1420(class_3675.class_307.field_1668.method_1447(code));
        }
    }

    /** Read from GLFW's class file: initialising GLFW would load its native library, which is not needed. */
    private static int keyCode(String constant) throws IOException {
        ClassNode glfw = new ClassNode();
        new ClassReader(Mixins.read("org/lwjgl/glfw/GLFW.class")).accept(glfw, ClassReader.SKIP_CODE);
        for (FieldNode field : glfw.fields) {
            if (field.name.equals(constant)) {
                return (Integer) field.value;
            }
        }
        throw new IllegalArgumentException("no key " + constant);
    }

    public static void hotbar(int slot, String itemId, String name) {
        player().method_31548().setStack(slot, stack(itemId, name));
    }

    public static void armor(String slot, String itemId, String name) {
        player().equip(class_1304.values()[ARMOR_SLOTS.indexOf(slot)], stack(itemId, name));
    }

    public static void select(int slot) {
        player().method_31548().method_61496(slot);
    }

    /** Points the crosshair at a block, optionally placing one there first. */
    public static void look(int x, int y, int z, String blockId) {
        class_2338 pos = new class_2338(x, y, z);
        if (blockId != null) {
            client.field_1687.setBlock(pos, class_2248.byId(blockId));
        }
        client.field_1765 = new class_3965(pos);
    }

    public static void lookAway() {
        client.field_1765 = null;
    }

    /** One frame: the HUD, then the open screen over it. */
    public static void render() {
        class_332 context = new class_332(client);
        client.field_1705.render(context);
        if (client.field_1755 != null) {
            client.field_1755.method_25394(context, (int) mouseX, (int) mouseY, 0);
        }
    }

    /** ModMenu's config button: the screen from the "modmenu" entrypoint, over the current screen. */
    public static void openModMenu() throws Exception {
        ModMenuApi api = (ModMenuApi) entrypoints("modmenu").get(0);
        client.method_1507(api.getModConfigScreenFactory().create(client.field_1755));
    }

    public static List<String> buttons() {
        return screen().allButtons().stream().map(button -> button.getMessage().getString()).toList();
    }

    public static void press(String label) {
        for (class_339 button : screen().allButtons()) {
            if (button.getMessage().getString().equals(label)) {
                button.method_25306();
                return;
            }
        }
        throw new IllegalArgumentException("no button " + label);
    }

    /** Each config row as "Category / Name = shown value". */
    public static List<String> entries() {
        List<String> rows = new ArrayList<>();
        for (ConfigCategory category : configScreen().getCategories()) {
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                String shown = entry.getDisplayedValue();
                rows.add(category.getCategoryKey().getString() + " / " + entry.getFieldName().getString()
                        + (shown.isEmpty() ? "" : " = " + shown));
            }
        }
        return rows;
    }

    public static void set(String name, String value) {
        for (ConfigCategory category : configScreen().getCategories()) {
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                if (entry.getFieldName().getString().equals(name)) {
                    entry.setValueFromString(value);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no entry " + name);
    }

    public static void save() {
        press("Save & Quit");
    }

    public static void click(double x, double y, int button) {
        moveMouse(x, y);
        screen().method_25402(new class_11909(x, y, button), false);
    }

    public static void drag(double x, double y, int button) {
        double dragX = x - mouseX;
        double dragY = y - mouseY;
        moveMouse(x, y);
        screen().method_25403(new class_11909(x, y, button), dragX, dragY);
    }

    public static void release(double x, double y, int button) {
        moveMouse(x, y);
        screen().method_25406(new class_11909(x, y, button));
    }

    public static void scroll(double x, double y, double amount) {
        moveMouse(x, y);
        screen().method_25401(x, y, 0, amount);
    }

    private static void moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
    }

    private static class_1799 stack(String itemId, String name) {
        class_1799 stack = new class_1799(class_1792.byId(itemId), 1);
        return name == null || name.isBlank() ? stack : stack.setCustomName(class_2561.method_43470(name));
    }

    private static class_634 connection() {
        if (client.method_1562() == null) {
            throw new IllegalStateException("not connected: join a server first");
        }
        return client.method_1562();
    }

    private static class_746 player() {
        if (client.field_1724 == null) {
            throw new IllegalStateException("no player: join a server first");
        }
        return client.field_1724;
    }

    private static class_437 screen() {
        if (client.field_1755 == null) {
            throw new IllegalStateException("no screen is open");
        }
        return client.field_1755;
    }

    private static ClothConfigScreen configScreen() {
        if (!(client.field_1755 instanceof ClothConfigScreen screen)) {
            throw new IllegalStateException("the config screen is not open");
        }
        return screen;
    }
}
