// Stand-in for Minecraft's ChatHud (class_338): prints each line added to chat.
package net.minecraft;

import standin.Log;

public class class_338 {
    public void method_1812(class_2561 message) {
        Log.print("[chat] " + message.getString());
    }
}
