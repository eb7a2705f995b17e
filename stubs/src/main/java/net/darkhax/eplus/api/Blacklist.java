// Stands in for Enchanting Plus's Blacklist.
package net.darkhax.eplus.api;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.item.enchantment.Enchantment;

public final class Blacklist {
    public static final Set<Enchantment> ENCHANTMENTS = new HashSet<>();

    public static boolean isEnchantmentBlacklisted(Enchantment enchantment) {
        return ENCHANTMENTS.contains(enchantment);
    }
}
