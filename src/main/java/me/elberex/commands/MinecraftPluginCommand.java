/*
 * Serves the plugin's main command. With no arguments it shows a credit line. "gui" opens a
 * PlayerGUI for the sender, showing either the sender or a named online player. "reload" calls
 * Core.reload. The tab completer offers only the subcommands the sender may use, and offers online
 * names as the gui target only with the others permission.
 */
package me.elberex.commands;

import java.util.ArrayList;
import java.util.List;

import me.elberex.Core;
import me.elberex.utils.Message;
import me.elberex.utils.gui.PlayerGUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class MinecraftPluginCommand implements CommandExecutor, TabCompleter {
    public final String reloadPerm = "minecraftplugin.reload";
    public final String guiOthersPerm = "minecraftplugin.gui.others";
    public final String guiPerm = "minecraftplugin.gui";

    /**
     * Set on the single shared executor during each gui call and read within the same call.
     */
    public Player targetPlayer;
    public Core core = Core.instance;

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {
        if (strings.length < 1) {
            commandSender.sendMessage(Message.colored("&8Made by: &7ExampleDev"));
            return true;
        }

        if (strings[0].equalsIgnoreCase("gui")) {
            if (commandSender.hasPermission(guiPerm)) {
                // A console holding the gui permission gets no response.
                if (!(commandSender instanceof Player)) {
                    return true;
                }

                Player p = (Player) commandSender;

                // Without the others permission, or with more arguments, the name is ignored and
                // the GUI shows the sender; for example, "/minecraftplugin gui Steve" without the
                // permission opens the sender's own view.
                if (strings.length == 2 && p.hasPermission(guiOthersPerm)) {
                    Player tp = Bukkit.getServer().getPlayer(strings[1]);
                    if (tp == null) {
                        commandSender.sendMessage(Message.colored("&cThat player is not online."));
                        return true;
                    }
                    targetPlayer = tp;
                } else {
                    targetPlayer = p;
                }

                // Viewer is passed first and the target second.
                new PlayerGUI(p, targetPlayer);

            } else {
                commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', core.getConfig().getString("messages.nopermission")));
            }
        } else if (strings[0].equalsIgnoreCase("reload")) {
            if (commandSender.hasPermission(reloadPerm)) {
                Core.reload();
                commandSender.sendMessage(Message.colored("&cReloaded config!"));
            } else {
                commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', core.getConfig().getString("messages.nopermission")));
            }
        } else {
            // Any first argument other than gui or reload ends up here.
            commandSender.sendMessage(Message.colored("&cInvalid arguments."));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender s, Command cmd, String arg, String[] args) {
        List<String> list = new ArrayList<String>();
        // First argument: only the subcommands the sender has permission for are suggested.
        if (args.length == 1) {
            if (s.hasPermission(reloadPerm)) {
                list.add("reload");
            }
            if (s.hasPermission(guiPerm)) {
                list.add("gui");
            }
        } else if (args.length == 2) {
            // Second argument: online names, only after gui and with the others permission.
            if (args[0].equalsIgnoreCase("gui")) {
                if (s.hasPermission(guiOthersPerm)) {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        list.add(player.getName());
                    }
                }
            }
        }
        // An empty list, rather than null, keeps Bukkit from falling back to its own player-name
        // suggestions.
        return list;
    }
}
