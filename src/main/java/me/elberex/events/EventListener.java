/*
 * Handles player join, quit and chat. Join and quit load or unload the player's stored data
 * through UPlayer and replace the broadcast message with a configured template, and chat builds
 * the format from the messages.chat template. Chat also answers pending prompts: if the speaker
 * has an entry in one of UPlayer's prompt maps, the message is cancelled and used as the answer,
 * and the change plus the reopening of PlayerGUI or GroupGUI is scheduled on the server thread.
 * Each prompt entry is removed as soon as it is answered, so one message answers it once.
 */
package me.elberex.events;

import java.util.regex.Matcher;

import me.elberex.Core;
import me.elberex.utils.Message;
import me.elberex.utils.UPlayer;
import me.elberex.utils.gui.GroupGUI;
import me.elberex.utils.gui.PlayerGUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class EventListener implements Listener {

    /**
     * Read when the listener is constructed, so Core.instance must already be set by then.
     */
    private Core core = Core.instance;

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // Loading comes first because it sets the display name from config, and the join message
        // below reads that name.
        UPlayer.loadPlayer(e.getPlayer());
        // quoteReplacement keeps '$' or '\' in a name literal inside replaceAll, so a name like
        // "A$1" stays "A$1" instead of being treated as a group reference.
        e.setJoinMessage(Message.colored(core.getConfig().getString("messages.join").replaceAll("%username%", Matcher.quoteReplacement(e.getPlayer().getDisplayName()))));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // Unloading runs before the message is built; it removes the permission attachment and
        // adds this session to the stored online time.
        UPlayer.unloadPlayer(e.getPlayer());
        e.setQuitMessage(Message.colored(core.getConfig().getString("messages.leave").replaceAll("%username%", Matcher.quoteReplacement(e.getPlayer().getDisplayName()))));
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        // The message becomes part of the format string, so '%' and '$' must be escaped
        String safeMessage = Matcher.quoteReplacement(e.getMessage().replace("%", "%%"));
        // With the permission, color codes are translated after the message is inserted, so '&'
        // codes typed in chat take effect; without it, only the template and name are translated
        // and the message is inserted afterwards, keeping its '&' codes as plain text.
        if(e.getPlayer().hasPermission("minecraftplugin.coloredchat")) {
            e.setFormat(ChatColor.translateAlternateColorCodes('&', core.getConfig().getString("messages.chat").replaceAll("%username%", Matcher.quoteReplacement(e.getPlayer().getDisplayName().replace("%", "%%"))).replaceAll("%message%", safeMessage)));
        } else {
            e.setFormat(ChatColor.translateAlternateColorCodes('&', core.getConfig().getString("messages.chat").replaceAll("%username%", Matcher.quoteReplacement(e.getPlayer().getDisplayName().replace("%", "%%")))).replaceAll("%message%", safeMessage));
        }
        // The five prompt checks are separate ifs, not else-ifs, so a player waiting in several
        // maps has every one answered by this same message.
        if(UPlayer.nameChangeEvent.containsKey(e.getPlayer())) {
            e.setCancelled(true);
            Player tp = UPlayer.nameChangeEvent.get(e.getPlayer());
            // Removed here on the chat thread, so a second message sent before the task runs is no
            // longer treated as an answer.
            UPlayer.nameChangeEvent.remove(e.getPlayer());
            // This event runs off the main thread, so the name is set and the GUI reopened through
            // the scheduler on the server thread.
            Bukkit.getScheduler().runTask(core, new Runnable() {
                @Override
                public void run() {
                    // Uses the original chat text, not the escaped safeMessage, so '%' and '$'
                    // stay single.
                    UPlayer.setDisplayName(tp, Message.colored(e.getMessage()));
                    new PlayerGUI(e.getPlayer(), tp);
                }
            });
        }
        if(UPlayer.groupAddEvent.containsKey(e.getPlayer())) {
            e.setCancelled(true);
            Player tp = UPlayer.groupAddEvent.get(e.getPlayer());
            UPlayer.groupAddEvent.remove(e.getPlayer());
            Bukkit.getScheduler().runTask(core, new Runnable() {
                @Override
                public void run() {
                    // Group names are lowercased, so "Admin" and "admin" both resolve to the same
                    // groups.admin config list.
                    UPlayer.addGroup(tp, e.getMessage().toLowerCase());
                    new GroupGUI(e.getPlayer(), tp);
                }
            });
        }
        if(UPlayer.groupRemoveEvent.containsKey(e.getPlayer())) {
            e.setCancelled(true);
            Player tp = UPlayer.groupRemoveEvent.get(e.getPlayer());
            UPlayer.groupRemoveEvent.remove(e.getPlayer());
            Bukkit.getScheduler().runTask(core, new Runnable() {
                @Override
                public void run() {
                    UPlayer.removeGroup(tp, e.getMessage().toLowerCase());
                    new GroupGUI(e.getPlayer(), tp);
                }
            });
        }
        if(UPlayer.permissionAddEvent.containsKey(e.getPlayer())) {
            e.setCancelled(true);
            Player tp = UPlayer.permissionAddEvent.get(e.getPlayer());
            UPlayer.permissionAddEvent.remove(e.getPlayer());
            Bukkit.getScheduler().runTask(core, new Runnable() {
                @Override
                public void run() {
                    // Permission nodes are lowercased the same way, and this prompt reopens
                    // GroupGUI like the group prompts do.
                    UPlayer.addPermission(tp, e.getMessage().toLowerCase());
                    new GroupGUI(e.getPlayer(), tp);
                }
            });
        }
        if(UPlayer.permissionRemoveEvent.containsKey(e.getPlayer())) {
            e.setCancelled(true);
            Player tp = UPlayer.permissionRemoveEvent.get(e.getPlayer());
            UPlayer.permissionRemoveEvent.remove(e.getPlayer());
            Bukkit.getScheduler().runTask(core, new Runnable() {
                @Override
                public void run() {
                    UPlayer.removePermission(tp, e.getMessage().toLowerCase());
                    new GroupGUI(e.getPlayer(), tp);
                }
            });
        }


    }
}
