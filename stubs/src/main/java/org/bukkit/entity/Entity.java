// Stand-in for the Minecraft server (Bukkit 1.16.5 API), written for this plugin; not the real server.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender {
    void setVelocity(Vector velocity);

    Vector getVelocity();

    boolean isOnGround();
}
