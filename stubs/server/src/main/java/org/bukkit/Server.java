// Stand-in for the game server behind the Bukkit API: worlds, online players, ops and granted
// permission nodes, plug-ins, commands, services and the scheduler. The methods marked "host
// only" are for the stand-in console (standin.Console), not part of the API.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

import standin.Scheduler;

public class Server {
    private final PrintStream out;
    private final File folder;
    private final Thread mainThread = Thread.currentThread();
    private final Map<String, World> worlds = new ConcurrentHashMap<>();
    private final Map<UUID, Player> online = new LinkedHashMap<>();
    private final Map<UUID, String> names = new ConcurrentHashMap<>();
    private final Set<UUID> ops = ConcurrentHashMap.newKeySet();
    private final Map<UUID, Set<String>> granted = new ConcurrentHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Scheduler scheduler = new Scheduler();
    private final ConsoleCommandSender consoleSender = new ConsoleCommandSender(this);

    /** Host only: a server that prints to out and keeps plugins/ under folder. */
    public Server(PrintStream out, File folder) {
        this.out = out;
        this.folder = folder;
        for (String name : new String[]{"world", "world_nether", "world_the_end"}) {
            getOrCreateWorld(name);
        }
    }

    public String getName() {
        return "StandIn";
    }

    public String getVersion() {
        return "stand-in";
    }

    public boolean getOnlineMode() {
        return false;
    }

    public ConsoleCommandSender getConsoleSender() {
        return consoleSender;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    public Collection<Player> getOnlinePlayers() {
        synchronized (online) {
            return new ArrayList<>(online.values());
        }
    }

    public Player getPlayer(UUID uuid) {
        synchronized (online) {
            return online.get(uuid);
        }
    }

    /** Offline mode: a name always has the same UUID, joined or not. */
    public OfflinePlayer getOfflinePlayer(String name) {
        return getOfflinePlayer(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        return getOfflinePlayer(uuid, names.get(uuid));
    }

    private OfflinePlayer getOfflinePlayer(UUID uuid, String name) {
        Player player = getPlayer(uuid);
        if (player != null) {
            return player;
        }
        return new OfflinePlayer() {
            @Override
            public UUID getUniqueId() {
                return uuid;
            }

            @Override
            public String getName() {
                return name;
            }
        };
    }

    public World getWorld(String name) {
        return name == null ? null : worlds.get(name);
    }

    /** Host only. */
    public World getOrCreateWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    /** Host only: the player comes online (the join event is the caller's). */
    public Player join(String name, World world) {
        Player player = new Player(this, getOfflinePlayer(name).getUniqueId(), name, new Location(world, 0, 64, 0));
        names.put(player.getUniqueId(), name);
        synchronized (online) {
            online.put(player.getUniqueId(), player);
        }
        return player;
    }

    /** Host only: the player goes offline (the quit event is the caller's). */
    public void quit(Player player) {
        synchronized (online) {
            online.remove(player.getUniqueId());
        }
    }

    /** Host only: the online player with this name, in any case, or null. */
    public Player getPlayerExact(String name) {
        for (Player player : getOnlinePlayers()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** Host only. */
    public void setOp(UUID uuid) {
        ops.add(uuid);
    }

    /** Host only. */
    public void grant(UUID uuid, String node) {
        granted.computeIfAbsent(uuid, key -> new HashSet<>()).add(node);
    }

    /**
     * A granted node is held; otherwise the plug-ins' declared default decides ("true", "false",
     * "op", "not op"), and a node nobody declares is held by ops only.
     */
    public boolean hasPermission(UUID uuid, String node) {
        if (granted.getOrDefault(uuid, Set.of()).contains(node)) {
            return true;
        }
        boolean op = ops.contains(uuid);
        String permissionDefault = pluginManager.getPermissionDefault(node);
        if (permissionDefault == null) {
            return op;
        }
        switch (permissionDefault.toLowerCase()) {
            case "true":
                return true;
            case "false":
                return false;
            case "not op":
                return !op;
            default:
                return op;
        }
    }

    /** Host only. */
    public void registerCommand(PluginCommand command) {
        commands.put(command.getName().toLowerCase(), command);
    }

    /** Host only. */
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Host only: the folder that holds plugins/. */
    public File getFolder() {
        return folder;
    }

    /** Host only: one line of what the server shows. */
    public void print(String line) {
        out.println(line);
    }
}
