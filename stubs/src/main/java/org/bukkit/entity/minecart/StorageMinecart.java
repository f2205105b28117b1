// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.entity.minecart;

import org.bukkit.entity.Minecart;

public interface StorageMinecart extends Minecart {
}
