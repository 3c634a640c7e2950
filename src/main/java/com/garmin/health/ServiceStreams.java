/*
 * Pairs an input stream and an output stream for one multi-link service id. open creates the input
 * stream at once and asks the communicator to register the service. When that future succeeds,
 * wrap joins the returned adapter to the input stream and wraps it as the output stream. close
 * shuts both streams.
 */
package com.garmin.health;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ServiceStreams implements Closeable {

   private final InputStream inputStream;
   private final OutputStream outputStream;

   public InputStream getInputStream() {
      return inputStream;
   }

   public OutputStream getOutputStream() {
      return outputStream;
   }

   /**
    * @see #open(MultiLinkCommunicator, MessageChannel, boolean)
    */
   @Deprecated
   public static ListenableFuture<ServiceStreams> open(final MultiLinkCommunicator communicator,
         final MessageChannel service) {
      // reliable defaults to false.
      return open(communicator, service, false);
   }

   @Deprecated
   public static ListenableFuture<ServiceStreams> open(final MultiLinkCommunicator communicator, final MessageChannel service,
      final boolean reliable) {

      // This is checked before service.id is read, so a null service fails with
      // IllegalArgumentException rather than NullPointerException.
      if (service == null) {
         throw new IllegalArgumentException("service is null");
      }
      return open(communicator, service.id, reliable);
   }

   public static ListenableFuture<ServiceStreams> open(final MultiLinkCommunicator communicator, final int serviceId,
      final boolean reliable) {
      // A null communicator throws at once instead of failing the returned future.
      if (communicator == null) {
         throw new IllegalArgumentException("communicator is null");
      }

      final MultiLinkInputStream inputStream;
      try {
         inputStream = new MultiLinkInputStream(serviceId);
      } catch (IOException e) {
         // An IOException here becomes a failed future, and registerService is never called.
         return Futures.immediateFailedFuture(e);
      }

      final ListenableFuture<OutputStreamAdapter> outputStreamAdapter =
         communicator.registerService(serviceId, reliable);

      // Through the direct executor, wrap runs on the thread that completes the registration; a
      // failed registration fails the result without calling wrap.
      return Futures.transform(outputStreamAdapter,
         outputStream -> wrap(inputStream, outputStream), MoreExecutors.directExecutor());
   }

   private static ServiceStreams wrap(final MultiLinkInputStream inputStream,
      final OutputStreamAdapter outputStreamAdapter) {

      outputStreamAdapter.setCallback(inputStream);
      // If the adapter is not an OutputStreamTarget, the ClassCastException fails the future
      // returned by open.
      final ServiceOutputStream outputStream =
         new ServiceOutputStream((OutputStreamTarget) outputStreamAdapter);
      return new ServiceStreams(inputStream, outputStream);
   }

   private ServiceStreams(final InputStream inputStream, final OutputStream outputStream) {
      this.inputStream = inputStream;
      this.outputStream = outputStream;
   }

   /**
    * Closes both InputStream and OutputStream.
    *
    * @throws IOException if an I/O error occurs
    */
   @Override
   public void close() throws IOException {
      // An IOException from the input stream propagates before the output stream is closed.
      inputStream.close();
      outputStream.close();
   }
}
