// Stand-in for Bukkit's Player: also keeps the command of the button in the last component message.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	public String click = "";
	
	public Player(String name) {
		super(name);
	}
	
	public Player spigot() {
		return this;
	}
	
	public void sendMessage(BaseComponent... components) {
		sendMessage(TextComponent.toLegacyText(components));
		click = components[0].getExtra().get(0).getClickEvent().getValue();
	}
}
