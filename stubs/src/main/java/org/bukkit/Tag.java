// Stand-in for Paper's API (not the real server).
package org.bukkit;

public interface Tag<T extends Keyed> extends Keyed {
    Tag<Material> TRAPDOORS = standin.Registries.tag("trapdoors", "_TRAPDOOR");
    Tag<Material> BEDS = standin.Registries.tag("beds", "_BED");
    Tag<Material> LOGS = standin.Registries.tag("logs", "_LOG", "_WOOD", "_STEM", "_HYPHAE");

    boolean isTagged(T item);
}
