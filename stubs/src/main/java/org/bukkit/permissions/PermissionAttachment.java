// Stand-in for the Minecraft server (Bukkit 1.16.5 API), written for this plugin; not the real server.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

public class PermissionAttachment {
    private final Map<String, Boolean> permissions = new LinkedHashMap<>();

    public void setPermission(String name, boolean value) {
        permissions.put(name.toLowerCase(), value);
    }

    public Map<String, Boolean> getPermissions() {
        return permissions;
    }
}
