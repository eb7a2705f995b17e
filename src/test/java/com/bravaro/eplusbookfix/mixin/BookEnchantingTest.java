/*
 * Checks how Enchanting Plus handles books once load() has woven the mod's mixins: which
 * enchantments getValidEnchantments offers, and what enchantItem leaves in the table. LEVEL's four
 * enchantments all support only SWORD; knockback is blacklisted, mending is treasure, and
 * vanishing_curse is a treasure curse. Unwoven, the stub logic offers a book nothing because a
 * book is not SWORD, so the expected book lists depend on the woven code.
 */
package com.bravaro.eplusbookfix.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static standin.NeoForgeLaunch.*;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.darkhax.eplus.ConfigurationHandler;
import net.darkhax.eplus.EnchLogic;
import net.darkhax.eplus.block.tileentity.EnchantmentLogicController;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.junit.jupiter.api.Test;

class BookEnchantingTest {
    @Test
    void booksAreOfferedWhatEnchantingPlusDoesNotBlacklist() throws IOException {
        load();
        // allowCurses is static, so its value carries into later tests.
        ConfigurationHandler.allowCurses = false;
        assertEquals("[sharpness, mending]", offers(Items.BOOK));
        assertEquals("[sharpness, mending]", offers(Items.ENCHANTED_BOOK));
        ConfigurationHandler.allowCurses = true;
        assertEquals("[sharpness, mending, vanishing_curse]", offers(Items.BOOK));
        // A sword gets only sharpness: knockback is blacklisted and the other two are treasure.
        assertEquals("[sharpness]", offers(SWORD));
    }

    @Test
    void enchantingABookLeavesAnEnchantedBookInTheTableAndItsInventory() throws IOException {
        load();
        final ItemEnchantments enchantments = new ItemEnchantments(Map.of(SHARPNESS, 5));

        for (Item book : List.of(Items.BOOK, Items.ENCHANTED_BOOK)) {
            final EnchantmentLogicController table = new EnchantmentLogicController(new ItemStack(book));
            table.enchantItem(enchantments);
            assertEquals(Items.ENCHANTED_BOOK, table.inputStack.getItem());
            assertSame(enchantments, table.inputStack.getEnchantments());
            assertSame(table.inputStack, table.inventory.getStackInSlot(0));
        }
    }

    private static String offers(Item item) {
        return EnchLogic.getValidEnchantments(new ItemStack(item), LEVEL, null).toString();
    }
}
