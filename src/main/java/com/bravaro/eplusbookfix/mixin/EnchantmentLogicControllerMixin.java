/*
 * Changes the enchantment write inside the Enchanting Plus controller's enchantItem so that
 * enchanting a plain book yields an enchanted book. The redirect swaps the book for an
 * enchanted-book copy, stores that copy in the controller's inputStack field and in slot 0 of its
 * inventory through cached reflection, then applies the enchantments to it.
 */
package com.bravaro.eplusbookfix.mixin;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "net.darkhax.eplus.block.tileentity.EnchantmentLogicController", remap = false)
abstract class EnchantmentLogicControllerMixin {
    @Unique
    private static final Logger EPLUS_BOOK_FIX_LOGGER = LogUtils.getLogger();

    @Unique
    private static Field eplusBookFix$inputStackField;
    @Unique
    private static Field eplusBookFix$inventoryField;
    @Unique
    private static Method eplusBookFix$setStackInSlotMethod;

    /**
     * Replaces only the EnchantmentHelper.setEnchantments call inside enchantItem; any other
     * stack, an enchanted book included, is enchanted as before.
     */
    @Redirect(method = "enchantItem", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/enchantment/EnchantmentHelper;setEnchantments(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/enchantment/ItemEnchantments;)V"), remap = false)
    private void eplusBookFix$storeBookEnchantments(ItemStack stack, ItemEnchantments enchantments) {
        ItemStack targetStack = stack;

        try {
            // A plain book becomes an enchanted book, which replaces the input in the controller and its inventory.
            if (stack.is(Items.BOOK)) {
                // transmuteCopy keeps the stack's count and components while changing its item,
                // giving a distinct object that has to be stored back into the controller.
                targetStack = stack.transmuteCopy(Items.ENCHANTED_BOOK);
                eplusBookFix$setInputStack(targetStack);
                eplusBookFix$setInventoryStack(targetStack);
            }
        } catch (ReflectiveOperationException exception) {
            EPLUS_BOOK_FIX_LOGGER.error("Failed to convert an Enchanting Plus book into an enchanted book.", exception);
        }

        // Runs even after a reflection failure, so the enchantments are still written to whichever
        // stack targetStack holds.
        EnchantmentHelper.setEnchantments(targetStack, enchantments);
    }

    @Unique
    private void eplusBookFix$setInputStack(ItemStack stack) throws ReflectiveOperationException {
        eplusBookFix$ensureReflection();
        eplusBookFix$inputStackField.set(this, stack);
    }

    @Unique
    private void eplusBookFix$setInventoryStack(ItemStack stack) throws ReflectiveOperationException {
        eplusBookFix$ensureReflection();
        final Object inventory = eplusBookFix$inventoryField.get(this);

        // Looked up lazily from the runtime class of the first inventory seen, then reused for
        // later controllers.
        if (eplusBookFix$setStackInSlotMethod == null) {
            eplusBookFix$setStackInSlotMethod = inventory.getClass().getMethod("setStackInSlot", int.class, ItemStack.class);
        }

        eplusBookFix$setStackInSlotMethod.invoke(inventory, 0, stack);
    }

    @Unique
    private void eplusBookFix$ensureReflection() throws ReflectiveOperationException {
        // inventoryField is assigned last, so a non-null value means both fields are ready;
        // lookups use this.getClass(), so the fields must be declared on the runtime class itself.
        if (eplusBookFix$inventoryField != null) {
            return;
        }

        final Class<?> targetClass = this.getClass();
        eplusBookFix$inputStackField = targetClass.getDeclaredField("inputStack");
        eplusBookFix$inputStackField.setAccessible(true);
        eplusBookFix$inventoryField = targetClass.getDeclaredField("inventory");
        eplusBookFix$inventoryField.setAccessible(true);
    }
}
