/*
 * Keeps per-player state in the plugin config under the player's UUID: display name, accumulated
 * online time in milliseconds, a group list and personal permissions, with each group's
 * permissions read from groups.<name>. loadPlayer applies that state on join by setting the
 * display name, building one PermissionAttachment and recording the join time; unloadPlayer
 * reverses it and adds the session to the stored time. Group and permission edits write the
 * config, save it and call reloadPlayer, which unloads and reloads so the attachment is rebuilt.
 * The static prompt maps hold pending chat answers that EventListener consumes.
 */
package me.elberex.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import me.elberex.Core;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;

public class UPlayer {

    public static HashMap<Player, Player> chatHistory = new HashMap<>();
    /**
     * Prompt maps, keyed by the player who will type the answer, with the player it applies to as
     * the value. EventListener removes an entry once its answer arrives, on the chat thread.
     */
    public static ConcurrentHashMap<Player, Player> nameChangeEvent = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Player, Player> groupAddEvent = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Player, Player> groupRemoveEvent = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Player, Player> permissionAddEvent = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Player, Player> permissionRemoveEvent = new ConcurrentHashMap<>();
    /**
     * One attachment per loaded player, created by loadPlayer and removed by unloadPlayer.
     */
    public static HashMap<UUID, PermissionAttachment> permissions = new HashMap<>();
    /**
     * Millisecond timestamp of the last load; onlineTime(Player) and unloadPlayer both read it, so
     * they need the player to be loaded.
     */
    private static HashMap<UUID, Long> joinTime = new HashMap<>();

    public static void loadPlayer(Player p) {
        Core core = Core.instance;
        // A missing displayName marks a first join: the account name, zero online time and, if
        // absent, the default group are written and saved.
        if(!core.getConfig().contains(p.getUniqueId().toString() + ".displayName")) {
            core.getConfig().set(p.getUniqueId().toString() + ".displayName", p.getName());
            core.getConfig().set(p.getUniqueId().toString() + ".onlineTime", 0L);
            if(!core.getConfig().contains(p.getUniqueId().toString() + ".groups")) {
                core.getConfig().set(p.getUniqueId().toString() + ".groups", Arrays.asList("default"));
            }
            core.saveConfig();
        }
        // Adds the onlineTime key for entries that have a displayName but lack the time.
        if(!core.getConfig().contains(p.getUniqueId().toString() + ".onlineTime")) {
            core.getConfig().set(p.getUniqueId().toString() + ".onlineTime", 0L);
            core.saveConfig();
        }

        p.setDisplayName(ChatColor.translateAlternateColorCodes('&', core.getConfig().getString(p.getUniqueId().toString() + ".displayName")));

        // A fresh attachment on every load; reloadPlayer removes the old one first through
        // unloadPlayer, so permissions from a removed group or node do not linger.
        PermissionAttachment pa = p.addAttachment(core);

        if (core.getConfig().contains(p.getUniqueId().toString() + ".groups")) {
            for (String group : core.getConfig().getStringList(p.getUniqueId().toString() + ".groups")) {
                // A group with no groups.<name> list yields an empty list and grants nothing.
                for (String perm : core.getConfig().getStringList("groups." + group)) {
                    pa.setPermission(perm, true);
                }
            }

        }
        if (core.getConfig().contains(p.getUniqueId().toString() + ".permissions")) {
                for (String perm : core.getConfig().getStringList(p.getUniqueId().toString() + ".permissions")) {
                    pa.setPermission(perm, true);
                }

        }

        // Reset on every load, so a reload also starts a new session period.
        joinTime.put(p.getUniqueId(), System.currentTimeMillis());
        permissions.put(p.getUniqueId(), pa);

    }

    public static String firstJoin(Player p) {
        Date date = new Date(p.getFirstPlayed());
        // The pattern's z appends the zone name; formatting uses the JVM's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd.MM.yyyy z");
        return sdf.format(date);
    }

    public static void unloadPlayer(Player p) {
        Core core = Core.instance;
        // Must follow loadPlayer for this player: the attachment and join time are looked up by
        // UUID, and a missing join time fails unboxing with a NullPointerException.
        p.removeAttachment(permissions.get(p.getUniqueId()));
        long onlineTime = core.getConfig().getLong(p.getUniqueId().toString() + ".onlineTime");
        // The session is added here and joinTime is reset by the next load, so a reload does not
        // count the same time twice.
        core.getConfig().set(p.getUniqueId().toString() + ".onlineTime", onlineTime + (System.currentTimeMillis() - joinTime.get(p.getUniqueId())));
        core.saveConfig();

        joinTime.remove(p.getUniqueId());
        permissions.remove(p.getUniqueId());

    }

    public static String onlineTime(Player p) {
        Core core = Core.instance;
        long onlineTime = core.getConfig().getLong(p.getUniqueId().toString() + ".onlineTime");
        // Stored time plus the current session, in whole seconds; the loops then carry into
        // minutes, hours and days. For example, 90061 seconds becomes 1501 minutes and 1 second,
        // then 25 hours and 1 minute, then 1 day and 1 hour, giving "1 days 1 hours 1 minutes 1
        // seconds".
        int seconds = (int)TimeUnit.MILLISECONDS.toSeconds(onlineTime + (System.currentTimeMillis() - joinTime.get(p.getUniqueId())));
        int minutes = 0;
        int hours = 0;
        int days = 0;
        while(seconds > 59) {
            minutes++;
            seconds = seconds - 60;
        }
        while(minutes > 59) {
            hours++;
            minutes = minutes - 60;
        }
        while(hours > 23) {
            days++;
            hours = hours - 24;
        }
        return Message.colored("&9" + Integer.toString(days) + " &3days &9" + Integer.toString(hours) + " &3hours &9" + Integer.toString(minutes) + " &3minutes &9" + Integer.toString(seconds) + " &3seconds");
    }

    /**
     * Uses only the stored total, so a running session is not included; callers whose argument has
     * static type Player get the other overload instead.
     */
    public static String onlineTime(OfflinePlayer p) {
        Core core = Core.instance;
        long onlineTime = core.getConfig().getLong(p.getUniqueId().toString() + ".onlineTime");
        int seconds = (int)TimeUnit.MILLISECONDS.toSeconds(onlineTime);
        int minutes = 0;
        int hours = 0;
        int days = 0;
        while(seconds > 59) {
            minutes++;
            seconds = seconds - 60;
        }
        while(minutes > 59) {
            hours++;
            minutes = minutes - 60;
        }
        while(hours > 23) {
            days++;
            hours = hours - 24;
        }
        return Message.colored("&9" + Integer.toString(days) + " &3days &9" + Integer.toString(hours) + " &3hours &9" + Integer.toString(minutes) + " &3minutes &9" + Integer.toString(seconds) + " &3seconds");
    }

    public static void setDisplayName(Player p, String name) {
        Core core = Core.instance;
        // The name is stored as given, with its '&' codes, and applied to the player through
        // Message.colored.
        core.getConfig().set(p.getUniqueId().toString() + ".displayName", name);
        core.saveConfig();
        p.setDisplayName(Message.colored(name));
    }

    public static void reloadPlayer(Player p) {
        // A player who went offline is no longer loaded; the changed config applies at the next join.
        if(!p.isOnline())
            return;
        // Unloading persists the session time and drops the attachment; loading rebuilds the
        // attachment from the updated config.
        unloadPlayer(p);
        loadPlayer(p);
    }

    public static boolean addGroup(Player p, String group) {
        Core core = Core.instance;
        // Starts empty when the player has no groups key, so the first added group creates the
        // list.
        List<String> groupList = new ArrayList<>();
        if(core.getConfig().contains(p.getUniqueId().toString() + ".groups")) {
            groupList = core.getConfig().getStringList(p.getUniqueId().toString() + ".groups");
        }
        // A duplicate returns false without saving or reloading; names are compared exactly, so
        // case matters.
        if(!groupList.contains(group)) {
            groupList.add(group);
            core.getConfig().set(p.getUniqueId().toString() + ".groups", groupList);
            core.saveConfig();
            // Reloading applies the new group's permissions at once if the player is online.
            reloadPlayer(p);
            return true;
        }
        return false;
    }
    public static List<String> getGroups(Player p) {
        Core core = Core.instance;
        return core.getConfig().getStringList(p.getUniqueId().toString() + ".groups");
    }
    public static List<String> getPermissions(Player p) {
        Core core = Core.instance;
        return core.getConfig().getStringList(p.getUniqueId().toString() + ".permissions");
    }

    public static boolean removeGroup(Player p, String group) {
        Core core = Core.instance;
        if(core.getConfig().contains(p.getUniqueId().toString() + ".groups")) {
            List<String> groupList = core.getConfig().getStringList(p.getUniqueId().toString() + ".groups");
            if(groupList.contains(group)) {
                // List.remove(Object) drops only the first match.
                groupList.remove(group);
                core.getConfig().set(p.getUniqueId().toString() + ".groups", groupList);
                core.saveConfig();
                reloadPlayer(p);
                return true;

            }
            // False when the group is not in the list, and also below when the player has no
            // groups key at all.
            return false;

        }
        return false;

    }

    /**
     * Same flow as addGroup, applied to the personal .permissions list.
     */
    public static boolean addPermission(Player p, String permission) {
        Core core = Core.instance;
        List<String> permissionList = new ArrayList<>();
        if(core.getConfig().contains(p.getUniqueId().toString() + ".permissions")) {
            permissionList = core.getConfig().getStringList(p.getUniqueId().toString() + ".permissions");
        }
        if(!permissionList.contains(permission)) {
            permissionList.add(permission);
            core.getConfig().set(p.getUniqueId().toString() + ".permissions", permissionList);
            core.saveConfig();
            reloadPlayer(p);
            return true;
        }
        return false;
    }

    public static boolean removePermission(Player p, String permission) {
        Core core = Core.instance;
        if(core.getConfig().contains(p.getUniqueId().toString() + ".permissions")) {
            List<String> permissionList = core.getConfig().getStringList(p.getUniqueId().toString() + ".permissions");
            if(permissionList.contains(permission)) {
                // Removes one occurrence, then saves and reloads so the node is dropped from the
                // rebuilt attachment.
                permissionList.remove(permission);
                core.getConfig().set(p.getUniqueId().toString() + ".permissions", permissionList);
                core.saveConfig();
                reloadPlayer(p);
                return true;

            }
            return false;

        }
        return false;
    }

}
