// Stand-in for the Minecraft server (Bukkit 1.16.5 API), written for this plugin; not the real server.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;

public interface Player extends HumanEntity, OfflinePlayer {
    String getDisplayName();

    void setDisplayName(String name);

    boolean getAllowFlight();

    void setAllowFlight(boolean flight);

    void setFlying(boolean value);
}
