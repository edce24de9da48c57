// Stand-in for the Bukkit 1.8.8 API: see README.md.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(values);
	}

	/**
	 * A missing or empty file gives an empty configuration; a file that can't be read is logged.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration configuration = new YamlConfiguration();
		try {
			if (file.exists()) {
				// Malformed YAML throws here; Bukkit logs it instead.
				Object loaded = new Yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				if (loaded instanceof Map) {
					for (Map.Entry<?, ?> entry : ((Map<?, ?>) loaded).entrySet()) {
						configuration.set(String.valueOf(entry.getKey()), entry.getValue());
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return configuration;
	}

}
