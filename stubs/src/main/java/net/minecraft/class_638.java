// Stand-in for Minecraft's ClientWorld (class_638): block states by position and the scoreboard.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_638 {
    private final Map<class_2338, class_2248> blocks = new HashMap<>();
    private final class_269 scoreboard = new class_269();

    public class_269 method_8428() {
        return scoreboard;
    }

    public class_2680 method_8320(class_2338 pos) {
        return new class_2680(blocks.getOrDefault(pos, class_2246.AIR));
    }

    public void setBlock(class_2338 pos, class_2248 block) {
        blocks.put(pos, block);
    }
}
