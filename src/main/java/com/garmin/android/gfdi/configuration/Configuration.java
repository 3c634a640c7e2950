package com.garmin.android.gfdi.configuration;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Legacy GFDI configuration: the set of configuration ids a device reported, copied when built.
 */
public final class Configuration {

    @NonNull
    private final Set<Integer> configuration;

    public Configuration(@NonNull Set<Integer> configuration) {
        this.configuration = Collections.unmodifiableSet(new HashSet<>(configuration));
    }
}
