package net.minecraft.core.particles;

/**
 * Stand-in for Minecraft's ParticleType (Minecraft is not served here): a particle that takes
 * options, such as dust, block or item.
 */
public class ParticleType {
}
