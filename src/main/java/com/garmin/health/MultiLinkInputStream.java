/*
 * Turns pushed service data into a readable InputStream. The constructor links a PipedOutputStream
 * to the PipedInputStream being filtered. onData writes and flushes bytes carrying this stream's
 * service id into the pipe, and onClosed for that id closes both ends. Events for other ids are
 * ignored.
 */
package com.garmin.health;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

// Data received for the matching service is written into a pipe that feeds this input stream.
final class MultiLinkInputStream
      extends FilterInputStream
      implements ServiceDataListener {
   private final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger("ML#MultiLinkInputStream");
   private final PipedOutputStream pipeOut;
   private final int serviceId;

   public MultiLinkInputStream(int serviceId) throws IOException {
      // The PipedInputStream has to exist before the output end can connect to it, so it is
      // created in the super call and the pipe end is built from this.in afterwards.
      super(new PipedInputStream());
      this.serviceId = serviceId;
      this.pipeOut = new PipedOutputStream((PipedInputStream)this.in);
   }

   @Override
   public void close() throws IOException {
      super.close();
      this.pipeOut.close();
   }

   @Override
   public void onClosed(int closedServiceId) {
      if(this.serviceId == closedServiceId) {
         try {
            this.close();
         } catch (IOException e) {
            org.slf4j.Logger logger = this.log;
            // A close failure is logged and swallowed, so this listener callback never throws.
            logger.warn("Exception closing streams.", e);
            return;
         }
      }

   }

   @Override
   public void onData(int dataServiceId, @Annotations.NonNull byte[] data) {
      if(dataServiceId == this.serviceId) {
         try {
            PipedOutputStream out = this.pipeOut;
            // PipedOutputStream.write blocks while the pipe buffer is full, until the reader
            // drains it. Write errors, including writes after close, are logged rather than
            // propagated.
            out.write(data);
            out = this.pipeOut;
            out.flush();
         } catch (IOException e) {
            org.slf4j.Logger logger = this.log;
            StringBuilder message = new StringBuilder();
            message.append("Failed to write characteristic change");
            logger.error(message.toString(), e);
            return;
         }
      }

   }
}
