/*
 * Holds one player's storm settings as an immutable record and converts them to and from the
 * network buffer and the saved tag. Both forms carry every component unchecked, with the style as
 * its enum name. normalized() is the step that pulls numbers into their slider ranges and replaces
 * bad styles and particle ids with DEFAULT's. The with* methods each copy the record with one
 * component changed. The code that reads and writes these settings uses them to edit, send and
 * store a player's settings.
 */
package com.norlator.particlewake.settings;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * One player's storm. Particles are "namespace:path" ids, as the screen's list shows them. Values
 * from the network or a saved file can be out of range until normalized.
 */
public record StormSettings(
        boolean enabled,
        StormStyle style,
        int particlesPerTick,
        int durationTicks,
        double radius,
        double height,
        double spinSpeed,
        double spread,
        String primaryParticle,
        String secondaryParticle,
        String accentParticle
) {
    /**
     * Also serves as CLASSIC's settings in StormPreset and as the fallback for normalized() and
     * styleNamed. Each of its numbers lies inside the range normalized() clamps to, so normalizing
     * DEFAULT returns it unchanged.
     */
    public static final StormSettings DEFAULT = new StormSettings(true, StormStyle.SPIRAL, 30, 60, 1.2D, 3.4D, 0.35D, 0.05D,
            "minecraft:end_rod", "minecraft:cloud", "minecraft:electric_spark");
    /**
     * Every component in declaration order; the style travels by name.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, StormSettings> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public StormSettings decode(RegistryFriendlyByteBuf buffer) {
            // Java evaluates constructor arguments left to right, so this argument order is the
            // read order and must match the write order in encode exactly. A style name no
            // StormStyle has becomes DEFAULT's style, and nothing here is normalized.
            return new StormSettings(buffer.readBoolean(), styleNamed(buffer.readUtf()), buffer.readInt(), buffer.readInt(),
                    buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), buffer.readDouble(),
                    buffer.readUtf(), buffer.readUtf(), buffer.readUtf());
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, StormSettings settings) {
            buffer.writeBoolean(settings.enabled());
            // The style must be non-null here, since name() is called on it.
            buffer.writeUtf(settings.style().name());
            buffer.writeInt(settings.particlesPerTick());
            buffer.writeInt(settings.durationTicks());
            buffer.writeDouble(settings.radius());
            buffer.writeDouble(settings.height());
            buffer.writeDouble(settings.spinSpeed());
            buffer.writeDouble(settings.spread());
            buffer.writeUtf(settings.primaryParticle());
            buffer.writeUtf(settings.secondaryParticle());
            buffer.writeUtf(settings.accentParticle());
        }
    };

    /**
     * Clamps each number to the range of its slider on the screen. A missing style and a particle
     * id that names no SimpleParticleType fall back to DEFAULT's.
     */
    public StormSettings normalized() {
        // Clamps work as max(low, min(high, value)): for example 500 particles per tick gives
        // min(80, 500) = 80, and 0 gives max(1, 0) = 1. The enabled flag passes through untouched,
        // and a particle id that resolves is kept as the same string.
        return new StormSettings(
                enabled,
                style == null ? DEFAULT.style() : style,
                Math.max(1, Math.min(80, particlesPerTick)),
                Math.max(20, Math.min(400, durationTicks)),
                clamp(radius, 0.2D, 5.0D),
                clamp(height, 0.2D, 6.0D),
                clamp(spinSpeed, 0.02D, 1.2D),
                clamp(spread, 0.0D, 0.35D),
                simpleParticle(primaryParticle, null) == null ? DEFAULT.primaryParticle() : primaryParticle,
                simpleParticle(secondaryParticle, null) == null ? DEFAULT.secondaryParticle() : secondaryParticle,
                simpleParticle(accentParticle, null) == null ? DEFAULT.accentParticle() : accentParticle
        );
    }

    public static SimpleParticleType simpleParticle(String id, SimpleParticleType fallback) {
        // The pattern match fails for a registered type that is not a SimpleParticleType, such as
        // one that takes parameters, and the fallback is returned then too.
        return BuiltInRegistries.PARTICLE_TYPE.get(ResourceLocation.tryParse(id)) instanceof SimpleParticleType particle
                ? particle
                : fallback;
    }

    /**
     * Each default is resolved through the same registry lookup, so these return null if DEFAULT's
     * id does not name a SimpleParticleType.
     */
    public static SimpleParticleType defaultPrimaryParticle() {
        return simpleParticle(DEFAULT.primaryParticle(), null);
    }

    public static SimpleParticleType defaultSecondaryParticle() {
        return simpleParticle(DEFAULT.secondaryParticle(), null);
    }

    public static SimpleParticleType defaultAccentParticle() {
        return simpleParticle(DEFAULT.accentParticle(), null);
    }

    public CompoundTag toTag() {
        // The key names here must match those fromTag reads; the style must be non-null, as its
        // name() is stored.
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("enabled", enabled);
        tag.putString("style", style.name());
        tag.putInt("particlesPerTick", particlesPerTick);
        tag.putInt("durationTicks", durationTicks);
        tag.putDouble("radius", radius);
        tag.putDouble("height", height);
        tag.putDouble("spinSpeed", spinSpeed);
        tag.putDouble("spread", spread);
        tag.putString("primaryParticle", primaryParticle);
        tag.putString("secondaryParticle", secondaryParticle);
        tag.putString("accentParticle", accentParticle);
        return tag;
    }

    /**
     * Reads what toTag wrote without normalizing it; the caller normalizes.
     */
    public static StormSettings fromTag(CompoundTag tag) {
        // Missing keys read as the CompoundTag defaults (false, 0, 0.0 and ""), which normalized()
        // later turns into the minimum numbers and the default particles.
        return new StormSettings(
                tag.getBoolean("enabled"),
                styleNamed(tag.getString("style")),
                tag.getInt("particlesPerTick"),
                tag.getInt("durationTicks"),
                tag.getDouble("radius"),
                tag.getDouble("height"),
                tag.getDouble("spinSpeed"),
                tag.getDouble("spread"),
                tag.getString("primaryParticle"),
                tag.getString("secondaryParticle"),
                tag.getString("accentParticle")
        );
    }

    /**
     * Each with* method copies every component but the one named and does not normalize.
     * StormPreset uses this one to keep the player's on/off flag when applying a preset.
     */
    public StormSettings withEnabled(boolean enabled) {
        return new StormSettings(enabled, style, particlesPerTick, durationTicks, radius, height, spinSpeed, spread, primaryParticle, secondaryParticle, accentParticle);
    }

    public StormSettings withStyle(StormStyle style) {
        return new StormSettings(enabled, style, particlesPerTick, durationTicks, radius, height, spinSpeed, spread, primaryParticle, secondaryParticle, accentParticle);
    }

    public StormSettings withParticlesPerTick(int particlesPerTick) {
        return new StormSettings(enabled, style, particlesPerTick, durationTicks, radius, height, spinSpeed, spread, primaryParticle, secondaryParticle, accentParticle);
    }

    public StormSettings withDurationTicks(int durationTicks) {
        return new StormSettings(enabled, style, particlesPerTick, durationTicks, radius, height, spinSpeed, spread, primaryParticle, secondaryParticle, accentParticle);
    }

    public StormSettings withRadius(double radius) {
        return new StormSettings(enabled, style, particlesPerTick, durationTicks, radius, height, spinSpeed, spread, primaryParticle, secondaryParticle, accentParticle);
    }

    public StormSettings withHeight(double height) {
        return new StormSettings(enabled, style, particlesPerTick, durationTicks, radius, height, spinSpeed, spread, primaryParticle, secondaryParticle, accentParticle);
    }

    public StormSettings withSpinSpeed(double spinSpeed) {
        return new StormSettings(enabled, style, particlesPerTick, durationTicks, radius, height, spinSpeed, spread, primaryParticle, secondaryParticle, accentParticle);
    }

    public StormSettings withSpread(double spread) {
        return new StormSettings(enabled, style, particlesPerTick, durationTicks, radius, height, spinSpeed, spread, primaryParticle, secondaryParticle, accentParticle);
    }

    public StormSettings withPrimaryParticle(String primaryParticle) {
        return new StormSettings(enabled, style, particlesPerTick, durationTicks, radius, height, spinSpeed, spread, primaryParticle, secondaryParticle, accentParticle);
    }

    public StormSettings withSecondaryParticle(String secondaryParticle) {
        return new StormSettings(enabled, style, particlesPerTick, durationTicks, radius, height, spinSpeed, spread, primaryParticle, secondaryParticle, accentParticle);
    }

    public StormSettings withAccentParticle(String accentParticle) {
        return new StormSettings(enabled, style, particlesPerTick, durationTicks, radius, height, spinSpeed, spread, primaryParticle, secondaryParticle, accentParticle);
    }

    /**
     * For example, clamp(50.0, 0.2, 5.0) gives 5.0 and clamp(-1.0, 0.0, 0.35) gives 0.0.
     */
    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    // A style name this version does not know, from the wire or a saved file, gives DEFAULT's.
    private static StormStyle styleNamed(String name) {
        // Matches the exact, case-sensitive enum name; a null name matches nothing and so falls
        // back to DEFAULT's style.
        for (StormStyle style : StormStyle.values()) {
            if (style.name().equals(name)) {
                return style;
            }
        }
        return DEFAULT.style();
    }
}
