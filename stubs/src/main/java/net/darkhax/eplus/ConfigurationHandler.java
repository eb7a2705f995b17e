// Stands in for Enchanting Plus's ConfigurationHandler.
package net.darkhax.eplus;

import java.util.Set;

import net.darkhax.eplus.api.Blacklist;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ConfigurationHandler {
    public static Set<String> blacklistedEnchantments = Set.of();
    public static boolean allowCurses;

    public static void buildEnchantmentBlacklist(RegistryAccess registryAccess) {
        Blacklist.ENCHANTMENTS.clear();

        for (Enchantment enchantment : registryAccess.<Enchantment>registryOrThrow(Registries.ENCHANTMENT)) {
            if (blacklistedEnchantments.contains(enchantment.name())) {
                Blacklist.ENCHANTMENTS.add(enchantment);
            }
        }
    }
}
