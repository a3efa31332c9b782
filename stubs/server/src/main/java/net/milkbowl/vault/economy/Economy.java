// Stand-in for Vault's Economy service; the stand-in console registers standin.Console.StandInEconomy.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    double getBalance(OfflinePlayer player);
}
