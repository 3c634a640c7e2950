/*
 * Tracks the maximum of one numeric field inside a time window and writes its rise over a baseline
 * into a matching record. accumulate gathers values and activity types from records within the
 * window. applyDelta then writes the difference and raises the baseline to the maximum, so each
 * window's rise is counted once.
 */
package com.garmin.health;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeltaAccumulator extends ProfileField implements ActivityAccumulator {
   private Double maxValue;
   private Double baseline;
   /**
    * Activity types seen in the window; applyDelta writes only into a record of one of these, then
    * clears the list.
    */
   private List<ActivityType> pendingRecords;
   private long endTime;
   private long startTime;
   private final DataSource3 source;
   private static final List<Integer> FIELD_IDS;

   public DeltaAccumulator(ProfileField def, DataSource3 source) {
      super(def);
      this.source = source;
      this.maxValue = null;
      this.pendingRecords = null;
      this.baseline = null;
      this.endTime = 0L;
      this.startTime = 0L;
   }

   public static List<Integer> getFieldIds() {
      // Returns a copy; buildSummary keeps the maximum of these fields across activity types
      // instead of summing them.
      return new ArrayList<>(FIELD_IDS);
   }

   @Override
   public int getNumber() {
      return this.fieldNumber;
   }

   @Override
   public void setWindow(long startTime, long endTime) {
      this.startTime = startTime;
      this.endTime = endTime;
   }

   @Override
   public void accumulate(ActivityRecord record) {
      FieldValue fv = record.getField(this.fieldNumber);
      long curTime = record.getTimestamp().getSeconds();
      if (curTime <= this.endTime && curTime >= this.startTime) {
         if (fv == null) {
            return;
         }
         Double current = fv.getDoubleValue();
         if (current == null) {
            return;
         }
         // The first value becomes the baseline only when it lies exactly at startTime; otherwise
         // the baseline is 0, so the whole maximum counts as the rise.
         if (this.baseline == null && this.startTime == curTime) {
            this.baseline = current;
            this.maxValue = current;
         } else if (this.baseline == null) {
            this.baseline = 0.0;
            this.maxValue = 0.0;
         }

         if (current > this.maxValue) {
            this.maxValue = current;
         }
         if (this.pendingRecords == null) {
            this.pendingRecords = new ArrayList<>();
         }

         ActivityType type = record.getActivityType();
         if (!this.pendingRecords.contains(type)) {
            this.pendingRecords.add(type);
         }
      }
   }

   @Override
   public boolean applyDelta(ActivityRecord record) {
      if (this.maxValue != null && this.baseline != null && this.pendingRecords != null && this.pendingRecords.contains(record.getActivityType())) {
         // Example: baseline 120 and maximum 150 write 30; a zero rise writes nothing and returns
         // false, yet the baseline still advances.
         double delta = this.maxValue - this.baseline;
         if (delta < 0.0) {
            delta = 0.0;
         }

         boolean ret = false;
         if (delta != 0.0) {
            record.setFieldValueAt(this.fieldNumber, 0, delta);
            ret = true;
         }

         this.baseline = this.maxValue;
         this.pendingRecords = null;
         return ret;
      } else {
         return false;
      }
   }

   static {
      FIELD_IDS = Arrays.asList(35, 36, 37, 38);
   }
}
