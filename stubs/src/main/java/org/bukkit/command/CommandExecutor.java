// Stand-in for the Bukkit 1.8.8 API: see README.md.
package org.bukkit.command;

public interface CommandExecutor {

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args);

}
