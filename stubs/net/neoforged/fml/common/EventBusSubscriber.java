package net.neoforged.fml.common;

import net.neoforged.api.distmarker.Dist;

/**
 * Stand-in for NeoForge's @EventBusSubscriber (NeoForge is not served here): a class whose static
 * listeners go on the game bus on the sides named.
 */
public @interface EventBusSubscriber {
    String modid();

    Dist[] value();
}
