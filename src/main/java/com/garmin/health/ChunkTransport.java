/*
 * Declares a transport with a size query and two transfer methods shaped as Kotlin suspending
 * calls: each takes a trailing Continuation and an optional listener that receives two Long
 * values.
 */
package com.garmin.health;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChunkTransport {
    int size();
    
    @Nullable
    Object transferChunk(int streamId, long offset, @NotNull DataSink sink, @Nullable Function2<? super Long, ? super Long, Unit> listener, @NotNull Continuation<? super Unit> cont);
    
    @Nullable
    Object processRequest(int requestType, @NotNull ByteStream request, @Nullable Function2<? super Long, ? super Long, Unit> listener, @NotNull Continuation<? super Unit> cont) throws ChainedException;
}
