// Stand-in game server's start and console: loads the plug-in jar (with the stand-in plug-ins
// named by --with), then plays the server's part one line of standard input at a time. After
// each line it waits for async work and runs the sync tasks that are due. Tests drive the same
// engine in-process through run(line).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class Console {
    private static final String PARALLELISM = "java.util.concurrent.ForkJoinPool.common.parallelism";
    private final Server server;
    private final StandInEconomy economy = new StandInEconomy();
    private JavaPlugin plugin;

    /** Stand-in of another plug-in (HolographicDisplays, Vault, PlaceholderAPI): only its name. */
    static final class StandInPlugin implements Plugin {
        private final PluginDescriptionFile description;

        StandInPlugin(String name) {
            description = new PluginDescriptionFile(Map.of("name", name, "version", "stand-in"));
        }

        @Override
        public PluginDescriptionFile getDescription() {
            return description;
        }

        @Override
        public Logger getLogger() {
            return Logger.getLogger(description.getName());
        }
    }

    /** Stand-in of a Vault economy provider: balances in memory, set by the "money" line. */
    static final class StandInEconomy implements Economy {
        private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

        @Override
        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }
    }

    public Console(PrintStream out, File folder) {
        server = new Server(out, folder);
        Bukkit.setServer(server);
    }

    public static void main(String[] args) throws Exception {
        // With fewer than two common-pool threads, CompletableFuture runs async work on a new
        // thread per task, which the scheduler cannot see finish; with a pool it can.
        if (System.getProperty(PARALLELISM) == null) {
            System.setProperty(PARALLELISM, "4");
        }
        List<String> with = new ArrayList<>();
        File jar = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--with") && i + 1 < args.length) {
                with.addAll(Arrays.asList(args[++i].split(",")));
            } else {
                jar = new File(args[i]);
            }
        }
        if (jar == null) {
            System.err.println("Usage: java -jar stub-server.jar [--with HolographicDisplays,Vault,PlaceholderAPI] plugin.jar");
            System.exit(2);
        }
        Console console = new Console(System.out, new File("."));
        console.start(with, jar);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && console.run(line)) {
            // one line at a time
        }
        console.stop();
        System.exit(0);
    }

    /** Registers the stand-in plug-ins, then loads and enables the plug-in. */
    public void start(List<String> with, File pluginFile) throws Exception {
        for (String name : with) {
            Plugin standIn = new StandInPlugin(name.trim());
            server.getPluginManager().addPlugin(standIn);
            if (name.trim().equalsIgnoreCase("Vault")) {
                server.getServicesManager().register(Economy.class, economy, standIn);
            }
        }
        plugin = JavaPluginLoader.load(server, pluginFile);
        JavaPluginLoader.enable(plugin);
        server.getScheduler().settle();
    }

    public void stop() {
        JavaPluginLoader.disable(plugin);
        server.getScheduler().settle();
    }

    /** Runs one console line; false when it is "stop". */
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        String rest = line.trim().substring(words[0].length()).trim();
        try {
            runLine(line, words, rest);
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            server.print("Cannot read the line \"" + line + "\" (the lines are listed in README.md)");
        }
        server.getScheduler().settle();
        return !words[0].equals("stop");
    }

    private void runLine(String line, String[] words, String rest) {
        switch (words[0]) {
            case "":
            case "stop":
                break;
            case "join":
                if (server.getPlayerExact(words[1]) != null) {
                    server.print(words[1] + " is already online");
                    break;
                }
                Player joined = server.join(words[1], server.getOrCreateWorld(words.length > 2 ? words[2] : "world"));
                server.print(joined.getName() + " joined the game");
                server.getPluginManager().callEvent(new PlayerJoinEvent(joined));
                break;
            case "quit":
                Player quitting = online(words[1]);
                if (quitting != null) {
                    server.getPluginManager().callEvent(new PlayerQuitEvent(quitting));
                    server.quit(quitting);
                    server.print(quitting.getName() + " left the game");
                }
                break;
            case "move":
                move(words);
                break;
            case "die":
                die(words);
                break;
            case "op":
                server.setOp(server.getOfflinePlayer(words[1]).getUniqueId());
                break;
            case "perm":
                server.grant(server.getOfflinePlayer(words[1]).getUniqueId(), words[2]);
                break;
            case "money":
                economy.balances.put(server.getOfflinePlayer(words[1]).getUniqueId(), Double.parseDouble(words[2]));
                break;
            case "tick":
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < ticks; i++) {
                    server.getScheduler().tick();
                }
                break;
            case "tab":
                Player completing = online(words[1]);
                String commandLine = line.substring(line.indexOf('/') + 1);
                if (completing != null) {
                    tabComplete(completing, commandLine);
                }
                break;
            default:
                if (words[0].startsWith("/")) {
                    dispatch(server.getConsoleSender(), line.trim().substring(1));
                } else if (words.length > 1 && words[1].startsWith("/")) {
                    Player sender = online(words[0]);
                    if (sender != null) {
                        dispatch(sender, rest.substring(1));
                    }
                } else {
                    server.print("Unknown line: " + line);
                }
        }
    }

    private Player online(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            server.print(name + " is not online");
        }
        return player;
    }

    private void move(String[] words) {
        Player player = online(words[1]);
        if (player == null) {
            return;
        }
        World from = player.getWorld();
        World to = server.getOrCreateWorld(words[2]);
        double[] position = {0, 64, 0};
        for (int i = 0; i < 3 && i + 3 < words.length; i++) {
            position[i] = Double.parseDouble(words[i + 3]);
        }
        player.setLocation(new Location(to, position[0], position[1], position[2]));
        if (from != to) {
            server.getPluginManager().callEvent(new PlayerChangedWorldEvent(player, from));
        }
    }

    private void die(String[] words) {
        Player victim = online(words[1]);
        Player killer = words.length > 2 ? online(words[2]) : null;
        if (victim == null || (words.length > 2 && killer == null)) {
            return;
        }
        victim.setKiller(killer);
        server.print(victim.getName() + (killer == null ? " died" : " was slain by " + killer.getName()));
        server.getPluginManager().callEvent(new PlayerDeathEvent(victim));
        victim.setKiller(null);
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split(" +");
        PluginCommand command = server.getPluginCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            // The executor's false result is dropped and no permission is checked; Bukkit first
            // tests the command's permission from plugin.yml and sends its usage message on false.
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable t) {
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            t.printStackTrace();
        }
    }

    /** A trailing space starts an empty last argument; a null answer completes online names. */
    private void tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        PluginCommand command = server.getPluginCommand(parts[0]);
        // Only an exactly named command completes to itself; Bukkit suggests every command whose
        // name starts with what was typed.
        if (command == null || parts.length == 1) {
            // Before the first space only the command's own name completes.
            server.print("[tab]" + (command == null ? "" : " " + command.getName()));
            return;
        }
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        List<String> completions = command.tabComplete(sender, parts[0], args);
        if (completions == null) {
            completions = new ArrayList<>();
            String typed = args[args.length - 1].toLowerCase();
            // Every online player is offered; Bukkit's default completion leaves out players the
            // sender cannot see.
            for (Player player : server.getOnlinePlayers()) {
                if (player.getName().toLowerCase().startsWith(typed)) {
                    completions.add(player.getName());
                }
            }
        }
        server.print("[tab] " + String.join(", ", completions));
    }
}
