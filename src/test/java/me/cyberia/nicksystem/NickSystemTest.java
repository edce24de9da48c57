/*
 * Runs the plug-in end to end by typing console lines such as "Bob /nick Alex" into
 * CraftServer.handle, then looking for the text that player messages, showPlayer and the list line
 * print to System.out. Each test starts with an empty plugins folder and a server whose web API
 * knows the accounts Steve and Alex. Bob joins with System.Nick and System.OwnNick, and Eve joins
 * with System.Nick only. System.out is swapped for an in-memory buffer before the server starts
 * and restored after it stops, so output() holds everything printed since then or since the last
 * reset. Results are checked with await, which polls, because the plug-in's work may finish after
 * handle returns.
 */
package me.cyberia.nicksystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Types console lines into the server stand-in; the working folder is target/server.
 */
public class NickSystemTest {

	/**
	 * Each expected player message follows "[Name] " and begins with this colour-coded prefix.
	 */
	private static final String PREFIX = "§5Nick §8| §7";

	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	/**
	 * Kept so stop can put the real console back, because start replaces System.out.
	 */
	private final PrintStream console = System.out;
	private CraftServer server;

	@Before
	public void start() throws Exception {
		// Starting from nothing means no saved skin or config.yml from an earlier test is reused;
		// delete does nothing for a missing folder.
		delete(new File("plugins"));
		// UTF-8 here matches the decoding in output(), so expected lines with § compare equal.
		System.setOut(new PrintStream(output, true, "UTF-8"));
		restart("");
	}

	@After
	public void stop() {
		// Stopping disables the plug-in and closes the web API's HTTP server before the next test
		// builds a new one.
		server.stop();
		System.setOut(console);
	}

	// JOBS

	@Test
	public void startWritesTheFiles() throws Exception {
		server.stop();
		assertTrue(NickSystem.getInstance().getExecutorService().isShutdown());
		// Deleting after stop and then building a server with no accounts shows that enabling
		// alone creates config.yml, the Skins folder and Nicknames.yml.
		delete(new File("plugins"));
		server = new CraftServer();
		assertTrue(new File("plugins/NickSystem/config.yml").isFile());
		assertTrue(new File("plugins/NickSystem/Skins").isDirectory());
		// An empty string, not null: the key is written with an empty value.
		assertEquals("", YamlConfiguration.loadConfiguration(new File("plugins/NickSystem/Nicknames.yml")).getString("Nicknames"));
		// Dropping the start-up output means the check below sees only what the restarted server
		// prints.
		output.reset();
		// null is saved as an explicit null entry, which loads back as a missing Nicknames value.
		restart(null);
		assertTrue(output().contains("No Auto-Nickname was found"));
	}

	@Test
	public void nickChangesNameSkinAndNames() throws Exception {
		server.handle("Bob /nick Alex");
		// The nick shows up in three places: Bob's message, Eve's showPlayer line, and Bob's list
		// line with the name and skin of the Alex account.
		await("[Bob] " + PREFIX + "You are now nicked as §eAlex§7.");
		await("Eve now sees Bob as Alex");
		await("Bob | name Alex | display §7Alex | tab-list §7Alex | skin Alex");
	}

	@Test
	public void randomNicknamesComeFromNicknamesYml() throws Exception {
		restart("Max,Tom");
		server.handle("Eve /nick");
		await("[Eve] " + PREFIX + "You are now nicked as");
		// Either name may be picked, so the test reads which one it was and gives Bob the other,
		// leaving none free for Joe.
		boolean max = output().contains("as §eMax§7.");
		assertTrue(max || output().contains("as §eTom§7."));
		server.handle("Bob /nick " + (max ? "Tom" : "Max"));
		server.handle("join Joe System.Nick");
		server.handle("Joe /nick");
		await("[Joe] " + PREFIX + "§cAll nicknames are already in use.");
		// await only needs the text to appear somewhere in the output, so the order of Bob's and
		// Joe's messages does not matter.
		await("[Bob] " + PREFIX + "You are now nicked as");
	}

	@Test
	public void unnickAfterTwoNicksBringsBackTheRealName() throws Exception {
		server.handle("Bob /nick Alex");
		await("Bob | name Alex | display §7Alex");
		// Nobody has no account in the web API, so the expected skin is Steve's.
		server.handle("Bob /nick Nobody");
		await("Bob | name Nobody | display §7Nobody | tab-list §7Nobody | skin Steve");
		server.handle("Bob /unnick");
		await("[Bob] " + PREFIX + "Your nickname has been removed.");
		// Unnick must restore Bob rather than the first nickname Alex, and drop the § colour from
		// the display and tab-list names.
		await("Bob | name Bob | display Bob | tab-list Bob | skin Bob");
	}

	@Test
	public void quitFreesTheNickname() throws Exception {
		server.handle("Bob /nick Alex");
		await("Bob | name Alex | display §7Alex");
		server.handle("join Joe System.Nick System.OwnNick");
		// The capitalised ALEX is expected to be refused while Bob holds Alex, so the in-use check
		// must ignore case.
		server.handle("Joe /nick ALEX");
		await("[Joe] " + PREFIX + "§cThis nickname is already in use.");
		server.handle("quit Bob");
		server.handle("Joe /nick Alex");
		await("Joe | name Alex | display §7Alex");
	}

	@Test
	public void otherPluginsSetTheExecutorChangerAndAutoNick() throws Exception {
		// Once a changer is set, the expected list line keeps the display and tab-list names as
		// Bob while the name and skin still change.
		NickSystem.getInstance().setExecutorChanger((player, name, isUnnick) -> System.out.println("changer " + name));
		server.handle("Bob /nick Alex");
		await("changer Alex");
		await("Bob | name Alex | display Bob | tab-list Bob | skin Alex");
		NickSystem.getInstance().setExecutorChanger(null);
		server.handle("Bob /unnick");
		await("[Bob] " + PREFIX + "Your nickname has been removed.");
		assertFalse(output().contains("changer Bob"));

		// The assertFalse below runs without await, so it only covers what has been printed by the
		// time handle returns.
		NickSystem.getInstance().setAutoNick(false);
		server.handle("Eve /nick");
		assertFalse(output().contains("[Eve]"));
		NickSystem.getInstance().setAutoNick(true);
		server.handle("Eve /nick");
		await("[Eve] " + PREFIX + "You are now nicked as §eSteve§7.");
	}

	@Test
	public void savedSkinIsReadFromTheSkinsFolder() throws Exception {
		server.handle("Bob /nick Nobody");
		await("Bob | name Nobody | display §7Nobody | tab-list §7Nobody | skin Steve");
		File[] skins = new File("plugins/NickSystem/Skins").listFiles();
		// Exactly one file, because only the nick to Nobody fetched a skin.
		assertEquals(1, skins.length);
		YamlConfiguration skin = YamlConfiguration.loadConfiguration(skins[0]);
		// Only Value is changed; the list line decodes Value as Base64 JSON and prints its
		// profileName, which shows whether the file was read.
		skin.set("Value", Base64.getEncoder().encodeToString("{\"profileName\":\"Saved\"}".getBytes(StandardCharsets.UTF_8)));
		skin.save(skins[0]);
		server.handle("join Joe System.Nick System.OwnNick");
		// Someone has no account either, so it gets the same skin file as Nobody, and the expected
		// skin is Saved rather than Steve.
		server.handle("Joe /nick Someone");
		await("Joe | name Someone | display §7Someone | tab-list §7Someone | skin Saved");
	}

	// RULES

	@Test
	public void refusalsSendTheirMessages() throws Exception {
		server.handle("Eve /nick Alex");
		await("[Eve] " + PREFIX + "§cYou do not have permission.");
		server.handle("join Joe");
		server.handle("Joe /unnick");
		await("[Joe] " + PREFIX + "§cYou do not have permission.");
		server.handle("Bob /unnick");
		await("[Bob] " + PREFIX + "§cYou are not nicked.");
	}

	// HELPERS

	/**
	 * A new server with these Nicknames.yml names; Bob may take his own nickname, Eve may not.
	 */
	private void restart(String nicknames) throws Exception {
		// The first call, from start, finds no server yet.
		if (server != null) {
			server.stop();
		}
		YamlConfiguration file = new YamlConfiguration();
		file.set("Nicknames", nicknames);
		file.save(new File("plugins/NickSystem/Nicknames.yml"));
		// join adds each joining name as an account, so Bob, Eve and Joe have skins of their own
		// as well.
		server = new CraftServer("Steve", "Alex");
		server.handle("join Bob System.Nick System.OwnNick");
		server.handle("join Eve System.Nick");
	}

	/**
	 * Types list until the console shows the text, for five seconds at most.
	 */
	private void await(String text) throws Exception {
		// The text is checked before each sleep, and every pass prints the list, so state changes
		// show up as list lines; 5000 ms at 20 ms a pass is about 250 passes.
		for (long end = System.currentTimeMillis() + 5000; !output().contains(text); Thread.sleep(20)) {
			// Once the deadline has passed, the test fails and shows the whole output.
			assertTrue("No " + text + " in:\n" + output(), System.currentTimeMillis() < end);
			server.handle("list");
		}
	}

	private String output() {
		return new String(output.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Depth-first, because File.delete only removes an empty directory; a failed delete is
	 * ignored.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

}
