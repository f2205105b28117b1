// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.entity;

public enum EntityType {
    PLAYER("Player"), PIG("Pig"), COW("Cow"), SNOWMAN("Snow Golem"), IRON_GOLEM("Iron Golem"), WITHER("Wither"),
    ITEM_FRAME("Item Frame"), PAINTING("Painting"), MINECART("Minecart"), MINECART_CHEST("Minecart with Chest"),
    BOAT("Boat"), FALLING_BLOCK("Falling Block");

    private final String displayName;

    EntityType(String displayName) {
        this.displayName = displayName;
    }

    /** The name that entities of this type answer to getName. */
    public String getDisplayName() {
        return displayName;
    }
}
