/*
 * Drives the AstroAutoSave plugin on the stub server through enabling, one timed autosave, its
 * commands, a config reload and disabling, and checks every line it prints. The test class is
 * itself the command sender, and the permitted field decides its permission checks. Standard
 * output and error are captured in out. after() advances the scheduler, then returns and clears
 * what was printed, so each assertion sees only new output.
 */
package com.fenrevia.autosave;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs each job on the stand-in server. */
public class AstroAutoSaveTest implements CommandSender {

    private final File config = new File("plugins/AstroAutoSave/config.yml");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final AstroAutoSave plugin = new AstroAutoSave();
    private boolean permitted;

    @Override
    public boolean hasPermission(String permission) {
        return permitted;
    }

    /**
     * Runs both before and after, so each run starts from the bundled default config and leaves no
     * file behind.
     */
    @Before
    @After
    public void deleteConfig() {
        config.delete();
    }

    private String after(int ticks) throws Exception {
        for (int i = 0; i < ticks; i++) {
            Bukkit.getScheduler().tick();
        }
        // Strips each section sign and the code character after it, so "§aSaved" becomes "Saved".
        String text = out.toString("UTF-8").replaceAll("§.", "");
        out.reset();
        return text;
    }

    private String command(String... args) throws Exception {
        plugin.onCommand(this, new Command("autosave"), "autosave", args);
        // after(0) advances no ticks and only collects the sender's replies.
        return after(0);
    }

    @Test
    public void runsEveryJob() throws Exception {
        // The log handler, made at the first record, prints here.
        System.setProperty("java.util.logging.SimpleFormatter.format", "%5$s%n");
        System.setOut(new PrintStream(out, true, "UTF-8"));
        // The logging ConsoleHandler writes to System.err, so err is routed into the same capture.
        System.setErr(System.out);
        Bukkit.getWorlds().add(new World("world"));
        Bukkit.getWorlds().add(new World("world_nether"));
        String warning = "AutoSave | Saving worlds in 10 seconds...\n";
        plugin.onEnable();
        assertEquals("AstroAutoSave enabled. Interval: 5 minutes.\n", after(0));
        // The default interval of 5 minutes is 6000 ticks, and the warning comes 10 seconds (200
        // ticks) earlier, at tick 5800, so ticks 1 to 5799 print nothing.
        assertEquals("", after(5799));
        assertEquals(warning, after(1));
        assertEquals("Saved world world.\nSaved world world_nether.\nAutoSave | Saved 2 world(s).\nAuto-saved 2 world(s).\n", after(200));

        assertEquals("AstroAutoSave v1.0\nInterval: 5 min\nUsage: /autosave <reload|now>\n"
                + "Unknown subcommand. Use: /autosave <reload|now>\n", command() + command("bogus"));
        // permitted is still false here, so hasPermission refuses the manual save.
        assertEquals("No permission.\n", command("now"));

        permitted = true;
        Files.writeString(config.toPath(), "interval-minutes: 1\nworlds: [world_nether]\nmessages: {broadcast-complete: false}\n");
        assertEquals("AstroAutoSave config reloaded. Interval: 1 min.\n", command("reload"));
        // Measured from the reload, a 1-minute interval of 1200 ticks less the 200-tick warning
        // lead puts the warning at tick 1000.
        assertEquals(warning, after(1000));
        // broadcast-complete is off, so the "AutoSave | Saved" line is absent and only
        // world_nether is saved.
        assertEquals("Saved world world_nether.\nAuto-saved 1 world(s).\nManual save complete.\n", command("now"));

        plugin.onDisable();
        // After disabling, 2400 ticks pass with no output, which shows the timers were cancelled.
        assertEquals("AstroAutoSave disabled.\n", after(2400));
    }
}
