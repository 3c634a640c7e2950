/*
 * Builds a complete FIT file in memory from message objects. The constructor and reset start the
 * buffer with a header; writeMessage writes a local definition before any message whose local slot
 * has none that fits, and the message is then encoded against it. finish pads two trailing bytes,
 * patches the data size and both checksums into the bytes, returns them and starts a fresh header
 * so the encoder can be reused.
 */
package com.garmin.health;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Iterator;
import java.util.List;

public class InMemoryFitEncoder implements MessageListener, MessageDefinitionListener {
   /**
    * Indexed by a message's localNum, so only local numbers 0 to 15 fit; any other number throws
    * ArrayIndexOutOfBoundsException.
    */
   private LocalMessageDefinition[] definitions;
   private FitProtocolConstants.ProtocolVersion protocolVersion;
   private MessageFilter features;
   private ByteArrayOutputStream buffer;
   private DataOutputStream output;

   @Deprecated
   public InMemoryFitEncoder() {
      this(FitProtocolConstants.ProtocolVersion.V1_0);
   }

   public void write(FitMessage message) {
      this.writeMessage(message);
   }

   public void addDefinition(LocalMessageDefinition definition) {
      // When the definition is incompatible, the exception is thrown before anything is written.
      if (this.features.isCompatible(definition)) {
         definition.write(this.output);
         this.definitions[definition.localNum] = definition;
      } else {
         throw new HealthRuntimeException("Incompatible Protocol Features");
      }
   }

   public InMemoryFitEncoder(FitProtocolConstants.ProtocolVersion protocolVersion) {
      this.definitions = new LocalMessageDefinition[16];
      this.protocolVersion = protocolVersion;
      this.features = ActivityRecorderFactory.create(protocolVersion);
      this.buffer = new ByteArrayOutputStream();
      this.output = new DataOutputStream(this.buffer);
      this.reset();
   }

   @Override
   public void onEvent(LocalMessageDefinition definition) {
      this.addDefinition(definition);
   }

   public void writeAll(List<? extends FitMessage> messages) {
      Iterator iterator = messages.iterator();

      while(iterator.hasNext()) {
         FitMessage message = (FitMessage)iterator.next();
         this.writeMessage(message);
      }

   }

   public void writeMessage(FitMessage message) {
      if (!this.features.isCompatible(message)) {
         throw new HealthRuntimeException("Incompatible Protocol Features");
      } else {
         // A definition is written ahead of any data that uses it, so the stream stays decodable
         // in order.
         LocalMessageDefinition definition = this.definitions[message.localNum];
         if (definition == null || !definition.supports(message)) {
            definition = new LocalMessageDefinition(message);
            this.addDefinition(definition);
         }

         message.write(this.output, this.definitions[message.localNum]);
      }
   }

   public byte[] finish() {
      // placeholder for the trailing file CRC
      this.buffer.write(0);
      this.buffer.write(0);
      byte[] data = this.buffer.toByteArray();
      // The 14 header bytes and 2 checksum bytes are subtracted. For example, 100 message bytes
      // give a 116-byte array and a size of 100, stored little-endian in bytes 4 to 7 as 100, 0,
      // 0, 0.
      long dataSize = (long)(data.length - 16);
      data[4] = (byte)((int)(dataSize & 255L));
      data[5] = (byte)((int)(dataSize >> 8 & 255L));
      data[6] = (byte)((int)(dataSize >> 16 & 255L));
      data[7] = (byte)((int)(dataSize >> 24 & 255L));
      int crc = 0;

      int i;
      // The header checksum covers bytes 0 to 11 and must run after the size is patched, because
      // the size lies inside that range.
      for(i = 0; i < 12; ++i) {
         crc = ChecksumUtil.accumulate(crc, data[i]);
      }

      data[12] = (byte)(crc & 255);
      data[13] = (byte)(crc >> 8 & 255);
      crc = 0;

      // The file checksum runs after the header checksum is stored, so it covers that checksum,
      // and it stops before its own two bytes.
      for(i = 0; i < data.length - 2; ++i) {
         crc = ChecksumUtil.accumulate(crc, data[i]);
      }

      data[data.length - 2] = (byte)(crc & 255);
      data[data.length - 1] = (byte)(crc >> 8 & 255);
      // toByteArray has already copied the bytes, so this reset does not touch the returned array.
      this.reset();
      return data;
   }

   // 14-byte header; data size (bytes 4-7) and header CRC (bytes 12-13) are filled in by finish()
   private void writeHeader() {
      this.buffer.write(14);
      this.buffer.write(this.protocolVersion.getVersion());
      this.buffer.write(150);
      this.buffer.write(82);
      this.buffer.write(0);
      this.buffer.write(0);
      this.buffer.write(0);
      this.buffer.write(0);
      this.buffer.write(46);
      this.buffer.write(70);
      this.buffer.write(73);
      this.buffer.write(84);
      this.buffer.write(0);
      this.buffer.write(0);
   }

   public void reset() {
      this.buffer.reset();
      this.writeHeader();
   }
}
