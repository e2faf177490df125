// Stand-in for the Bukkit API, written for EasyKeep: not Bukkit's own code.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/** A command that a plug-in's plugin.yml declares. */
public class Command {
	private final String name;
	public final String usage;
	public final JavaPlugin owner;
	private CommandExecutor executor;

	public Command(String name, String usage, JavaPlugin owner) {
		this.name = name;
		this.usage = usage;
		this.owner = owner;
	}
	public String getName() {
		return name;
	}
	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
	/** Runs the executor; when it returns false the sender gets the usage, with the label for {@code <command>}. */
	public void execute(CommandSender sender, String label, String[] args) {
		if (!executor.onCommand(sender, this, label, args) && usage != null) {
			sender.sendMessage(usage.replace("<command>", label));
		}
	}
}
