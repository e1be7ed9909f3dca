// Stand-in for the Paper server (not the real server): a living entity: health, max health attribute, killer, gliding and leash.
package standin;

import java.util.UUID;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * Health is clamped to the max health base, and reaching zero removes the entity.
 */
public class StandinLiving extends StandinEntity implements LivingEntity {
    private final MaxHealth maxHealth = new MaxHealth();
    private double health = 20;
    private Player killer;
    private boolean gliding;
    private Entity leashHolder;

    StandinLiving(EntityType type, UUID id) {
        super(type, id);
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double value) {
        health = Math.max(0, Math.min(value, maxHealth.getValue()));
        if (health <= 0)
            die();
    }

    void die() {
        // Removes without an EntityDeathEvent or drops, which Paper fires and makes on death.
        remove();
    }

    @Override
    public void damage(double amount, Entity source) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(source, this,
                EntityDamageEvent.DamageCause.ENTITY_ATTACK, amount);
        StandinServer.get().getPluginManager().callEvent(event);
        if (event.isCancelled())
            return;
        if (source instanceof Player p)
            killer = p;
        else if (source instanceof Projectile pr && pr.getShooter() instanceof Player p)
            killer = p;
        setHealth(health - event.getDamage());
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        // Only max health exists here; Paper also gives living entities others, such as armor.
        return attribute.equals(maxHealth.getAttribute()) ? maxHealth : null;
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    void setKiller(Player killer) {
        this.killer = killer;
    }

    @Override
    public boolean isGliding() {
        return gliding;
    }

    @Override
    public void setGliding(boolean gliding) {
        this.gliding = gliding;
    }

    @Override
    public boolean isLeashed() {
        return leashHolder != null;
    }

    @Override
    public boolean setLeashHolder(Entity holder) {
        leashHolder = holder;
        return true;
    }

    private final class MaxHealth implements AttributeInstance {
        private double base = getDefaultValue();

        @Override
        public Attribute getAttribute() {
            return Attribute.MAX_HEALTH;
        }

        @Override
        public double getBaseValue() {
            return base;
        }

        @Override
        public void setBaseValue(double value) {
            base = value;
            health = Math.min(health, value);
        }

        @Override
        public double getValue() {
            return base;
        }

        @Override
        public double getDefaultValue() {
            return 20;
        }
    }
}
