// Stand-in for the Paper server (not the real server): the console sender, and a console program that loads the plugin from the classpath and runs typed lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.command.ConsoleCommandSender;

/**
 * Lines: "Name: text" (the player types it; joins first), "/command" (the console runs it),
 * "op Name", "quit Name", "tick N". Every receiver's messages are printed as "[Name] text".
 */
public final class Console extends Sender implements ConsoleCommandSender {

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    public static void main(String[] args) throws IOException {
        StandinServer server = new StandinServer(new File(args.length > 0 ? args[0] : "run"));
        server.out = System.out::println;
        server.loadPlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            try {
                run(server, line);
            } catch (RuntimeException e) {
                System.out.println("Could not run \"" + line + "\": " + e);
            }
            server.getScheduler().tick(1);
        }
        server.shutdown();
    }

    private static void run(StandinServer server, String line) {
        String[] words = line.split(" ");
        int colon = line.indexOf(": ");
        if (line.startsWith("/"))
            server.dispatchCommand(server.getConsoleSender(), line.substring(1));
        else if (words[0].equals("tick") && words.length == 2)
            server.getScheduler().tick(Integer.parseInt(words[1]));
        else if (words[0].equals("op") && words.length == 2)
            server.player(words[1]).setOp(true);
        else if (words[0].equals("quit") && words.length == 2)
            server.quit(server.player(words[1]));
        else if (colon > 0)
            server.player(line.substring(0, colon)).chat(line.substring(colon + 2));
        else
            System.out.println("Unknown line: " + line);
    }
}
