// Stand-in for Paper's API (not the real server): a configuration saved as text.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.configuration.MemoryConfiguration;

/**
 * Unlike Bukkit, offers no load methods, so text must be read and passed to loadFromString.
 */
public abstract class FileConfiguration extends MemoryConfiguration {

    public void save(File file) throws IOException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) Files.createDirectories(dir.toPath());
        Files.writeString(file.toPath(), saveToString());
    }

    public abstract String saveToString();

    public abstract void loadFromString(String contents);

    public FileConfigurationOptions options() {
        if (options == null) options = new FileConfigurationOptions();
        return (FileConfigurationOptions) options;
    }
}
