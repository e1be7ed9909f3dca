// Stand-in for Paper's API (not the real server).
package io.papermc.paper.configuration;

/**
 * Fixed defaults here, never loaded from paper-global.yml as Paper's are.
 */
public class GlobalConfiguration {
    private static final GlobalConfiguration INSTANCE = new GlobalConfiguration();

    public UnsupportedSettings unsupportedSettings = new UnsupportedSettings();

    public static GlobalConfiguration get() {
        return INSTANCE;
    }

    public class UnsupportedSettings {
        public boolean allowTripwireDisarmingExploits = false;
        public boolean skipTripwireHookPlacementValidation = false;
        public boolean updateEquipmentOnPlayerActions = true;
    }
}
