// Stand-in of the Bukkit API: colour codes.
package org.bukkit;

public final class ChatColor {
    private ChatColor() {
    }

    /** Turns altColorChar followed by a colour or format code (0-9, a-f, k-o, r) into § and that code. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "§");
    }
}
