// Stand-in for Minecraft's TagKey (class_6862): a named tag with the ids that vanilla data puts in it.
package net.minecraft;

import java.util.Set;

public record class_6862<T>(class_2960 id, Set<String> members) {
    public boolean contains(class_2960 entry) {
        return entry != null && members.contains(entry.toString());
    }
}
