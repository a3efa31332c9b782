// Stand-in for the Bukkit API's ChatColor: the colour codes the plug-in sends, printed as sent.
package org.bukkit;

public enum ChatColor {
    DARK_AQUA('3'), DARK_RED('4'), DARK_GRAY('8'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
