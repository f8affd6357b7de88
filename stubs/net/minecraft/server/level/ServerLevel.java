package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Stand-in for Minecraft's ServerLevel (Minecraft is not served here): records each particle sent,
 * for the host to read, and holds the level's saved data.
 */
public final class ServerLevel {
    public final Random random = new Random();
    public final List<SentParticle> sentParticles = new ArrayList<>();
    private final DimensionDataStorage dataStorage;

    public ServerLevel(DimensionDataStorage dataStorage) {
        this.dataStorage = dataStorage;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public int sendParticles(ParticleType type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        for (int i = 0; i < count; i++) {
            sentParticles.add(new SentParticle(type, x, y, z));
        }
        return count;
    }

    public record SentParticle(ParticleType type, double x, double y, double z) {
    }
}
