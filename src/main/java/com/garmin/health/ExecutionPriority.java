package com.garmin.health;

public enum ExecutionPriority {
    PREFERRED,
    STANDARD,
    ALLOWED,
    SILENT;

    /**
     * Built once from values(); getAll returns this same shared instance on every call.
     */
    private static final Collections2.EnumEntries<ExecutionPriority> SCHEDULER_PRIORITIES = Collections2.EnumEntriesFactory.create(values());

    @Annotations.NonNull
    public static Collections2.EnumEntries<ExecutionPriority> getAll() {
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
            // SILENT is the only constant mapped to a UTILITY_ priority rather than an AUTOMATIC_
            // one.
            case SILENT:
                return MessagePriority.UTILITY_SILENT;
            // Not reached for the current constants; a new constant added without a case throws
            // here.
            default:
                throw new CoreTypes.UnknownFatTypeException();
        }
    }
}
