package me.belrenex.statssb.commands.sb;

import java.util.concurrent.CompletableFuture;

import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.data.SBPlayer;
import me.belrenex.statssb.utils.Utilities;
import me.belrenex.statssb.utils.files.MessageHandler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Handles "set <player> <kills|deaths> <amount>". It sets one stat of a loaded SBPlayer to the
 * amount, then saves. Permission and tab completion are those of add.
 */
public class SBSetSubcommand extends SBAddSubcommand {

    private final StatsSB plugin;

    public SBSetSubcommand(StatsSB plugin) {
        super(plugin);
        this.plugin = plugin;
    }

    @Override
    public String getHelp() {
        return "Set a players stats to an amount.";
    }

    @Override
    public String getUsage() {
        return MessageHandler.getMessage(MessageHandler.Message.SET_USAGE);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // args[0] is "set", so four entries are needed: set, player, type and amount.
        if (args.length < 4) {
            sender.sendMessage(getUsage());
            return true;
        }
        SBPlayer target = plugin.findSBPlayer(args[1]);
        if (target == null) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.SET_NOT_EXIST).replace("%name%", args[1]));
            return true;
        } else if (!Utilities.isInt(args[3])) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.SET_MUST_BE_NUMBER));
            return true;
        }
        int amount = Integer.parseInt(args[3]);
        String type = args[2].toLowerCase();
        if (!type.equals("kills") && !type.equals("deaths")) {
            sender.sendMessage(getUsage());
            return true;
        }
        target.setType(type, amount);
        target.save(true);

        // Only the board for the changed stat is rebuilt, off the main thread.
        CompletableFuture.runAsync(() -> {
            if (type.equals("kills"))
                plugin.getKillsLeaderboard().boardMath();
            else
                plugin.getDeathsLeaderboard().boardMath();
        });

        sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.SET_DONE).replace("%newamount%", Utilities.addCommas(amount)).replace("%name%", args[1]).replace("%type%", type));
        return true;
    }
}
