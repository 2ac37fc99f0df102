// Stand-in for the Minecraft server (Bukkit 1.16.5 API), written for this plugin; not the real server.
package org.bukkit;

public enum Material {
    WHITE_STAINED_GLASS_PANE, PLAYER_HEAD, LIME_WOOL, RED_WOOL, PAPER, ANVIL, FEATHER, CARROT, BEACON
}
