// Stand-in for Paper's API (not the real server).
package io.papermc.paper.registry;

import org.bukkit.Keyed;
import org.bukkit.Registry;

public interface RegistryAccess {
    static RegistryAccess registryAccess() {
        return RegistryKey::registry;
    }

    <T extends Keyed> Registry<T> getRegistry(RegistryKey<T> key);
}
