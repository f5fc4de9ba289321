// The stand-in server's console: loads the mods as Fabric's loader does, creates the server and
// runs the lines read from standard input (see README.md).
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import org.blanketeconomy.api.BlanketEconomy;

public final class Main {
    private Main() {
    }

    /**
     * Ignores its arguments and, instead of starting a dedicated server as Minecraft's Main does,
     * runs each standard-input line until input ends, printing runtime errors rather than
     * stopping.
     */
    public static void main(String[] args) throws Exception {
        loadMods();
        MinecraftServer server = new MinecraftServer();
        BlanketEconomy.initialize();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                run(server, line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    /** Creates each entrypoints.main class of each fabric.mod.json on the class path and initializes it. */
    public static void loadMods() throws IOException, ReflectiveOperationException {
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                // Throws when a fabric.mod.json has no entrypoints.main array, where Fabric's
                // loader simply skips such a mod.
                for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    // Takes each entry as a plain class name; Fabric also accepts adapter objects
                    // and member references.
                    Class<?> type = Class.forName(entrypoint.getAsString());
                    ((ModInitializer) type.getDeclaredConstructor().newInstance()).onInitialize();
                }
            }
        }
    }

    /** Runs one console line. */
    public static void run(MinecraftServer server, String line) {
        String[] words = line.split(" ", 3);
        if (line.isBlank()) return;
        if (line.startsWith("/")) {
            server.method_3734().method_44252(server.method_3739(), line);
            return;
        }
        if (words.length < 2) {
            System.out.println("Unknown line: " + line);
            return;
        }
        boolean command = words[1].startsWith("/");
        String name = command ? words[0] : words[1];
        class_3222 player = server.method_3760().method_14566(name);
        if (words[0].equals("join")) {
            if (player == null) {
                player = new class_3222(server, name);
                server.method_3760().method_14571().add(player);
            }
            ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), new PacketSender() { }, server);
            return;
        }
        if (player == null) {
            System.out.println("No player named " + name + " has joined");
            return;
        }
        if (command) {
            server.method_3734().method_44252(player.method_5671(), line.substring(name.length() + 1));
            return;
        }
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "op" -> player.permissionLevel = 4;
            case "click" -> {
                if (player.field_7512 == null) {
                    System.out.println(name + " has no screen open");
                    return;
                }
                String[] click = rest.split(" ");
                int button = click.length > 1 && click[1].equals("right") ? 1 : 0;
                player.field_7512.method_7593(Integer.parseInt(click[0]), button, class_1713.field_7790, player);
            }
            case "close" -> player.method_7346();
            case "inv" -> {
                for (int slot = 0; slot < player.method_31548().field_7547.size(); slot++) {
                    class_1799 stack = player.method_31548().field_7547.get(slot);
                    if (!stack.method_7960()) System.out.println("  " + slot + ": " + stack);
                }
            }
            case "suggest" -> {
                String partial = rest.startsWith("/") ? rest.substring(1) : rest;
                try {
                    System.out.println(server.method_3734().method_9235().getCompletionSuggestions(partial, player.method_5671()).getList());
                } catch (Exception e) {
                    System.out.println("error: " + e);
                }
            }
            default -> System.out.println("Unknown line: " + line);
        }
    }
}
