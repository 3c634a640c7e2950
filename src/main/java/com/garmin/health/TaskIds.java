/*
 * Singleton holder of one fixed UUID; getId returns that same instance on every call.
 */
package com.garmin.health;

import java.util.UUID;

public final class TaskIds {
    @org.jetbrains.annotations.NotNull
    public static final TaskIds INSTANCE = new TaskIds();
    private static final UUID ZERO_ID = UUID.fromString("00000000-0000-a5a5-0000-00000000a5a5");

    private TaskIds() {
    }

    public final UUID getId() {
        return ZERO_ID;
    }
}
