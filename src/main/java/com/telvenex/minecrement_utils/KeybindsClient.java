/*
 * Registers the mod's nine keyboard bindings under one custom category and stores each in a public
 * static field for other code to read. The fields stay null until onInitializeClient has run. The
 * defaults are M, G, N, O and P, plus keypad 1 to 4 for the four run actions.
 */
package com.telvenex.minecrement_utils;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class KeybindsClient implements ClientModInitializer {
    /**
     * An instance field built from the identifier minecrement_utils:keybinds. Every binding below
     * passes it, so all of them share one category.
     */
    class_304.class_11900 MINECREMENT_UTILS = class_304.class_11900.method_74698(class_2960.method_60655("minecrement_utils", "keybinds"));
    /**
     * Holds the registered binding returned by KeyBindingHelper; null before initialization.
     */
    public static class_304 openConfigKey;

    public static class_304 autoGearKey;
    public static class_304 autoMineKey;

    public static class_304 runRebirthKey;
    public static class_304 runPrestigeKey;
    public static class_304 runAscensionKey;
    public static class_304 runTranscensionKey;

    public static class_304 tpBestMineKey;
    public static class_304 tpBestDepthKey;

    @Override
    public void onInitializeClient() {
        // Each binding takes a translation key, the keyboard input type field_1668 and a default
        // GLFW key code. Players can rebind these defaults.
        openConfigKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.minecrement_utils.open_config",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_M,
                this.MINECREMENT_UTILS
        ));

        autoGearKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.minecrement_utils.autogear",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_G,
                this.MINECREMENT_UTILS
        ));

        autoMineKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.minecrement_utils.automine",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_N,
                this.MINECREMENT_UTILS
        ));

        tpBestMineKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.minecrement_utils.tpbestmine",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_O,
                this.MINECREMENT_UTILS
        ));

        tpBestDepthKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.minecrement_utils.tpbestdepth",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_P,
                this.MINECREMENT_UTILS
        ));

        // Keypad codes differ from the top-row digit keys, so these defaults need a numeric
        // keypad.
        runRebirthKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.minecrement_utils.run_rebirth",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_KP_1,
                this.MINECREMENT_UTILS
        ));

        runPrestigeKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.minecrement_utils.run_prestige",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_KP_2,
                this.MINECREMENT_UTILS
        ));

        runAscensionKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.minecrement_utils.run_ascension",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_KP_3,
                this.MINECREMENT_UTILS
        ));

        runTranscensionKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.minecrement_utils.run_transcension",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_KP_4,
                this.MINECREMENT_UTILS
        ));
    }
}
