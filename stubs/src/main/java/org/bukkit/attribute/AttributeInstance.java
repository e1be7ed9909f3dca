// Stand-in for Paper's API (not the real server).
package org.bukkit.attribute;

public interface AttributeInstance {
    Attribute getAttribute();

    double getBaseValue();

    void setBaseValue(double value);

    double getValue();

    double getDefaultValue();
}
