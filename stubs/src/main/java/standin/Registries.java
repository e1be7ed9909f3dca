// Stand-in for the Paper server (not the real server): the registries and tags it serves.
package standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Tag;
import org.bukkit.attribute.Attribute;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.potion.PotionEffectType;

public final class Registries {
    private static final String ENCHANTMENTS = "protection 4, fire_protection 4, feather_falling 4, blast_protection 4,"
            + " projectile_protection 4, respiration 3, aqua_affinity 1, thorns 3, depth_strider 3, frost_walker 2,"
            + " binding_curse 1, soul_speed 3, swift_sneak 3, sharpness 5, smite 5, bane_of_arthropods 5, knockback 2,"
            + " fire_aspect 2, looting 3, sweeping_edge 3, efficiency 5, silk_touch 1, unbreaking 3, fortune 3, power 5,"
            + " punch 2, flame 1, infinity 1, luck_of_the_sea 3, lure 3, loyalty 3, impaling 5, riptide 3, channeling 1,"
            + " multishot 1, quick_charge 3, piercing 4, mending 1, vanishing_curse 1, density 5, breach 4, wind_burst 3";
    private static final String EFFECTS = "speed slowness haste mining_fatigue strength instant_health instant_damage"
            + " jump_boost nausea regeneration resistance fire_resistance water_breathing invisibility blindness"
            + " night_vision hunger weakness poison wither health_boost absorption saturation glowing levitation luck"
            + " unluck slow_falling conduit_power dolphins_grace bad_omen hero_of_the_village darkness trial_omen"
            + " raid_omen wind_charged weaving oozing infested";

    private static final Map<String, Keyed> MADE = new HashMap<>();

    public static final Registry<Attribute> ATTRIBUTE = new Simple<Attribute>(r -> {
        // This registry holds only max_health, so any other attribute key gives null, whereas the
        // server's attribute registry lists every attribute.
        NamespacedKey maxHealth = NamespacedKey.minecraft("max_health");
        r.add(() -> maxHealth);
    });
    public static final Registry<Enchantment> ENCHANTMENT = new Simple<Enchantment>(r -> {
        for (String entry : ENCHANTMENTS.split(", "))
            r.add(enchantment(entry.split(" ")[0]));
    });
    public static final Registry<PotionEffectType> EFFECT = new Simple<PotionEffectType>(r -> {
        for (String name : EFFECTS.split(" "))
            r.add(effect(name));
    });

    /**
     * Makes each named value once. Making the first one initialises its class, whose constants
     * come back here first; those then win, so the registry and the constants hold the same values.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Keyed> T made(String id, Supplier<T> make) {
        if (!MADE.containsKey(id)) {
            T value = make.get();
            MADE.putIfAbsent(id, value);
        }
        return (T) MADE.get(id);
    }

    /** The one enchantment of that name; Enchantment's own constants come from here too. */
    public static Enchantment enchantment(String name) {
        return made("enchantment:" + name, () -> {
            NamespacedKey key = NamespacedKey.minecraft(name);
            Matcher m = Pattern.compile("(^|, )" + name + " (\\d)").matcher(ENCHANTMENTS);
            int max = m.find() ? Integer.parseInt(m.group(2)) : 1;
            return new Enchantment() {
                @Override
                public int getMaxLevel() {
                    return max;
                }

                @Override
                public NamespacedKey getKey() {
                    return key;
                }

                @Override
                public String toString() {
                    return key.toString();
                }
            };
        });
    }

    public static PotionEffectType effect(String name) {
        return made("effect:" + name, () -> {
            NamespacedKey key = NamespacedKey.minecraft(name);
            return new PotionEffectType() {
                @Override
                public NamespacedKey getKey() {
                    return key;
                }
            };
        });
    }

    private Registries() {
    }

    /** A material tag holding every material whose name ends with one of the suffixes. */
    public static Tag<Material> tag(String name, String... suffixes) {
        NamespacedKey key = NamespacedKey.minecraft(name);
        return new Tag<>() {
            @Override
            public boolean isTagged(Material m) {
                return Arrays.stream(suffixes).anyMatch(m.name()::endsWith);
            }

            @Override
            public NamespacedKey getKey() {
                return key;
            }
        };
    }

    private static final class Simple<T extends Keyed> implements Registry<T> {
        private final Consumer<Simple<T>> loader;
        private Map<NamespacedKey, T> entries;

        Simple(Consumer<Simple<T>> loader) {
            this.loader = loader;
        }

        void add(T value) {
            entries.put(value.getKey(), value);
        }

        private Map<NamespacedKey, T> entries() {
            if (entries == null) {
                entries = new LinkedHashMap<>();
                loader.accept(this);
            }
            return entries;
        }

        @Override
        public T get(NamespacedKey key) {
            return entries().get(key);
        }

        @Override
        public Iterator<T> iterator() {
            return entries().values().iterator();
        }
    }
}
