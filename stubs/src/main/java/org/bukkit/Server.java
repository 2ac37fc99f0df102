// Stand-in for the Minecraft server (Bukkit 1.16.5 API), written for this plugin; not the real server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);

    Player getPlayer(UUID id);

    OfflinePlayer[] getOfflinePlayers();

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Inventory createInventory(InventoryHolder owner, int size, String title);
}
