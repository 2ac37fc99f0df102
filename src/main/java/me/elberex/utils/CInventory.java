/*
 * Wraps a Bukkit inventory shown to one player and routes its clicks to a ClickListener.
 * Construction registers the object as an event listener, calls onInitialize, then creates the
 * inventory; the fill and setItem helpers put named items into it. Clicks by that player in that
 * inventory are cancelled and handed to the listener, and closing the inventory unregisters the
 * object, so each instance handles events only until its inventory closes.
 */
package me.elberex.utils;

import java.util.List;

import me.elberex.Core;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CInventory implements Listener {
    public Core core = Core.instance;

    public Inventory inventory;

    public ClickListener clickListener;

    public String name;
    public Player player;

    /**
     * size must be accepted by Bukkit.createInventory; onInitialize runs before inventory is
     * assigned, so inventory is still null during that callback.
     */
    public CInventory(int size, String name, ClickListener clickListener, Player player) {
        Bukkit.getPluginManager().registerEvents(this, core);
        this.name = name;
        this.clickListener = clickListener;
        this.player = player;
        this.clickListener.onInitialize(this);
        inventory = Bukkit.createInventory(null, size, name);
    }

    public void fill(Material material) {
        ItemStack item = new ItemStack(material);

        fill(item);
    }

    public void fill(Material material, String name) {
        ItemStack item = new ItemStack(material);
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName(Message.colored(name));
        item.setItemMeta(itemMeta);
        fill(item);
    }

    /**
     * The same ItemStack is put into every slot from 0 to getSize()-1, replacing whatever was
     * there.
     */
    public void fill(ItemStack item) {
        for(int i = 0; i < inventory.getSize(); i++) {
            inventory.setItem(i, item);
        }
    }

    public void setItem(int i, ItemStack item) {
        inventory.setItem(i, item);
    }

    public void setItem(int i, Material material, String name) {
        ItemStack item = new ItemStack(material);
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName(Message.colored(name));
        item.setItemMeta(itemMeta);
        setItem(i, item);
    }

    public void setItem(int i, Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName(Message.colored(name));
        // The lore lines are set as given, without the Message.colored pass applied to the name.
        itemMeta.setLore(lore);
        item.setItemMeta(itemMeta);
        setItem(i, item);
    }

    public void setItem(int i, int amount, Material material, String name) {
        ItemStack item = new ItemStack(material);
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName(Message.colored(name));
        item.setItemMeta(itemMeta);
        item.setAmount(amount);

        setItem(i, item);
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // Every open CInventory receives all click events, so clicks from other players or other
        // inventories are filtered out here.
        if(!isSameInventory(inventory,e.getInventory()) || e.getWhoClicked() != player) {
            return;
        }
        // Cancelling before the callback keeps items from being taken or moved.
        e.setCancelled(true);
        clickListener.onClick(e, this);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        // Only the inventory is compared here, not the player.
        if(!isSameInventory(e.getInventory(), inventory)) {
            return;
        }
        // Without unregistering, closed menus would keep receiving every click and close event.
        HandlerList.unregisterAll(this);
    }

    public static boolean isSameInventory(Inventory first, Inventory second)
    {
        // Compares the wrapped server inventories rather than the Bukkit wrappers; both arguments
        // must be CraftInventory instances or the casts throw ClassCastException.
        return ((CraftInventory)first).getInventory().equals(((CraftInventory)second).getInventory());
    }
}
