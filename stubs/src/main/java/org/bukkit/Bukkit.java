// Stand-in for the Minecraft server; main runs it.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static final BukkitScheduler scheduler = new BukkitScheduler();
    private static final List<World> worlds = new ArrayList<>();

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static List<World> getWorlds() {
        return worlds;
    }

    /**
     * Prints the message to standard output and returns nothing, unlike Bukkit, which sends it to
     * every online player and the console and returns the recipient count.
     */
    public static void broadcastMessage(String message) {
        System.out.println(message);
    }

    public static void main(String[] args) throws Exception {
        for (String name : args) {
            worlds.add(new World(name));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(ConfigurationProvider.getProvider(YamlConfiguration.class)
                .load(Bukkit.class.getResourceAsStream("/plugin.yml")).getString("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = ""; !line.equals("stop"); Thread.sleep(50)) {
            scheduler.tick();
            if (console.ready()) {
                line = console.readLine();
                String[] words = line.split(" ");
                if (!line.equals("stop") && !plugin.onCommand(new CommandSender() { }, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
                    System.out.println("Unknown command.");
                }
            }
        }
        plugin.onDisable();
    }
}
