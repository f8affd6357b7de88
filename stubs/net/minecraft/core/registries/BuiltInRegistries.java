package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's built-in registries (Minecraft is not served here): some of the vanilla
 * particle types by id.
 */
public final class BuiltInRegistries {
    /**
     * Holds only the ids listed below, whereas Minecraft's registry has every particle type.
     */
    public static final Map<ResourceLocation, ParticleType> PARTICLE_TYPE = new LinkedHashMap<>();

    static {
        String simple = "angry_villager cloud crit damage_indicator dragon_breath electric_spark enchant enchanted_hit end_rod "
                + "explosion firework flame glow happy_villager heart lava note poof portal smoke snowflake soul soul_fire_flame witch";
        for (String path : simple.split(" ")) {
            PARTICLE_TYPE.put(ResourceLocation.fromNamespaceAndPath("minecraft", path), new SimpleParticleType());
        }
        for (String path : new String[] {"block", "dust", "item"}) {
            PARTICLE_TYPE.put(ResourceLocation.fromNamespaceAndPath("minecraft", path), new ParticleType());
        }
    }

    private BuiltInRegistries() {
    }
}
