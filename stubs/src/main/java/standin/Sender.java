// Stand-in for the Paper server (not the real server): whatever can be sent messages and hold permissions; it keeps what it was sent as plain text.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;

public abstract class Sender implements CommandSender {
    public final List<String> messages = new ArrayList<>();
    public final List<String> actionBars = new ArrayList<>();
    private final Map<String, Boolean> permissions = new HashMap<>();
    private boolean op;

    static String plain(Component c) {
        return PlainTextComponentSerializer.plainText().serialize(c);
    }

    @Override
    public void sendMessage(Component message) {
        String text = plain(message);
        messages.add(text);
        StandinServer.get().echo(getName(), text);
    }

    @Override
    public void sendActionBar(Component message) {
        String text = plain(message);
        actionBars.add(text);
        StandinServer.get().echo(getName() + " action bar", text);
    }

    /** Everything this receiver was sent, as one text, for checks. */
    public String received() {
        return String.join("\n", messages) + "\n" + String.join("\n", actionBars);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean value) {
        op = value;
    }

    /** Grants or denies one permission; one never set follows operator status. */
    public void permit(String permission, boolean value) {
        permissions.put(permission, value);
    }

    @Override
    public boolean hasPermission(String name) {
        return permissions.getOrDefault(name, isOp());
    }
}
