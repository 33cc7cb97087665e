// Stand-in for Minecraft's ServerInfo (class_642): a server list entry.
package net.minecraft;

public class class_642 {
    public final String name;
    public String field_3761;

    public class_642(String name, String address) {
        this.name = name;
        this.field_3761 = address;
    }
}
