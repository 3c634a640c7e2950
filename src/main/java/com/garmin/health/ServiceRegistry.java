package com.garmin.health;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Static service locator filled from {@link DependencyModule}s. Plain bindings give a value on
 * each lookup as their supplier does; scoped bindings (bindFactory, bindScopedInstance) are built
 * once, on first lookup, and that instance is returned from then on.
 */
public final class ServiceRegistry {

    private static final Map<Class<?>, BindingFactory<?>> bindings = new HashMap<>();
    private static final Map<Class<?>, BindingFactory<?>> scopedBindings = new HashMap<>();
    private static final Map<Class<?>, Object> scopedInstances = new HashMap<>();

    private ServiceRegistry() {
    }

    /**
     * Configures each module and adds its bindings. A type registered again keeps an instance
     * already built for it.
     */
    public static synchronized void register(@NonNull DependencyModule... modules) {
        for (DependencyModule module : modules) {
            module.configure();
            bindings.putAll(module.getBindings());
            scopedBindings.putAll(module.getScopedBindings());
        }
    }

    /**
     * @return the bound value, or null when nothing is bound to the type
     */
    @Nullable
    public static synchronized <T> T resolve(@NonNull Class<T> type) {
        if (scopedBindings.containsKey(type)) {
            Object instance = scopedInstances.get(type);
            if (instance == null) {
                instance = scopedBindings.get(type).get();
                scopedInstances.put(type, instance);
            }
            return type.cast(instance);
        }
        BindingFactory<?> supplier = bindings.get(type);
        return supplier == null ? null : type.cast(supplier.get());
    }

    /**
     * @return the bound value
     * @throws IllegalStateException when nothing is bound to the type
     */
    @NonNull
    public static <T> T get(@NonNull Class<T> type) {
        T value = resolve(type);
        if (value == null) {
            throw new IllegalStateException("Nothing registered for " + type.getName());
        }
        return value;
    }

    @NonNull
    public static <T> T getService(@NonNull Class<T> type) {
        return get(type);
    }
}
