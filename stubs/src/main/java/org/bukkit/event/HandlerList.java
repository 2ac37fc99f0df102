// Stand-in for the Minecraft server (Bukkit 1.16.5 API), written for this plugin; not the real server.
package org.bukkit.event;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;

public class HandlerList {
    public HandlerList() {
    }

    public static void unregisterAll(Listener listener) {
        CraftServer.getInstance().unregisterEvents(listener);
    }
}
