/*
 * Sends a private message to the player's last partner in UPlayer.chatHistory, which
 * MessageCommand and this command both fill. It uses the same MessageEvent, cancellation and
 * formatting flow as MessageCommand, then records the pair again so the conversation can continue
 * in both directions.
 */
package me.elberex.commands;

import java.util.regex.Matcher;

import me.elberex.Core;
import me.elberex.events.MessageEvent;
import me.elberex.utils.Message;
import me.elberex.utils.UPlayer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReplyCommand implements CommandExecutor {
    public Core core = Core.instance;

    @Override
    public boolean onCommand(CommandSender s, Command cmd, String arg, String[] args) {
        if (!(s instanceof Player)) {
            return true;
        }

        if (s.hasPermission("minecraftplugin.message")) {
            // Every argument is message text, since the target comes from history rather than from
            // the command.
            if (args.length > 0) {
                Player p = (Player) s;
                // Without an earlier /message or /reply involving this player there is no entry to
                // reply to.
                if (UPlayer.chatHistory.containsKey(p)) {
                    Player tp = UPlayer.chatHistory.get(p);
                    // The stored Player may have left since the last message, so the partner's
                    // online state is checked before sending.
                    if (tp.isOnline()) {
                        // All of args is joined here, unlike MessageCommand, which starts at index
                        // 1.
                        MessageEvent messageEvent = new MessageEvent(Message.asString(args), "&8[&7Me &8-> &7%username% &8] &f%message%", "&8[&7%username% &8-> &7Me &8] &f%message%", p, tp, p.hasPermission("minecraftplugin.coloredchat"));
                        Bukkit.getPluginManager().callEvent(messageEvent);

                        if (messageEvent.isCancelled()) {
                            return true;
                        }

                        // The order of insertion and coloring has the same effect as in
                        // MessageCommand: only this branch colors codes the sender typed.
                        if (messageEvent.isColored()) {
                            p.sendMessage(Message.colored(messageEvent.getSenderFormat().replaceAll("%username%", Matcher.quoteReplacement(tp.getDisplayName())).replace("%message%", messageEvent.getMessage())));
                            tp.sendMessage(Message.colored(messageEvent.getReceiverFormat().replaceAll("%username%", Matcher.quoteReplacement(p.getDisplayName())).replace("%message%", messageEvent.getMessage())));
                        } else {
                            p.sendMessage(Message.colored(messageEvent.getSenderFormat().replaceAll("%username%", Matcher.quoteReplacement(tp.getDisplayName()))).replace("%message%", messageEvent.getMessage()));
                            tp.sendMessage(Message.colored(messageEvent.getReceiverFormat().replaceAll("%username%", Matcher.quoteReplacement(p.getDisplayName()))).replace("%message%", messageEvent.getMessage()));
                        }

                        // Refreshing both entries lets the partner reply back and keeps the pair
                        // linked.
                        UPlayer.chatHistory.put(tp, p);
                        UPlayer.chatHistory.put(p, tp);
                    } else {
                        s.sendMessage(Message.colored("&cThat player went offline."));
                    }
                } else {
                    s.sendMessage(Message.colored("&cYou have no-one to reply to!"));
                }
            } else {
                // Shown when /reply is given no text.
                s.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cUse '/" + cmd.getName() + " <message>'"));
            }
        } else {
            s.sendMessage(ChatColor.translateAlternateColorCodes('&', core.getConfig().getString("messages.nopermission")));
        }
        return true;
    }
}
