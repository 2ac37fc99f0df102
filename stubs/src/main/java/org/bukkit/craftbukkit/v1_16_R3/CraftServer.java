// Stand-in for the Minecraft server (CraftBukkit 1.16.5), written for this plugin; not the real server.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * The server, its plugin manager and its scheduler in one, driven by console lines (see README).
 */
public class CraftServer implements Server, PluginManager, BukkitScheduler {
    private static CraftServer instance;
    private final File folder;
    private final PrintStream out;
    private final Thread mainThread = Thread.currentThread();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public PermissionAttachment addAttachment(Plugin plugin) {
            return new PermissionAttachment();
        }

        @Override
        public void removeAttachment(PermissionAttachment attachment) {
        }
    };

    /**
     * A server whose plugins' data folders go to folder/plugins and whose output goes to out.
     */
    public CraftServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        instance = this;
        Bukkit.setServer(this);
    }

    public static CraftServer getInstance() {
        return instance;
    }

    /**
     * As on a real server, player state may be changed on the main thread only.
     */
    public void checkMainThread(String what) {
        if (Thread.currentThread() != mainThread) {
            throw new IllegalStateException("Asynchronous " + what + "!");
        }
    }

    public void print(String line) {
        out.println(line);
    }

    public JavaPlugin enable(ClassLoader loader) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(loader, new File(folder, "plugins"));
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    /**
     * Runs one console line, then the tasks it queued.
     */
    public void run(String line) {
        try {
            handle(line);
            for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
                task.run();
            }
        } catch (RuntimeException e) {
            print("[error] " + e);
            e.printStackTrace();
        }
    }

    private void handle(String line) {
        String[] words = line.split(" ", 3);
        if (line.startsWith("/")) {
            dispatch(console, line.substring(1));
            return;
        } else if (words[0].equals("join") && words.length == 2) {
            join(words[1]);
            return;
        }
        CraftPlayer player = words.length > 1 ? (CraftPlayer) getPlayer(words[1]) : null;
        String rest = words.length > 2 ? words[2] : "";
        if (player == null) {
            print("[console] Unknown line, or that player is not online: " + line);
        } else if (words[0].equals("quit")) {
            player.closeInventory();
            PlayerQuitEvent event = new PlayerQuitEvent(player, "\u00A7e" + player.getName() + " left the game");
            callEvent(event);
            player.setOnline(false);
            broadcast(event.getQuitMessage());
        } else if (words[0].equals("op")) {
            player.setOp(true);
        } else if (words[0].equals("chat") && rest.startsWith("/")) {
            dispatch(player, rest.substring(1));
        } else if (words[0].equals("chat")) {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, rest);
            // As on a real server, chat events run on a chat thread, not on the main thread.
            Thread chat = new Thread(() -> callEvent(event), "Async Chat Thread");
            chat.start();
            try {
                chat.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (!event.isCancelled()) {
                broadcast(String.format(event.getFormat(), player.getDisplayName(), event.getMessage()));
            }
        } else if (words[0].equals("tab") && rest.startsWith("/")) {
            String[] typed = rest.substring(1).split(" ", -1);
            PluginCommand command = getCommand(typed[0]);
            List<String> offered = command == null || command.getTabCompleter() == null ? new ArrayList<>()
                    : command.getTabCompleter().onTabComplete(player, command, typed[0], Arrays.copyOfRange(typed, 1, typed.length));
            print("[" + player.getName() + "] * tab: " + offered);
        } else if (words[0].equals("click")) {
            String[] click = rest.split(" ");
            player.click(Integer.parseInt(click[0]), click.length > 1 && click[1].equals("right"));
        } else if (words[0].equals("close")) {
            player.closeInventory();
        } else {
            print("[console] Unknown line: " + line);
        }
    }

    private void join(String name) {
        CraftPlayer player = players.computeIfAbsent(name.toLowerCase(), key -> new CraftPlayer(this, name));
        if (!player.isOnline()) {
            player.setOnline(true);
            PlayerJoinEvent event = new PlayerJoinEvent(player, "\u00A7e" + player.getName() + " joined the game");
            callEvent(event);
            broadcast(event.getJoinMessage());
        }
    }

    private void broadcast(String message) {
        if (message != null) {
            print("[broadcast] " + message);
        }
    }

    private PluginCommand getCommand(String label) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label.toLowerCase());
            if (command != null) {
                return command;
            }
        }
        return null;
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getCommand(words[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command");
        } else {
            // The boolean from onCommand is dropped; Bukkit sends the command's usage text when it
            // is false.
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(CraftPlayer::isOnline).collect(Collectors.toList());
    }

    @Override
    public Player getPlayer(String name) {
        // Only an exact name, ignoring case, finds a player here; Bukkit's getPlayer(String) also
        // falls back to the closest online name that starts with the given text.
        CraftPlayer player = players.get(name.toLowerCase());
        return player != null && player.isOnline() ? player : null;
    }

    @Override
    public Player getPlayer(UUID id) {
        for (Player player : getOnlinePlayers()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public OfflinePlayer[] getOfflinePlayers() {
        return players.values().toArray(new OfflinePlayer[0]);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner argument is dropped, whereas Bukkit keeps it as the inventory's holder.
        return new CraftInventory(size, title);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods count, and plugin, priority and ignoreCancelled are ignored, so
        // handlers run in registration order and also see cancelled events; Bukkit also takes the
        // listener's non-public handler methods, orders them by priority and can skip cancelled
        // events.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }

    public void unregisterEvents(Listener listener) {
        handlers.removeIf(handler -> handler.getKey() == listener);
    }

    /**
     * Calls each handler for the event's type over a copy of the list, as handlers may register
     * and unregister listeners while it runs.
     */
    @Override
    public void callEvent(Event event) {
        // There is no thread check here, whereas Bukkit throws IllegalStateException when a
        // synchronous event is called off the main thread or an asynchronous one on it.
        for (Map.Entry<Listener, Method> handler : new ArrayList<>(handlers)) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Throwable cause = e.getCause() == null ? e : e.getCause();
                    print("[error] Could not pass " + event.getClass().getSimpleName() + ": " + cause);
                    cause.printStackTrace();
                }
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // Queued tasks run right after the current console line in run, with no tick delay, and
        // the returned object is not tied to the queued task.
        tasks.add(task);
        return new BukkitTask() {
        };
    }
}
