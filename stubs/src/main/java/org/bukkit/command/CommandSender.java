// Stand-in for the Bukkit API, written for EasyKeep: not Bukkit's own code.
package org.bukkit.command;

import java.io.PrintStream;
import java.util.Set;
import java.util.TreeSet;

/** A sender whose messages the stand-in server prints with its name. */
public class CommandSender {
	private final String name;
	private final PrintStream out;
	private final Set<String> permissions = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

	public CommandSender(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}
	public void addPermission(String permission) {
		permissions.add(permission);
	}
}
