// Stands in for Minecraft's ItemEnchantments.
package net.minecraft.world.item.enchantment;

import java.util.Map;

public record ItemEnchantments(Map<Enchantment, Integer> levels) {
}
