// Stand-in for the Minecraft server (CraftBukkit 1.16.5), written for this plugin; not the real server.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaItem implements ItemMeta, Cloneable {
    private String displayName;
    private List<String> lore;

    /**
     * Only player heads get their own meta type here, and air gets plain meta, where the server
     * gives null.
     */
    public static CraftMetaItem create(Material type) {
        return type == Material.PLAYER_HEAD ? new CraftMetaSkull() : new CraftMetaItem();
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.setLore(lore);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return getDisplayName() + (lore == null ? "" : " " + lore);
    }

    static class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
        private OfflinePlayer owner;

        @Override
        public boolean setOwningPlayer(OfflinePlayer owner) {
            this.owner = owner;
            return true;
        }

        @Override
        public String toString() {
            return super.toString() + (owner == null ? "" : " (skin of " + owner.getName() + ")");
        }
    }
}
