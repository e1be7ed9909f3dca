package me.ixsafen.smptools.util;

import java.lang.reflect.Field;

/**
 * Reflective access to the boolean flags in Paper's global configuration
 * "unsupportedSettings".
 *
 * <p>Resolved entirely at runtime — no compile dependency on Paper. When the
 * configuration or a setting is unavailable, every method here is a safe no-op.
 */
public final class PaperHook {

    public static final String ATTRIBUTE_SWAP_FIELD = "updateEquipmentOnPlayerActions";

    public static final String[] STRING_DUPE_FIELDS = {
            "allowTripwireDisarmingExploits", "skipTripwireHookPlacementValidation"
    };

    private PaperHook() {
    }

    private static final String GLOBAL_CONFIG = "io.papermc.paper.configuration.GlobalConfiguration";

    /**
     * Resolved again on every call. A null config becomes an exception so the callers' catch-all
     * reports the setting as unavailable.
     */
    private static Object unsupportedSettings() throws ReflectiveOperationException {
        Class<?> cls = Class.forName(GLOBAL_CONFIG);
        Object config = cls.getMethod("get").invoke(null);
        if (config == null) throw new IllegalStateException("Paper global config not loaded");
        return cls.getField("unsupportedSettings").get(config);
    }

    private static Field field(Object settings, String name) throws NoSuchFieldException {
        Field f = settings.getClass().getField(name); // throws NoSuchFieldException if absent
        // Both primitive and boxed booleans pass. A boxed field holding null reads as null in get
        // and makes set return false when its read-back unboxes.
        if (f.getType() != boolean.class && f.getType() != Boolean.class) {
            throw new NoSuchFieldException(name); // not a boolean → treat as unsupported
        }
        return f;
    }

    /** True if Paper's global config exposes the named unsupported-setting boolean. */
    public static boolean has(String name) {
        try {
            field(unsupportedSettings(), name);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** True if any of the given settings is present on this server. */
    public static boolean hasAny(String... names) {
        // Stops at the first present name; an empty list returns false.
        for (String n : names) if (has(n)) return true;
        return false;
    }

    /** Current value, or null if unsupported / unavailable. */
    public static Boolean get(String name) {
        try {
            Object s = unsupportedSettings();
            return (Boolean) field(s, name).get(s);
        } catch (Throwable t) {
            return null;
        }
    }

    /** Sets the named flag. Returns true if it is supported and the write took effect. */
    public static boolean set(String name, boolean value) {
        try {
            Object s = unsupportedSettings();
            Field f = field(s, name);
            f.set(s, value);
            // Reads the field back so set reports true only when the stored value matches.
            return value == (Boolean) f.get(s);
        } catch (Throwable t) {
            return false; // setting unavailable — non-fatal
        }
    }

    /** Sets every flag in {@code names}; true if at least one was supported and applied. */
    public static boolean setAll(boolean value, String... names) {
        boolean any = false;
        for (String n : names) {
            // Unsupported names are skipped, and any stays false unless some name both exists and
            // applies.
            if (!has(n)) continue;
            if (set(n, value)) any = true;
        }
        return any;
    }
}
