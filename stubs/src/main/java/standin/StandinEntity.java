// Stand-in for the Paper server (not the real server): an entity, and the plain entity kinds that need nothing more.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Phantom;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.WindCharge;
import org.bukkit.entity.WitherSkull;
import org.bukkit.entity.minecart.ExplosiveMinecart;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDismountEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.projectiles.ProjectileSource;

/**
 * An entity keeps its own location, riders, flags and data container. place adds it to the
 * server's entity list and remove takes it off that list. The nested classes only fix the entity
 * type each kind reports.
 */
public class StandinEntity extends Sender implements Entity {
    private final UUID id;
    private final EntityType type;
    private Location location;
    private boolean valid;
    private final List<Entity> passengers = new ArrayList<>();
    private StandinEntity vehicle;
    private Component customName;
    private final Pdc pdc = new Pdc();
    private ProjectileSource shooter;
    private Entity source;
    private ItemStack itemStack;
    public boolean persistent = true;
    public boolean invulnerable;
    public boolean gravity = true;

    public StandinEntity(EntityType type) {
        this(type, UUID.randomUUID());
    }

    StandinEntity(EntityType type, UUID id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public String getName() {
        return customName != null ? plain(customName) : type.name().toLowerCase(Locale.ROOT);
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location to) {
        location = to.clone();
        // Always returns true and leaves any vehicle in place, while Paper's teleport dismounts a
        // riding entity first.
        return true;
    }

    /** Puts the entity into the world at a location; the server then lists it. */
    void place(Location at) {
        location = at.clone();
        valid = true;
        StandinServer.get().entities.add(this);
    }

    @Override
    public void remove() {
        valid = false;
        StandinServer.get().entities.remove(this);
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public List<Entity> getPassengers() {
        return new ArrayList<>(passengers);
    }

    @Override
    public boolean addPassenger(Entity passenger) {
        StandinEntity rider = (StandinEntity) passenger;
        rider.leaveVehicle();
        rider.vehicle = this;
        passengers.add(rider);
        // Fires no EntityMountEvent and always returns true, unlike Paper, where a cancelled mount
        // makes this false.
        return true;
    }

    @Override
    public boolean eject() {
        for (Entity rider : getPassengers())
            rider.leaveVehicle();
        // Returns whether riders remain, so false after the loop, while Paper returns true when
        // there were riders to eject.
        return !passengers.isEmpty();
    }

    @Override
    public Entity getVehicle() {
        return vehicle;
    }

    @Override
    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    @Override
    public boolean leaveVehicle() {
        if (vehicle == null)
            return false;
        StandinEntity from = vehicle;
        from.passengers.remove(this);
        vehicle = null;
        StandinServer.get().getPluginManager().callEvent(new EntityDismountEvent(this, from));
        return true;
    }

    @Override
    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    @Override
    public void setInvulnerable(boolean flag) {
        invulnerable = flag;
    }

    @Override
    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    @Override
    public Component customName() {
        return customName;
    }

    @Override
    public void customName(Component customName) {
        this.customName = customName;
    }

    @Override
    public boolean spawnAt(Location at, CreatureSpawnEvent.SpawnReason reason) {
        if (this instanceof StandinLiving living) {
            CreatureSpawnEvent event = new CreatureSpawnEvent(living, reason);
            StandinServer.get().getPluginManager().callEvent(event);
            if (event.isCancelled())
                return false;
        }
        place(at);
        return true;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return pdc;
    }

    public ProjectileSource getShooter() {
        return shooter;
    }

    public void setShooter(ProjectileSource shooter) {
        this.shooter = shooter;
    }

    public Entity getSource() {
        return source;
    }

    public void setSource(Entity source) {
        this.source = source;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public void setItemStack(ItemStack stack) {
        itemStack = stack.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Entity e && e.getUniqueId().equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public static final class DroppedItem extends StandinEntity implements Item {
        public DroppedItem() {
            super(EntityType.ITEM);
        }
    }

    public static final class Display extends StandinEntity implements ItemDisplay {
        public Display() {
            super(EntityType.ITEM_DISPLAY);
        }
    }

    public static final class Pearl extends StandinEntity implements EnderPearl {
        public Pearl() {
            super(EntityType.ENDER_PEARL);
        }
    }

    public static final class Wind extends StandinEntity implements WindCharge {
        public Wind() {
            super(EntityType.WIND_CHARGE);
        }
    }

    public static final class Ball extends StandinEntity implements Fireball {
        public Ball() {
            super(EntityType.FIREBALL);
        }
    }

    public static final class Skull extends StandinEntity implements WitherSkull {
        public Skull() {
            super(EntityType.WITHER_SKULL);
        }
    }

    public static final class Tnt extends StandinEntity implements TNTPrimed {
        public Tnt() {
            super(EntityType.TNT);
        }
    }

    public static final class TntCart extends StandinEntity implements ExplosiveMinecart {
        public TntCart() {
            super(EntityType.TNT_MINECART);
        }
    }

    public static final class CreeperMob extends StandinLiving implements Creeper {
        public CreeperMob() {
            super(EntityType.CREEPER, UUID.randomUUID());
        }
    }

    public static final class PhantomMob extends StandinLiving implements Phantom {
        public PhantomMob() {
            super(EntityType.PHANTOM, UUID.randomUUID());
        }
    }
}
