/*
 * Shows a 27-slot control menu about a target player to the viewing player and applies clicks to
 * that target. The target's head in slot 10 carries gamemode and operator status as lore. Slots 12
 * and 13 show the display name and flight state, and update redraws them after each change. Slot
 * 14 launches the target, and slot 15 opens GroupGUI when the viewer's permissions allow. Clicks
 * are recognised by item material, not by slot.
 */
package me.elberex.utils.gui;

import java.util.Arrays;

import me.elberex.utils.CInventory;
import me.elberex.utils.ClickListener;
import me.elberex.utils.Message;
import me.elberex.utils.UPlayer;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.util.Vector;

public class PlayerGUI implements ClickListener {

    public Player player;
    public Player targetPlayer;
    private CInventory inv;

    public PlayerGUI(Player player, Player targetPlayer) {
        this.player = player;
        this.targetPlayer = targetPlayer;
        this.inv = new CInventory(27, Message.colored("&7&lMINECRAFT &8&lPLUGIN"), this, player);

        inv.fill(Material.WHITE_STAINED_GLASS_PANE, " ");

        ItemStack item = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        meta.setOwningPlayer(targetPlayer);
        meta.setDisplayName(Message.colored("&8&l" + targetPlayer.getName()));
        // The operator flag becomes "TRUE" or "FALSE" and is appended after the coloured label.
        meta.setLore(Arrays.asList(Message.colored("&7GAMEMODE: &f" + targetPlayer.getGameMode().name().toUpperCase()),
                Message.colored("&7OPERATOR: &f") + String.valueOf(targetPlayer.isOp()).toUpperCase()));
        item.setItemMeta(meta);

        inv.setItem(10, item);
        // Slots 12 and 13 come from update here too, so the first view and later refreshes share
        // one layout.
        update();
        inv.setItem(14, Material.CARROT, "&a&lLAUNCH");
        // The groups button needs the base permission. Someone else's menu also needs the others
        // permission, while the viewer's own menu needs nothing more. Players are compared by
        // reference.
        if(player.hasPermission("minecraftplugin.permissions")) {
            if(targetPlayer != player && player.hasPermission("minecraftplugin.permissions.others")) {
                inv.setItem(15, Material.BEACON, "&6&lGROUPS");
            }else if (targetPlayer == player) {
                inv.setItem(15, Material.BEACON, "&6&lGROUPS");
            }
        }

        player.openInventory(inv.inventory);
    }

    @Override
    public void onInitialize(CInventory inv) {

    }

    /**
     * Rewrites only the two slots whose lore depends on live state, reading the target's current
     * display name and allowFlight each time.
     */
    private void update() {
        inv.setItem(12, Material.ANVIL, "&c&lDISPLAY&4&lNAME", Arrays.asList(Message.colored("&6Currently:"), Message.colored("&7" + targetPlayer.getDisplayName())));
        inv.setItem(13, Material.FEATHER, "&9&lFLY", Arrays.asList(targetPlayer.getAllowFlight() ? Message.colored("&a&lON") : Message.colored("&c&lOFF")));
    }

    @Override
    public void onClick(InventoryClickEvent e, CInventory inv) {
        if(e.getCurrentItem() == null)
            return;

        if(e.getCurrentItem().getType() == Material.ANVIL) {
            // Left-click moves renaming to chat: the viewer is stored against the target and the
            // menu closes. Right-click resets the display name to the account name and redraws at
            // once.
            if(e.isLeftClick()) {
                e.getWhoClicked().closeInventory();
                e.getWhoClicked().sendMessage(Message.colored("&9Type new display name in chat"));
                UPlayer.nameChangeEvent.put(player, targetPlayer);

            } else if(e.isRightClick()) {
                UPlayer.setDisplayName(targetPlayer, targetPlayer.getName());
                update();
            }
        }

        if(e.getCurrentItem().getType() == Material.FEATHER) {
            // Flight permission is toggled first. If it is now on and the target is in the air,
            // flying starts so they do not drop.
            targetPlayer.setAllowFlight(!targetPlayer.getAllowFlight());
            if(targetPlayer.getAllowFlight() && !targetPlayer.isOnGround())
                targetPlayer.setFlying(true);
            update();
        }

        if(e.getCurrentItem().getType() == Material.CARROT) {
            // Adds 10 to the vertical part of the target's current velocity, keeping its
            // horizontal motion, and stops any flying.
            targetPlayer.setVelocity(targetPlayer.getVelocity().add(new Vector(0, 10, 0)));
            targetPlayer.setFlying(false);

        }

        // The beacon exists only when the constructor's permission check placed it, and clicking
        // it opens GroupGUI for the same target.
        if(e.getCurrentItem().getType() == Material.BEACON) {
            new GroupGUI(player, targetPlayer);
        }
    }
}
