/*
 * Registers the Diggle entity type under the "diggles" namespace through a deferred register that
 * fills the entity registry when it fires.
 */
package net.jaltalix.diggles.registry;

import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@SuppressWarnings("ALL")
public class DigglesEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "diggles");

    /**
     * Diggles spawn as creatures, have a half-block-square hitbox, and take no damage from sweet
     * berry bushes. The type is built with the id string "diggles:diggle".
     */
    public static final RegistryObject<EntityType<Diggle>> DIGGLE = ENTITIES.register("diggle", () -> EntityType.Builder.of(Diggle::new, MobCategory.CREATURE).sized(0.5F, 0.5F).immuneTo(Blocks.SWEET_BERRY_BUSH).build(ResourceLocation.tryBuild("diggles", "diggle").toString()));
}
