// Stand-in for the Bukkit API's HandlerList. Each event type declares one, as in Bukkit; the
// stand-in PluginManager keeps the registered handlers itself, so it holds nothing.
package org.bukkit.event;

public class HandlerList {
}
