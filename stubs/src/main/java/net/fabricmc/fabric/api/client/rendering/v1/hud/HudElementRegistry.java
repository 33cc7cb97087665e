// Stand-in for Fabric API's HudElementRegistry: elements drawn just before a vanilla HUD layer.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class HudElementRegistry {
    private static final Map<class_2960, List<HudElement>> BEFORE = new HashMap<>();

    private HudElementRegistry() {
    }

    /**
     * The id argument is ignored here, whereas Fabric API keys each attached element by that id.
     */
    public static void attachElementBefore(class_2960 beforeThis, class_2960 id, HudElement element) {
        BEFORE.computeIfAbsent(beforeThis, key -> new ArrayList<>()).add(element);
    }

    public static void renderBefore(class_2960 vanillaLayer, class_332 context) {
        for (HudElement element : BEFORE.getOrDefault(vanillaLayer, List.of())) {
            element.render(context, new class_9779());
        }
    }
}
