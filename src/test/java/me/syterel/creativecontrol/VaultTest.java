package me.syterel.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import org.bukkit.GameMode;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.standin.v1_11_R1.StandInPlayer;
import org.junit.jupiter.api.Test;

class VaultTest extends StandInTest {

    @Test
    void nodeGrantedThroughVaultPassesAndWithoutVaultItIsRefused() throws Exception {
        Path vault = Files.createDirectories(folder.resolve("plugins/Vault"));
        Files.write(vault.resolve("permissions.yml"), "Creator: [cc.allow.drop]\n".getBytes("UTF-8"));
        Files.copy(Paths.get("stubs/target/standin-server-1.0-vault.jar"), folder.resolve("plugins/Vault.jar"));
        start();
        StandInPlayer creator = player("Creator", GameMode.CREATIVE);
        assertFalse(fire(new PlayerDropItemEvent(creator)).isCancelled());

        // The jar goes but plugins/Vault/permissions.yml stays, so the refusal comes from Vault
        // being absent, not from a missing grant.
        Files.delete(folder.resolve("plugins/Vault.jar"));
        restart();
        creator = player("Creator", GameMode.CREATIVE);
        assertTrue(fire(new PlayerDropItemEvent(creator)).isCancelled());
        assertEquals(Collections.singletonList("[CreativeControl] You can't drop items in creative."), creator.getMessages());
    }
}
