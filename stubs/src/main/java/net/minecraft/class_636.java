// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): prints slot clicks and item use.
package net.minecraft;

import standin.Log;

public class class_636 {
    public void method_2906(int syncId, int slotId, int button, class_1713 actionType, class_1657 player) {
        Log.print("[click] container " + syncId + " slot " + slotId + " button " + button);
    }

    public class_1269 method_2919(class_1657 player, class_1268 hand) {
        Log.print("[use] " + class_7923.field_41178.method_10221(player.method_6047().method_7909()));
        return class_1269.field_5811;
    }
}
