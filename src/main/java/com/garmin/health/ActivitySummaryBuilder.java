/*
 * Cuts the span from windowStart up to windowEnd into steps of stepSize. For each step, the
 * RecordSelector condenses the queued samples into one record per activity type. From those, an
 * ALL summary with a derived sedentary record is built, and every record is handed to the
 * listeners. The setters, addHeader and addRecord fill the fields that tryAccept reads. tryAccept
 * advances cursor and trims the shared queue; addSamples repeats it until it refuses a step. flush
 * switches it into finished mode.
 */
package com.garmin.health;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class ActivitySummaryBuilder implements SummaryProcessor {
   private int stepSize;
   /**
    * Fraction of a calorie left over from earlier summaries; it always stays in [0, 1) between
    * summaries.
    */
   private double fractionalCarry;
   /**
    * End of the last processed step; tryAccept does nothing once it equals windowEnd.
    */
   private long cursor;
   /**
    * Start of the span not yet summarized; it moves to cursor after each summary.
    */
   private long windowStart;
   private long windowEnd;
   private Collection<SummaryListener> listeners;
   private RecordSelector selector;
   /**
    * A step is refused when cursor is more than 86400 past this while over 86400 remain before
    * windowEnd.
    */
   private long baseTime;
   private long referenceTime;
   private boolean finished;
   private UserProfile userProfile;

   public ActivitySummaryBuilder() {
      this.stepSize = 0;
      this.fractionalCarry = 0.0;
      this.cursor = 0L;
      this.windowStart = 0L;
      this.windowEnd = 0L;
      this.listeners = new ArrayList<>();
      this.referenceTime = 0L;
      this.finished = false;
   }

   @Override
   public void flush() {
      this.finished = true;
   }

   @Override
   public void setCount(int count) {
      this.stepSize = count;
   }

   @Override
   public void setTimestamp(long timestamp) {
      this.referenceTime = timestamp;
   }

   @Override
   public void addHeader(RecordSelector selector) {
      this.selector = selector;
   }

   @Override
   public void addRecord(UserProfile profile) {
      this.userProfile = profile;
   }

   @Override
   public void addSummary(SummaryListener listener) {
      this.listeners.add(listener);
   }

   @Override
   public void addSamples(SortedMap<ActivityType, List<ActivityRecord>> sortedQueue) {
      // Passing true makes tryAccept refuse a step that would run past windowEnd, so only whole
      // steps are processed here.
      while(this.tryAccept(true, sortedQueue)) {
      }

   }

   @Override
   public boolean tryAccept(boolean inserted, SortedMap<ActivityType, List<ActivityRecord>> queue) {
      TreeMap<ActivityType, ActivityRecord> records = new TreeMap<>();
      if (this.cursor == this.windowEnd) {
         return false;
      }
      if (this.finished) {
         this.windowStart = TimeUtils.alignToMultiple(this.windowStart, this.referenceTime, this.stepSize);
      }
      // A cursor behind windowStart jumps to the aligned windowStart, so steps start from aligned
      // positions.
      if (this.cursor < this.windowStart) {
         this.cursor = TimeUtils.alignToMultiple(this.windowStart, this.referenceTime, this.stepSize);
      }
      // Example: cursor 600, stepSize 300 and windowEnd 800 give 900 > 800, so the step is
      // refused; with inserted false it is taken and clamped to 800.
      if (inserted && this.cursor + (long)this.stepSize > this.windowEnd) {
         return false;
      }
      this.cursor += (long)this.stepSize;
      // cursor has already advanced when this refusal returns, so the next call continues from the
      // new position.
      if (this.windowEnd - this.cursor > 86400L && this.cursor - this.baseTime > 86400L) {
         return false;
      }
      if (this.cursor > this.windowEnd) {
         this.cursor = this.windowEnd;
      }

      // When no summary is built, windowStart stays put, and the next range also covers this step.
      this.selector.setRange(this.windowStart, this.cursor);
      SortedMap<ActivityType, ActivityRecord> groups = this.selector.processGroups(queue);
      ActivityRecord allRecord = null;
      if (groups != null) {
         for (ActivityType type : groups.keySet()) {
            ActivityRecord record = groups.get(type);
            if (record != null) {
               records.put(type, record);
               if (ActivityType.ALL == record.getActivityType()) {
                  allRecord = record;
               }
            }
         }
      }

      // drop queued samples up to the cursor, keeping only the latest of them
      for (ActivityType type2 : queue.keySet()) {
         List<ActivityRecord> list = queue.get(type2);
         int ix;
         for(ix = 0; ix < list.size() && list.get(ix).getTimestamp().getSeconds() <= this.cursor; ++ix) {
         }

         // ix now points at the last sample at or before cursor, or is -1 if there is none; only
         // entries before it are removed. Example: timestamps 10, 20, 30, 40 with cursor 30 stop
         // the scan at 3, ix becomes 2, and indexes 1 and 0 go, leaving 30 and 40.
         --ix;

         while(ix > 0) {
            --ix;
            list.remove(ix);
         }
         queue.put(type2, list);
      }

      // In finished mode, a window longer than 86400 is skipped without a summary; otherwise a
      // summary needs at least one record.
      if (this.finished && this.windowEnd - this.windowStart > 86400L) {
         this.windowStart = this.cursor;
      } else if (records.size() > 0) {
         this.buildSummary(records, allRecord);
      }

      return true;
   }

   /**
    * Adds each listed numeric field of toMerge into existing, starting an absent field at 0 and
    * storing a Double sum; fields absent in toMerge are skipped.
    */
   private void mergeFields(ActivityRecord existing, ActivityRecord toMerge, Iterable<Integer> list) {
      for (Integer field : list) {
         if (toMerge.getNumberFieldValue(field.intValue(), 0, '\uffff') != null) {
            if (existing.getNumberFieldValue(field.intValue(), 0, '\uffff') == null) {
               existing.setValue(field.intValue(), Float.valueOf(0.0F));
            }

            existing.setValue(field.intValue(), Double.valueOf(existing.getNumberFieldValue(field.intValue(), 0, '\uffff').doubleValue()
                  + toMerge.getNumberFieldValue(field.intValue(), 0, '\uffff').doubleValue()));
         }
      }

   }

   private void buildSummary(SortedMap<ActivityType, ActivityRecord> records, ActivityRecord allRecord) {
      // records is ordered by ActivityType, so first is the lowest type present and supplies the
      // summary's timestamps and duration.
      ActivityRecord first = records.values().iterator().next();
      ActivityRecord summary = new ActivityRecord();
      summary.setTimestamp(first.getTimestamp());
      summary.setLocalTimestamp(first.getLocalTimestamp());
      summary.setActivityType(ActivityType.ALL);
      summary.setDuration(first.getDuration());
      float activeSum = 0.0F;
      Float zero = 0.0F;

      for (ActivityType type : ActivityType.values()) {
         if (ActivityType.ALL != type && ActivityType.SEDENTARY != type) {
            ActivityRecord record = records.get(type);
            if (record != null) {
               Float time = record.getActiveTime();
               if (time != null) {
                  activeSum += time;
               }
            }
         }
      }

      // sedentary time is what the other activity types leave of the duration
      ActivityRecord activeRecord = records.get(ActivityType.SEDENTARY);
      if (activeRecord != null) {
         // Example: duration 900 with 300 and 100 active time in other types leaves 500 sedentary;
         // a negative remainder is stored as 0.
         float timeMillis = activeRecord.getDuration().longValue() - activeSum;
         activeRecord.setActiveTime(Float.valueOf(timeMillis < 0.0F ? 0.0F : timeMillis));
      } else if (first.getDuration().longValue() - activeSum > 0.0F) {
         activeRecord = new ActivityRecord();
         activeRecord.setTimestamp(first.getTimestamp());
         activeRecord.setLocalTimestamp(first.getLocalTimestamp());
         activeRecord.setActivityType(ActivityType.SEDENTARY);
         activeRecord.setDuration(first.getDuration());
         activeRecord.setActiveTime(Float.valueOf(first.getDuration().longValue() - activeSum));
         activeRecord.setCycles(zero);
         records.put(ActivityType.SEDENTARY, activeRecord);
      }

      for (ActivityType type2 : records.keySet()) {
         ActivityRecord rec = records.get(type2);
         // The ALL record is left out so its values are not added to the totals again.
         if (rec.getActivityType() != ActivityType.ALL) {
            this.mergeFields(summary, rec, HeartRateFields.getFieldNumbers());
            this.mergeFields(summary, rec, SupplementalFields.getTrackedIds());

            // these fields keep the maximum over all activity types
            for (Integer id : DeltaAccumulator.getFieldIds()) {
               if (rec.getFloatValue(id.intValue()) != null) {
                  if (summary.getFloatValue(id.intValue()) == null) {
                     summary.setValue(id.intValue(), zero);
                  }

                  if (summary.getFloatValue(id.intValue()) < rec.getFloatValue(id.intValue())) {
                     summary.setValue(id.intValue(), rec.getFloatValue(id.intValue()));
                  }
               }
            }
         }
      }

      // This branch needs userProfile set through addRecord; it runs only when no record supplied
      // calories.
      if (summary.getCalories() == null && this.userProfile.getDailyCalories() != null) {
         double countPerSecond = summary.getDuration() * this.userProfile.getDailyCalories().intValue() / 86400L;
         int amount = (int)countPerSecond;
         // carry the fractional part over to the next summary
         int carry = (int)Math.floor(this.fractionalCarry += countPerSecond - amount);
         // Example: 2.4 per summary yields 2, then 2 with carry 0.8, then 3 with carry 0.2.
         amount += carry;
         this.fractionalCarry -= Math.floor(this.fractionalCarry);
         summary.setCalories(Integer.valueOf(amount));
         if (summary.getActiveCalories() != null) {
            summary.setCalories(Integer.valueOf(summary.getCalories().intValue() + summary.getActiveCalories().intValue()));
         }
      }

      // An ALL record from the selector keeps its own fields and only gains the summary fields it
      // lacks.
      if (allRecord != null) {
         for (ProfileField field : summary.fields) {
            if (allRecord.getField(field.fieldNumber) == null) {
               allRecord.setField(field);
            }
         }
      } else {
         records.put(ActivityType.ALL, summary);
      }

      // Records go out in ActivityType order, including any sedentary record created here.
      for (ActivityType key : records.keySet()) {
         for (SummaryListener listener : this.listeners) {
            listener.onRecord(records.get(key));
         }
      }

      this.windowStart = this.cursor;
   }

   @Override
   public void setStart(long start) {
      // Sets windowEnd, the limit that tryAccept stops at.
      this.windowEnd = start;
   }

   @Override
   public void setEnd(long end) {
      // Sets baseTime, which is read only by the 86400 refusal check.
      this.baseTime = end;
   }

   @Override
   public void setDuration(long duration) {
      // Sets windowStart, the start of the first selector range.
      this.windowStart = duration;
   }
}
