/*
 * Runs the plugin's lifecycle. On enable it writes the default config if needed, registers the
 * four command executors and the event listener, and loads UPlayer state for every player already
 * online. On disable it unloads each online player. The static reload() rereads the config and
 * then unloads and reloads every online player.
 */
package me.elberex;

import me.elberex.commands.MessageCommand;
import me.elberex.commands.MinecraftPluginCommand;
import me.elberex.commands.OnlineTimeCommand;
import me.elberex.commands.ReplyCommand;
import me.elberex.events.EventListener;
import me.elberex.utils.UPlayer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin {
    public static Core instance;

    @Override
    public void onEnable() {
        // Set before the commands are registered, because every command class copies
        // Core.instance into a field when it is constructed.
        instance = this;

        // Writes the bundled config.yml only when no file exists yet; the commands read
        // messages.nopermission from it.
        saveDefaultConfig();

        registerCommands();
        registerEvents();

        // Players who are already connected when the plugin enables are loaded here.
        for (Player p : Bukkit.getOnlinePlayers()) {
            UPlayer.loadPlayer(p);
        }
    }

    @Override
    public void onDisable() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            UPlayer.unloadPlayer(p);
        }

    }

    private void registerEvents() {
        Bukkit.getPluginManager().registerEvents(new EventListener(), this);
    }

    private void registerCommands() {
        // Each command name has to be declared in plugin.yml, otherwise getCommand returns null
        // and this call throws.
        getCommand("message").setExecutor(new MessageCommand());
        getCommand("reply").setExecutor(new ReplyCommand());
        // One instance serves as both executor and tab completer, so both share its permission
        // fields.
        MinecraftPluginCommand mpc = new MinecraftPluginCommand();
        getCommand("minecraftplugin").setExecutor(mpc);
        getCommand("minecraftplugin").setTabCompleter(mpc);

        OnlineTimeCommand otc = new OnlineTimeCommand();
        getCommand("onlinetime").setExecutor(otc);
        getCommand("onlinetime").setTabCompleter(otc);
    }

    /**
     * Depends on onEnable having set instance; each player is unloaded before being loaded again.
     */
    public static void reload() {
        instance.reloadConfig();

        for(Player p : Bukkit.getOnlinePlayers()) {
            UPlayer.unloadPlayer(p);
            UPlayer.loadPlayer(p);
        }
    }
}
