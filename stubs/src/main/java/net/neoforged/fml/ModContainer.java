// Stands in for NeoForge's ModContainer.
package net.neoforged.fml;

import net.neoforged.neoforgespi.language.IModInfo;

public interface ModContainer {
    IModInfo getModInfo();
}
