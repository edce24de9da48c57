/*
 * Each constant names a config key; getMessage reads that text, puts the plugin prefix in place of
 * {PREFIX} and turns & into §.
 */
package me.cyberia.nicksystem.message;

import me.cyberia.nicksystem.NickSystem;

public enum MessageManager {

	PLAYER_NICKED("PlayerNicked"),
	PLAYER_UNNICKED("PlayerUnnicked"),
	PLAYER_NOT_NICKED("PlayerNotNicked"),
	NICKNAME_ALREADY_IN_USE("NicknameAlreadyInUse"),
	NICKNAMES_ALREADY_IN_USE("NicknamesAlreadyInUse"),
	NO_PERMISSION("NoPermission");
	
	private String configMessage;
	
	private MessageManager(String configMessage) {
		this.configMessage = configMessage;
	}
	
	public String getMessage(){
		return NickSystem.getInstance().getConfig().getString(configMessage).replace("{PREFIX}", NickSystem.getInstance().getPrefix()).replace("&", "§");
	}
	
	/**
	 * {NAME} is replaced last, so an & inside the name stays as is; "&a{NAME} nicked" with Alex
	 * gives "§aAlex nicked".
	 */
	public String getMessage(String name){
		return NickSystem.getInstance().getConfig().getString(configMessage).replace("{PREFIX}", NickSystem.getInstance().getPrefix()).replace("&", "§").replace("{NAME}", name);
	}
	
}
