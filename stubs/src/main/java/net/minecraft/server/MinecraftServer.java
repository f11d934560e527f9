// Stand-in for the game's MinecraftServer: only gives access to the loot tables.
package net.minecraft.server;

public class MinecraftServer {
    private final ReloadableServerRegistries registries = new ReloadableServerRegistries();

    public ReloadableServerRegistries reloadableRegistries() {
        return registries;
    }
}
