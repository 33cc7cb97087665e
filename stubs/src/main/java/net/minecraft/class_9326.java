// Stand-in for Minecraft's ComponentChanges (class_9326): the data components an item stack sets.
package net.minecraft;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class class_9326 {
    private final Map<class_9331<?>, Optional<?>> changes;

    public class_9326(Map<class_9331<?>, Optional<?>> changes) {
        this.changes = changes;
    }

    public Set<Map.Entry<class_9331<?>, Optional<?>>> method_57846() {
        return changes.entrySet();
    }
}
