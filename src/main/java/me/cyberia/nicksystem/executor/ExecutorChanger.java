/*
 * Hook for changing a player's shown names when a nick is applied or removed.
 */
package me.cyberia.nicksystem.executor;

import org.bukkit.entity.Player;

public interface ExecutorChanger {

	public void changePlayerPrefix(Player player, String playerName, boolean isUnnick);

}
