package com.norlator.particlewake.settings;

/**
 * Whole sets of settings that the screen's Preset button walks through. The first one holds the
 * defaults.
 */
public enum StormPreset {
    CLASSIC("Classic", StormSettings.DEFAULT),
    EMBER("Ember", new StormSettings(true, StormStyle.VORTEX, 36, 80, 1.4D, 3.0D, 0.45D, 0.08D,
            "minecraft:flame", "minecraft:smoke", "minecraft:lava")),
    FROST("Frost", new StormSettings(true, StormStyle.RINGS, 28, 70, 1.6D, 3.0D, 0.25D, 0.04D,
            "minecraft:snowflake", "minecraft:cloud", "minecraft:end_rod")),
    ARCANE("Arcane", new StormSettings(true, StormStyle.DOUBLE_SPIRAL, 32, 90, 1.1D, 4.0D, 0.5D, 0.06D,
            "minecraft:enchant", "minecraft:portal", "minecraft:witch"));

    private final String label;
    private final StormSettings settings;

    StormPreset(String label, StormSettings settings) {
        this.label = label;
        this.settings = settings;
    }

    /**
     * "Custom" when no preset matches; the on/off flag is left out of the comparison.
     */
    public static String labelFor(StormSettings settings) {
        StormPreset preset = matching(settings);
        return preset == null ? "Custom" : preset.label;
    }

    /**
     * Wraps after the last preset, and starts from the first when the settings match none.
     */
    public static StormPreset nextAfter(StormSettings settings) {
        StormPreset preset = matching(settings);
        return preset == null ? values()[0] : values()[(preset.ordinal() + 1) % values().length];
    }

    public StormSettings settingsKeepingEnabled(boolean enabled) {
        return settings.withEnabled(enabled);
    }

    private static StormPreset matching(StormSettings settings) {
        for (StormPreset preset : values()) {
            if (preset.settingsKeepingEnabled(settings.enabled()).equals(settings)) {
                return preset;
            }
        }
        return null;
    }
}
