/*
 * Starts the plug-in with the JVM's HTTP proxy pointed at a local update server and checks the one
 * message an op gets on joining when the newest version is the same, when it is newer, and when
 * the server has already stopped, while a plain player who joins first gets nothing.
 */
package me.syterel.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;

import org.bukkit.standin.UpdateServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The update check reaches the stand-in update server through the JVM's proxy settings. */
class UpdateCheckTest extends StandInTest {

    @AfterEach
    void noProxy() {
        // System properties are shared by the whole JVM, so they are cleared after each test.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** What an op, and then a plain player, are told when they join, with the update server answering that version. */
    List<String> joinAlerts(String newestVersion) throws Exception {
        UpdateServer updates = new UpdateServer(0, Collections.singletonMap("CreativeControl", newestVersion));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(updates.getPort()));
        // With no version the update server is stopped before the plug-in starts, so the check
        // fails; the finally block stops it again.
        if (newestVersion == null) updates.stop();
        try {
            start();
            server.op("Admin");
            // The plain player joins before the op and must get no update message at all.
            assertEquals(Collections.emptyList(), server.join("Player").getMessages());
            return server.join("Admin").getMessages();
        } finally {
            updates.stop();
        }
    }

    @Test
    void opIsToldThatThereIsNoUpdate() throws Exception {
        assertEquals(Collections.singletonList("No updates were found for CreativeControl! You are up to date!"), joinAlerts("1.0"));
    }

    @Test
    void opIsToldOfANewVersion() throws Exception {
        assertEquals(Collections.singletonList("An update for CreativeControl was found. You are running version 1.0,you are strongly "
                + "recommended to update to version 1.1 to fix any bugs that may have been found in earlier versions."), joinAlerts("1.1"));
    }

    @Test
    void opIsToldThatTheCheckFailed() throws Exception {
        assertEquals(Collections.singletonList("Could not fetch data from webserver! Check error logs!"), joinAlerts(null));
    }
}
