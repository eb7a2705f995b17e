// Stands in for Minecraft's RegistryAccess.
package net.minecraft.core;

import java.util.Map;
import java.util.Objects;

public record RegistryAccess(Map<String, Registry<?>> registries) {
    public <T> Registry<T> registryOrThrow(String key) {
        // A missing key throws NullPointerException here, where Minecraft throws
        // IllegalStateException.
        return (Registry<T>) Objects.requireNonNull(registries.get(key), key);
    }
}
