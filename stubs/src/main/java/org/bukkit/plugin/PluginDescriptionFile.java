// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What plugin.yml says: name, version, main, commands with their aliases. */
public final class PluginDescriptionFile {
    private final Map<?, ?> map;

    /**
     * Nothing is checked here: Bukkit rejects a plugin.yml without name, version or main, while
     * these getters give the text null.
     */
    public PluginDescriptionFile(InputStream stream) {
        this.map = (Map<?, ?>) new Yaml().load(stream);
    }

    public String getName() {
        return String.valueOf(map.get("name"));
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    public String getMain() {
        return String.valueOf(map.get("main"));
    }

    /** Command name to its aliases. */
    public Map<String, List<String>> getCommands() {
        Map<String, List<String>> commands = new java.util.LinkedHashMap<>();
        Object declared = map.get("commands");
        if (declared instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) declared).entrySet()) {
                Object aliases = entry.getValue() instanceof Map ? ((Map<?, ?>) entry.getValue()).get("aliases") : null;
                commands.put(String.valueOf(entry.getKey()), listOf(aliases));
            }
        }
        return commands;
    }

    private static List<String> listOf(Object value) {
        if (value == null) return Collections.emptyList();
        List<String> list = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<?>) value) list.add(String.valueOf(item));
        } else {
            list.add(String.valueOf(value));
        }
        return list;
    }
}
