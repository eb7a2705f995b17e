// Stands in for NeoForge's ItemStackHandler.
package net.neoforged.neoforge.items;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public class ItemStackHandler {
    private final Map<Integer, ItemStack> stacks = new HashMap<>();

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.put(slot, stack);
    }

    public ItemStack getStackInSlot(int slot) {
        // Unset slots give null here, not NeoForge's ItemStack.EMPTY.
        return stacks.get(slot);
    }
}
