// Stand-in for the Bukkit 1.8.8 API: see README.md.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

/**
 * This stub declares only five methods beyond CommandSender.
 */
public interface Player extends CommandSender {

	public UUID getUniqueId();

	public void setDisplayName(String name);

	public void setPlayerListName(String name);

	public void hidePlayer(Player player);

	public void showPlayer(Player player);

}
