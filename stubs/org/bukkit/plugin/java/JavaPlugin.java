// Stand-in for Bukkit's JavaPlugin, also its config read from config.yml.
package org.bukkit.plugin.java;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private final Map<String, Object> config = new Yaml().load(getClass().getResourceAsStream("/config.yml"));
	
	public abstract void onEnable();
	
	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
	
	public Server getServer() {
		return Bukkit.getServer();
	}
	
	public JavaPlugin getConfig() {
		return this;
	}
	
	public String getString(String path) {
		// The raw value is cast, so a non-string throws, where Bukkit's getString converts it to
		// text.
		return (String) config.get(path);
	}
	
	public List<String> getStringList(String path) {
		return (List<String>) config.get(path);
	}
}
