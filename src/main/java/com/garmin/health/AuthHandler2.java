package com.garmin.health;

import annotation.Nullable;

public interface AuthHandler2 {
    /**
     * resultFuture may be null, so implementations must handle its absence.
     */
    com.google.common.util.concurrent.s1_2<Void> submitAuth(@Nullable com.google.common.util.concurrent.l2_2<Boolean> resultFuture, boolean flag);

    boolean isReady();
}
