// Stand-in for the Paper server (not the real server): a persistent data container kept in memory.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public final class Pdc implements PersistentDataContainer {
    final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    private static Object copy(Object value) {
        return value instanceof byte[] b ? b.clone() : value instanceof int[] i ? i.clone() : value;
    }

    @Override
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        // The value is stored as the complex object, and the type's conversion to and from its
        // primitive form never runs, unlike Bukkit, which keeps only the primitive form.
        values.put(key, copy(value));
    }

    @Override
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        Object value = values.get(key);
        return type.getComplexType().isInstance(value) ? type.getComplexType().cast(copy(value)) : null;
    }

    @Override
    public boolean has(NamespacedKey key) {
        return values.containsKey(key);
    }

    @Override
    public void remove(NamespacedKey key) {
        values.remove(key);
    }

    Pdc copy() {
        Pdc out = new Pdc();
        values.forEach((k, v) -> out.values.put(k, copy(v)));
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Pdc other && other.values.keySet().equals(values.keySet())
                && values.keySet().stream().allMatch(k -> Objects.deepEquals(values.get(k), other.values.get(k)));
    }

    @Override
    public int hashCode() {
        return values.keySet().hashCode();
    }

    @Override
    public String toString() {
        return values.keySet().toString();
    }
}
