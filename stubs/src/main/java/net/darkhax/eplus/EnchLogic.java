// Stands in for Enchanting Plus's EnchLogic.
package net.darkhax.eplus;

import java.util.ArrayList;
import java.util.List;

import net.darkhax.eplus.api.Blacklist;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

public final class EnchLogic {
    public static List<Enchantment> getValidEnchantments(ItemStack stack, Level world, BlockPos position) {
        ConfigurationHandler.buildEnchantmentBlacklist(world.registryAccess());
        final List<Enchantment> validEnchantments = new ArrayList<>();

        for (Enchantment enchantment : world.registryAccess().<Enchantment>registryOrThrow(Registries.ENCHANTMENT)) {
            if (stack.is(enchantment.supportedItem()) && !Blacklist.isEnchantmentBlacklisted(enchantment) && !isTreasureOnlyEnchantment(world.registryAccess(), enchantment)) {
                validEnchantments.add(enchantment);
            }
        }

        return validEnchantments;
    }

    public static boolean isTreasureOnlyEnchantment(RegistryAccess registryAccess, Enchantment enchantment) {
        return enchantment.treasure();
    }

    public static boolean isCurseEnchantment(RegistryAccess registryAccess, Enchantment enchantment) {
        return enchantment.curse();
    }

    public static boolean isCurse(Level world, Enchantment enchantment) {
        return ConfigurationHandler.allowCurses;
    }
}
