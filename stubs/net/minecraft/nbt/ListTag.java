package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's ListTag (Minecraft is not served here).
 */
public final class ListTag implements Tag {
    final List<Tag> items = new ArrayList<>();

    public boolean add(Tag tag) {
        return items.add(tag);
    }

    public int size() {
        return items.size();
    }

    /**
     * An index out of range throws here, whereas Minecraft's gives an empty tag.
     */
    public CompoundTag getCompound(int index) {
        return items.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }
}
