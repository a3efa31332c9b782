package me.belrenex.statssb.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.belrenex.statssb.utils.files.MessageHandler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Runs a command: the base command when no argument or an unknown subcommand name is given,
 * otherwise the subcommand named by args[0], in any case, with the whole args. With
 * argumentCommand set, the first argument is a value (a player name) for the map's one
 * subcommand instead of a name.
 */
public class CommandManager implements CommandExecutor, TabCompleter {

    private final BaseCommand baseCommand;
    private final Map<String, Subcommand> subcommands;
    private final boolean argumentCommand;

    public CommandManager(BaseCommand baseCommand, Map<String, Subcommand> subcommands) {
        this(baseCommand, subcommands, false);
    }

    public CommandManager(BaseCommand baseCommand, Map<String, Subcommand> subcommands, boolean argumentCommand) {
        this.baseCommand = baseCommand;
        this.subcommands = subcommands;
        this.argumentCommand = argumentCommand;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Subcommand subcommand = args.length == 0 ? null : findSubcommand(args[0]);
        if (subcommand == null) {
            if (!hasPermission(sender, baseCommand.getPermission())) {
                return true;
            }
            return baseCommand.onCommand(sender, cmd, label);
        }
        if (!hasPermission(sender, subcommand.getPermission())) {
            return true;
        }
        return subcommand.onCommand(sender, cmd, label, args);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 1 && !argumentCommand) {
            List<String> names = new ArrayList<>();
            for (Map.Entry<String, Subcommand> entry : subcommands.entrySet()) {
                String permission = entry.getValue().getPermission();
                if (entry.getKey().startsWith(args[0].toLowerCase()) && (permission == null || sender.hasPermission(permission))) {
                    names.add(entry.getKey());
                }
            }
            Collections.sort(names);
            return names;
        }
        Subcommand subcommand = findSubcommand(args[0]);
        return subcommand == null ? new ArrayList<>() : subcommand.onTabComplete(sender, cmd, label, args);
    }

    private Subcommand findSubcommand(String firstArgument) {
        if (argumentCommand) {
            return subcommands.values().iterator().next();
        }
        return subcommands.get(firstArgument.toLowerCase());
    }

    /**
     * A null permission is everyone's; a sender without the node is told so.
     */
    private boolean hasPermission(CommandSender sender, String permission) {
        if (permission == null || sender.hasPermission(permission)) {
            return true;
        }
        sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.NO_PERMISSION));
        return false;
    }
}
