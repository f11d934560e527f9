package net.jaltalix.diggles;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void placeholder() {
        assertEquals("diggles", Diggles.MODID, TestWorld.LOADER.toString());
    }
}
