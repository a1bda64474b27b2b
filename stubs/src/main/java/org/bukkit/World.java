// Stand-in for a Bukkit world.
package org.bukkit;

public record World(String getName) {

    /**
     * Only prints, unlike Bukkit, which writes the world to disk.
     */
    public void save() {
        System.out.println("Saved world " + getName + ".");
    }
}
