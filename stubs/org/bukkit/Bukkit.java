// Stand-in for Bukkit's Bukkit.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Bukkit {
	static Server server;
	
	public static Server getServer() {
		return server;
	}
	
	/**
	 * Returns the Server itself, unlike Bukkit, which returns a BukkitScheduler.
	 */
	public static Server getScheduler() {
		return server;
	}
	
	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}
	
	public static void broadcastMessage(String message) {
		for (Player p: server.players.values()) p.sendMessage(message);
		server.console.sendMessage(message);
	}
	
	public static CommandSender getConsoleSender() {
		return server.console;
	}
}
