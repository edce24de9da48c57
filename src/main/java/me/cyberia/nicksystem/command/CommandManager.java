/*
 * Runs /nick and /unnick for players holding System.Nick. With no argument it draws random names
 * from NickNameManager when auto-nick is on. With one argument it sets the chosen name if the
 * player also has System.OwnNick. /unnick hands off to NickManager, and senders that are not
 * players are ignored.
 */
package me.cyberia.nicksystem.command;

import me.cyberia.nicksystem.NickSystem;
import me.cyberia.nicksystem.message.MessageManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles both nick and unnick; false only when random picks keep finding taken names.
 */
public class CommandManager implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {

		if (s instanceof Player) {
			Player player = (Player) s;
			String command = cmd.getName();
			if (player.hasPermission("System.Nick")) {
				if (command.equalsIgnoreCase("Nick")) {
					if (args.length == 0) {
						if (NickSystem.getInstance().isAutoNick()) {
							// Up to 11 tries: the eleventh failed pick meets retries at 10 and
							// returns false, while any true from nickPlayer ends the loop.
							int retries = 0;
							while (!NickSystem.getInstance().getNickManager().nickPlayer(player,
									NickSystem.getInstance().getNickNameManager().getRandomNickname(), false,
									NickSystem.getInstance().getNickNameManager().getNicknameSize())) {
								if (retries >= 10) {
									return false;
								}
								retries++;
							}
						}
					} else if (args.length == 1) {
						if (player.hasPermission("System.OwnNick")) {
							// Integer.MAX_VALUE keeps nickPlayer's all-names-taken branch from
							// firing, so a taken name gets the single-name message.
							NickSystem.getInstance().getNickManager().nickPlayer(player, args[0], true, Integer.MAX_VALUE);
						} else {
							player.sendMessage(MessageManager.NO_PERMISSION.getMessage());
						}
					}
				} else if (command.equalsIgnoreCase("Unnick")) {
					NickSystem.getInstance().getNickManager().unnickPlayer(player);
				}
			} else {
				player.sendMessage(MessageManager.NO_PERMISSION.getMessage());
			}
		}

		return true;
	}

}
