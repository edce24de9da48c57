// Stand-in for the Bukkit 1.8.8 API: see README.md.
package org.bukkit.command;

public final class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String name) {
		super(name);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	@Override
	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		// Unlike Bukkit, this stub runs no permission check and sends no usage message on false.
		return executor.onCommand(sender, this, commandLabel, args);
	}

}
