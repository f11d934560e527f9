// Stand-in for the game's SoundSource: the volume category of a played sound.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, NEUTRAL, PLAYERS
}
