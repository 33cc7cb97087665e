// The stand-in game's console (not Minecraft): boots the mod, then reads one command a line from
// standard input and prints what the player sees and what the client sends. The README lists the words.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Log.echo(true);
        Game.boot(Path.of(args.length > 0 ? args[0] : "run"), args.length > 1 ? args[1] : "Player");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.strip().equals("quit")) {
            // Only leading space is dropped: "suggest /sw " asks about the word after the space.
            line = line.stripLeading();
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            try {
                run(line);
            } catch (Exception | LinkageError e) {
                Log.print("[error] " + e);
            }
        }
        System.exit(0);
    }

    static void run(String line) throws Exception {
        String[] parts = line.split(" ", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        String[] a = rest.isEmpty() ? new String[0] : rest.split(" ");
        switch (parts[0]) {
            case "join" -> Game.join(rest);
            case "disconnect" -> Game.disconnect();
            case "lose" -> Game.loseConnection();
            case "chat" -> Game.serverChat(rest);
            case "actionbar" -> Game.actionBar(rest);
            case "title" -> Game.title(rest);
            case "sound" -> Game.sound(a[0], a.length > 1 && a[1].equals("entity"));
            case "say" -> Game.type(rest);
            case "suggest" -> Log.print("[suggest] " + String.join(", ", Game.suggest(rest.startsWith("/") ? rest.substring(1) : rest)));
            case "tick" -> Game.tick(a.length > 0 ? Integer.parseInt(a[0]) : 1);
            case "wait" -> Game.waitMillis(Long.parseLong(a[0]));
            case "key" -> Game.key(a[0]);
            case "sidebar" -> Game.sidebar(List.of(rest.split("\\s*\\|\\s*")));
            case "hotbar" -> Game.hotbar(Integer.parseInt(a[0]), a[1], tail(a, 2));
            case "armor" -> Game.armor(a[0], a[1], tail(a, 2));
            case "select" -> Game.select(Integer.parseInt(a[0]));
            case "menu" -> {
                switch (a[0]) {
                    case "open" -> Game.openMenu(Integer.parseInt(a[1]), Integer.parseInt(a[2]), tail(a, 3));
                    case "slot" -> Game.menuSlot(Integer.parseInt(a[1]), a[2], tail(a, 3));
                    case "close" -> Game.closeMenu();
                    default -> throw new IllegalArgumentException("menu open|slot|close");
                }
            }
            case "look" -> {
                if (a[0].equals("none")) {
                    Game.lookAway();
                } else {
                    Game.look(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]), a.length > 3 ? a[3] : null);
                }
            }
            case "ping" -> Game.ping(Integer.parseInt(a[0]));
            case "render" -> Game.render();
            case "modmenu" -> Game.openModMenu();
            case "buttons" -> Game.buttons().forEach(label -> Log.print("[button] " + label));
            case "entries" -> Game.entries().forEach(row -> Log.print("[entry] " + row));
            case "set" -> {
                String[] nameValue = rest.split("=", 2);
                Game.set(nameValue[0].strip(), nameValue[1].strip());
            }
            case "press" -> Game.press(rest);
            case "save" -> Game.save();
            case "click" -> Game.click(Double.parseDouble(a[0]), Double.parseDouble(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 0);
            case "drag" -> Game.drag(Double.parseDouble(a[0]), Double.parseDouble(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 0);
            case "release" -> Game.release(Double.parseDouble(a[0]), Double.parseDouble(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 0);
            case "scroll" -> Game.scroll(Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            case "discord" -> DiscordStandIn.start(a.length > 0 ? Integer.parseInt(a[0]) : 443);
            default -> throw new IllegalArgumentException("unknown command word: " + parts[0]);
        }
    }

    private static String tail(String[] words, int from) {
        return words.length > from ? String.join(" ", Arrays.copyOfRange(words, from, words.length)) : null;
    }
}
