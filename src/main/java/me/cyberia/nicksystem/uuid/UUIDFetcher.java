package me.cyberia.nicksystem.uuid;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Asks Mojang's profile API for the account of a name; the system property
 * "nicksystem.profileUrl" points it elsewhere.
 */
public class UUIDFetcher {

	private String profileUrl = System.getProperty("nicksystem.profileUrl",
			"https://api.mojang.com/users/profiles/minecraft/");

	/**
	 * Returns null when no account has this name.
	 */
	public UUID getUUID(String name) throws IOException, ParseException {
		// getResponseCode sends the request; a connection failure throws IOException instead of
		// returning null.
		HttpURLConnection connection = (HttpURLConnection) new URL(profileUrl + name).openConnection();
		// ANY ANSWER BUT 200 MEANS THERE IS NO ACCOUNT
		if (connection.getResponseCode() != 200) {
			return null;
		}
		try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
			// The 32 hex digits split 8-4-4-4-12, so 0123456789abcdef0123456789abcdef becomes
			// 01234567-89ab-cdef-0123-456789abcdef.
			JSONObject profile = (JSONObject) new JSONParser().parse(reader);
			// THE ID COMES WITHOUT DASHES
			return UUID.fromString(((String) profile.get("id"))
					.replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
		}
	}

}
