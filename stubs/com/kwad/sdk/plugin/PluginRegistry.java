// Stand-in for the bundled ad SDK's PluginRegistry: one instance of each plug-in class, made on first use.
package com.kwad.sdk.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginRegistry {
    private static final Map<Class<?>, Object> plugins = new ConcurrentHashMap<>();

    public static <T> T getPlugin(Class<T> pluginClass) {
        return pluginClass.cast(plugins.computeIfAbsent(pluginClass, cls -> {
            try {
                return cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
