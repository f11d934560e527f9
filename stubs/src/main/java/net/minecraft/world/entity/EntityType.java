// Stand-in for the game's EntityType: a registered kind of entity with its factory and size.
package net.minecraft.world.entity;

import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", new Builder<>(null, MobCategory.MISC));
    public static final EntityType<ItemEntity> ITEM = register("item", new Builder<ItemEntity>(null, MobCategory.MISC).sized(0.25F, 0.25F));
    // Vanilla mobs are plain goal-less mobs here: enough to stand about, be hurt and be looted.
    public static final EntityType<Mob> ZOMBIE = mob("zombie", MobCategory.MONSTER);
    public static final EntityType<Mob> SKELETON = mob("skeleton", MobCategory.MONSTER);
    public static final EntityType<Mob> SPIDER = mob("spider", MobCategory.MONSTER);
    public static final EntityType<Mob> CREEPER = mob("creeper", MobCategory.MONSTER);
    public static final EntityType<Mob> SLIME = mob("slime", MobCategory.MONSTER);
    public static final EntityType<Mob> WARDEN = mob("warden", MobCategory.MONSTER);
    public static final EntityType<Mob> BREEZE = mob("breeze", MobCategory.MONSTER);
    public static final EntityType<Mob> WITHER = mob("wither", MobCategory.MONSTER);
    public static final EntityType<Mob> ENDER_DRAGON = mob("ender_dragon", MobCategory.MONSTER);
    public static final EntityType<Mob> WOLF = mob("wolf", MobCategory.CREATURE);
    public static final EntityType<Mob> CAT = mob("cat", MobCategory.CREATURE);
    public static final EntityType<Mob> PARROT = mob("parrot", MobCategory.CREATURE);
    public static final EntityType<Mob> HORSE = mob("horse", MobCategory.CREATURE);
    public static final EntityType<Mob> COD = mob("cod", MobCategory.CREATURE);
    public static final EntityType<Mob> IRON_GOLEM = mob("iron_golem", MobCategory.MISC);

    @Nullable
    private final EntityFactory<T> factory;
    private final float width, height;
    private final String id;

    private EntityType(@Nullable EntityFactory<T> factory, float width, float height, String id) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.id = id;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        EntityType<T> type = builder.build("minecraft:" + name);
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
        return type;
    }

    private static EntityType<Mob> mob(String name, MobCategory category) {
        // Every vanilla mob gets the default 0.6 by 1.8 size here, unlike the game, where spiders,
        // slimes, the dragon and most others have their own.
        return register(name, Builder.of((type, level) -> new Mob(type, level) {}, category));
    }

    @Nullable
    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    // Creates the entity named by the tag's "id", loads the tag into it and passes it through fn.
    @Nullable
    public static Entity loadEntityRecursive(CompoundTag tag, Level level, Function<Entity, Entity> fn) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        EntityType<?> type = id == null ? null : BuiltInRegistries.ENTITY_TYPE.get(id);
        Entity entity = type == null ? null : type.create(level);
        if (entity == null) return null;
        // Passengers in the tag are not loaded, unlike the game, which builds each one from its
        // Passengers list and mounts it.
        entity.load(tag);
        return fn.apply(entity);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    // The description key, as in the game ("entity.namespace.path"), not the registry id.
    @Override
    public String toString() {
        return "entity." + id.replace(':', '.');
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F, height = 1.8F;

        // The category only matters to natural spawning, which doesn't happen here.
        private Builder(@Nullable EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        // Blocks that don't hurt the entity; nothing here hurts by touch, so they are not kept.
        public Builder<T> immuneTo(Block... blocks) {
            return this;
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(factory, width, height, id);
        }
    }
}
