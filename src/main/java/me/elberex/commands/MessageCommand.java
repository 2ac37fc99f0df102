/*
 * Handles the private message command. A player names an online target and the text, and a
 * MessageEvent carrying fixed sender and receiver formats is fired through the plugin manager, so
 * listeners can cancel it or change the text, formats or colored flag. The event's values are then
 * sent to both players. Each player is then recorded as the other's partner in
 * UPlayer.chatHistory, which ReplyCommand reads.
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

public class MessageCommand implements CommandExecutor {
    /**
     * Copied at construction; Core sets instance before it creates this executor.
     */
    public Core core = Core.instance;

    @Override
    public boolean onCommand(CommandSender s, Command cmd, String arg, final String[] args) {
        // Non-player senders are ignored, and returning true stops Bukkit from printing a usage
        // line.
        if (!(s instanceof Player)) {
            return true;
        }

        if (s.hasPermission("minecraftplugin.message")) {
            // Needs a target name plus at least one word, so "/message Steve" alone gets the usage
            // line.
            if (args.length > 1) {
                Player p = (Player) s;
                Player tp = Bukkit.getServer().getPlayer(args[0]);

                if (tp != null) {
                    // Names are compared case-insensitively so a player cannot message themselves
                    // under different casing.
                    if(tp.getName().equalsIgnoreCase(p.getName())) {
                        s.sendMessage(Message.colored("&7Why would you message yourself?"));
                        return true;
                    }

                    // The text is built from args starting at index 1, past the target name, and
                    // the colored flag comes from the coloredchat permission.
                    MessageEvent messageEvent = new MessageEvent(Message.asString(args, 1), "&8[&7Me &8-> &7%username% &8] &f%message%", "&8[&7%username% &8-> &7Me &8] &f%message%", p, tp, p.hasPermission("minecraftplugin.coloredchat"));
                    Bukkit.getPluginManager().callEvent(messageEvent);

                    if (messageEvent.isCancelled()) {
                        return true;
                    }

                    // In this branch the message is inserted before Message.colored runs, so codes
                    // the sender typed are colored too; in the else branch the format is colored
                    // first and the message is appended afterwards as typed.
                    if (messageEvent.isColored()) {
                        // quoteReplacement keeps a "$" or "\" in a display name from being read as
                        // a regex group reference by replaceAll.
                        p.sendMessage(Message.colored(messageEvent.getSenderFormat().replaceAll("%username%", Matcher.quoteReplacement(tp.getDisplayName())).replace("%message%", messageEvent.getMessage())));
                        tp.sendMessage(Message.colored(messageEvent.getReceiverFormat().replaceAll("%username%", Matcher.quoteReplacement(p.getDisplayName())).replace("%message%", messageEvent.getMessage())));
                    } else {
                        p.sendMessage(Message.colored(messageEvent.getSenderFormat().replaceAll("%username%", Matcher.quoteReplacement(tp.getDisplayName()))).replace("%message%", messageEvent.getMessage()));
                        tp.sendMessage(Message.colored(messageEvent.getReceiverFormat().replaceAll("%username%", Matcher.quoteReplacement(p.getDisplayName()))).replace("%message%", messageEvent.getMessage()));
                    }

                    // Both directions are stored so that either player can use /reply next.
                    UPlayer.chatHistory.put(tp, p);
                    UPlayer.chatHistory.put(p, tp);
                } else {
                    s.sendMessage(Message.colored("&cThat player isn't online."));
                }
            } else {
                s.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cUse '/" + cmd.getName() + " <name> <message>'"));
            }
        } else {
            s.sendMessage(ChatColor.translateAlternateColorCodes('&', core.getConfig().getString("messages.nopermission")));
        }
        return true;
    }
}
