// Stand-in for Bukkit's Server, scheduler and plugin manager; its console runs the plugin.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, Player> players = new HashMap<>();
	final CommandSender console = new CommandSender("CONSOLE");
	private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
	private final Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
	private JavaPlugin plugin;
	private Listener listener;
	
	public static void main(String[] names) throws Exception {
		Server server = start(names);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) server.input(in.nextLine());
		server.stop();
	}
	
	public static Server start(String... names) throws Exception {
		Server server = Bukkit.server = new Server();
		for (String name: names) server.players.put(name, new Player(name));
		server.plugin = (JavaPlugin) Class.forName((String) server.description.get("main")).getConstructor().newInstance();
		server.plugin.onEnable();
		return server;
	}
	
	public void input(String line) throws Exception {
		String[] words = line.split(" ", 2);
		Player player = players.get(words[0]);
		String message = words[1].equals("click") ? player.click : words[1];
		if (message.startsWith("/")) main.submit(() -> dispatchCommand(player, message.substring(1))).get();
		else for (Method method: listener.getClass().getMethods()) if (method.isAnnotationPresent(EventHandler.class)) method.invoke(listener, new AsyncPlayerChatEvent(player, message));
	}
	
	public void stop() {
		// Stopping the executor cancels pending rounds, so tests cannot leak tasks into one
		// another.
		main.shutdownNow();
	}
	
	public boolean dispatchCommand(CommandSender sender, String line) {
		console.sendMessage(sender.getName() + " issued server command: /" + line);
		String[] args = line.split(" ");
		return ((Map<?, ?>) description.get("commands")).containsKey(args[0]) && plugin.onCommand(sender, new Command(), args[0], Arrays.copyOfRange(args, 1, args.length));
	}
	
	public Server getPluginManager() {
		return this;
	}
	
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// Only the latest listener is kept and the plugin is ignored; Bukkit keeps every
		// registered listener.
		this.listener = listener;
	}
	
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		// Each tick becomes a fixed 50 ms on one executor thread, unlike Bukkit, which runs tasks
		// on its tick loop and returns a task id.
		main.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS);
	}
	
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		main.schedule(task, delay * 50, TimeUnit.MILLISECONDS);
	}
	
	public <T> Future<T> callSyncMethod(JavaPlugin plugin, Callable<T> task) {
		return main.submit(task);
	}
}
