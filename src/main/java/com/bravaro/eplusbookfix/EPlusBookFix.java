/*
 * Entry point that NeoForge constructs when the mod loads; it does nothing beyond logging the mod
 * id and the loaded version at debug level.
 */
package com.bravaro.eplusbookfix;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(EPlusBookFix.MOD_ID)
public final class EPlusBookFix {
    public static final String MOD_ID = "eplus_book_fix";
    public static final Logger LOGGER = LogUtils.getLogger();

    public EPlusBookFix(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.debug("Loaded {} {}", MOD_ID, modContainer.getModInfo().getVersion());
    }
}
