// Stand-in for the Vault plug-in (not the real one): a permission system that grants the nodes listed
// for each player name in plugins/Vault/permissions.yml, for example "Steve: [cc.allow.drop]".
package net.milkbowl.vault;

import java.io.File;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class Vault extends JavaPlugin {

    @Override
    public void onEnable() {
        final File file = new File(getDataFolder(), "permissions.yml");
        getServer().getServicesManager().register(Permission.class, new Permission() {
            @Override
            public boolean has(Player player, String permission) {
                return YamlConfiguration.loadConfiguration(file).getStringList(player.getName()).contains(permission);
            }
        }, this);
    }
}
