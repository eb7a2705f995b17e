// Stands in for Minecraft's EnchantmentHelper.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    public static void setEnchantments(ItemStack stack, ItemEnchantments enchantments) {
        // Minecraft puts an enchanted book's enchantments in stored enchantments; this stub has
        // one field.
        stack.setEnchantments(enchantments);
    }
}
