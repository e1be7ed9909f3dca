// Stand-in for Paper's API (not the real server).
package org.bukkit.entity;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public interface Villager extends AbstractVillager {
    Profession getProfession();

    int getVillagerLevel();

    Type getVillagerType();

    /**
     * Only NONE here and PLAINS below; Paper defines every profession and villager type.
     */
    interface Profession extends Keyed {
        Profession NONE = () -> NamespacedKey.minecraft("none");
    }

    interface Type extends Keyed {
        Type PLAINS = () -> NamespacedKey.minecraft("plains");
    }
}
