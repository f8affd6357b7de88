package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/**
 * Stand-in for NeoForge's FMLEnvironment (NeoForge is not served here); the host sets the side.
 */
public final class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {
    }
}
