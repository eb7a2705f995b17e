// Stands in for Minecraft's Enchantment, its tags as flags.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.Item;

public record Enchantment(String name, Item supportedItem, boolean treasure, boolean curse) {
    @Override
    public String toString() {
        return name;
    }
}
