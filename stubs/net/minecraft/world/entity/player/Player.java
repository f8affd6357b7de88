package net.minecraft.world.entity.player;

import java.util.UUID;

/**
 * Stand-in for Minecraft's Player (Minecraft is not served here): an id, a position and whether it
 * has left the world.
 */
public class Player {
    private final UUID id;
    private double x;
    private double y;
    private double z;
    private boolean removed;

    public Player(UUID id) {
        this.id = id;
    }

    public UUID getUUID() {
        return id;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }
}
