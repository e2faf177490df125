// Stand-in for the Bukkit API, written for EasyKeep: not Bukkit's own code.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	public Player(String name, PrintStream out) {
		super(name, out);
	}
}
