// Stands in for Minecraft's ItemStack.
package net.minecraft.world.item;

import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    private final Item item;
    private ItemEnchantments enchantments;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean is(Item other) {
        return item == other;
    }

    public ItemStack transmuteCopy(Item other) {
        final ItemStack copy = new ItemStack(other);
        copy.enchantments = enchantments;
        return copy;
    }

    public Item getItem() {
        return item;
    }

    public ItemEnchantments getEnchantments() {
        // Null until set here; Minecraft's ItemStack gives ItemEnchantments.EMPTY instead.
        return enchantments;
    }

    public void setEnchantments(ItemEnchantments enchantments) {
        this.enchantments = enchantments;
    }
}
