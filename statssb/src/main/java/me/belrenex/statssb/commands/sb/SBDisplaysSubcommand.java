/*
 * Lists the hologram leaderboards the plugin holds, showing each one's name and a type colored by
 * kind. It first rejects extra arguments, then stops with a message if
 * plugin.isUseHolographicDisplays() is false, and only then prints a header, one line per hologram
 * and a footer.
 */
package me.belrenex.statssb.commands.sb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.commands.Subcommand;
import me.belrenex.statssb.leaderboards.holograms.SBHologram;
import me.belrenex.statssb.utils.Permission;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public class SBDisplaysSubcommand implements Subcommand {

    private final StatsSB plugin;

    public SBDisplaysSubcommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getHelp() {
        return "Shows current hologram displays from the plugin";
    }

    @Override
    public String getUsage() {
        return "/statssb displays";
    }

    @Override
    public String getPermission() {
        return Permission.ADMIN.getPermission();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        File holofile = new File(plugin.getDataFolder(), "holograms.yml");
        YamlConfiguration.loadConfiguration(holofile);

        // args[0] is the subcommand word, so at most one extra argument is accepted; three or more
        // arguments get the error message.
        if(args.length > 2) {
            //SyntaxError
            sender.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Correct Usage: " + ChatColor.GRAY + "/statssb deletedisplay <name>");
            return true;
        }

        // Checked after the argument count, so a bad argument count gets its own error even when
        // holograms are unavailable.
        if(!plugin.isUseHolographicDisplays()) {
            sender.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Holographic Displays cannot be found on this server.");
            return true;
        }

        //display current holograms
        String color;
        sender.sendMessage(ChatColor.DARK_GRAY + "----------" + ChatColor.DARK_AQUA + " Holograms" + ChatColor.DARK_GRAY + " ----------");
        // With no holograms held, only the header and footer are sent.
        for (SBHologram sbHolo : plugin.getHolograms().values()) {
            // The type is compared to kill with case sensitivity: an exact kill is shown in green
            // (§a), and any other type in red (§c).
            if (sbHolo.getType().equals("kill")) {
                color = "§a";
            } else {
                color = "§c";
            }
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + "§7Name: " + "§b" + sbHolo.getName() + " §7Type: " + color + sbHolo.getType());
        }
        sender.sendMessage(ChatColor.DARK_GRAY + "------------------------------");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // An empty list offers no suggestions.
        return new ArrayList<>();
    }
}
