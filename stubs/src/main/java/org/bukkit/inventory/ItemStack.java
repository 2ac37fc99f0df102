// Stand-in for the Minecraft server (Bukkit 1.16.5 API), written for this plugin; not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftMetaItem;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount = 1;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ItemMeta getItemMeta() {
        return meta == null ? CraftMetaItem.create(type) : ((CraftMetaItem) meta).clone();
    }

    /**
     * Always returns true here; the server returns false when the meta does not suit the item's
     * type.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : ((CraftMetaItem) itemMeta).clone();
        return true;
    }

    @Override
    public String toString() {
        return type + (amount == 1 ? "" : " x" + amount) + (meta == null ? "" : " " + meta);
    }
}
