// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() {
        return server;
    }

    /** Set by the server that starts; one server at a time per JVM. */
    public static void setServer(Server newServer) {
        server = newServer;
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }
}
