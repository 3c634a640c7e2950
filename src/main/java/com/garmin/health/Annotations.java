package com.garmin.health;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Holder of the SDK's marker annotations.
 */
public final class Annotations {
    private Annotations() {}

    /** Marks a listener method that the SDK calls back. Carries no behaviour. */
    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.METHOD)
    public @interface Callback {}

    /** Marks a value that is never null. Carries no behaviour. */
    @Retention(RetentionPolicy.CLASS)
    public @interface NonNull {}

    /** Same meaning as {@link NonNull}. */
    @Retention(RetentionPolicy.CLASS)
    public @interface NotNull {}

    /** Marks a value that may be null. Carries no behaviour. */
    @Retention(RetentionPolicy.CLASS)
    public @interface Nullable {}
}
