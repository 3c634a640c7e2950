package com.garmin.health;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Holder of the SDK's meta-annotations.
 */
public final class MetaAnnotations {
    private MetaAnnotations() {}

    /** Marks an annotation type, such as {@link Tag}. Carries no behaviour. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.ANNOTATION_TYPE)
    public @interface Marker {}
}
