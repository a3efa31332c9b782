/*
 * Adds a number to a stored player's kills or deaths, saves the player, then recomputes the
 * matching leaderboard in the background. The arguments are read as args[1] for the player name,
 * args[2] for the stat type and args[3] for the amount; args[0] is never read. Tab completion
 * offers online player names, the two stat types and an amount placeholder, depending on which
 * argument is being typed.
 */
package me.belrenex.statssb.commands.sb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.commands.Subcommand;
import me.belrenex.statssb.data.SBPlayer;
import me.belrenex.statssb.utils.Permission;
import me.belrenex.statssb.utils.Utilities;
import me.belrenex.statssb.utils.files.MessageHandler;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SBAddSubcommand implements Subcommand{

    private final StatsSB plugin;
    public SBAddSubcommand(StatsSB plugin) { this.plugin = plugin; }

    @Override
    public String getHelp() {
        return "Add amount to a players stats.";
    }

    @Override
    public String getUsage() {
        return MessageHandler.getMessage(MessageHandler.Message.ADD_USAGE);
    }

    @Override
    public String getPermission() {
        return Permission.ADMIN.getPermission();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Fewer than four arguments cannot hold a name, a type and an amount, so the usage message
        // is sent instead.
        if (args.length < 4) {
            sender.sendMessage(getUsage());
            return true;
        }
        SBPlayer target = null;
        // Scans every held SBPlayer and compares names without regard to case; the loop does not
        // stop early, so if several names match, the last one found wins.
        for (SBPlayer sbPlayer : plugin.getPlayerHolder().getAllSBPlayers()) {
            if (sbPlayer.getName() != null && sbPlayer.getName().equalsIgnoreCase(args[1])) target = sbPlayer;
        }
        if (target == null) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.ADD_NOT_EXIST).replace("%name%", args[1]));
            return true;
        } else if (!Utilities.isInt(args[3])) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.ADD_MUST_BE_NUMBER));
            return true;
        }
        int amount = Integer.parseInt(args[3]);
        String type = args[2].toLowerCase();
        if (!type.equalsIgnoreCase("kills") && !type.equalsIgnoreCase("deaths")) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.ADD_USAGE));
            return true;
        }
        // Example: /statssb add Steve kills 5, with Steve at 10 kills, gives amount 5 and
        // newAmount 15, so kills is set to 15. The sum is plain int addition.
        int newAmount = amount+target.getType(type);
        target.setType(type, newAmount);
        target.save(true);

        //Update Leaderboard boards
        CompletableFuture.runAsync(() -> {
            // runAsync with no executor runs on the common pool, so the command returns without
            // waiting for the recompute; only the board for the changed stat is rebuilt.
            if (type.equalsIgnoreCase("kills"))
                plugin.getKillsLeaderboard().boardMath();
            else
                plugin.getDeathsLeaderboard().boardMath();
        });

        // %name% is filled with the name as typed, not the stored spelling, and both numbers are
        // formatted with addCommas.
        sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.ADD_DONE).replace("%amount%", Utilities.addCommas(amount)).replace("%newamount%", Utilities.addCommas(newAmount)).replace("%name%", args[1]).replace("%type%", type));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args){
        if (args.length == 2) {
            List<String> playerNames = new ArrayList<>();
            // Suggestions come only from online players, while the lookup above searches all held
            // SBPlayers.
            for (Player player : Bukkit.getOnlinePlayers()) playerNames.add(player.getName());
            return playerNames;
        } else if (args.length == 3) {
            List<String> list = new ArrayList<>();
            list.add("kills");
            list.add("deaths");
            return list;
        } else if (args.length == 4) {
            List<String> list = new ArrayList<>();
            list.add("<amount>");
            return list;
        } else return null;
    }
}
