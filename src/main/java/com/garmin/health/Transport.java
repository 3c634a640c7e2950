/*
 * Declares a transport that sends byte data, receives a requested length with progress callbacks,
 * and bridges callbacks to coroutine continuations. DefaultImpls supplies static helpers that take
 * a mask and a handler. Each helper replaces some arguments with defaults when their mask bits are
 * set, then forwards to the transport's own method.
 */
package com.garmin.health;

import java.util.function.BiConsumer;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Transport extends MessageParser {
	@Nullable
	Object receive(int requestId, int length, @Nullable Function2<? super Integer, ? super Integer, Unit> progress, @NotNull Continuation<? super byte[]> continuation) throws FileTransferException;

	@NotNull
	<R> Continuation<R> getContinuation(@NotNull BiConsumer<R, Throwable> callback, @NotNull kotlinx.coroutines.CoroutineDispatcher dispatcher);

	int send(@NotNull byte[] data, @Nullable Function1<? super Result<Unit>, Unit> completion, @Nullable Function2<? super Integer, ? super Integer, Unit> progress);

    /**
     * Each helper throws UnsupportedOperationException when handler is non-null, so only a call
     * with a null handler reaches the transport.
     */
    final class DefaultImpls {
        public static int send(final Transport transport, final byte[] data, final Function1 completion, Function2 progress, final int mask, final Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: send");
            }
            // Only bit 0x4, the progress argument, is checked. For example, mask 0x4 sends with
            // null progress, while mask 0x2 leaves completion as passed.
            if ((mask & 0x4) != 0x0) {
                progress = (Function2<Integer, Integer, Unit>)null;
            }
            return transport.send(data, completion, progress);
        }

        public static Object receive(final Transport transport, final int requestId, final int length, Function2 progress, final Continuation continuation, final int mask, final Object handler) throws FileTransferException {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: receive");
            }
            // Same rule as send: bit 0x4 nulls progress, and requestId, length and continuation
            // pass through unchanged.
            if ((mask & 0x4) != 0x0) {
                progress = (Function2<Integer, Integer, Unit>)null;
            }
            return transport.receive(requestId, length, (Function2<? super Integer, ? super Integer, Unit>)progress, continuation);
        }

        public static Continuation getContinuation(final Transport transport, final BiConsumer callback, kotlinx.coroutines.CoroutineDispatcher dispatcher, final int mask, final Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getContinuation");
            }
            // Bit 0x2 is the second parameter. When it is set, the dispatcher comes from
            // kotlinx.coroutines.Dispatchers.getDefault() whatever was passed.
            if ((mask & 0x2) != 0x0) {
                dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
            }
            // Other mask bits are ignored here, so callback is forwarded as given.
            return transport.getContinuation(callback, dispatcher);
        }
    }
}
