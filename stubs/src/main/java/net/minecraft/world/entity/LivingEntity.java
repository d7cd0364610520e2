// Stand-in for the game's living entity: only what TNT Mania and the host use.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private float health = 20;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    /**
     * Health is capped at a fixed 20; the game caps it at the MAX_HEALTH attribute, which differs
     * by mob (a cow has 10).
     */
    private void setHealth(float health) { this.health = Math.clamp(health, 0, 20); }
    public float getHealth() { return health; }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }
    public boolean hasInfiniteMaterials() { return false; }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    @Override
    protected float scale() { return (float) getAttribute(Attributes.SCALE).getValue(); }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0; }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive()) return false;
        // Every hit takes off its full amount; unlike the game, no armour, resistance or hurt
        // cooldown reduces or blocks it.
        setHealth(health - amount);
        if (health <= 0) discard();
        return true;
    }

    @Override
    public void kill(ServerLevel level) {
        health = 0;
        discard();
    }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }

    /** Instant ones act at once; others replace a weaker or shorter one of their kind. */
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        Holder<MobEffect> kind = effect.getEffect();
        int strength = 1 << effect.getAmplifier();
        switch (kind.value().name()) {
            case "instant_health" -> setHealth(health + 4 * strength);
            case "instant_damage" -> hurtServer((ServerLevel) level(), new DamageSource("indirectMagic", source, source), 6 * strength);
            default -> {
                MobEffectInstance had = effects.get(kind);
                if (had != null && (had.getAmplifier() > effect.getAmplifier()
                        || had.getAmplifier() == effect.getAmplifier() && had.getDuration() >= effect.getDuration())) return false;
                if (!kind.value().isInstantaneous()) effects.put(kind, effect);
            }
        }
        return true;
    }

    public boolean removeAllEffects() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    @Override
    public void tick() {
        super.tick();
        effects.values().removeIf(MobEffectInstance::tickDown);
    }
}
