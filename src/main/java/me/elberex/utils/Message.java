package me.elberex.utils;

import java.util.Arrays;

import org.bukkit.ChatColor;

public class Message {

    /**
     * Translates '&' colour codes into colours.
     */
    public static String colored(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String asString(String[] args) {
        return asString(args, 0);
    }

    /**
     * Joins the arguments from index start with single spaces.
     */
    public static String asString(String[] args, int start) {
        return String.join(" ", Arrays.copyOfRange(args, start, args.length));
    }
}
