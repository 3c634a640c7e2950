package com.garmin.health;

import com.garmin.proto.generated.GDISmartProto;

/**
 * Chooses which smart messages a caller handles. Both arguments are non-null.
 */
public interface SmartFilter {

    /**
     * Test if the filter matches the smart message or its handler.
     *
     * @param smart The full smart message.
     * @param smartMessageHandler Handler for this smart message.
     * @return True if smart message matches this filter.
     */
    boolean matches(@org.jetbrains.annotations.NotNull GDISmartProto.Smart smart, @org.jetbrains.annotations.NotNull SmartMessageHandler smartMessageHandler);

}
