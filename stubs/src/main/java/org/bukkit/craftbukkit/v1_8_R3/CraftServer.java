// Stand-in for CraftBukkit 1.8.8: see README.md.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.mojang.authlib.GameProfile;

/**
 * Loads the plug-in of the plugin.yml on the class path and runs the typed console lines.
 */
public class CraftServer implements Server, PluginManager {

	private final MojangWebApi mojangWebApi;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	/**
	 * By lowercased joined name.
	 */
	private final Map<String, CraftPlayer> players = new ConcurrentSkipListMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final JavaPlugin plugin;

	/**
	 * Starts the Mojang web API stand-in with these accounts, then loads and enables the plug-in.
	 */
	public CraftServer(String... accounts) throws IOException, ReflectiveOperationException {
		mojangWebApi = new MojangWebApi(accounts);
		Map<?, ?> description = (Map<?, ?>) new Yaml().load(CraftServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
		for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put(command.toString().toLowerCase(), new PluginCommand(command.toString()));
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(this, (String) description.get("name"));
		plugin.onLoad();
		plugin.onEnable();
	}

	public static void main(String[] args) throws IOException, ReflectiveOperationException {
		CraftServer server = new CraftServer(args);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
			server.handle(line);
		}
		server.stop();
		System.exit(0);
	}

	/**
	 * Runs one typed console line.
	 */
	public void handle(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split("\\s+");
		String command = words.length > 1 ? words[1].substring(1).toLowerCase() : "";
		// THE PLAYER NAMED FIRST, OR AFTER QUIT
		CraftPlayer player = players.get(words[words[0].equals("quit") ? words.length - 1 : 0].toLowerCase());
		if (words[0].equals("join") && words.length > 1) {
			GameProfile profile = new GameProfile(mojangWebApi.addAccount(words[1]), words[1]);
			profile.getProperties().put("textures", mojangWebApi.getTextures(words[1]));
			players.put(words[1].toLowerCase(), new CraftPlayer(profile, Arrays.asList(words).subList(2, words.length)));
		} else if (words[0].equals("quit") && player != null) {
			PlayerQuitEvent event = new PlayerQuitEvent(player);
			for (Listener listener : listeners) {
				for (Method method : listener.getClass().getMethods()) {
					// Handlers are looked up by reflection on each quit, and every matching method
					// runs in getMethods order, with none of Bukkit's event priorities.
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
						method.invoke(listener, event);
					}
				}
			}
			players.values().remove(player);
		} else if (words[0].equals("list")) {
			players.values().forEach(System.out::println);
		} else if (player != null && commands.containsKey(command) && words[1].startsWith("/")) {
			commands.get(command).execute(player, command, Arrays.copyOfRange(words, 2, words.length));
		} else {
			System.out.println("Type: join NAME [PERMISSION ...], NAME /COMMAND [ARG ...], quit NAME, list or stop");
		}
	}

	public void stop() {
		plugin.onDisable();
		mojangWebApi.stop();
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		// This stub returns a copy, whereas CraftBukkit returns an unmodifiable view of the online
		// players.
		return new ArrayList<>(players.values());
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// The plugin argument is ignored; Bukkit's plugin manager throws for a plugin that is not
		// enabled.
		listeners.add(listener);
	}

}
