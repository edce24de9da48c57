// Stand-in for the Bukkit 1.8.8 API: see README.md.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

	public void registerEvents(Listener listener, Plugin plugin);

}
