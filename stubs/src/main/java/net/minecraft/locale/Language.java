// Stand-in for the game's language table: every assets/<ns>/lang/en_us.json on the classpath, read with Gson.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    // Reads the mod's resources from class directories.
    private Language() throws Exception {
        // Only en_us files under class-path directories are read here, while the game loads the
        // selected language from its resource packs.
        for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
            List<Path> files;
            try (Stream<Path> dirs = Files.list(Paths.get(url.toURI()))) {
                files = dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList();
            }
            for (Path file : files) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        }
    }

    public static Language getInstance() {
        if (instance == null) {
            try {
                instance = new Language();
            } catch (Exception e) {
                throw new IllegalStateException("Can't read the language files", e);
            }
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
