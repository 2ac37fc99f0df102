// Stand-in for the Minecraft server (CraftBukkit 1.16.5), written for this plugin; not the real server.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

/**
 * A player of an offline-mode server. The object stays after a quit and is reused on the next join.
 */
public class CraftPlayer implements Player {
    private final CraftServer server;
    private final String name;
    private final UUID uniqueId;
    private final long firstPlayed = System.currentTimeMillis();
    private final List<PermissionAttachment> attachments = new ArrayList<>();
    private boolean online;
    private boolean op;
    private boolean allowFlight;
    private String displayName;
    private Vector velocity = new Vector(0, 0, 0);
    private InventoryView view;

    public CraftPlayer(CraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.displayName = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private void changed(String what, Object value) {
        server.print("[" + name + "] * " + what + ": " + value);
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public long getFirstPlayed() {
        return firstPlayed;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
        changed("op", op);
    }

    /**
     * The last attachment that sets the permission decides; without one, operators have it.
     */
    @Override
    public boolean hasPermission(String permission) {
        Boolean value = null;
        for (PermissionAttachment attachment : attachments) {
            Boolean set = attachment.getPermissions().get(permission.toLowerCase());
            value = set == null ? value : set;
        }
        return value == null ? op : value;
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin) {
        // The plugin argument is ignored; the server rejects a null or disabled plugin.
        server.checkMainThread("permission attachment add");
        PermissionAttachment attachment = new PermissionAttachment();
        attachments.add(attachment);
        return attachment;
    }

    @Override
    public void removeAttachment(PermissionAttachment attachment) {
        server.checkMainThread("permission attachment remove");
        // Does nothing for an attachment that is not in the list, where the server throws.
        attachments.remove(attachment);
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        server.checkMainThread("display name change");
        displayName = name == null ? this.name : name;
        changed("display name", displayName);
    }

    @Override
    public boolean getAllowFlight() {
        return allowFlight;
    }

    @Override
    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
        changed("allow flight", flight);
    }

    @Override
    public void setFlying(boolean value) {
        // Only prints, and keeps no flying state; the server throws when asked to fly while flight
        // is not allowed.
        changed("flying", value);
    }

    @Override
    public boolean isOnGround() {
        // Always true here, while the server reports whether the player really stands on the
        // ground.
        return true;
    }

    @Override
    public Vector getVelocity() {
        // Returns the stored vector itself, so changing it changes the player's velocity; the
        // server returns a fresh copy on each call.
        return velocity;
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
        changed("velocity", velocity);
    }

    @Override
    public GameMode getGameMode() {
        // Fixed to survival, whatever mode the player is in on the server.
        return GameMode.SURVIVAL;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        HumanEntity player = this;
        view = new InventoryView() {
            @Override
            public Inventory getTopInventory() {
                return inventory;
            }

            @Override
            public HumanEntity getPlayer() {
                return player;
            }
        };
        printView();
        return view;
    }

    @Override
    public void closeInventory() {
        if (view != null) {
            server.callEvent(new InventoryCloseEvent(view));
            view = null;
        }
    }

    /**
     * Clicks a slot of the open inventory, then shows it again if it is still open.
     */
    public void click(int slot, boolean right) {
        InventoryView clicked = view;
        if (clicked == null) {
            changed("click", "no inventory open");
            return;
        }
        server.callEvent(new InventoryClickEvent(clicked, slot, right));
        if (view == clicked) {
            printView();
        }
    }

    private void printView() {
        CraftInventory inventory = (CraftInventory) view.getTopInventory();
        changed("inventory", inventory.getTitle());
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) {
                server.print(("    " + i + " " + inventory.getItem(i)).replaceAll("\\s+$", ""));
            }
        }
    }
}
