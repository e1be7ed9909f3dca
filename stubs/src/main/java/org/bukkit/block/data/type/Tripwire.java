// Stand-in for Paper's API (not the real server).
package org.bukkit.block.data.type;

import org.bukkit.block.data.Attachable;
import org.bukkit.block.data.Powerable;

public interface Tripwire extends Attachable, Powerable {
}
