// Stand-in for Minecraft's Scoreboard (class_269): one sidebar objective with its entries and teams.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_269 {
    private final Map<class_8646, class_266> displayed = new HashMap<>();
    private final Map<class_266, List<class_9011>> entries = new HashMap<>();
    private final Map<String, class_268> teams = new HashMap<>();

    public class_266 method_1189(class_8646 slot) {
        return displayed.get(slot);
    }

    public Collection<class_9011> method_1184(class_266 objective) {
        return entries.getOrDefault(objective, List.of());
    }

    public class_268 method_1164(String owner) {
        return teams.get(owner);
    }

    /** Shows the lines in the sidebar, top first, each as an entry with its own display text. */
    public void setSidebar(List<String> lines) {
        class_266 objective = new class_266();
        List<class_9011> list = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            list.add(new class_9011("line" + i, lines.size() - i, class_2561.method_43470(lines.get(i))));
        }
        entries.clear();
        entries.put(objective, list);
        displayed.put(class_8646.field_45157, objective);
    }
}
