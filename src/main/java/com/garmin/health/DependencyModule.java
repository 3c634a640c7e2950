package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 * A module that defines the interface for the dependencies that need to be
 * configured.
 */
public abstract class DependencyModule {

    /**
     * The module level property that holds the bindings between the target java
     * type to the implementation type.
     */
    private final Map<Class<?>, BindingFactory<?>> bindings = new HashMap<>();
    /**
     * Filled only by bindScopedInstance and bindFactory. getBindings never includes these entries.
     */
    private final Map<Class<?>, BindingFactory<?>> scopedBindings = new HashMap<>();

    /**
     * Binds the target type to the implementation type. Each lookup of the binding
     * creates a new instance of the implementation type.
     *
     * @param targetType The target java type.
     * @param implementationType The implementation java type.
     * @param <T> The type of the class.
     */
    public <T> void bindImplementation(
            Class<T> targetType, final Class<? extends T> implementationType) {
        // A second binding for the same target type replaces the first.
        bindings.put(
                targetType,
                new BindingFactory<T>() {
                    @Override
                    public T get() {
                        try {
                            // Needs an accessible no-argument constructor. Any failure is rethrown
                            // unchecked with the type name.
                            return implementationType.newInstance();
                        } catch (Exception e) {
                            throw new RuntimeException(
                                    "Fail to new instance of type: "
                                            + implementationType.getName(),
                                    e);
                        }
                    }
                });
    }

    /**
     * Gets the interface module bindings.
     *
     * @return The bindings between the target java type to the implementation
     *     type.
     */
    public Map<Class<?>, BindingFactory<?>> getBindings() {
        // Returns the live map rather than a copy, so changes made by callers alter this module's
        // bindings.
        return bindings;
    }

    /**
     * Binds the target type to specific instance. Each lookup of the binding
     * returns the pre-defined instance.
     *
     * @param targetType The target java type.
     * @param instance The instance of the target type.
     * @param <T> The type of the class.
     */
    public <T> void bindInstance(Class<T> targetType, final T instance) {
        bindings.put(
                targetType,
                new BindingFactory<T>() {
                    @Override
                    public T get() {
                        return instance;
                    }
                });
    }

    /**
     * Shares the scoped map with bindFactory, so whichever of the two runs last for a type wins.
     */
    public <T> void bindScopedInstance(Class<T> targetType, final T instance) {
        scopedBindings.put(
                targetType,
                new BindingFactory<T>() {
                    @Override
                    public T get() {
                        return instance;
                    }
                });
    }

    public <T> void bindFactory(Class<T> targetType, BindingFactory<T> factory) {
        // The factory is stored as given. Whether each lookup yields a new object depends on its
        // get.
        scopedBindings.put(targetType, factory);
    }

    /**
     * Defines the configuration that the module needs to satisfy dependencies.
     */
    public abstract void configure();

    public Map<Class<?>, BindingFactory<?>> getScopedBindings() {
        return scopedBindings;
    }
}
