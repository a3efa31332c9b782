// Stand-in for the server's plug-in loader: reads plugin.yml from a plug-in jar (or classes
// folder), creates its main class and registers its commands; enables and disables it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public final class JavaPluginLoader {

    private JavaPluginLoader() {
    }

    public static JavaPlugin load(Server server, File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, JavaPluginLoader.class.getClassLoader());
        URL pluginYml = loader.findResource("plugin.yml");
        if (pluginYml == null) {
            throw new IllegalArgumentException(file + " holds no plugin.yml");
        }
        PluginDescriptionFile description;
        try (InputStream in = pluginYml.openStream()) {
            description = new PluginDescriptionFile((Map<?, ?>) new Yaml().load(in));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(server.getFolder(), "plugins/" + description.getName()), loader);
        for (Object name : description.getCommandNames()) {
            server.registerCommand(new PluginCommand(String.valueOf(name), plugin));
        }
        server.getPluginManager().addPlugin(plugin);
        return plugin;
    }

    public static void enable(JavaPlugin plugin) {
        plugin.getServer().print("[" + plugin.getDescription().getName() + "] Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
        // An exception from onEnable reaches the caller here; Bukkit catches and logs it.
        plugin.setEnabled(true);
    }

    public static void disable(JavaPlugin plugin) {
        plugin.getServer().print("[" + plugin.getDescription().getName() + "] Disabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
        // Bukkit's disabling also cancels the plug-in's tasks and unregisters its listeners and
        // services; this calls onDisable alone.
        plugin.setEnabled(false);
    }
}
