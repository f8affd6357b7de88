package com.mojang.blaze3d.platform;

/**
 * Stand-in for Minecraft's InputConstants (Minecraft is not served here). Letter keys use their
 * upper-case character code, as GLFW does.
 */
public final class InputConstants {
    public static final int KEY_O = 'O';

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
