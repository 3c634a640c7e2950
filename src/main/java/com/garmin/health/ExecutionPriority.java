/*
 * Four execution priorities, each mapped by toSchedulerPriority to its own MessagePriority; getAll
 * hands out the constants as a Kotlin EnumEntries list.
 */
package com.garmin.health;

public enum ExecutionPriority {
    PREFERRED,
    STANDARD,
    ALLOWED,
    SILENT;

    /**
     * Built once from values(), so getAll returns the same list on every call.
     */
    private static final kotlin.enums.EnumEntries<ExecutionPriority> SCHEDULER_PRIORITIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    @Annotations.NonNull
    public static kotlin.enums.EnumEntries<ExecutionPriority> getAll() {
        return SCHEDULER_PRIORITIES;
    }

    @Annotations.NonNull
    public final MessagePriority toSchedulerPriority() {
        switch (this) {
            case PREFERRED:
                return MessagePriority.AUTOMATIC_PREFERRED;
            case STANDARD:
                return MessagePriority.AUTOMATIC_STANDARD;
            case ALLOWED:
                return MessagePriority.AUTOMATIC_ALLOWED;
            case SILENT:
                return MessagePriority.UTILITY_SILENT;
            default:
                // Reached only if a constant is added without a case above.
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }
}
