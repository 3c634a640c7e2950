package com.garmin.health;

import com.garmin.proto.generated.GDISmartProto;

/**
 * Handles one Smart message; failures are thrown as ProtobufException.
 */
public interface SmartMessageHandler {
    // Suspending call as seen from Java: the continuation receives the result.
    @org.jetbrains.annotations.Nullable
    Object handleSmart(@org.jetbrains.annotations.NotNull GDISmartProto.Smart smart, @org.jetbrains.annotations.NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) throws ProtobufException;
}
