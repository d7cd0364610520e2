// Stand-in for the game's server level: only what TNT Mania and the host use.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Ticks its entities; keeps weather and the time of day. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DamageSources damageSources = new DamageSources();
    private boolean raining, thundering;
    private long dayTime;

    public ServerLevel(MinecraftServer server) { this(server, OVERWORLD); }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    public DamageSources damageSources() { return damageSources; }
    public boolean isRaining() { return raining; }
    public boolean isThundering() { return thundering; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    public boolean addFreshEntityWithPassengers(Entity entity) { return addFreshEntity(entity); }
    public List<Entity> entities() { return entities.stream().filter(e -> !e.isRemoved()).toList(); }

    /**
     * clearTime and rainTime are ignored; the game uses them as weather durations.
     */
    public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    public void tick() {
        for (Entity e : new ArrayList<>(entities)) if (!e.isRemoved()) e.tick();
        entities.removeIf(Entity::isRemoved);
        dayTime++;
    }

    /**
     * This is only logged; the game sends the particles to nearby players and returns how many
     * players got them, not count.
     */
    public int sendParticles(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        note("particles %s x%d at %.1f %.1f %.1f", type.name(), count, x, y, z);
        return count;
    }
}
