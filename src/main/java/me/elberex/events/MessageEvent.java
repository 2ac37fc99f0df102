/*
 * Immutable record of one private message, handed to listeners before delivery. It holds the raw
 * text, the sender's and receiver's templates with %username% and %message% still unfilled, both
 * players and a colour flag; only the cancelled flag can change after construction. The static
 * HandlerList is returned by both the instance getHandlers and the static getHandlerList, the pair
 * Bukkit's event system looks up to register and call listeners for this event type.
 */
package me.elberex.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired by /message and /reply before either player sees the message; cancelling it stops both
 * lines.
 */
public class MessageEvent extends Event implements Cancellable {
    /**
     * One list per event class, shared by every instance, so a listener registered once sees every
     * message that is fired.
     */
    private static final HandlerList handlers = new HandlerList();

    private final String message;
    private final String senderFormat;
    private final String receiverFormat;
    private final Player sender;
    private final Player receiver;
    private final boolean colored;
    private boolean cancelled;

    public MessageEvent(String message, String senderFormat, String receiverFormat, Player sender, Player receiver, boolean colored) {
        this.message = message;
        this.senderFormat = senderFormat;
        this.receiverFormat = receiverFormat;
        this.sender = sender;
        this.receiver = receiver;
        this.colored = colored;
    }

    public String getMessage() {
        return message;
    }

    public String getSenderFormat() {
        return senderFormat;
    }

    public String getReceiverFormat() {
        return receiverFormat;
    }

    public Player getSender() {
        return sender;
    }

    public Player getReceiver() {
        return receiver;
    }

    public boolean isColored() {
        return colored;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
