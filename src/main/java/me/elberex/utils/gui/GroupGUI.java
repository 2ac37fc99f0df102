/*
 * Builds a 27-slot chest menu for managing a target player's groups and permissions, opens it for
 * the viewing player, and reacts to clicks in it. The constructor fills the grid with blank panes
 * and puts the target's head in slot 13. Paper items listing the target's groups and permissions
 * sit beside the head, with add and remove buttons in the outer slots 10, 11, 15 and 16. Clicking
 * a button stores the viewer against the target in the matching UPlayer map, asks the viewer in
 * chat for a name, and closes the menu. Clicking the head switches back to PlayerGUI.
 */
package me.elberex.utils.gui;

import java.util.ArrayList;

import me.elberex.utils.CInventory;
import me.elberex.utils.ClickListener;
import me.elberex.utils.Message;
import me.elberex.utils.UPlayer;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class GroupGUI implements ClickListener {

    public Player player;
    public Player targetPlayer;
    public CInventory inv;

    public GroupGUI(Player player, Player targetPlayer) {
        this.player = player;
        this.targetPlayer = targetPlayer;
        // Passes this object to the menu as its ClickListener, and hands it the viewer rather than
        // the target.
        this.inv = new CInventory(27, Message.colored("&9&lPERMISSIONS"), this, player);

        inv.fill(Material.WHITE_STAINED_GLASS_PANE, " ");

        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        meta.setOwningPlayer(targetPlayer);
        meta.setDisplayName(Message.colored("&7&l" + targetPlayer.getName()));
        head.setItemMeta(meta);

        ArrayList<String> groups = new ArrayList<>();
        ArrayList<String> permissions = new ArrayList<>();

        for(String group : UPlayer.getGroups(targetPlayer)) {
            // Group names are upper-cased after the grey colour prefix, so a group "admin" shows
            // as a grey "ADMIN" lore line.
            groups.add(Message.colored("&7") + group.toUpperCase());
        }

        for(String permission : UPlayer.getPermissions(targetPlayer)) {
            permissions.add(Message.colored("&7") + permission);
        }

        // A single "None" line fills either list when it is empty, so neither paper item shows
        // blank lore.
        if(permissions.isEmpty())
            permissions.add(Message.colored("&7None"));

        if(groups.isEmpty())
            groups.add(Message.colored("&7None"));


        // Group buttons sit left of the head and permission buttons right of it, each next to the
        // list it changes.
        inv.setItem(10, Material.LIME_WOOL, "&a&lADD GROUP");
        inv.setItem(11, Material.RED_WOOL, "&c&lREMOVE GROUP");
        inv.setItem(12, Material.PAPER, "&9&lGROUPS", groups);
        inv.setItem(13, head);
        inv.setItem(14, Material.PAPER, "&9&lPERMISSIONS", permissions);
        inv.setItem(15, Material.RED_WOOL, "&c&lREMOVE PERMISSION");
        inv.setItem(16, Material.LIME_WOOL, "&a&lADD PERMISSION");


        player.openInventory(inv.inventory);
    }

    @Override
    public void onInitialize(CInventory ci) {

    }

    @Override
    public void onClick(InventoryClickEvent e, CInventory ci) {
        // Empty slots and items without meta are skipped, because every check below reads the
        // display name.
        if(e.getCurrentItem() == null || e.getCurrentItem().getItemMeta() == null)
            return;

         // Buttons are matched by their coloured display name, so these strings must stay
         // identical to those set in the constructor. The blank panes, named " ", match none of
         // them.
         if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(Message.colored("&a&lADD GROUP"))) {
            // The viewer is keyed to the target before the menu closes, and the chat prompt then
            // asks which group to add.
            UPlayer.groupAddEvent.put(player, targetPlayer);
             player.sendMessage(Message.colored("&7Type the group you want to add"));
             player.closeInventory();
         }

        if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(Message.colored("&c&lREMOVE GROUP"))) {
            UPlayer.groupRemoveEvent.put(player, targetPlayer);
            player.sendMessage(Message.colored("&7Type the group you want te remove"));
            player.closeInventory();
        }

        if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(Message.colored("&a&lADD PERMISSION"))) {
            UPlayer.permissionAddEvent.put(player, targetPlayer);
            player.sendMessage(Message.colored("&7Type the permission you want to add"));
            player.closeInventory();
        }

        if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(Message.colored("&c&lREMOVE PERMISSION"))) {
            UPlayer.permissionRemoveEvent.put(player, targetPlayer);
            player.sendMessage(Message.colored("&7Type the permission you want to remove"));
            player.closeInventory();
        }

        // The head is matched by material, not name, and clicking it replaces this menu with the
        // player overview for the same target.
        if(e.getCurrentItem().getType() == Material.PLAYER_HEAD) {
            new PlayerGUI(player, targetPlayer);
        }
    }
}
