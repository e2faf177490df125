// Stand-in for the Bukkit API, written for EasyKeep: not Bukkit's own code.
package org.bukkit.event;

public interface Listener {
}
