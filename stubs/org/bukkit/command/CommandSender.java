// Stand-in for Bukkit's CommandSender: prints and keeps what it is sent.
package org.bukkit.command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatColor;

public class CommandSender {
	public final List<String> messages = new CopyOnWriteArrayList<>();
	private final String name;
	
	public CommandSender(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void sendMessage(String message) {
		// Colour codes are stripped before storing, unlike Bukkit, which delivers them.
		message = ChatColor.stripColor(message);
		messages.add(message);
		System.out.println(name + ": " + message);
	}
}
