// Stand-in for the Bukkit 1.8.8 API: see README.md.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Top-level keys only.
 */
public abstract class FileConfiguration {

	protected final Map<String, Object> values = new LinkedHashMap<>();

	public String getString(String path) {
		return getString(path, null);
	}

	public String getString(String path, String def) {
		// A path such as A.B is looked up as one literal key here, whereas Bukkit reads it as a
		// nested section.
		Object value = values.get(path);
		return value == null ? def : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	public abstract String saveToString();

}
