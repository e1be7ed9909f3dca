/*
 * Shuts the server down after each test and gives subclasses short helpers to join players, flip
 * feature toggles, run scheduler ticks, fire events and read files from the data folder.
 */
package me.ixsafen.smptools;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.event.Event;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinPlayer;
import standin.StandinServer;

/** Boots the stand-in server and loads SMPTools from plugin.yml before each test, as a server does. */
public abstract class ServerCase {

    /**
     * The folder is kept across restarts within one test, so data saved at shutdown is read back
     * by the next server.
     */
    @TempDir
    protected Path dir;
    protected StandinServer server;
    protected SMPTools plugin;

    @BeforeEach
    void boot() {
        server = new StandinServer(dir.toFile());
        plugin = (SMPTools) server.loadPlugin();
    }

    @AfterEach
    void stop() {
        server.shutdown();
    }

    protected StandinPlayer admin(String name) {
        StandinPlayer p = server.join(name);
        // Operator status is what makes a player an admin in these tests.
        p.setOp(true);
        return p;
    }

    protected StandinPlayer player(String name) {
        return server.join(name);
    }

    protected void set(Feature f, boolean on) {
        plugin.features().setToggle(f, on);
    }

    protected void tick(int ticks) {
        server.getScheduler().tick(ticks);
    }

    protected <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        // The event is returned as is, so callers can read its cancelled state or edited fields
        // after the listeners ran.
        return event;
    }

    /** A file in the plugin's data folder, as text. */
    protected String file(String name) throws IOException {
        return Files.readString(plugin.getDataFolder().toPath().resolve(name));
    }
}
