// Stand-in for the game's entity types: only what TNT Mania and the host use.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.throwableitemprojectile.*;

/**
 * Registers every entity type listed here in the entity registry when the class loads, each under
 * the default namespace with its factory, width and height.
 */
public final class EntityTypes {
    public static final EntityType<ServerPlayer> PLAYER = register("player", null, .6f, 1.8f);
    public static final EntityType<PrimedTnt> TNT = register("tnt", PrimedTnt::new, .98f, .98f);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, .25f, .25f);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", ExperienceOrb::new, .5f, .5f);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = register("falling_block", FallingBlockEntity::new, .98f, .98f);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, 0, 0);
    public static final EntityType<LargeFireball> FIREBALL = register("fireball", LargeFireball::new, 1, 1);
    public static final EntityType<FireworkRocketEntity> FIREWORK_ROCKET = register("firework_rocket", FireworkRocketEntity::new, .25f, .25f);
    public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new, .5f, .5f);
    public static final EntityType<Snowball> SNOWBALL = register("snowball", Snowball::new, .25f, .25f);
    public static final EntityType<ThrownEgg> EGG = register("egg", ThrownEgg::new, .25f, .25f);

    static {
        register("creeper", Creeper::new, .6f, 1.7f);
        // name width height: hostile mobs, animals, other mobs
        table("zombie .6 1.95,skeleton .6 1.99,spider 1.4 .9,slime 1.04 1.04,enderman .6 2.9,witch .6 1.95", Monster::new);
        table("cow .9 1.4,pig .9 .9,sheep .9 1.3,chicken .4 .7,wolf .6 .85,horse 1.4 1.6,bee .7 .6,rabbit .4 .5,fox .6 .7", Animal::new);
        table("villager .6 1.95,iron_golem 1.4 2.7,snow_golem .7 1.9", Mob::new);
    }

    /** Host: loads this class, registering every entity type. */
    public static void bootstrap() {}

    private static <T extends Entity> void table(String rows, EntityType.EntityFactory<T> factory) {
        for (String row : rows.split(",")) {
            String[] f = row.split(" ");
            register(f[0], factory, Float.parseFloat(f[1]), Float.parseFloat(f[2]));
        }
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityType.EntityFactory<T> factory, float w, float h) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE,
                ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name)), new EntityType<>(factory, w, h));
    }
}
