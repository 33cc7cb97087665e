// Part of the stand-in game (not Minecraft): everything the player would see or the client would send,
// one line each, kept for tests and echoed by the console.
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Log {
    private static final List<String> LINES = new ArrayList<>();
    private static boolean echo;

    private Log() {
    }

    public static synchronized void print(String line) {
        LINES.add(line);
        if (echo) {
            System.out.println(line);
        }
    }

    public static synchronized List<String> lines() {
        return new ArrayList<>(LINES);
    }

    public static synchronized void clear() {
        LINES.clear();
    }

    public static synchronized void echo(boolean on) {
        echo = on;
    }
}
