// Stand-in for the Minecraft server (Bukkit 1.16.5 API), written for this plugin; not the real server.
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
