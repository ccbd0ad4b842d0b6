/*
 * Runs timed chat mini-games that reward players with money through a console economy command. A
 * repeating task starts a round each time, choosing at random between a clickable button round and
 * a word-unscramble round. Two static fields hold round state: `button` for button rounds and
 * `word` for word rounds, where "off" means no word round is running. `onChat` checks each message
 * against `word` and calls `winWord`, while `winButton` ends a button round and pays out. Delayed
 * tasks end unsolved rounds with an announcement.
 */
package me.Tellevex.ChatReact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadLocalRandom;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatReaction implements Listener {
	// 1 while a button round is running, 2 once it expired unclicked, 0 after it was clicked
	public static int button = 0;
	/**
	 * Holds the unscrambled answer while a word round runs, otherwise the sentinel "off".
	 */
	public static String word = "off";
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		// Matching ignores case, so "Apple" wins for the answer "apple".
		if (!word.equals("off")) if (e.getMessage().equalsIgnoreCase(word)) winWord(e.getPlayer());
	}
	
	public static void setUpChatReaction() {
		// Runs first with no delay, then every 25200 ticks, which is 21 minutes at 20 ticks per
		// second.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getPlugin(), new Runnable() {
			public void run() {
				createChatReaction();
			}
		}, 0, 25200);
	}
	
	public static void createChatReaction() {
		// Yields 0 or 1, picking a button round or a word round with equal odds.
		int random = ThreadLocalRandom.current().nextInt(2);
		
		if (random == 0) {
			button = 1;
			
			BaseComponent[] hoverText = new ComponentBuilder(ChatColor.translateAlternateColorCodes('&', "&7&lClick the button!")).create();
			HoverEvent hoverEvent = new HoverEvent(HoverEvent.Action.SHOW_TEXT, hoverText);
			
			TextComponent buttonText = new TextComponent(ChatColor.translateAlternateColorCodes('&', "&a&l[Button]"));
			buttonText.setHoverEvent(hoverEvent);
			// Clicking makes the client run `/chatreact button`.
			buttonText.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/chatreact button"));
			
			TextComponent messageText = new TextComponent(ChatColor.translateAlternateColorCodes('&', Main.getPlugin().getConfig().getString("Prefix") + "&9Click the button !  "));
			messageText.addExtra(buttonText);
			
			for (Player p: Bukkit.getOnlinePlayers()) p.spigot().sendMessage(messageText);
			
			// After 100 ticks (5 seconds) a value still at 1 means nobody clicked, so it becomes 2
			// and the result is announced; a click that already reset it to 0 stops the
			// announcement.
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getPlugin(), new Runnable() {
				public void run() {
					if (button == 1) {
						button = 2;
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', Main.getPlugin().getConfig().getString("Prefix") + "&9Nobody clicked the button."));
					}
				}
			}, 20 * 5);
		}
		
		if (random == 1) {
			word = getRandomWord();
			// Only the shuffled copy is shown; `word` keeps the real answer for matching.
			String randomWord = randomiseWord(word);
			
			for (Player p: Bukkit.getOnlinePlayers()) p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getPlugin().getConfig().getString("Prefix") + "&9Unscramble the word: &a" + randomWord + " &9!"));
			
			// After 600 ticks (30 seconds) a `word` other than "off" means nobody solved it, so
			// the answer is revealed and the round is cleared.
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getPlugin(), new Runnable() {
				public void run() {
					if (!word.equals("off")) {
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', Main.getPlugin().getConfig().getString("Prefix") + "&9Nobody unscrambled the &cword&9, the word was: &c" + word + "&9!"));
						word = "off";
					}
				}
			}, 20 * 30);
		}
	}
	
	private static String getRandomWord() {
		// Picks a uniform index into the config list "Words"; an empty list makes `nextInt(0)`
		// throw.
		return Main.getPlugin().getConfig().getStringList("Words").get(ThreadLocalRandom.current().nextInt(Main.getPlugin().getConfig().getStringList("Words").size()));
	}
	
	private static String randomiseWord(String word) {
		String randomWord = "";
		List<String> characthers = new ArrayList<>();
		
		// Splits the word into one-character strings so `Collections.shuffle` can reorder them;
		// the result can equal the input, as with "aa".
		for (char ch: word.toCharArray()) characthers.add(ch + "");
		
		Collections.shuffle(characthers);
		
		for (String s: characthers) randomWord += s;
		
		return randomWord;
	}
	
	public static void winButton(Player player) {
		button = 0;
		
		// `nextInt(3) + 1` is 1 to 3, giving 100, 200 or 300.
		int randomAmount = (ThreadLocalRandom.current().nextInt(3) + 1) * 100;
		
		Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', Main.getPlugin().getConfig().getString("Prefix") + "&a&l" + player.getName() + "&9 clicked the &abutton &9and won &a" + randomAmount + "$&9!"));
		Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "eco give " + player.getName() + " " + randomAmount);
	}
	
	public static void winWord(Player player) {
		// `nextInt(6) + 4` is 4 to 9, giving 400 to 900.
		int randomAmount = (ThreadLocalRandom.current().nextInt(6) + 4) * 100;
		// Copied because `word` is set to "off" before the delayed broadcast runs.
		String displayWord = word;
		
		// One tick of delay moves the broadcast from the async chat thread onto the main thread.
		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getPlugin(), new Runnable() {
			public void run() {
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', Main.getPlugin().getConfig().getString("Prefix") + "&a&l" + player.getName() + "&9 unscrambled the word &a" + displayWord + " &9and won &a" + randomAmount + "$&9!"));
			}
		}, 1);
		
		// Clearing the answer makes later messages stop matching and stops the 30-second timeout
		// from announcing.
		word = "off";
		
		// Called from the async chat thread, so the command has to run on the main thread
		try {
			// `get()` blocks the chat thread until the payout command has run.
			Bukkit.getScheduler().callSyncMethod(Main.getPlugin(), () -> Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "eco give " + player.getName() + " " + randomAmount)).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
	}
}
