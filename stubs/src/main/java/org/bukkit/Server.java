// Stand-in for the Bukkit 1.8.8 API: see README.md.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Declares only three of Bukkit's Server methods.
 */
public interface Server {

	public PluginManager getPluginManager();

	public Collection<? extends Player> getOnlinePlayers();

	public PluginCommand getPluginCommand(String name);

}
