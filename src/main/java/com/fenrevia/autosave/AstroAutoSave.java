/*
 * Periodically saves the server's worlds on a repeating Bukkit timer, optionally broadcasting a
 * countdown warning before each save and a completion message after it. onEnable writes the
 * default config if absent and calls scheduleSave, which cancels existing timers before starting
 * new ones, so a reload replaces tasks rather than stacking them. Both timers share one period, so
 * the warning keeps a fixed offset ahead of each save. The autosave command reports status,
 * reloads and reschedules, or runs performSave at once.
 */
package com.fenrevia.autosave;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class AstroAutoSave extends JavaPlugin {

    private BukkitTask saveTask;
    private BukkitTask warningTask;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        scheduleSave();
        getLogger().info("AstroAutoSave enabled. Interval: " + getIntervalMinutes() + " minutes.");
    }

    @Override
    public void onDisable() {
        cancelTasks();
        getLogger().info("AstroAutoSave disabled.");
    }

    private int getIntervalMinutes() {
        return getConfig().getInt("interval-minutes", 5);
    }

    private long getIntervalTicks() {
        // Converts minutes to ticks at 20 per second, casting to long first so large intervals
        // cannot overflow int; the default 5 minutes gives 5 * 60 * 20 = 6000 ticks.
        return (long) getIntervalMinutes() * 60L * 20L;
    }

    private int getWarningBefore() {
        return getConfig().getInt("warning-before-seconds", 10);
    }

    private void cancelTasks() {
        if (saveTask != null) {
            saveTask.cancel();
            // Nulling the field lets later calls skip a task already cancelled; warningTask also
            // stays null when no warning was scheduled.
            saveTask = null;
        }
        if (warningTask != null) {
            warningTask.cancel();
            warningTask = null;
        }
    }

    private void scheduleSave() {
        cancelTasks();
        long intervalTicks = getIntervalTicks();
        int warningSeconds = getWarningBefore();
        long warningTicks = (long) warningSeconds * 20L;

        // Warning timer
        if (warningSeconds > 0 && warningTicks < intervalTicks) {
            // With 6000-tick intervals and a 10-second warning (200 ticks), the first warning
            // fires at tick 5800 and repeats every 6000, always 200 ticks before a save; a warning
            // not shorter than the interval is never scheduled.
            long warningDelay = intervalTicks - warningTicks;
            warningTask = Bukkit.getScheduler().runTaskTimer(this, () -> {
                String msg = getConfig().getString("messages.warning", "§e§lAutoSave §8| §7Saving worlds in %seconds% seconds...");
                msg = msg.replace("%seconds%", String.valueOf(warningSeconds));
                Bukkit.broadcastMessage(msg);
            }, warningDelay, intervalTicks);
        }

        // Save timer
        saveTask = Bukkit.getScheduler().runTaskTimer(this, this::performSave, intervalTicks, intervalTicks);
    }

    private void performSave() {
        List<String> worldNames = getConfig().getStringList("worlds");
        // An empty list or a "*" entry selects every loaded world; otherwise names must match
        // exactly.
        boolean allWorlds = worldNames.isEmpty() || worldNames.contains("*");

        int saved = 0;
        for (World world : Bukkit.getWorlds()) {
            if (!allWorlds && !worldNames.contains(world.getName())) {
                continue;
            }
            world.save();
            saved++;
        }

        if (getConfig().getBoolean("messages.broadcast-complete", true)) {
            String msg = getConfig().getString("messages.complete", "§e§lAutoSave §8| §aSaved %count% world(s).");
            msg = msg.replace("%count%", String.valueOf(saved));
            Bukkit.broadcastMessage(msg);
        }

        getLogger().info("Auto-saved " + saved + " world(s).");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!command.getName().equalsIgnoreCase("autosave")) {
            return false;
        }

        if (args.length == 0) {
            sender.sendMessage("§eAstroAutoSave §7v" + getDescription().getVersion());
            sender.sendMessage("§7Interval: §f" + getIntervalMinutes() + " min");
            sender.sendMessage("§7Usage: /autosave <reload|now>");
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "reload":
                if (!sender.hasPermission("astroautosave.reload")) {
                    sender.sendMessage("§cNo permission.");
                    return true;
                }
                reloadConfig();
                // Rescheduling restarts both timers from zero, so the next save comes a full
                // interval after the reload.
                scheduleSave();
                sender.sendMessage("§aAstroAutoSave config reloaded. Interval: " + getIntervalMinutes() + " min.");
                return true;
            case "now":
                if (!sender.hasPermission("astroautosave.now")) {
                    sender.sendMessage("§cNo permission.");
                    return true;
                }
                // The manual save does not reset the timers; the next scheduled save still fires
                // on its original schedule.
                performSave();
                sender.sendMessage("§aManual save complete.");
                return true;
            default:
                sender.sendMessage("§cUnknown subcommand. Use: /autosave <reload|now>");
                return true;
        }
    }
}
