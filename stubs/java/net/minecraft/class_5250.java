// Stand-in for Minecraft's MutableText: translated with the en_us lang files of minecraft and every mod on the classpath.
package net.minecraft;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class class_5250 implements class_2561 {
    private static Map<String, String> language;
    private final String key;
    private final String literal;
    private final Object[] args;

    class_5250(String key, String literal, Object[] args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    @Override
    public String getString() {
        if (literal != null) { return literal; }
        String pattern = language().getOrDefault(key, key);
        Object[] values = Arrays.stream(args).map(arg -> arg instanceof class_2561 text ? text.getString() : String.valueOf(arg)).toArray();
        // Patterns go through String.format here, so any conversion it knows is applied;
        // Minecraft's translatable text substitutes only %s and %1$s-style placeholders.
        return values.length == 0 ? pattern : String.format(pattern, values);
    }

    @Override
    public String toString() { return getString(); }

    /**
     * Only en_us is read, once, whatever language is chosen; Minecraft loads the selected
     * language's files on each resource reload.
     */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> entries = new HashMap<>();
            try {
                ClassLoader loader = class_5250.class.getClassLoader();
                for (URL modJson : Collections.list(loader.getResources("fabric.mod.json"))) { load(loader, entries, JsonParser.parseString(read(modJson)).getAsJsonObject().get("id").getAsString()); }
                load(loader, entries, "minecraft");
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
            language = entries;
        }
        return language;
    }

    private static void load(ClassLoader loader, Map<String, String> entries, String namespace) throws IOException {
        URL file = loader.getResource("assets/" + namespace + "/lang/en_us.json");
        if (file != null) { JsonParser.parseString(read(file)).getAsJsonObject().entrySet().forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString())); }
    }

    private static String read(URL url) throws IOException {
        try (var stream = url.openStream()) { return new String(stream.readAllBytes(), StandardCharsets.UTF_8); }
    }
}
