// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit;

/**
 * Chat colours as section-sign codes.
 */
public enum ChatColor {
    GREEN('a'), RED('c');

    private static final char COLOR_CHAR = '\u00A7';
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return String.valueOf(COLOR_CHAR) + code;
    }

    /** Turns altColorChar followed by a colour or format code into the section sign. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fA-Fk-oK-OrR])",
                String.valueOf(COLOR_CHAR));
    }

    public static String stripColor(String text) {
        return text.replaceAll(COLOR_CHAR + ".", "");
    }
}
