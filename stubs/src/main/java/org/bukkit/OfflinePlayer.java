// Stand-in for the Minecraft server (Bukkit 1.16.5 API), written for this plugin; not the real server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.permissions.ServerOperator;

public interface OfflinePlayer extends ServerOperator {
    String getName();

    UUID getUniqueId();

    boolean isOnline();

    long getFirstPlayed();
}
