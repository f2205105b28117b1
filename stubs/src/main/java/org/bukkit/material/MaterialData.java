// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {
    private final Material type;
    private final byte data;

    public MaterialData(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    public byte getData() {
        return data;
    }
}
