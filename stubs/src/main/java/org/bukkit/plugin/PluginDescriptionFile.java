// Stand-in for a Bukkit plugin description.
package org.bukkit.plugin;

public record PluginDescriptionFile(String getVersion) {
}
