/*
 * Starts the plug-in against the emptied database and checks what a first start leaves:
 * config.yml, messages.yml, four tables and zero memory counts. It then checks the console answers
 * of ccontrol, ccperms and cccmds and their aliases, that a player without the node is refused
 * each of them, and that a disabled command is held back only from creative players without
 * cc.cmd.*. One test starts with a wrong database password, places blocks, restores the password,
 * reloads, and checks that all thirty placements are in the table once the server has stopped.
 */
package me.syterel.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.standin.v1_11_R1.StandInPlayer;
import org.junit.jupiter.api.Test;

class StartAndCommandsTest extends StandInTest {

    @Test
    void startWritesFilesCreatesTablesAndLoadsEmptyHandlers() throws Exception {
        start();
        assertTrue(Files.readAllLines(folder.resolve("plugins/CreativeControl/config.yml")).contains("db-database: creativecontrol"));
        assertTrue(Files.exists(folder.resolve("plugins/CreativeControl/messages.yml")));
        // The expected names are in alphabetical order, which differs from the drop order in
        // StandInTest's TABLES.
        assertEquals(Arrays.asList("creativecontrolblocks", "creativecontrolhangings", "creativecontrolinventories",
                "creativecontrolvehicles"), rows("SHOW TABLES"));
        // memory() joins the digits of console lines two to four, so "0,0,0" means no blocks,
        // hangings or vehicles are loaded.
        assertEquals("0,0,0", memory());
    }

    @Test
    void withoutTheDatabaseHandlersStartEmptyAndWritesWaitForIt() throws Exception {
        start();
        // The first start writes config.yml, and stopping it lets the file be edited before the
        // plug-in reads it again.
        server.stop();
        Path config = folder.resolve("plugins/CreativeControl/config.yml");
        String text = new String(Files.readAllBytes(config), "UTF-8");
        Files.write(config, text.replace("db-password: creativecontrol", "db-password: wrong").getBytes("UTF-8"));
        start();
        // With the connection refused, all three handlers still start empty rather than failing.
        assertEquals("0,0,0", memory());
        StandInPlayer creator = player("Creator", GameMode.CREATIVE);
        // Thirty placements at x from 0 to 29, each on its own block, so each should become its
        // own row.
        for (int x = 0; x < 30; x++) {
            fire(new BlockPlaceEvent(block(x, 64, 0, Material.STONE), creator));
        }
        // Lets the placement tasks run while the database is still unreachable, so their writes
        // have to wait.
        server.awaitTasks();
        Files.write(config, text.getBytes("UTF-8"));
        // The reload reads the restored password, so the writes that waited can reach the
        // database.
        console("ccontrol reload");
        server.stop();
        // Set to null so that stopServer does not stop the same server a second time.
        server = null;
        assertEquals(30, rows("SELECT * FROM creativecontrolblocks").size());
    }

    @Test
    void ccontrolAnswersTheConsole() throws Exception {
        start();
        assertEquals("[CreativeControl] /ccontrol reload - Reloads plugin's configuration.", console("ccontrol").get(0));
        // An unknown argument under the creativecontrol alias answers with six lines.
        assertEquals(6, console("creativecontrol nonsense").size());
        assertEquals(Collections.singletonList("[CreativeControl] Reload finished."), console("ccontrol reload"));
        assertEquals(Collections.singletonList("[CreativeControl] Only in-game players can use this command!"), console("ccontrol add"));
        assertEquals(Collections.singletonList("[CreativeControl] Only in-game players can use this command!"), console("ccontrol remove"));
    }

    @Test
    void ccpermsEditsTheNamedList() throws Exception {
        start();
        assertEquals(Collections.singletonList("[CreativeControl] Permission added."), console("ccperms add add-permissions a.b"));
        // Deleting through the ccpermissions alias with the list name in upper case still finds
        // add-permissions' entry.
        assertEquals(Collections.singletonList("[CreativeControl] Permission removed."), console("ccpermissions delete REMOVE-permissions a.b"));
        assertEquals(Collections.singletonList("[CreativeControl] List not found. <add-permissions/remove-permissions>"),
                console("ccperms add nolist a.b"));
        assertEquals(Collections.singletonList("[CreativeControl] Proper usage is: /ccperms delete <add/delete> <list> <permission>"),
                console("ccperms delete"));
        // A bare ccperms answers with two lines.
        assertEquals(2, console("ccperms").size());
    }

    @Test
    void cccmdsAddsAndDeletesOnce() throws Exception {
        start();
        assertEquals(Collections.singletonList("[CreativeControl] Command was successfully added to the list of disabled commands."),
                console("cccmds add /fly"));
        // A second add of the same command is refused, so the list holds it once.
        assertEquals(Collections.singletonList("[CreativeControl] The command /fly was already disabled."), console("cccmds add /fly"));
        assertEquals(Collections.singletonList("[CreativeControl] Command was successfully removed from the list of disabled commands."),
                console("cccommands delete /fly"));
        assertEquals(Collections.singletonList("[CreativeControl] The command /fly was not disabled."), console("cccmds delete /fly"));
        assertEquals(Collections.singletonList("[CreativeControl] Proper usage is: /cccmds add <command>"), console("cccmds add"));
    }

    @Test
    void playersWithoutTheNodeAreRefusedCommands() throws Exception {
        start();
        StandInPlayer player = player("Steve", GameMode.SURVIVAL);
        player.chat("/ccperms add add-permissions a.b");
        player.chat("/ccperms delete add-permissions a.b");
        player.chat("/cccmds add /fly");
        player.chat("/ccontrol memory");
        // Four commands give four refusals, one each; even ccontrol memory needs the node.
        assertEquals(Collections.nCopies(4, "[CreativeControl] You don't have permission to use this command."), player.getMessages());
    }

    @Test
    void disabledCommandsAreRefusedToCreativePlayersOnly() throws Exception {
        start();
        console("cccmds add /fly");
        StandInPlayer creator = player("Creator", GameMode.CREATIVE);
        // The extra argument does not matter: the command is matched by its first word.
        creator.chat("/fly now");
        assertEquals(Collections.singletonList("[CreativeControl] The command /fly is disabled in creative."), creator.getMessages());
        StandInPlayer survivor = player("Survivor", GameMode.SURVIVAL);
        survivor.chat("/fly");
        // The survivor's /fly passes on to the server, which has no such command.
        assertEquals(Collections.singletonList("Unknown command. Type \"/help\" for help."), survivor.getMessages());
        creator.grant("cc.cmd.*");
        // Cleared so that only the answer to the next /fly is checked.
        creator.getMessages().clear();
        creator.chat("/fly");
        assertEquals(Collections.singletonList("Unknown command. Type \"/help\" for help."), creator.getMessages());
    }
}
