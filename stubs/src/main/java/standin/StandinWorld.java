// Stand-in for the Paper server (not the real server): a world: blocks with their data, a border, time, weather and the entities in it.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Phantom;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Villager;
import org.bukkit.entity.WindCharge;
import org.bukkit.entity.WitherSkull;
import org.bukkit.entity.minecart.ExplosiveMinecart;
import org.bukkit.inventory.ItemStack;

public final class StandinWorld implements World {
    /**
     * Only these eleven types can be spawned, and they are matched by exact class, so a subtype
     * such as a small fireball throws here, while Paper spawns most entity types.
     */
    private static final Map<Class<?>, Supplier<StandinEntity>> KINDS = Map.ofEntries(
            Map.entry(Item.class, StandinEntity.DroppedItem::new),
            Map.entry(ItemDisplay.class, StandinEntity.Display::new),
            Map.entry(EnderPearl.class, StandinEntity.Pearl::new),
            Map.entry(WindCharge.class, StandinEntity.Wind::new),
            Map.entry(Fireball.class, StandinEntity.Ball::new),
            Map.entry(WitherSkull.class, StandinEntity.Skull::new),
            Map.entry(TNTPrimed.class, StandinEntity.Tnt::new),
            Map.entry(ExplosiveMinecart.class, StandinEntity.TntCart::new),
            Map.entry(Creeper.class, StandinEntity.CreeperMob::new),
            Map.entry(Phantom.class, StandinEntity.PhantomMob::new),
            Map.entry(Villager.class, StandinVillager::new));

    private final String name;
    private final Environment environment;
    private final Map<List<Integer>, BlockData> blocks = new HashMap<>();
    private final Border border = new Border();
    private long fullTime;
    private boolean storm;
    private boolean thundering;

    StandinWorld(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Environment getEnvironment() {
        return environment;
    }

    @Override
    public WorldBorder getWorldBorder() {
        return border;
    }

    @Override
    public Location getSpawnLocation() {
        // The spawn point is always (0.5, 64, 0.5), while Paper returns the spawn point set for
        // the world.
        return new Location(this, 0.5, 64, 0.5);
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StandinBlock(this, x, y, z);
    }

    @Override
    public Block getBlockAt(Location l) {
        return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ());
    }

    BlockData data(int x, int y, int z) {
        BlockData data = blocks.get(List.of(x, y, z));
        return data != null ? data.clone() : BlockDatas.create(Material.AIR);
    }

    void data(int x, int y, int z, BlockData data) {
        if (data.getMaterial().isAir())
            blocks.remove(List.of(x, y, z));
        else
            blocks.put(List.of(x, y, z), data.clone());
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        return spawn(location, Item.class, i -> i.setItemStack(item));
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // No random offset is added, unlike Paper, which scatters the item slightly around the
        // location.
        return dropItem(location, item);
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<? super T> function) {
        Supplier<StandinEntity> kind = KINDS.get(clazz);
        if (kind == null)
            throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
        T entity = clazz.cast(kind.get());
        ((StandinEntity) entity).teleport(location);
        if (function != null)
            function.accept(entity);
        ((StandinEntity) entity).place(location);
        return entity;
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        return spawn(location, clazz, null);
    }

    @Override
    public List<Entity> getEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : StandinServer.get().allEntities())
            if (e.getWorld() == this)
                out.add(e);
        return out;
    }

    @Override
    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
        List<T> out = new ArrayList<>();
        for (Entity e : getEntities())
            if (cls.isInstance(e))
                out.add(cls.cast(e));
        return out;
    }

    @Override
    public long getTime() {
        return fullTime % 24000;
    }

    @Override
    public void setTime(long time) {
        long day = fullTime - getTime();
        fullTime = day + time < fullTime ? day + 24000 + time : day + time;
    }

    @Override
    public boolean hasStorm() {
        return storm;
    }

    @Override
    public void setStorm(boolean hasStorm) {
        storm = hasStorm;
    }

    @Override
    public boolean isThundering() {
        return thundering;
    }

    @Override
    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    private final class Border implements WorldBorder {
        private double size = 59_999_968;
        private double x;
        private double z;

        @Override
        public double getSize() {
            return size;
        }

        @Override
        public void setSize(double newSize) {
            size = newSize;
        }

        @Override
        public void setSize(double newSize, long seconds) {
            // The new size applies at once, while Paper moves the border gradually over the given
            // seconds.
            size = newSize;
        }

        @Override
        public Location getCenter() {
            return new Location(StandinWorld.this, x, 0, z);
        }

        @Override
        public void setCenter(double x, double z) {
            this.x = x;
            this.z = z;
        }
    }
}
