// Stand-in for Paper's API (not the real server).
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Only a few world calls, with no behaviour, unlike Bukkit's World, which has many more and acts
 * on loaded worlds.
 */
public interface World {
    String getName();

    Environment getEnvironment();

    WorldBorder getWorldBorder();

    Location getSpawnLocation();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    Item dropItem(Location location, ItemStack item);

    Item dropItemNaturally(Location location, ItemStack item);

    <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<? super T> function);

    <T extends Entity> T spawn(Location location, Class<T> clazz);

    List<Entity> getEntities();

    <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls);

    long getTime();

    void setTime(long time);

    boolean hasStorm();

    void setStorm(boolean hasStorm);

    boolean isThundering();

    void setThundering(boolean thundering);

    enum Environment { NORMAL, NETHER, THE_END, CUSTOM }
}
