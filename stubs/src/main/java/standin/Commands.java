// Stand-in for the Paper server (not the real server): the command map, filled from plugin.yml, running executors and tab completers.
package standin;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class Commands {
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, String> usages = new LinkedHashMap<>();

    void register(Plugin plugin, String name, String permission, String usage) throws ReflectiveOperationException {
        Constructor<PluginCommand> make = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
        make.setAccessible(true);
        PluginCommand command = make.newInstance(name, plugin);
        command.setPermission(permission);
        commands.put(name, command);
        usages.put(name, usage);
    }

    PluginCommand get(String label) {
        return commands.get(label.toLowerCase(Locale.ROOT).substring(label.indexOf(':') + 1));
    }

    private static boolean allowed(CommandSender sender, PluginCommand command) {
        return command.getPermission() == null || sender.hasPermission(command.getPermission());
    }

    boolean dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = get(words[0]);
        if (command == null && words[0].equalsIgnoreCase("kick") && sender.hasPermission("minecraft.command.kick")) {
            kick(sender, words);
            return true;
        }
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
            return false;
        }
        if (!allowed(sender, command)) {
            sender.sendMessage(Component.text("You do not have permission to use this command."));
            return true;
        }
        String[] args = line.isBlank() || words.length == 1 ? new String[0] : Arrays.copyOfRange(words, 1, words.length);
        // An exception thrown by the executor leaves this method unchanged, whereas Bukkit's
        // PluginCommand wraps it in a CommandException.
        if (!command.getExecutor().onCommand(sender, command, words[0], args) && usages.get(command.getName()) != null)
            sender.sendMessage(Component.text(usages.get(command.getName()).replace("<command>", words[0])));
        return true;
    }

    /** The server's own "kick <player> [reason]". */
    private static void kick(CommandSender sender, String[] words) {
        Player target = words.length > 1 ? Bukkit.getPlayerExact(words[1]) : null;
        if (target == null) {
            sender.sendMessage(Component.text("No player was found"));
            return;
        }
        String reason = words.length > 2 ? String.join(" ", Arrays.copyOfRange(words, 2, words.length)) : "Kicked by an operator";
        target.kick(Component.text(reason));
        sender.sendMessage(Component.text("Kicked " + target.getName() + ": " + reason));
    }

    /** What the client would offer for the last word of a partly typed line. */
    public List<String> complete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = get(words[0]);
        // Without a tab completer this gives an empty list, and a completer's null result is
        // passed straight back; Bukkit's PluginCommand instead falls back to an executor that is a
        // TabCompleter and then to the online player names matching the last word.
        if (command == null || words.length == 1 || !allowed(sender, command) || command.getTabCompleter() == null)
            return List.of();
        return command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The names a player may use, plain and with the plugin's namespace, as a client is sent them. */
    List<String> namesFor(CommandSender sender) {
        List<String> names = new ArrayList<>();
        for (PluginCommand c : commands.values()) {
            if (allowed(sender, c)) {
                names.add(c.getName());
                names.add(c.getPlugin().getName().toLowerCase(Locale.ROOT) + ":" + c.getName());
            }
        }
        return names;
    }
}
