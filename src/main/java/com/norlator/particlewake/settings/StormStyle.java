package com.norlator.particlewake.settings;

/**
 * The pattern a storm draws between its intro and its finale. The order is the order the screen's
 * Style button walks.
 */
public enum StormStyle {
    SPIRAL("Spiral"),
    DOUBLE_SPIRAL("Double Spiral"),
    VORTEX("Vortex"),
    RINGS("Rings"),
    CHAOS("Chaos");

    private final String label;

    StormStyle(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    /**
     * Wraps from the last style back to the first.
     */
    public StormStyle next() {
        return values()[(ordinal() + 1) % values().length];
    }
}
