/*
 * Tracks nicked players by UUID and the lowercased nicknames they use, and applies or reverts
 * nicks on the plugin's thread pool. nickPlayer reserves the name and records the real name under
 * the lock, then a task renames the game profile, borrows the skin of the account with that name
 * and updates the shown names. unnickPlayer's task restores the real name and own skin before
 * dropping the record. removeNickedPlayer frees the name for re-nicks, finished unnicks and quits.
 */
package me.cyberia.nicksystem.nick;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.cyberia.nicksystem.NickSystem;
import me.cyberia.nicksystem.data.DataNick;
import me.cyberia.nicksystem.message.MessageManager;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.json.simple.parser.ParseException;

/**
 * Keeps nicked players and lowercased nicknames in use; executor threads change them too, so the
 * map is concurrent and the methods that change them are synchronized.
 */
public class NickManager {

	private Map<UUID, DataNick> nickedPlayers;
	/**
	 * Lowercased, so "Alex" and "alex" count as the same nickname.
	 */
	private List<String> nickNamesInUse;

	public NickManager() {
		nickedPlayers = Maps.newConcurrentMap();
		nickNamesInUse = Lists.newArrayList();
	}

	/**
	 * nicknamesSize is the size of the pool random picks come from and tells when all of them are
	 * taken; false means only that this one name is taken, which the command's retry loop treats
	 * as try again.
	 */
	public synchronized boolean nickPlayer(final Player player, final String nickName, Boolean message, int nicknamesSize) {
		// CHECK IF NICKNAMES ARE ALREADY IN USE
		if (!nickNamesInUse.contains(nickName.toLowerCase())) {
			// THIS NICKNAME IS NOT IN USE
			nickNamesInUse.add(nickName.toLowerCase());
		} else {
			// THIS NICKNAME IS ALREADY IN USE
			if (nicknamesSize <= nickNamesInUse.size()) {
				player.sendMessage(MessageManager.NICKNAMES_ALREADY_IN_USE.getMessage());
				return true;
			}
			if (message) {
				player.sendMessage(MessageManager.NICKNAME_ALREADY_IN_USE.getMessage());
			}
			return false;
		}
		// DROP A PREVIOUS NICK, KEEPING THE ORIGINAL NAME
		String originalName = removeNickedPlayer(player);
		if(originalName != null){
			nickedPlayers.put(player.getUniqueId(), new DataNick(originalName, nickName, player.getUniqueId()));
		} else {
			nickedPlayers.put(player.getUniqueId(), new DataNick(player.getName(), nickName, player.getUniqueId()));
		}
		// EXECUTE PLAYER NICK
		NickSystem.getInstance().getExecutorService().submit(() -> {
			try {
				final CraftPlayer craftPlayer = (CraftPlayer) player;

				NickSystem.getInstance().getProfileUpdater().updateGameProfileName(craftPlayer, nickName);
				// The skin comes from the account owning the nickname; a name with no account
				// falls back to the one for Steve.
				UUID skinUUID = NickSystem.getInstance().getUUIDFetcher().getUUID(nickName);
				if (skinUUID == null) {
					skinUUID = NickSystem.getInstance().getUUIDFetcher().getUUID("Steve");
				}
				NickSystem.getInstance().getProfileUpdater().updateGameProfileSkin(player, craftPlayer, skinUUID,
						nickName, true);

				if (NickSystem.getInstance().getExecutorChanger() != null) {
					NickSystem.getInstance().getExecutorChanger().changePlayerPrefix(player, player.getName(), false);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		});
		return true;
	}

	public void unnickPlayer(final Player player) {
		// Only a quick check before queueing; the task reads the record again.
		if (!nickedPlayers.containsKey(player.getUniqueId())) {
			player.sendMessage(MessageManager.PLAYER_NOT_NICKED.getMessage());
			return;
		}
		NickSystem.getInstance().getExecutorService().submit(() -> {
			try {
				final CraftPlayer craftPlayer = (CraftPlayer) player;
				// Read inside the task; null once an earlier unnick has removed it.
				DataNick dataNick = nickedPlayers.get(player.getUniqueId());
				if (dataNick == null) {
					return;
				}

				NickSystem.getInstance().getProfileUpdater().updateGameProfileName(craftPlayer,
						dataNick.getPlayerName());
				NickSystem.getInstance().getProfileUpdater().updateGameProfileSkin(player, craftPlayer,
						player.getUniqueId(), dataNick.getPlayerName(), false);

				if (NickSystem.getInstance().getExecutorChanger() != null) {
					NickSystem.getInstance().getExecutorChanger().changePlayerPrefix(player, dataNick.getPlayerName(),
							true);
				}

				// Only after every step succeeded; a failure is logged and keeps the record.
				removeNickedPlayer(player);
				player.sendMessage(MessageManager.PLAYER_UNNICKED.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		});
	}

	public Map<UUID, DataNick> getNickedPlayers() {
		return nickedPlayers;
	}

	/**
	 * Returns the stored real name, or null with no record; it shares the lock with nickPlayer so
	 * the map and name list change together.
	 */
	public synchronized String removeNickedPlayer(Player player) {
		if (nickedPlayers.containsKey(player.getUniqueId())) {
			String playerName = nickedPlayers.get(player.getUniqueId()).getPlayerName();
			nickNamesInUse.remove(nickedPlayers.get(player.getUniqueId()).getPlayerNickName().toLowerCase());
			nickedPlayers.remove(player.getUniqueId());
			return playerName;
		}
		return null;
	}

}
