// Stand-in for the Minecraft server (Bukkit 1.16.5 API), written for this plugin; not the real server.
package org.bukkit.event.inventory;

import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final int slot;
    private final boolean rightClick;
    private boolean cancel;

    public InventoryClickEvent(InventoryView view, int slot, boolean rightClick) {
        super(view);
        this.slot = slot;
        this.rightClick = rightClick;
    }

    public ItemStack getCurrentItem() {
        // Reads only the top inventory, unlike the server, where a slot can also point into the
        // player's own inventory.
        return ((CraftInventory) getInventory()).getItem(slot);
    }

    public boolean isLeftClick() {
        return !rightClick;
    }

    public boolean isRightClick() {
        return rightClick;
    }

    public HumanEntity getWhoClicked() {
        return transaction.getPlayer();
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
