// Stand-in for the Minecraft server (Bukkit 1.16.5 API), written for this plugin; not the real server.
package org.bukkit.permissions;

import org.bukkit.plugin.Plugin;

public interface Permissible extends ServerOperator {
    boolean hasPermission(String name);

    PermissionAttachment addAttachment(Plugin plugin);

    void removeAttachment(PermissionAttachment attachment);
}
