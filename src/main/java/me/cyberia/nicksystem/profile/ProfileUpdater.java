package me.cyberia.nicksystem.profile;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.UUID;

import me.cyberia.nicksystem.NickSystem;
import me.cyberia.nicksystem.message.MessageManager;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.json.simple.parser.ParseException;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

public class ProfileUpdater {

	/**
	 * Sets the profile's private name field, so player.getName() reads the new name.
	 */
	public void updateGameProfileName(CraftPlayer craftPlayer, String name)
			throws NoSuchFieldException, IllegalAccessException {
		// setAccessible(true) lets Field.set write this final instance field; a renamed field
		// throws NoSuchFieldException.
		Field nameField = GameProfile.class.getDeclaredField("name");
		nameField.setAccessible(true);
		nameField.set(craftPlayer.getProfile(), name);
	}

	/**
	 * Puts on the skin of the account with this UUID; message true sends PLAYER_NICKED with the
	 * name.
	 */
	public void updateGameProfileSkin(Player player, CraftPlayer craftPlayer, UUID uuid, String name,
			boolean message) throws IOException, ParseException {
		// A failed fetch throws here, before the profile is touched, so the old skin stays.
		Property textures = NickSystem.getInstance().getProfileBuilder().getTextures(uuid);
		// The property map holds several values per key, so put alone would keep the old textures
		// beside the new.
		craftPlayer.getProfile().getProperties().removeAll("textures");
		craftPlayer.getProfile().getProperties().put("textures", textures);

		// HIDE AND SHOW AGAIN, SO THE OTHERS SEE THE NEW NAME AND SKIN
		for (Player onlinePlayer : NickSystem.getInstance().getServer().getOnlinePlayers()) {
			if (onlinePlayer != player) {
				onlinePlayer.hidePlayer(player);
				onlinePlayer.showPlayer(player);
			}
		}

		if (message) {
			player.sendMessage(MessageManager.PLAYER_NICKED.getMessage(name));
		}
	}

}
