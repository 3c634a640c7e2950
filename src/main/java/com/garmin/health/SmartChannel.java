package com.garmin.health;

import com.garmin.proto.generated.GDISmartProto;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This interface allows for sending Smart messages and receiving responses. Incoming messages
 * are passed to a `SmartFilter`.
 */
public interface SmartChannel {

    /**
     * Sends a Smart message to the other side. Behaves like synchronous operation.
     *
     * @param message message to be sent
     * @throws ProtobufException
     */
    @Nullable
    Object sendSmart(@NotNull GDISmartProto.Smart message, @NotNull Continuation<? super Unit> continuation) throws ProtobufException;

    /**
     * Receive single Smart message from other side. The command suspends and waits for the message.
     *
     * @return response
     * @throws ProtobufException
     *
     */
    @Nullable
    Object receiveSmart(@NotNull GDISmartProto.Smart message, @NotNull Continuation<? super GDISmartProto.Smart> continuation) throws ProtobufException;

    /**
     * Sets filter that filters incoming smart messages and sends them to correct callback.
     * @param filter
     */
    void setCallback(@NotNull SmartFilter filter);
}
