// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Top-level keys only: the plug-in's files have no nested sections. */
public abstract class FileConfiguration {
    protected final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String path) {
        return values.get(path);
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    /** A new list each call; empty when the key is missing or not a list. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    public abstract String saveToString();

    public void save(File file) throws IOException {
        java.nio.file.Files.write(file.toPath(), saveToString().getBytes("UTF-8"));
    }
}
