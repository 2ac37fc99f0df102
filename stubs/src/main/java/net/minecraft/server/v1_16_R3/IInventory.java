// Stand-in for the Minecraft server (CraftBukkit 1.16.5), written for this plugin; not the real server.
package net.minecraft.server.v1_16_R3;

/**
 * The handle behind an inventory; two inventories are the same when their handles are.
 */
public interface IInventory {
}
