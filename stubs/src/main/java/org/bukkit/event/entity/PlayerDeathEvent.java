// Stand-in for the Bukkit API, written for EasyKeep: not Bukkit's own code.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;

/** A player's death: the items and exp it drops, and whether inventory and level are kept. */
public class PlayerDeathEvent {
	private final Player player;
	private final List<String> drops;
	private int droppedExp;
	private boolean keepInventory;
	private boolean keepLevel;

	public PlayerDeathEvent(Player player, List<String> drops, int droppedExp) {
		this.player = player;
		this.drops = drops;
		this.droppedExp = droppedExp;
	}
	public Player getEntity() {
		return player;
	}
	public List<String> getDrops() {
		return drops;
	}
	public int getDroppedExp() {
		return droppedExp;
	}
	public void setDroppedExp(int droppedExp) {
		this.droppedExp = droppedExp;
	}
	public boolean getKeepInventory() {
		return keepInventory;
	}
	public void setKeepInventory(boolean keepInventory) {
		this.keepInventory = keepInventory;
	}
	public boolean getKeepLevel() {
		return keepLevel;
	}
	public void setKeepLevel(boolean keepLevel) {
		this.keepLevel = keepLevel;
	}
}
