package net.minecraft.core.particles;

/**
 * Stand-in for Minecraft's SimpleParticleType (Minecraft is not served here): a particle with no
 * options.
 */
public final class SimpleParticleType extends ParticleType {
}
