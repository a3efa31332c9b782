/*
 * Handles the admin hologram subcommand, which creates or deletes leaderboard holograms when
 * Holographic Displays support is on. Each call reloads holograms.yml from disk. It then edits
 * both that file and the plugin's in-memory hologram map so the two stay in step. Delete clears
 * the YAML section, saves, removes the live display and drops the map entry. Create writes the
 * type and position, saves, reloads the board and adds the display at the player's location.
 */
package me.belrenex.statssb.commands.sb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.commands.Subcommand;
import me.belrenex.statssb.leaderboards.holograms.HDisplaysBoard;
import me.belrenex.statssb.leaderboards.holograms.SBHologram;
import me.belrenex.statssb.utils.Permission;
import me.belrenex.statssb.utils.Utilities;
import me.belrenex.statssb.utils.files.MessageHandler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class SBHologramSubcommand implements Subcommand {

    private final StatsSB plugin;

    public SBHologramSubcommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getHelp() {
        return "Create or Delete holograms";
    }

    @Override
    public String getUsage() {
        return MessageHandler.getMessage(MessageHandler.Message.HOLOGRAM_USAGE);
    }

    @Override
    public String getPermission() {
        return Permission.ADMIN.getPermission();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only players can run this, because create reads the sender's location.
        if (!(sender instanceof Player)) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.PLAYER_REQUIRED));
            return true;
        }

        Player player = (Player) sender;

        // The YAML is read fresh on every call, even when the call then ends at a usage check, so
        // each edit starts from what is currently on disk.
        File holofile = new File(plugin.getDataFolder(), "holograms.yml");
        FileConfiguration holoList = YamlConfiguration.loadConfiguration(holofile);

        // args[0] is the subcommand word itself, so a single argument means no action was given.
        // This usage check runs before the Holographic Displays check, so usage is shown even when
        // that support is off.
        if (args.length == 1) {
            player.sendMessage(getUsage());
            return true;
        }

        // Without Holographic Displays there is nothing to spawn or remove, so both actions are
        // refused here.
        if (!plugin.isUseHolographicDisplays()) {
            player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.HOLOGRAM_NO_HDDISPLAYS));
            return true;
        }

        if (args[1].equalsIgnoreCase("delete")) {
            // Delete needs exactly three arguments; a third argument of Top is looked up as the
            // key top.
            if (args.length != 3) {
                player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.HOLOGRAM_DELETE_USAGE));
                return true;
            }

            String name = args[2].toLowerCase();
            boolean exists = false;
            SBHologram sbHologram = null;

            // Create stores names in lowercase, so the typed name is lowercased for the lookup.
            if (plugin.getHolograms().containsKey(name)) {
                exists = true;
                sbHologram = plugin.getHolograms().get(name);
            }

            if (!exists) {
                player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.HOLOGRAM_DELETE_NOT_EXIST).replace("%name%", name));
                return true;
            }

            // Setting the section to null removes holograms.<name> and everything under it. The
            // file is saved before the live display is deleted and the map entry with the same
            // lowercased key is dropped.
            holoList.set("holograms." + name, null);
            Utilities.saveFile(holofile, holoList);
            sbHologram.delete();
            plugin.getHolograms().remove(name);
            player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.HOLOGRAM_DELETE_DONE).replace("%name%", name));
        } else if (args[1].equalsIgnoreCase("create")) {
            if (args.length != 4) {
                player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.HOLOGRAM_CREATE_USAGE));
                return true;
            }

            // The fourth argument picks the board type and must be kill or death in any letter
            // case; it is stored lowercased, so KILL is saved as kill.
            if (!args[3].equalsIgnoreCase("kill") && !args[3].equalsIgnoreCase("death")) {
                player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.HOLOGRAM_CREATE_USAGE));
                return true;
            }

            String name = args[2].toLowerCase();
            boolean exists = false;
            // Duplicates are found by scanning each hologram's own name case-insensitively rather
            // than by a map key lookup.
            for (SBHologram sbHologram : plugin.getHolograms().values()) {
                if (sbHologram.getName().equalsIgnoreCase(name)) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.HOLOGRAM_CREATE_EXISTS).replace("%name%", name));
                return true;
            }

            String type = args[3].toLowerCase();

            // Everything is stored under holograms.<name>: the type plus the world name and the x,
            // y and z of the player's position, with no yaw or pitch. For name top and type kill,
            // the first key written is holograms.top.type with the value kill.
            holoList.set("holograms." + name + ".type", type);
            holoList.set("holograms." + name + ".location.world", player.getLocation().getWorld().getName());
            holoList.set("holograms." + name + ".location.x", player.getLocation().getX());
            holoList.set("holograms." + name + ".location.y", player.getLocation().getY());
            holoList.set("holograms." + name + ".location.z", player.getLocation().getZ());
            // The file is saved and the board of the chosen type is reloaded before the new
            // display is added at the player's current location.
            Utilities.saveFile(holofile, holoList);
            Utilities.reloadBoard(plugin, type);
            HDisplaysBoard.addBoard(plugin, player.getLocation(), type, name);
            player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.HOLOGRAM_CREATE_DONE).replace("%name%", name));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // args.length counts the word being typed. At 2 the action is suggested, at 3 the name
        // (existing map keys for delete, a placeholder for create), and at 4 the board type for
        // create only. Any other position gets an empty list.
        if (args.length == 2) {
            List<String> list = new ArrayList<>();
            list.add("create");
            list.add("delete");
            return list;
        } else if (args.length == 3) {
            if (args[1].equalsIgnoreCase("create")) {
                List<String> list = new ArrayList<>();
                list.add("<name>");
                return list;
            } else if (args[1].equalsIgnoreCase("delete")) {
                return new ArrayList<>(plugin.getHolograms().keySet());
            }
        } else if (args.length == 4) {
            if (args[1].equalsIgnoreCase("create")) {
                List<String> list = new ArrayList<>();
                list.add("kill");
                list.add("death");
                return list;
            }
        }
        return new ArrayList<>();
    }
}
