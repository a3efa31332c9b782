// Stand-in for the Bukkit API's Event: something that happened, passed to the listeners.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
