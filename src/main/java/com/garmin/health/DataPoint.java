/*
 * Holds one data point: a start timestamp, a duration, an end time and flags, plus either a float
 * sample array or a DataPayload. Values are set once through one of two constructors and read back
 * through getters that return the stored references.
 */
package com.garmin.health;

public class DataPoint {
   private Long duration;
   private Long endTime;
   private Short flags;
   private DataPayload payload;
   private float[] samples;
   private Long timestamp;

   /**
    * Sample form: payload stays null. The primitive duration is boxed, so getDuration never
    * returns null, while timestamp and endTime may be null.
    */
   public DataPoint(Long timestamp, long duration, Long endTime, Short flags, float[] samples) {
      this.timestamp = timestamp;
      this.duration = duration;
      this.endTime = endTime;
      this.flags = flags;
      this.samples = samples;
   }

   /**
    * Payload form: samples stays null, so callers must check which of getSamples and getPayload is
    * set.
    */
   public DataPoint(Long timestamp, long duration, Long endTime, Short flags, DataPayload payload) {
      this.timestamp = timestamp;
      this.duration = duration;
      this.endTime = endTime;
      this.flags = flags;
      this.payload = payload;
   }

   public Long getDuration() {
      return this.duration;
   }

   public Long getEndTime() {
      return this.endTime;
   }

   public Short getFlags() {
      return this.flags;
   }

   public DataPayload getPayload() {
      return this.payload;
   }

   public float[] getSamples() {
      return this.samples;
   }

   public Long getTimestamp() {
      return this.timestamp;
   }
}
