/*
 * Collects diagnostic text lines in one in-memory buffer shared by the whole process. start
 * creates or empties the buffer, writes a header and turns logging on. log appends only while
 * logging is on. stop pauses logging but keeps the text for getLog, and clear discards the text
 * and turns logging off.
 */
package com.garmin.health;

public class DeviceLogBuffer {
   private StringBuffer buffer;
   private boolean enabled;
   private static final int MAX_LINES = 1000;
   private int lineCount;
   private static DeviceLogBuffer instance;

   public void log(String msg) {
      try {
         // A line is accepted while lineCount is at most 1000, so a freshly started buffer takes
         // 1001 lines after its header.
         if (this.enabled && this.lineCount <= 1000) {
            // The field is read once into a local, so a concurrent clear() that sets it to null
            // cannot disturb this append.
            StringBuffer buffer = this.buffer;
            if (buffer != null && msg != null) {
               buffer.append(msg).append("{").append(Thread.currentThread()).append("}\n");
               ++this.lineCount;
            }
         }
      } catch (NullPointerException ignored) {
      }

   }

   public String getLog() {
      StringBuffer buffer = this.buffer;
      if (buffer != null) {
         return buffer.toString();
      } else {
         return "";
      }
   }

   private DeviceLogBuffer() {
      this.buffer = null;
   }

   public static synchronized DeviceLogBuffer getInstance() {
      if (instance == null) {
         instance = new DeviceLogBuffer();
      }

      return instance;
   }

   public void clear() {
      StringBuffer buffer = this.buffer;
      if (buffer != null) {
         this.lineCount = 0;
         buffer.replace(0, buffer.length(), "");
         this.buffer = null;
         this.enabled = false;
      }

   }

   public void start() {
      if (!this.enabled) {
         StringBuffer buffer = this.buffer;
         if (buffer == null) {
            // lineCount is not reset here; only clear() sets it back to zero.
            this.buffer = new StringBuffer("**************** Device interface logs ***********\n");
         } else {
            buffer.replace(0, buffer.length(), "");
            this.buffer.append("**************** Device interface logs ***********\n");
         }

         this.enabled = true;
      }

   }

   public void stop() {
      this.enabled = false;
   }
}
