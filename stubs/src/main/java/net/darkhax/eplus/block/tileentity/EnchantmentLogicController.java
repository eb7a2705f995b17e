// Stands in for Enchanting Plus's EnchantmentLogicController.
package net.darkhax.eplus.block.tileentity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.items.ItemStackHandler;

public class EnchantmentLogicController {
    public final ItemStackHandler inventory = new ItemStackHandler();
    public ItemStack inputStack;

    public EnchantmentLogicController(ItemStack input) {
        inputStack = input;
        inventory.setStackInSlot(0, input);
    }

    public void enchantItem(ItemEnchantments enchantments) {
        EnchantmentHelper.setEnchantments(inputStack, enchantments);
    }
}
