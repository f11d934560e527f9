// Stand-in for the game's ResourceLocation: a "namespace:path" id with the game's allowed characters.
package net.minecraft.resources;

import com.mojang.serialization.Codec;

import javax.annotation.Nullable;

public record ResourceLocation(String namespace, String path) {
    /**
     * An invalid id decodes to null here, not to an error result as in the game.
     */
    public static final Codec<ResourceLocation> CODEC = Codec.STRING.xmap(ResourceLocation::tryParse, ResourceLocation::toString);

    public ResourceLocation {
        // An empty namespace or path fails here, while the game allows both.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Invalid resource location: " + namespace + ":" + path);
        }
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    public static @Nullable ResourceLocation tryBuild(String namespace, String path) {
        try {
            return new ResourceLocation(namespace, path);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static @Nullable ResourceLocation tryParse(String id) {
        int i = id.indexOf(':');
        return tryBuild(i > 0 ? id.substring(0, i) : "minecraft", id.substring(i + 1));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
