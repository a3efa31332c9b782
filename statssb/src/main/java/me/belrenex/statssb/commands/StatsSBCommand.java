/*
 * Handles the /statssb command for players. With no arguments or "help" it prints a command list
 * filtered by permission; otherwise it dispatches on the first argument to reload, list, create or
 * delete leaderboard holograms, or to set, add or remove a player's kills or deaths. Hologram
 * subcommands keep three things in step: holograms.yml in the plugin data folder, the plugin's
 * in-memory hologram map keyed by lowercase name, and the live holograms built through
 * HDisplaysBoard. Stat subcommands find the target among the plugin's SBPlayer records, change the
 * value, save it, and then recompute both the kills and deaths leaderboards off the main thread.
 * Any exception thrown while handling is reported through Utilities.errorMessage, and the method
 * then returns false.
 */
package me.belrenex.statssb.commands;

import java.io.File;
import java.util.concurrent.CompletableFuture;

import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.data.SBPlayer;
import me.belrenex.statssb.leaderboards.holograms.HDisplaysBoard;
import me.belrenex.statssb.leaderboards.holograms.SBHologram;
import me.belrenex.statssb.utils.Utilities;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class StatsSBCommand implements CommandExecutor {

    /**
     * One HDisplaysBoard is kept per executor and reused both for the hologram rebuild on reload
     * and for each createdisplay.
     */
    private HDisplaysBoard hDisplaysBoard = new HDisplaysBoard();
    /**
     * Shared plugin instance that supplies config reloads, the hologram map, the player records
     * and both leaderboards.
     */
    private StatsSB plugin;
    public StatsSBCommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns true for every handled case, including permission and usage errors, so Bukkit does
     * not print its own usage text. False is returned only when the command name is not statssb or
     * an exception is caught.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console senders are refused up front because later branches cast the sender to Player
        // and read its location.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Cannot be run from console.");
            return true;
        }

        try {
            Player player = (Player) sender;
            // Returning false here lets Bukkit treat the call as unhandled.
            if (!cmd.getName().equalsIgnoreCase("statssb")) {
                return false;
            }

            // Checking the length first keeps args[0] from being read on an empty array. Lines for
            // admin commands are shown only to players who hold the matching permission.
            if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
                player.sendMessage(ChatColor.DARK_GRAY + "----------" + ChatColor.DARK_AQUA + " Stats Scoreboard Commands" + ChatColor.DARK_GRAY + " ----------");
                player.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "Optional () Required <>");
                player.sendMessage(ChatColor.DARK_GRAY + "-  ");
                player.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "/stats (player)");
                player.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "/togglescoreboard");
                player.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "/leaderboard");
                player.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "/dleaderboard");
                // Reload is listed for holders of either statssb.reload or statssb.admin, the same
                // test the reload branch applies.
                if (player.hasPermission("statssb.reload") || player.hasPermission("statssb.admin"))
                    player.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb reload");
                if (player.hasPermission("statssb.admin")) {
                    player.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb createdisplay " + ChatColor.GRAY + "<name> <kill/death>");
                    player.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb deletedisplay " + ChatColor.GRAY + "<name>");
                    player.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb displays");
                    player.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb set " + ChatColor.GRAY + "<player> <kills/deaths> <amount>");
                    player.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb add " + ChatColor.GRAY + "<player> <kills/deaths> <amount>");
                    player.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb remove " + ChatColor.GRAY + "<player> <kills/deaths> <amount>");
                }
                player.sendMessage(ChatColor.DARK_GRAY + "-  ");
                player.sendMessage(ChatColor.DARK_GRAY + "-----------------------------------------------");
                return true;
            }

            // holograms.yml is read fresh from disk on every call that gets past help, so each
            // edit is made against the file's current contents rather than a cached copy.
            File holofile = new File(plugin.getDataFolder(), "holograms.yml");
            FileConfiguration holoList = YamlConfiguration.loadConfiguration(holofile);
            if (args[0].equalsIgnoreCase("reload")) {
                if (!player.hasPermission("statssb.reload") && !player.hasPermission("statssb.admin")) {
                    player.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to preform this command. Please contact the server administrators if you believe this is an error.");
                    return true;
                }
                // Order matters here: the file utilities are reloaded before onReload, then the
                // holograms are rebuilt, and only then are the leaderboards recomputed.
                plugin.debugMessage("&aReloading.");
                plugin.reloadFileUtils();
                plugin.onReload();
                // Every existing hologram is deleted and the map is emptied before startHoloSetup
                // runs, so the rebuild starts from an empty map instead of adding copies beside
                // the old holograms.
                if (plugin.isUseHolographicDisplays()) {
                    for (SBHologram hologram : plugin.getHolograms().values()) {
                        hologram.delete();
                    }
                    plugin.getHolograms().clear();
                    hDisplaysBoard.startHoloSetup(plugin);
                }

                // runAsync hands the recomputation to the common ForkJoin pool and does not wait,
                // so the confirmation below is sent before the boards finish. An exception inside
                // the lambda is not seen by the surrounding try block.
                CompletableFuture.runAsync(() -> {
                    plugin.getKillsLeaderboard().boardMath();
                    plugin.getDeathsLeaderboard().boardMath();
                });

                player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.GRAY + "Files successfully reloaded!");
                return true;
            }

            if (args[0].equalsIgnoreCase("displays")) {
                if (!player.hasPermission("statssb.admin")) {
                    player.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to preform this command. Please contact the server administrators if you believe this is an error.");
                    return true;
                }
                // Accepts at most one extra argument, which is ignored.
                if (args.length > 2) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Correct Usage: " + ChatColor.GRAY + "/statssb deletedisplay <name>");
                    return true;
                }
                // Every hologram subcommand stops at this check when the plugin reports that
                // Holographic Displays is not in use.
                if (!plugin.isUseHolographicDisplays()) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Holographic Displays cannot be found on this server.");
                    return true;
                }

                player.sendMessage(ChatColor.DARK_GRAY + "----------" + ChatColor.DARK_AQUA + " Holograms" + ChatColor.DARK_GRAY + " ----------");
                for (SBHologram sbHolo : plugin.getHolograms().values()) {
                    String color;
                    // Holograms of type "kill" are listed in green and every other type in red.
                    // Because createdisplay stores only lowercase "kill" or "death", red in
                    // practice means death.
                    if (sbHolo.getType().equals("kill")) {
                        color = "§a";
                    } else {
                        color = "§c";
                    }
                    player.sendMessage(ChatColor.DARK_GRAY + "-  §7Name: §b" + sbHolo.getName() + " §7Type: " + color + sbHolo.getType());
                }
                player.sendMessage(ChatColor.DARK_GRAY + "------------------------------");
                return true;
            }

            if (args[0].equalsIgnoreCase("deletedisplay")) {
                if (!player.hasPermission("statssb.admin")) {
                    player.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to preform this command. Please contact the server administrators if you believe this is an error.");
                    return true;
                }
                // Exactly one name is required, as in "/statssb deletedisplay top"; any other
                // argument count prints the usage line.
                if (args.length != 2) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Correct Usage: " + ChatColor.GRAY + "/statssb deletedisplay <name>");
                    return true;
                }
                if (!plugin.isUseHolographicDisplays()) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Holographic Displays cannot be found on this server.");
                    return true;
                }
                // The name is lowercased to match how createdisplay stores map keys and yml keys,
                // so "Top" and "top" refer to the same hologram.
                String name = args[1].toLowerCase();
                boolean exists = false;
                SBHologram sbHologram = null;
                if (plugin.getHolograms().containsKey(name)) {
                    exists = true;
                    sbHologram = plugin.getHolograms().get(name);
                }
                if (!exists) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + name + " is not a hologram.");
                    return true;
                }

                // Setting the section to null drops the whole holograms.<name> entry, type and
                // location together. The file is saved before the live hologram is removed.
                holoList.set("holograms." + name, null);
                Utilities.saveFile(holofile, holoList);

                // The live hologram is deleted and then taken out of the map, so a later reload or
                // createdisplay no longer sees it.
                sbHologram.delete();

                plugin.getHolograms().remove(name);

                player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + name + " Hologram removed.");
                return true;
            }

            if (args[0].equalsIgnoreCase("createdisplay")) {
                if (!player.hasPermission("statssb.admin")) {
                    player.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to preform this command. Please contact the server administrators if you believe this is an error.");
                    return true;
                }
                // Both a name and a type are required, as in "/statssb createdisplay top kill".
                if (args.length != 3) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Correct Usage: " + ChatColor.GRAY + "/statssb createdisplay <name> <kills/deaths>");
                    return true;
                }
                if (!plugin.isUseHolographicDisplays()) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Holographic Displays cannot be found on this server.");
                    return true;
                }
                // Only "kill" or "death", in any case, is accepted as the type; it is lowercased
                // below before it is stored.
                if (!args[2].equalsIgnoreCase("kill") && !args[2].equalsIgnoreCase("death")) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Must be kill/death.");
                    return true;
                }
                String name = args[1].toLowerCase();
                boolean exists = false;
                // The duplicate check compares each hologram's own name case-insensitively instead
                // of looking up the map key.
                for (SBHologram sbHologram : plugin.getHolograms().values()) {
                    if (sbHologram.getName().equalsIgnoreCase(name)) {
                        exists = true;
                        break;
                    }
                }
                if (exists) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.GRAY + name + ChatColor.RED + " already exists.");
                    return true;
                }
                String type = args[2].toLowerCase();

                // Type, world name and x, y, z are stored under holograms.<name>; yaw and pitch
                // are not stored. The entry is saved to disk before addBoard runs.
                holoList.set("holograms." + name + ".type", type);
                holoList.set("holograms." + name + ".location.world", player.getLocation().getWorld().getName());
                holoList.set("holograms." + name + ".location.x", player.getLocation().getX());
                holoList.set("holograms." + name + ".location.y", player.getLocation().getY());
                holoList.set("holograms." + name + ".location.z", player.getLocation().getZ());
                Utilities.saveFile(holofile, holoList);

                // The hologram is built at the player's current position, the same point that was
                // just written to the file.
                hDisplaysBoard.addBoard(plugin, player.getLocation(), type, name);

                player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.GREEN + "Hologram " + ChatColor.AQUA + name + ChatColor.GREEN + " created.");
                return true;
            }

            if (args[0].equalsIgnoreCase("set")) {
                if (!player.hasPermission("statssb.admin")) {
                    player.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to preform this command. Please contact the server administrators if you believe this is an error.");
                    return true;
                }
                // At least a player, a type and an amount are required; any extra arguments are
                // ignored.
                if (args.length < 4) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Correct Usage: " + ChatColor.GRAY + "/statssb set <playername> <kills/deaths> <amount>");
                    return true;
                }
                // Linear scan over all SBPlayer records that compares names case-insensitively.
                // Records with a null name are skipped, and the loop does not break, so if two
                // names match, the last one found wins.
                SBPlayer target = null;
                for (SBPlayer sbPlayer : plugin.getPlayerHolder().getAllSBPlayers()) {
                    if (sbPlayer.getName() == null) continue;
                    if (sbPlayer.getName().equalsIgnoreCase(args[1])) {
                        target = sbPlayer;
                    }
                }
                if (target == null) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.GRAY + args[1] + ChatColor.RED + " does not exist.");
                    return true;
                }
                // Amounts that fail Utilities.isInt get a message here, before Integer.parseInt is
                // reached.
                if (!Utilities.isInt(args[3])) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Amount must be a number.");
                    return true;
                }
                int amount = Integer.parseInt(args[3]);
                String type = args[2].toLowerCase();
                // The type must be "kills" or "deaths". The lowercase form is passed to setType
                // and shown in the reply.
                if (!type.equalsIgnoreCase("kills") && !type.equalsIgnoreCase("deaths")) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Must be kills/deaths.");
                    return true;
                }

                // Set replaces the stored value outright; for example, 12 kills set to 5 gives 5.
                target.setType(type, amount);

                // The record is saved before the leaderboards are recomputed.
                target.save(true);

                // Both boards are recomputed whichever stat changed, without waiting for them to
                // finish, as in reload.
                CompletableFuture.runAsync(() -> {
                    plugin.getKillsLeaderboard().boardMath();
                    plugin.getDeathsLeaderboard().boardMath();
                });

                player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.GRAY + "You set " + ChatColor.RED + args[1] + "'s " + ChatColor.GRAY + type + " to " + ChatColor.RED + Utilities.addCommas(amount));
                return true;
            }

            if (args[0].equalsIgnoreCase("add")) {
                if (!player.hasPermission("statssb.admin")) {
                    player.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to preform this command. Please contact the server administrators if you believe this is an error.");
                    return true;
                }
                if (args.length < 4) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Correct Usage: " + ChatColor.GRAY + "/statssb add <playername> <kills/deaths> <amount>");
                    return true;
                }
                SBPlayer target = null;
                for (SBPlayer sbPlayer : plugin.getPlayerHolder().getAllSBPlayers()) {
                    if (sbPlayer.getName() == null) continue;
                    if (sbPlayer.getName().equalsIgnoreCase(args[1])) {
                        target = sbPlayer;
                    }
                }
                if (target == null) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.GRAY + args[1] + ChatColor.RED + " does not exist.");
                    return true;
                }
                if (!Utilities.isInt(args[3])) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Amount must be a number.");
                    return true;
                }
                int amount = Integer.parseInt(args[3]);
                String type = args[2].toLowerCase();
                if (!type.equalsIgnoreCase("kills") && !type.equalsIgnoreCase("deaths")) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Must be kills/deaths.");
                    return true;
                }
                // The new value is the current value plus the amount; for example, 12 kills plus 5
                // gives 17. This is int addition, so a total past Integer.MAX_VALUE wraps to a
                // negative number.
                int newAmount = amount + target.getType(type);

                target.setType(type, newAmount);

                target.save(true);

                CompletableFuture.runAsync(() -> {
                    plugin.getKillsLeaderboard().boardMath();
                    plugin.getDeathsLeaderboard().boardMath();
                });

                player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.GRAY + "You added " + ChatColor.RED +
                        Utilities.addCommas(amount) + " " + type + ChatColor.GRAY + " to " + ChatColor.RED + args[1] + ChatColor.GRAY + ", new amount: " + ChatColor.RED + Utilities.addCommas(newAmount));
                return true;
            }

            if (args[0].equalsIgnoreCase("remove")) {
                if (!player.hasPermission("statssb.admin")) {
                    player.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to preform this command. Please contact the server administrators if you believe this is an error.");
                    return true;
                }
                if (args.length < 4) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Correct Usage: " + ChatColor.GRAY + "/statssb remove <playername> <kills/deaths> <amount>");
                    return true;
                }
                SBPlayer target = null;
                for (SBPlayer sbPlayer : plugin.getPlayerHolder().getAllSBPlayers()) {
                    if (sbPlayer.getName() == null) continue;
                    if (sbPlayer.getName().equalsIgnoreCase(args[1])) {
                        target = sbPlayer;
                    }
                }
                if (target == null) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.GRAY + args[1] + ChatColor.RED + " does not exist.");
                    return true;
                }
                if (!Utilities.isInt(args[3])) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Amount must be a number.");
                    return true;
                }
                int amount = Integer.parseInt(args[3]);
                String type = args[2].toLowerCase();
                if (!type.equalsIgnoreCase("kills") && !type.equalsIgnoreCase("deaths")) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Must be kills/deaths.");
                    return true;
                }
                // The new value is the current value minus the amount; for example, 12 deaths
                // minus 5 gives 7.
                int newAmount = target.getType(type) - amount;

                // Results below zero are clamped. For example, 3 kills minus 5 gives -2, which is
                // stored as 0, and the reply reads the stored value back, so it reports 0 rather
                // than -2.
                if (newAmount < 0) {

                    target.setType(type, 0);

                    target.save(true);

                    CompletableFuture.runAsync(() -> {
                        plugin.getKillsLeaderboard().boardMath();
                        plugin.getDeathsLeaderboard().boardMath();
                    });

                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.GRAY + "You removed " + ChatColor.RED +
                            Utilities.addCommas(amount) + " " + type + ChatColor.GRAY + " from " + ChatColor.RED + args[1] + ChatColor.GRAY + ", new amount: " + ChatColor.RED + Utilities.addCommas(target.getType(type)));
                    return true;
                }

                // Reached only when the result is zero or more, so it is stored unchanged.
                target.setType(type, newAmount);

                target.save(true);

                CompletableFuture.runAsync(() -> {
                    plugin.getKillsLeaderboard().boardMath();
                    plugin.getDeathsLeaderboard().boardMath();
                });

                player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.GRAY + "You removed " + ChatColor.RED +
                        Utilities.addCommas(amount) + " " + type + ChatColor.GRAY + " from " + ChatColor.RED + args[1] + ChatColor.GRAY + ", new amount: " + ChatColor.RED + Utilities.addCommas(newAmount));
                return true;
            }
        } catch (Exception e) {
            // Any exception thrown while handling, such as one from a save, is logged through
            // errorMessage, and false is returned to Bukkit.
            Utilities.errorMessage(e, "Issue in StatsSBCommand");
            return false;
        }
        // Reached when the first argument matches no subcommand; the call ends silently with
        // nothing sent to the player.
        return true;
    }
}
