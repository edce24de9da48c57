/*
 * Sets up the plugin on enable: it publishes itself as the static instance, makes the skin folder,
 * registers the nick and unnick commands and the quit listener, then builds the shared managers
 * and reads prefixes and the auto-nick flag from config. Other classes reach each shared object
 * only through getInstance() and the getters. One cached thread pool carries profile changes off
 * the server thread and is shut down on disable.
 */
package me.cyberia.nicksystem;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.cyberia.nicksystem.command.CommandManager;
import me.cyberia.nicksystem.executor.ExecutorChanger;
import me.cyberia.nicksystem.executor.ExecutorPlayerPrefix;
import me.cyberia.nicksystem.listener.ListenerPlayerQuit;
import me.cyberia.nicksystem.nick.NickManager;
import me.cyberia.nicksystem.nickname.NickNameManager;
import me.cyberia.nicksystem.profile.ProfileBuilder;
import me.cyberia.nicksystem.profile.ProfileUpdater;
import me.cyberia.nicksystem.uuid.UUIDFetcher;

import org.bukkit.plugin.java.JavaPlugin;

public class NickSystem extends JavaPlugin {

	private static NickSystem instance;

	// SYSTEMS
	private ExecutorService executorService = Executors.newCachedThreadPool();
	private String prefix = "§5Nick §8| §7";
	private String nicknamePrefix = "";
	private ProfileBuilder profileBuilder;
	private ProfileUpdater profileUpdater;
	private UUIDFetcher uuidFetcher;
	private NickManager nickManager;
	private NickNameManager nickNameManager;
	/**
	 * Null turns off the list and display name change; NickManager checks for null before calling
	 * it.
	 */
	private ExecutorChanger executorChanger = null;
	private boolean autoNick = false;

	@Override
	public void onEnable() {
		// Set first, since other classes reach the plugin through getInstance().
		instance = this;

		checkSkinFolder();
		registerCommands();
		registerListener();

		// Writes the bundled config only when none exists, so the reads below find the Prefix,
		// NicknamePrefix and Autonick keys on a first start.
		saveDefaultConfig();

		executorChanger = new ExecutorPlayerPrefix();
		profileBuilder = new ProfileBuilder();
		profileUpdater = new ProfileUpdater();
		uuidFetcher = new UUIDFetcher();
		nickManager = new NickManager();

		// Turns & colour codes into section signs, e.g. "&5Nick &8| &7" becomes "§5Nick §8| §7".
		prefix = getConfig().getString("Prefix").replace("&", "§");
		nicknamePrefix = getConfig().getString("NicknamePrefix").replace("&", "§");

		autoNick = getConfig().getBoolean("Autonick");
		nickNameManager = new NickNameManager();
		try {
			nickNameManager.loadNicknames();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDisable() {
		// Stops new tasks from being accepted; tasks already submitted still run.
		executorService.shutdown();
	}

	@Override
	public void onLoad() {

	}

	private void checkSkinFolder() {
		// Creates "plugins/NickSystem" too on the first start.
		if (!new File("plugins//NickSystem//Skins//").exists()) {
			new File("plugins//NickSystem//Skins//").mkdirs();
		}
	}

	public static NickSystem getInstance() {
		return instance;
	}

	private void registerCommands() {
		// Each command gets its own handler; CommandManager picks the action from the command
		// name, so either instance serves either command.
		getCommand("nick").setExecutor(new CommandManager());
		getCommand("unnick").setExecutor(new CommandManager());
	}

	private void registerListener() {
		getServer().getPluginManager().registerEvents(new ListenerPlayerQuit(), this);
	}

	public ExecutorService getExecutorService() {
		return executorService;
	}

	public NickNameManager getNickNameManager() {
		return nickNameManager;
	}

	public ExecutorChanger getExecutorChanger() {
		return executorChanger;
	}

	public String getNicknamePrefix() {
		return nicknamePrefix;
	}

	public String getPrefix() {
		return prefix;
	}

	public NickManager getNickManager() {
		return nickManager;
	}

	public ProfileBuilder getProfileBuilder() {
		return profileBuilder;
	}

	public UUIDFetcher getUUIDFetcher() {
		return uuidFetcher;
	}

	public ProfileUpdater getProfileUpdater() {
		return profileUpdater;
	}

	public boolean isAutoNick() {
		return autoNick;
	}

	public void setAutoNick(Boolean autoNick) {
		this.autoNick = autoNick;
	}

	public void setExecutorChanger(ExecutorChanger executorChanger) {
		this.executorChanger = executorChanger;
	}

}
