/*
 * Holds one nick record: the player's real name, which is restored on unnick, the nickname shown
 * instead, and the player's UUID, all fixed at construction.
 */
package me.cyberia.nicksystem.data;

import java.util.UUID;

public class DataNick {

	private String playerName;
	private String playerNickName;
	private UUID playerUUID;

	public DataNick(String playerName, String playerNickName, UUID playerUUID) {
		this.playerName = playerName;
		this.playerNickName = playerNickName;
		this.playerUUID = playerUUID;
	}

	public String getPlayerName() {
		return playerName;
	}

	public String getPlayerNickName() {
		return playerNickName;
	}

	public UUID getPlayerUUID() {
		return playerUUID;
	}

}
