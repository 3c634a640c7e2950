/*
 * Describes FIT message 339 with typed accessors for its fields. A static profile, registered
 * once, lists each field's name, number, unit and base type. Instances are either built fresh from
 * MessageFactory or wrap an existing FitMessage. Every setter and getter addresses a field by its
 * number at index 0, so those numbers must match both the public constants and the profile
 * entries.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class RacePredictionsRunMessage extends FitMessage {

   public static final int TIMESTAMP = 253;
   public static final int LOCAL_TIMESTAMP = 0;
   public static final int RACE_TIME_5K = 1;
   public static final int RACE_TIME_10K = 2;
   public static final int RACE_TIME_HALF = 3;
   public static final int RACE_TIME_MARATHON = 4;
   public static final int CHECKSUM = 252;
   public static final int PAD = 251;
   /**
    * Shared profile for this message type; its number must stay equal to the one passed to
    * MessageFactory.create in the no-argument constructor.
    */
   protected static final FitMessage MESSAGE = new FitMessage("race_predictions_run", 339);

   static {
      // Field numbers 253, 252 and 251 sit apart from the race-time fields 1 to 4 and the local
      // timestamp at 0, matching the TIMESTAMP, CHECKSUM and PAD constants.
      MESSAGE.addField(
         new ProfileField("timestamp", 253, 134, 1.0D, 0.0D, "s", false, BaseType.DATE_TIME)
      );
      MESSAGE.addField(
         new ProfileField("local_timestamp", 0, 134, 1.0D, 0.0D, "s", false, BaseType.LOCAL_DATE_TIME)
      );
      MESSAGE.addField(
         new ProfileField("race_time_5k", 1, 132, 1.0D, 0.0D, "s", false, BaseType.UINT16)
      );
      MESSAGE.addField(
         new ProfileField("race_time_10k", 2, 132, 1.0D, 0.0D, "s", false, BaseType.UINT16)
      );
      MESSAGE.addField(
         new ProfileField("race_time_half", 3, 132, 1.0D, 0.0D, "s", false, BaseType.UINT16)
      );
      MESSAGE.addField(
         new ProfileField(
            "race_time_marathon", 4, 132, 1.0D, 0.0D, "s", false, BaseType.UINT16
         )
      );
      MESSAGE.addField(
         new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, BaseType.CHECKSUM)
      );
      MESSAGE.addField(
         new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, BaseType.BYTE)
      );
   }

   public RacePredictionsRunMessage() {
      super(MessageFactory.create(339));
   }

   public void setTimestamp(DateTime timestamp) {
      // Stores the raw value from DateTime.getTimestamp; getTimestamp turns it back into a
      // DateTime.
      this.setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
   }

   public void setLocalTimestamp(Long localTimestamp) {
      // Stored as a plain long with no DateTime conversion, unlike setTimestamp.
      this.setFieldValue(0, 0, localTimestamp, 65535);
   }

   public RacePredictionsRunMessage(FitMessage msg) {
      super(msg);
   }

   public void setRaceTime10k(Integer raceTime10k) {
      this.setFieldValue(2, 0, raceTime10k, 65535);
   }

   public void setRaceTime5k(Integer raceTime5k) {
      this.setFieldValue(1, 0, raceTime5k, 65535);
   }

   public void setPad(Byte pad) {
      this.setFieldValue(251, 0, pad, 65535);
   }

   public void setChecksum(Short checksum) {
      this.setFieldValue(252, 0, checksum, 65535);
   }

   public void setRaceTimeHalf(Integer raceTimeHalf) {
      this.setFieldValue(3, 0, raceTimeHalf, 65535);
   }

   public void setRaceTimeMarathon(Integer raceTimeMarathon) {
      this.setFieldValue(4, 0, raceTimeMarathon, 65535);
   }

   public DateTime getTimestamp() {
      // Rebuilds a DateTime from the stored long through timestampToDateTime.
      return this.timestampToDateTime(this.getFieldLongValue(253, 0, 65535));
   }

   public Short getChecksum() {
      return this.getFieldShortValue(252, 0, 65535);
   }

   public Long getLocalTimestamp() {
      return this.getFieldLongValue(0, 0, 65535);
   }

   public Byte getPad() {
      return this.getFieldByteValue(251, 0, 65535);
   }

   public Integer getRaceTime10k() {
      // Reads field 2, which the profile lists as UINT16 with unit s.
      return this.getFieldIntegerValue(2, 0, 65535);
   }

   public Integer getRaceTime5k() {
      return this.getFieldIntegerValue(1, 0, 65535);
   }

   public Integer getRaceTimeHalf() {
      return this.getFieldIntegerValue(3, 0, 65535);
   }

   public Integer getRaceTimeMarathon() {
      return this.getFieldIntegerValue(4, 0, 65535);
   }
}
