/*
 * Widens the enchantments Enchanting Plus offers for plain and enchanted books to the whole
 * enchantment registry, while still applying its blacklist and its curse rule. The injected
 * handler runs when getValidEnchantments returns, rebuilds the blacklist from the world's
 * registries, then filters the registry through Enchanting Plus helpers reached by reflection.
 * Those helpers are resolved once, under a lock, and cached in static fields shared by every call.
 * If a reflective step fails, the error is logged and the list Enchanting Plus computed is
 * returned unchanged.
 */
package com.bravaro.eplusbookfix.mixin;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.darkhax.eplus.EnchLogic", remap = false)
abstract class EnchLogicMixin {
    @Unique
    private static final Logger EPLUS_BOOK_FIX_LOGGER = LogUtils.getLogger();

    @Unique
    private static final String CONFIGURATION_HANDLER_CLASS = "net.darkhax.eplus.ConfigurationHandler";
    @Unique
    private static final String ENCH_LOGIC_CLASS = "net.darkhax.eplus.EnchLogic";
    @Unique
    private static final String BLACKLIST_CLASS = "net.darkhax.eplus.api.Blacklist";

    /**
     * Cached reflective handles, filled together by eplusBookFix$ensureMethods; all point at
     * static Enchanting Plus methods, so each is invoked with a null receiver.
     */
    @Unique
    private static Method eplusBookFix$buildBlacklistMethod;
    @Unique
    private static Method eplusBookFix$isBlacklistedMethod;
    @Unique
    private static Method eplusBookFix$isTreasureOnlyMethod;
    @Unique
    private static Method eplusBookFix$isCurseEnchantmentMethod;
    @Unique
    private static Method eplusBookFix$isCurseMethod;

    /**
     * Runs at each return of getValidEnchantments; for any stack that is neither a book nor an
     * enchanted book, or when there is no world, it returns without touching the callback, so the
     * original list stands.
     */
    @Inject(method = "getValidEnchantments", at = @At("RETURN"), cancellable = true, remap = false)
    private static void eplusBookFix$allowAllBookEnchantments(ItemStack stack, Level world, BlockPos position, CallbackInfoReturnable<List<Enchantment>> callback) {
        if ((!stack.is(Items.BOOK) && !stack.is(Items.ENCHANTED_BOOK)) || world == null) {
            return;
        }

        try {
            final RegistryAccess registryAccess = world.registryAccess();
            // Rebuilt on every call before any blacklist lookup, so the checks below run against a
            // blacklist built from this world's registries.
            eplusBookFix$buildEnchantmentBlacklist(registryAccess);
            final Registry<Enchantment> enchantments = registryAccess.registryOrThrow(Registries.ENCHANTMENT);
            final List<Enchantment> validEnchantments = new ArrayList<>();

            // Walks the whole enchantment registry, not the list Enchanting Plus returned, so
            // enchantments it left out for books can appear; for example, a treasure-only
            // enchantment that is not a curse passes because !curse is true.
            for (Enchantment enchantment : enchantments) {
                if (eplusBookFix$isEnchantmentBlacklisted(enchantment)) {
                    continue;
                }

                final boolean treasureOnly = eplusBookFix$isTreasureOnlyEnchantment(registryAccess, enchantment);
                final boolean curse = eplusBookFix$isCurseEnchantment(registryAccess, enchantment);

                // Treasure-only curses are only offered when Enchanting Plus allows curses here.
                if (!treasureOnly || !curse || eplusBookFix$isCurse(world, enchantment)) {
                    validEnchantments.add(enchantment);
                }
            }

            // Setting a return value requires the injector to be cancellable, which is why the
            // annotation marks it so.
            callback.setReturnValue(validEnchantments);
        } catch (ReflectiveOperationException exception) {
            EPLUS_BOOK_FIX_LOGGER.error("Failed to extend Enchanting Plus book enchantments.", exception);
        }
    }

    @Unique
    private static void eplusBookFix$buildEnchantmentBlacklist(RegistryAccess registryAccess) throws ReflectiveOperationException {
        eplusBookFix$ensureMethods();
        eplusBookFix$buildBlacklistMethod.invoke(null, registryAccess);
    }

    @Unique
    private static boolean eplusBookFix$isEnchantmentBlacklisted(Enchantment enchantment) throws ReflectiveOperationException {
        eplusBookFix$ensureMethods();
        return (boolean) eplusBookFix$isBlacklistedMethod.invoke(null, enchantment);
    }

    @Unique
    private static boolean eplusBookFix$isTreasureOnlyEnchantment(RegistryAccess registryAccess, Enchantment enchantment) throws ReflectiveOperationException {
        eplusBookFix$ensureMethods();
        return (boolean) eplusBookFix$isTreasureOnlyMethod.invoke(null, registryAccess, enchantment);
    }

    @Unique
    private static boolean eplusBookFix$isCurseEnchantment(RegistryAccess registryAccess, Enchantment enchantment) throws ReflectiveOperationException {
        eplusBookFix$ensureMethods();
        return (boolean) eplusBookFix$isCurseEnchantmentMethod.invoke(null, registryAccess, enchantment);
    }

    @Unique
    private static boolean eplusBookFix$isCurse(Level world, Enchantment enchantment) throws ReflectiveOperationException {
        eplusBookFix$ensureMethods();
        return (boolean) eplusBookFix$isCurseMethod.invoke(null, world, enchantment);
    }

    /**
     * Resolves all five methods on first use; the early return tests the last field assigned, so a
     * non-null value means every earlier lookup succeeded. The lock keeps two threads from
     * resolving at once, and if a lookup throws, the next call tries again.
     */
    @Unique
    private static synchronized void eplusBookFix$ensureMethods() throws ReflectiveOperationException {
        if (eplusBookFix$isCurseMethod != null) {
            return;
        }

        final Class<?> configurationHandler = Class.forName(CONFIGURATION_HANDLER_CLASS);
        final Class<?> enchLogic = Class.forName(ENCH_LOGIC_CLASS);
        final Class<?> blacklist = Class.forName(BLACKLIST_CLASS);

        eplusBookFix$buildBlacklistMethod = configurationHandler.getMethod("buildEnchantmentBlacklist", RegistryAccess.class);
        eplusBookFix$isBlacklistedMethod = blacklist.getMethod("isEnchantmentBlacklisted", Enchantment.class);
        eplusBookFix$isTreasureOnlyMethod = enchLogic.getMethod("isTreasureOnlyEnchantment", RegistryAccess.class, Enchantment.class);
        eplusBookFix$isCurseEnchantmentMethod = enchLogic.getMethod("isCurseEnchantment", RegistryAccess.class, Enchantment.class);
        eplusBookFix$isCurseMethod = enchLogic.getMethod("isCurse", Level.class, Enchantment.class);
    }
}
