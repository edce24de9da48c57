// Stand-in for the Bukkit 1.8.8 API: see README.md.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent {

	private final Player player;

	public PlayerQuitEvent(Player who) {
		this.player = who;
	}

	public final Player getPlayer() {
		return player;
	}

}
