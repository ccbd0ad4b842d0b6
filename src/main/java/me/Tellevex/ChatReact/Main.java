/*
 * Sets up the plugin on enable by keeping its instance, registering a ChatReaction listener and
 * calling ChatReaction's setup. The only command it acts on is "button": a player sending it wins
 * while ChatReaction.button equals 1.
 */
package me.Tellevex.ChatReact;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	private static Main plugin;
	
	public static Main getPlugin() {
		return plugin;
	}
	
	@Override
	public void onEnable() {
		plugin = this;
		getServer().getPluginManager().registerEvents(new ChatReaction(), this);
		ChatReaction.setUpChatReaction();
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Any other arguments, or a sender that is not a Player, are ignored, and true is always
		// returned, so no usage message is shown.
		if (args.length == 1 && args[0].equals("button") && ChatReaction.button == 1 && sender instanceof Player player) ChatReaction.winButton(player);
		return true;
	}
}
