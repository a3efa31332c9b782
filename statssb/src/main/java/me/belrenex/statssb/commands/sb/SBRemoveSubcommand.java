/*
 * Lowers a named player's kill or death count by an admin-given amount, floors the result at zero,
 * saves the player and recomputes the matching leaderboard in the background. Checks run in order:
 * argument count, player lookup by name, numeric amount, then stat type. The first check that
 * fails sends its message and stops the command.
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

public class SBRemoveSubcommand implements Subcommand {

    private final StatsSB plugin;

    public SBRemoveSubcommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getHelp() {
        return "Remove amount to a players stats.";
    }

    @Override
    public String getUsage() {
        return MessageHandler.getMessage(MessageHandler.Message.REMOVE_USAGE);
    }

    @Override
    public String getPermission() {
        return Permission.ADMIN.getPermission();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Expects args shaped as [subcommand, player, kills or deaths, amount]; any arguments past
        // the fourth are ignored.
        if (args.length < 4) {
            sender.sendMessage(getUsage());
            return true;
        }

        SBPlayer target = plugin.findSBPlayer(args[1]);

        if (target == null) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.REMOVE_NOT_EXIST).replace("%name%", args[1]));
            return true;
        }

        // The amount is checked before the type, so a bad number is reported even when the type is
        // also wrong.
        if (!Utilities.isInt(args[3])) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.REMOVE_MUST_BE_NUMBER));
            return true;
        }

        int amount = Integer.parseInt(args[3]);
        // Lowercasing lets KILLS or Kills pass as kills, and the lowercased value is what getType,
        // setType and the reply use.
        String type = args[2].toLowerCase();

        if (!type.equalsIgnoreCase("kills") && !type.equalsIgnoreCase("deaths")) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.REMOVE_USAGE));
            return true;
        }

        // If the subtraction would go below zero, the stat is set to exactly 0 instead. For
        // example, 5 kills minus 8 gives -3, so the stat becomes 0 and the reply shows 0 as the
        // new amount while still reporting 8 as removed.
        if (target.getType(type) - amount < 0) {
            target.setType(type, 0);
            // save(true) runs before the board recompute is queued; the recompute runs on the
            // common pool and the reply does not wait for it.
            target.save(true);
            CompletableFuture.runAsync(() -> {
                if (type.equalsIgnoreCase("kills"))
                    plugin.getKillsLeaderboard().boardMath();
                else
                    plugin.getDeathsLeaderboard().boardMath();
            });
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.REMOVE_DONE).replace("%amount%", Utilities.addCommas(amount)).replace("%newamount%", "0").replace("%name%", args[1]).replace("%type%", type));
            return true;
        }

        // Otherwise the plain difference is stored; for example, 10 deaths minus 3 leaves 7.
        int newAmount = target.getType(type) - amount;
        target.setType(type, newAmount);
        target.save(true);
        CompletableFuture.runAsync(() -> {
            if (type.equalsIgnoreCase("kills"))
                plugin.getKillsLeaderboard().boardMath();
            else
                plugin.getDeathsLeaderboard().boardMath();
        });

        // The name in the reply is args[1] as typed, not the name held in the player's stored
        // record.
        sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.REMOVE_DONE).replace("%amount%", Utilities.addCommas(amount)).replace("%newamount%", Utilities.addCommas(newAmount)).replace("%name%", args[1]).replace("%type%", type));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // Only online players' names are offered. The fourth position gets an amount placeholder,
        // and positions beyond that return null.
        if (args.length == 2) {
            List<String> playerNames = new ArrayList<String>();
            for (Player player : Bukkit.getOnlinePlayers()) {
                playerNames.add(player.getName());
            }
            return playerNames;
        } else {
            if (args.length == 3) {
                List<String> list = new ArrayList<>();
                list.add("kills");
                list.add("deaths");
                return list;
            } else {
                if (args.length == 4) {
                    List<String> list = new ArrayList<>();
                    list.add("<amount>");
                    return list;
                }
            }
        }
        return null;
    }
}
