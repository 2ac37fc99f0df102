/*
 * Reports online time through UPlayer.onlineTime. Without a name, or without the others
 * permission, it reports the sender's own time. With the permission and a name, it searches the
 * server's known offline players. The match must have a "<uuid>.onlineTime" entry in the config,
 * and its stored displayName is shown. The Player or OfflinePlayer overload is called depending on
 * whether the player is online.
 */
package me.elberex.commands;

import java.util.ArrayList;
import java.util.List;

import me.elberex.Core;
import me.elberex.utils.Message;
import me.elberex.utils.UPlayer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class OnlineTimeCommand implements CommandExecutor, TabCompleter {
    public final String others = "minecraftplugin.onlinetime.others";
    public final String self = "minecraftplugin.onlinetime";
    public Core core = Core.instance;

    @Override
    public boolean onCommand(CommandSender s, Command cmd, String arg, String[] args) {
        if (s.hasPermission(self)) {
            // A sender without the others permission who passes a name gets their own time; the
            // name is ignored.
            if (s.hasPermission(others) && args.length > 0) {
                OfflinePlayer tp = null;
                // Linear scan over every player the server has seen; the first case-insensitive
                // name match wins, and a null name never matches.
                for (OfflinePlayer op : Bukkit.getServer().getOfflinePlayers()) {
                    if (args[0].equalsIgnoreCase(op.getName())) {
                        tp = op;
                        break;
                    }
                }

                if (tp != null) {
                    // Config entries are keyed by UUID string; a known player with no entry gets
                    // the same reply as an unknown name.
                    if (core.getConfig().contains(tp.getUniqueId().toString() + ".onlineTime")) {
                        String displayName = Message.colored(core.getConfig().getString(tp.getUniqueId().toString() + ".displayName"));
                        // An online player is resolved to a live Player by UUID and passed to the
                        // Player overload.
                        if (tp.isOnline()) {
                            s.sendMessage(Message.colored("&9" + displayName + "&3's onlinetime is: " + UPlayer.onlineTime(Bukkit.getPlayer(tp.getUniqueId()))));
                            return true;
                        } else {
                            s.sendMessage(Message.colored("&9" + displayName + "&3's onlinetime is: " + UPlayer.onlineTime(tp)));
                            return true;
                        }
                    } else {
                        s.sendMessage(Message.colored("&cThat player isn't registered!"));
                        return true;
                    }
                } else {
                    s.sendMessage(Message.colored("&cThat player isn't registered!"));
                    return true;
                }
            } else {
                // A console sender without a name gets no output.
                if (s instanceof Player) {
                    s.sendMessage(Message.colored("&3Your onlinetime is: " + UPlayer.onlineTime((Player) s)));
                }
            }
        } else {
            s.sendMessage(ChatColor.translateAlternateColorCodes('&', core.getConfig().getString("messages.nopermission")));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender s, Command cmd, String arg, String[] args) {
        List<String> list = new ArrayList<String>();
        // Only the first argument is completed, and only for senders who may look up others.
        if (s.hasPermission(others) && args.length == 1) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                list.add(player.getName());
            }
        }
        return list;
    }
}
