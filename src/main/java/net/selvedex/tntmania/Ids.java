package net.selvedex.tntmania;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Names resolved to game objects.
 *
 * <p>An unknown id is a problem to report once, not an exception to throw.</p>
 */
public final class Ids {

    /** Every problem found so far, including while the game runs. */
    public static final Set<String> PROBLEMS = Collections.synchronizedSet(new LinkedHashSet<>());

    private Ids() {
    }

    /** Record a problem once, and log it the first time. */
    static void problem(String fact) {
        // add is false for a repeated text, so each fact is logged once. The set is synchronized,
        // so any thread may add.
        if (PROBLEMS.add(fact)) TntMania.LOG.warn("TNT Mania: {}", fact);
    }

    /** {@code sand} → {@code minecraft:sand}; {@code mymod:cheese} → itself. */
    static Identifier id(String name) {
        // Only a colon decides it; a name without one always resolves in the default namespace.
        return name.indexOf(':') >= 0 ? Identifier.parse(name) : Identifier.withDefaultNamespace(name);
    }

    /** The block, or air (reported once) when the name means nothing. */
    public static Block block(String name) {
        var block = BuiltInRegistries.BLOCK.getOptional(id(name));
        if (block.isEmpty()) problem("there is no block called " + name);
        // Callers get air back, never null, so placing an unknown block places air.
        return block.orElse(Blocks.AIR);
    }

    public static BlockState state(String name) {
        return block(name).defaultBlockState();
    }

    /** The entity type, or null (reported once) when the name means nothing. */
    public static EntityType<?> entity(String name) {
        var type = BuiltInRegistries.ENTITY_TYPE.getOptional(id(name));
        if (type.isEmpty()) problem("there is no mob called " + name);
        // Unlike block(), this returns null, which callers must handle.
        return type.orElse(null);
    }

    public static Holder<MobEffect> effect(String name) {
        // get by id yields the registered holder, which effect code takes; an unknown name gives
        // null.
        var effect = BuiltInRegistries.MOB_EFFECT.get(id(name));
        if (effect.isEmpty()) problem("there is no potion effect called " + name);
        return effect.orElse(null);
    }

    public static Item item(String name) {
        var item = BuiltInRegistries.ITEM.getOptional(id(name));
        if (item.isEmpty()) problem("there is no item called " + name);
        // Null on an unknown name, as with entity().
        return item.orElse(null);
    }

    /**
     * Set {@code property=value} on a state by name (waterlogged, face, rotation, ...), or it stays as it was.
     *
     * <p>Unknown names or values are reported and leave the state unchanged.</p>
     */
    public static BlockState with(BlockState state, String property, String value) {
        Property<?> p = state.getBlock().getStateDefinition().getProperty(property);
        if (p == null) {
            // The text names both the block and the property, so each pair is reported once.
            problem(BuiltInRegistries.BLOCK.getKey(state.getBlock()) + " has no setting called " + property);
            return state;
        }
        return set(state, p, value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T extends Comparable<T>> BlockState set(BlockState state, Property<T> property, String value) {
        // The value is parsed by the property's own names, e.g. "true" or "false" for a boolean.
        Optional<T> v = property.getValue(value);
        if (v.isEmpty()) {
            problem(BuiltInRegistries.BLOCK.getKey(state.getBlock()) + ": " + property.getName() + " cannot be " + value);
            return state;
        }
        return state.setValue(property, v.get());
    }

}
