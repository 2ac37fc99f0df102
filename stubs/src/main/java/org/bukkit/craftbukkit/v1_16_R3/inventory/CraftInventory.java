// Stand-in for the Minecraft server (CraftBukkit 1.16.5), written for this plugin; not the real server.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import net.minecraft.server.v1_16_R3.IInventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
    /**
     * Empty and separate from the items array, unlike the server, where the handle holds the
     * items.
     */
    private final IInventory handle = new IInventory() {
    };
    private final ItemStack[] items;
    private final String title;

    public CraftInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public IInventory getInventory() {
        return handle;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    public ItemStack getItem(int index) {
        return index >= 0 && index < items.length ? items[index] : null;
    }

    public String getTitle() {
        return title;
    }
}
