/*
 * On quit, drops a nicked player's record so the nickname becomes free for others and a returning
 * player starts without a record; the game profile is not touched.
 */
package me.cyberia.nicksystem.listener;

import me.cyberia.nicksystem.NickSystem;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class ListenerPlayerQuit implements Listener {

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent playerQuitEvent) {
		if (NickSystem.getInstance().getNickManager().getNickedPlayers()
				.containsKey(playerQuitEvent.getPlayer().getUniqueId())) {
			NickSystem.getInstance().getNickManager().removeNickedPlayer(playerQuitEvent.getPlayer());
		}
	}

}
