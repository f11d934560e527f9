// Stand-in for the game's HolderLookup: only its Provider marker, passed along to saving and loading.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
