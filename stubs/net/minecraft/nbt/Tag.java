package net.minecraft.nbt;

import java.io.Serializable;

/**
 * Stand-in for Minecraft's NBT Tag (Minecraft is not served here). Tags are saved with Java
 * serialization; the type ids are Minecraft's.
 */
public interface Tag extends Serializable {
    int TAG_COMPOUND = 10;

    static int typeOf(Object value) {
        return value instanceof Boolean ? 1
                : value instanceof Integer ? 3
                : value instanceof Double ? 6
                : value instanceof String ? 8
                : value instanceof ListTag ? 9
                : value instanceof CompoundTag ? TAG_COMPOUND
                : value == null ? 0 : 11;
    }
}
