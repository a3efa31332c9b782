// Stand-in for the Bukkit API's PluginDescriptionFile: what plugin.yml says of a plug-in.
package org.bukkit.plugin;

import java.util.Map;
import java.util.Set;

public class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Map<?, ?> commands;
    private final Map<?, ?> permissions;

    /** From the parsed plugin.yml. */
    public PluginDescriptionFile(Map<?, ?> yaml) {
        this.name = String.valueOf(yaml.get("name"));
        this.version = String.valueOf(yaml.get("version"));
        this.main = String.valueOf(yaml.get("main"));
        this.commands = yaml.get("commands") instanceof Map ? (Map<?, ?>) yaml.get("commands") : Map.of();
        this.permissions = yaml.get("permissions") instanceof Map ? (Map<?, ?>) yaml.get("permissions") : Map.of();
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    /** Host only: the names of the commands that plugin.yml declares. */
    public Set<?> getCommandNames() {
        return commands.keySet();
    }

    /** Host only: the declared default of a permission node, or null when it is not declared. */
    public String getPermissionDefault(String node) {
        Object permission = permissions.get(node);
        if (!(permission instanceof Map)) {
            return null;
        }
        Object permissionDefault = ((Map<?, ?>) permission).get("default");
        return permissionDefault == null ? "op" : String.valueOf(permissionDefault);
    }
}
