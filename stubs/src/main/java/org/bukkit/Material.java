// Stand-in of the Bukkit API: item kinds, only those the plug-in names.
package org.bukkit;

public enum Material {
    WOODEN_AXE, DIAMOND_AXE, DIAMOND_BOOTS, BARRIER;

    /** The material of that name, or null when there is none. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
