// Stand-in for a Bukkit game server, written for EasyKeep: not a real server. Started with java -jar in a folder
// that holds plugins/, it enables each jar there, then takes console lines from standard input (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit declares Server as an interface for server software to implement. This stub is instead a
 * concrete class whose constructor, enable and handle drive the whole run.
 */
public class Server {
	private final File folder;
	private final PrintStream out;
	private final CommandSender console;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Command> commands = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, Player> players = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		this.console = new CommandSender("CONSOLE", out);
	}
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	public Command getCommand(String name) {
		return commands.get(name);
	}
	/** Reads plugin.yml from the loader, registers its commands (also under name:command), creates its main class and enables it. */
	@SuppressWarnings("unchecked")
	public void enable(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + name));
		((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of()))
				.forEach((label, command) -> {
					Command registered = new Command(label, (String) command.get("usage"), plugin);
					commands.put(label, registered);
					commands.put(name + ":" + label, registered);
				});
		plugin.onEnable();
		plugins.add(plugin);
		out.println("[Server] " + name + " enabled");
	}
	/** Handles one console line; returns false for stop. */
	public boolean handle(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
			case "stop" -> {
				return false;
			}
			case "as" -> dispatch(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
			case "perm" -> player(words[1]).addPermission(words[2]);
			case "kill" -> {
				List<String> drops = new ArrayList<>(Arrays.asList(words).subList(3, words.length));
				PlayerDeathEvent event = new PlayerDeathEvent(player(words[1]), drops, Integer.parseInt(words[2]));
				pluginManager.callEvent(event);
				out.println("[Server] " + words[1] + " died: inventory kept " + event.getKeepInventory() + ", level kept "
						+ event.getKeepLevel() + ", drops " + event.getDrops() + ", exp dropped " + event.getDroppedExp());
			}
			default -> dispatch(console, words);
		}
		return true;
	}
	private Player player(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, out));
	}
	/** The first word is the label, looked up in any case; the other words are the args. */
	private void dispatch(CommandSender sender, String[] words) {
		Command command = commands.get(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
			server.enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && server.handle(line); line = in.readLine()) {
		}
		for (JavaPlugin plugin : server.plugins) {
			plugin.onDisable();
		}
	}
}
