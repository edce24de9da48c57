/*
 * Sets the tab list and display name: nicking adds the configured nickname prefix, so "§7" and
 * "Alex" give "§7Alex", and unnicking sets the bare name.
 */
package me.cyberia.nicksystem.executor;

import me.cyberia.nicksystem.NickSystem;

import org.bukkit.entity.Player;

public class ExecutorPlayerPrefix implements ExecutorChanger {

	@Override
	public void changePlayerPrefix(Player player, String playerName, boolean isUnnick) {
		if (!isUnnick) {
			player.setPlayerListName(
					NickSystem.getInstance().getNicknamePrefix() + playerName);
			player.setDisplayName(NickSystem.getInstance().getNicknamePrefix() + playerName);
		} else {
			player.setPlayerListName(playerName);
			player.setDisplayName(playerName);
		}
	}

}
