// Stand-in for Minecraft's PlayerListEntry (class_640): the player's ping.
package net.minecraft;

public class class_640 {
    private int latency;

    public int method_2959() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }
}
