// Stand-in for the Minecraft server (Bukkit 1.16.5 API), written for this plugin; not the real server.
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
    void sendMessage(String message);

    String getName();
}
