// Stand-in for the Bukkit API's Player: an online player with a location, who sees messages as
// "[NAME] text".
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements OfflinePlayer, CommandSender {
    private final Server server;
    private final UUID uuid;
    private final String name;
    private Location location;
    private Player killer;

    public Player(Server server, UUID uuid, String name, Location location) {
        this.server = server;
        this.uuid = uuid;
        this.name = name;
        this.location = location;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    /** Host only. */
    public void setLocation(Location location) {
        this.location = location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Player getKiller() {
        return killer;
    }

    /** Host only: who killed this player in the death being handled. */
    public void setKiller(Player killer) {
        this.killer = killer;
    }

    public boolean isOnline() {
        return server.getPlayer(uuid) == this;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String node) {
        return server.hasPermission(uuid, node);
    }
}
