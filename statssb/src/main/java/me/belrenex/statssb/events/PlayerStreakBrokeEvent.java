package me.belrenex.statssb.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a player dies and loses their kill streak, for other plugins to listen to. The
 * killer is the victim for a self-kill or a death with no killer; either player is null when
 * offline.
 */
public class PlayerStreakBrokeEvent extends Event {
    private static final HandlerList handlers = new HandlerList();

    private final Player victim;
    private final Player killer;
    private final int streak;

    public PlayerStreakBrokeEvent(Player victim, Player killer, int streak) {
        this.victim = victim;
        this.killer = killer;
        this.streak = streak;
    }

    public Player getVictim() {
        return victim;
    }

    public Player getKiller() {
        return killer;
    }

    /**
     * The streak the victim had before this death.
     */
    public int getStreak() {
        return streak;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
