// Stand-in for Paper's API (not the real server).
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.potion.PotionEffect;

public class EntityPotionEffectEvent extends EntityEvent implements Cancellable {
    private final PotionEffect newEffect;
    private final Cause cause;
    private boolean cancel;

    public EntityPotionEffectEvent(LivingEntity livingEntity, PotionEffect newEffect, Cause cause) {
        super(livingEntity);
        this.newEffect = newEffect;
        this.cause = cause;
    }

    public PotionEffect getNewEffect() {
        return newEffect;
    }

    public Cause getCause() {
        return cause;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    /**
     * Only a few of Paper's causes exist, and the old effect, action and override flag are absent.
     */
    public enum Cause {
        AREA_EFFECT_CLOUD, ARROW, BEACON, PLUGIN, POTION_DRINK, POTION_SPLASH
    }
}
