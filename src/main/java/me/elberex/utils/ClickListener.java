package me.elberex.utils;

import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Callbacks CInventory invokes: once at construction, then per matching click.
 */
public interface ClickListener {

    void onInitialize(CInventory inventory);

    void onClick(InventoryClickEvent e, CInventory inventory);

}
