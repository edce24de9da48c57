// Stand-in for CraftBukkit 1.8.8: see README.md.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

/**
 * A player of the console: what it receives and sees is printed.
 */
public class CraftPlayer implements Player {

	private final GameProfile profile;
	private final String joinName;
	private final Set<String> permissions;
	private String displayName;
	private String playerListName;

	public CraftPlayer(GameProfile profile, Collection<String> permissions) {
		this.profile = profile;
		this.joinName = displayName = playerListName = profile.getName();
		this.permissions = new HashSet<>(permissions);
	}

	public GameProfile getProfile() {
		return profile;
	}

	@Override
	public String getName() {
		return profile.getName();
	}

	@Override
	public UUID getUniqueId() {
		return profile.getId();
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + joinName + "] " + message);
	}

	@Override
	public boolean hasPermission(String name) {
		// Bukkit also weighs op status and permission defaults.
		return permissions.contains(name);
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public void setPlayerListName(String name) {
		playerListName = name;
	}

	@Override
	public void hidePlayer(Player player) {
		// Nothing to print: the console shows what a player is shown again.
	}

	@Override
	public void showPlayer(Player player) {
		// Bukkit's showPlayer does nothing unless the player was hidden; this prints always.
		System.out.println(joinName + " now sees " + ((CraftPlayer) player).joinName + " as " + player.getName());
	}

	/**
	 * The console's list line; the skin is named by the account in its textures.
	 */
	@Override
	public String toString() {
		String skin = "none";
		for (Property textures : profile.getProperties().get("textures")) {
			String json = new String(Base64.getDecoder().decode(textures.getValue()), StandardCharsets.UTF_8);
			skin = (String) ((JSONObject) JSONValue.parse(json)).get("profileName");
		}
		return joinName + " | name " + getName() + " | display " + displayName + " | tab-list " + playerListName
				+ " | skin " + skin;
	}

}
