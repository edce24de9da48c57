// Stand-in for Mojang's web API: see README.md.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.simple.JSONValue;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.authlib.properties.Property;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * An HTTP server on 127.0.0.1 with a free port; an account's UUID and textures are computed from
 * its name. Starting it points nicksystem.profileUrl and nicksystem.sessionUrl at it.
 */
public class MojangWebApi {

	/**
	 * Account names by UUID without dashes.
	 */
	private final Map<String, String> accounts = new ConcurrentHashMap<>();
	private final HttpServer httpServer;

	public MojangWebApi(String... names) throws IOException {
		for (String name : names) {
			addAccount(name);
		}
		httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		httpServer.createContext("/profiles/", exchange -> answer(exchange, id(getUUID(lastPart(exchange)))));
		// The query is ignored and the signature always sent; Mojang's session server sends it
		// only for unsigned=false.
		httpServer.createContext("/session/", exchange -> answer(exchange, lastPart(exchange)));
		httpServer.start();
		String address = "http://127.0.0.1:" + httpServer.getAddress().getPort();
		System.setProperty("nicksystem.profileUrl", address + "/profiles/");
		System.setProperty("nicksystem.sessionUrl", address + "/session/");
	}

	/**
	 * Names are case-insensitive, as Mojang's.
	 */
	private static UUID getUUID(String name) {
		return UUID.nameUUIDFromBytes(name.toLowerCase().getBytes(StandardCharsets.UTF_8));
	}

	private static String id(UUID uuid) {
		return uuid.toString().replace("-", "");
	}

	public UUID addAccount(String name) {
		accounts.putIfAbsent(id(getUUID(name)), name);
		return getUUID(name);
	}

	/**
	 * The value is Base64 of a JSON object naming the account, as Mojang's.
	 */
	public Property getTextures(String name) {
		String json = JSONValue.toJSONString(ImmutableMap.of("profileId", id(getUUID(name)), "profileName", name));
		String value = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
		// A hex hash of the value, not Mojang's RSA signature, so it never verifies.
		return new Property("textures", value, Integer.toHexString(value.hashCode()));
	}

	public void stop() {
		httpServer.stop(0);
	}

	private static String lastPart(HttpExchange exchange) {
		String path = exchange.getRequestURI().getPath();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * The account with its textures, or 204 for no account.
	 */
	private void answer(HttpExchange exchange, String id) throws IOException {
		String name = accounts.get(id);
		if (name == null) {
			exchange.sendResponseHeaders(204, -1);
		} else {
			Property textures = getTextures(name);
			byte[] body = JSONValue.toJSONString(ImmutableMap.of("id", id, "name", name, "properties",
					ImmutableList.of(ImmutableMap.of("name", "textures", "value", textures.getValue(), "signature",
							textures.getSignature())))).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

}
