package me.cyberia.nicksystem.profile;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import com.mojang.authlib.properties.Property;

/**
 * Gives the skin of an account; the system property "nicksystem.sessionUrl" points it away from
 * Mojang's session server.
 */
public class ProfileBuilder {

	private String sessionUrl = System.getProperty("nicksystem.sessionUrl",
			"https://sessionserver.mojang.com/session/minecraft/profile/");

	/**
	 * Read from the Skins folder; the first time it is fetched from the session server and saved
	 * there.
	 */
	public Property getTextures(UUID uuid) throws IOException, ParseException {
		// Relative to the working folder; File merges the doubled slashes.
		File file = new File("plugins//NickSystem//Skins//" + uuid + ".yml");
		FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(file);

		// FETCH AND SAVE THE SKIN ONCE
		if (!file.exists()) {
			// The session path takes the UUID's 32 hex digits without dashes; unsigned=false asks
			// for the signature too.
			URL url = new URL(sessionUrl + uuid.toString().replace("-", "") + "?unsigned=false");
			try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				JSONObject profile = (JSONObject) new JSONParser().parse(reader);
				// Without a textures entry the file is still saved, so later calls return a null
				// value and signature.
				for (Object object : (JSONArray) profile.get("properties")) {
					JSONObject property = (JSONObject) object;
					if (property.get("name").equals("textures")) {
						fileConfiguration.set("Value", property.get("value"));
						fileConfiguration.set("Signature", property.get("signature"));
					}
				}
			}
			// Any failure above throws before this, leaving no file, so the next call fetches
			// again.
			fileConfiguration.save(file);
		}
		return new Property("textures", fileConfiguration.getString("Value"), fileConfiguration.getString("Signature"));
	}

}
