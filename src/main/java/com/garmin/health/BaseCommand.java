/*
 * Abstract base for commands built on AncsMessage: each instance carries a non-null CommandId
 * fixed at construction, and subclasses supply execute().
 */
package com.garmin.health;

import androidx.annotation.NonNull;

/**
 * Implementation of default command object
 */
public abstract class BaseCommand extends AncsMessage {

    protected static final int DEFAULT_FLAG = 1;
    @NonNull public final CommandId commandId;

    public BaseCommand(@NonNull CommandId commandId) {
        this.commandId = commandId;
    }

    public abstract void execute();
}
