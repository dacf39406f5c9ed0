// Stand-in of the Bukkit API: what a plug-in's plugin.yml says (name, main class, version, commands).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream pluginYml) {
        Map<String, Object> yml = new Yaml().load(pluginYml);
        // Bukkit rejects a plugin.yml without name or main; here a missing key becomes the text
        // "null".
        name = String.valueOf(yml.get("name"));
        main = String.valueOf(yml.get("main"));
        version = String.valueOf(yml.get("version"));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
        declared.forEach((command, keys) -> {
            Map<String, Object> values = keys == null ? Map.of() : keys;
            commands.put(command.toLowerCase(), new PluginCommand(command, String.valueOf(values.getOrDefault("description", "")),
                    String.valueOf(values.getOrDefault("usage", "/<command>")), (String) values.get("permission")));
        });
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    /** The declared commands by lower-case name. */
    public Map<String, PluginCommand> getCommands() {
        // Bukkit's getCommands gives each command's raw plugin.yml keys, not PluginCommand
        // objects.
        return commands;
    }
}
