// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.event;

public abstract class Event {
}
