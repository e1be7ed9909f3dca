// Stand-in for Paper's API (not the real server).
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.persistence.PersistentDataHolder;

/**
 * Declares only part of Paper's entity methods; there is no getVelocity or getNearbyEntities here.
 */
public interface Entity extends CommandSender, PersistentDataHolder {
    UUID getUniqueId();

    EntityType getType();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    void remove();

    boolean isValid();

    List<Entity> getPassengers();

    boolean addPassenger(Entity passenger);

    boolean eject();

    Entity getVehicle();

    boolean isInsideVehicle();

    boolean leaveVehicle();

    void setPersistent(boolean persistent);

    void setInvulnerable(boolean flag);

    void setGravity(boolean gravity);

    Component customName();

    void customName(Component customName);

    boolean spawnAt(Location location, CreatureSpawnEvent.SpawnReason reason);
}
