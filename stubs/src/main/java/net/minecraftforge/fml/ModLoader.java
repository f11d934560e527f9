// Stand-in for Forge's mod loader: finds the mod on the classpath, constructs it, registers its entries, binds its
// data pack's block tags, registers its data pack's structures and loads its configs.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER = List.of(Registries.BLOCK, Registries.BLOCK_ENTITY_TYPE,
            Registries.ITEM, Registries.DATA_COMPONENT_TYPE, Registries.ENTITY_TYPE, Registries.CREATIVE_MODE_TAB, Registries.STRUCTURE_TYPE);
    private static ModLoader loaded;

    private final IEventBus modBus = new EventBus();
    private ModLoadingContext context;
    private Path gameDir;
    private Path root;

    /**
     * Loads the mod once per JVM, as the game can't register its content twice. A later call only reads the
     * configs again from its game dir and posts ModConfigEvent.Loading; its client flag is ignored.
     */
    public static synchronized ModLoader load(Path gameDir, boolean client) {
        boolean first = loaded == null;
        if (first) {
            loaded = new ModLoader();
            try {
                loaded.construct(client);
            } catch (Exception e) {
                throw new IllegalStateException("Mod loading failed", e);
            }
            for (ResourceKey<? extends Registry<?>> key : REGISTRY_ORDER) loaded.modBus.post(new RegisterEvent(key));
            loaded.loadData();
        }
        loaded.gameDir = gameDir;
        loaded.loadConfigs(false);
        if (first) {
            loaded.modBus.post(new EntityAttributeCreationEvent());
            if (client) Minecraft.getInstance().init(loaded.modBus);
        }
        return loaded;
    }

    private void construct(boolean client) throws Exception {
        Bootstrap.bootStrap();
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        URL modsToml = classLoader.getResource("META-INF/mods.toml");
        String modId;
        try (Reader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            List<Config> mods = new TomlParser().parse(reader).get("mods");
            modId = mods.getFirst().get("modId");
        }
        // Every class file beside META-INF/ is loaded, without initializing it, to read its annotations.
        root = Path.of(modsToml.toURI()).getParent().getParent();
        List<Class<?>> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.map(f -> root.relativize(f).toString()).filter(f -> f.endsWith(".class")).sorted()
                    .<Class<?>>map(f -> load(f.substring(0, f.length() - 6).replace(File.separatorChar, '.'), classLoader)).toList();
        }
        context = new ModLoadingContext(modId);
        new FMLJavaModLoadingContext(modBus);
        classes.stream().filter(c -> c.getAnnotation(Mod.class) != null && c.getAnnotation(Mod.class).value().equals(modId)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class for " + modId)).getDeclaredConstructor().newInstance();
        Dist dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(dist))
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
    }

    // Each data/<ns>/tags/block/<name>.json beside META-INF/ adds its "values" (block ids) to that block tag; each
    // data/<ns>/worldgen/structure/<name>.json is read by the codec of the structure type it names and registered as "<ns>:<name>".
    private void loadData() {
        Registry<Structure> structures = RegistryAccess.BUILTIN.registryOrThrow(Registries.STRUCTURE);
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.sorted().toList()) {
                Matcher m = Pattern.compile("data/([^/]+)/(tags/block|worldgen/structure)/(.+)\\.json").matcher(root.relativize(file).toString().replace(File.separatorChar, '/'));
                if (!m.matches()) continue;
                ResourceLocation id = ResourceLocation.tryBuild(m.group(1), m.group(3));
                JsonObject json;
                try (Reader reader = Files.newBufferedReader(file)) {
                    json = JsonParser.parseReader(reader).getAsJsonObject();
                }
                if (m.group(2).equals("tags/block")) {
                    for (JsonElement value : json.getAsJsonArray("values"))
                        BuiltInRegistries.BLOCK.bindTag(TagKey.create(Registries.BLOCK, id), BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(value.getAsString())));
                    continue;
                }
                try {
                    StructureType<?> type = BuiltInRegistries.STRUCTURE_TYPE.get(ResourceLocation.tryParse(json.get("type").getAsString()));
                    if (type == null) throw new IllegalArgumentException("Unknown structure type " + json.get("type"));
                    structures.register(id, type.codec().codec().parse(NbtOps.INSTANCE, toTag(json)).getOrThrow());
                } catch (RuntimeException e) {
                    throw new IllegalStateException("Can't load structure " + id, e);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // JSON as the NBT the codecs read: objects as compounds, strings, and numbers as doubles.
    private static Tag toTag(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag tag = new CompoundTag();
            json.getAsJsonObject().asMap().forEach((key, value) -> tag.put(key, toTag(value)));
            return tag;
        }
        return json.getAsJsonPrimitive().isString() ? StringTag.valueOf(json.getAsString()) : DoubleTag.valueOf(json.getAsDouble());
    }

    private static Class<?> load(String name, ClassLoader classLoader) {
        try {
            return Class.forName(name, false, classLoader);
        } catch (ClassNotFoundException | LinkageError e) {
            return Object.class;
        }
    }

    private void loadConfigs(boolean reload) {
        for (ModConfig config : context.configs) {
            config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
            modBus.post(reload ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config));
        }
    }

    /** Reads the config files again and posts ModConfigEvent.Reloading for each. */
    public void reloadConfigs() {
        loadConfigs(true);
    }

    public IEventBus modBus() {
        return modBus;
    }
}
