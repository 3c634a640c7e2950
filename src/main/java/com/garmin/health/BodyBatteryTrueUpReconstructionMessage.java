/*
 * Typed wrapper for one FIT message, number 464, that records a body battery snapshot: its time,
 * local time, level, status and stress values, and an optional event with its type, duration,
 * impact and feedback. Each setter and getter works on the field store inherited from FitMessage.
 * It addresses a field by the number in the matching public constant, and every accessor uses
 * value index 0. The static block fills in the field definitions on the shared MESG_TYPE once, at
 * class initialization, before any instance of this class can exist. Enum-valued fields are stored
 * as their raw number and turned back into enum constants when read.
 */
package com.garmin.health;

public class BodyBatteryTrueUpReconstructionMessage extends FitMessage {
   /**
    * These are the field numbers passed as the first argument of every accessor; timestamp,
    * checksum and pad use 253, 252 and 251, while the other fields run from 0 to 11.
    */
   public static final int TIMESTAMP = 253;
   public static final int PARENT_INDEX = 0;
   public static final int SNAPSHOT_TIME = 1;
   public static final int LOCAL_SNAPSHOT_TIME = 2;
   public static final int BODY_BATTERY = 3;
   public static final int BODY_BATTERY_STATUS = 4;
   public static final int STRESS_LEVEL_VALUE = 5;
   public static final int AVERAGE_STRESS_INTENSITY = 6;
   public static final int BODY_BATTERY_EVENT_TYPE = 7;
   public static final int BODY_BATTERY_EVENT_DURATION_MINUTES = 8;
   public static final int BODY_BATTERY_EVENT_IMPACT = 9;
   public static final int BODY_BATTERY_EVENT_FEEDBACK = 10;
   public static final int BODY_BATTERY_EVENT_FEEDBACK_SHORT = 11;
   public static final int CHECKSUM = 252;
   public static final int PAD = 251;
   /**
    * Shared definition of message 464, named body_battery_true_up_reconstruction; it starts with
    * no fields and receives its field list in the static block below.
    */
   protected static final FitMessage MESG_TYPE = new FitMessage("body_battery_true_up_reconstruction", 464);

   /**
    * The timestamp is stored as the number returned by DateTime.getValue(), so the argument must
    * not be null; the snapshot and local snapshot setters follow the same rule.
    */
   public void setTimestamp(DateTime timestamp) {
      this.setFieldValue(253, 0, timestamp.getValue(), 65535);
   }

   public void setParentIndex(Integer parentIndex) {
      this.setFieldValue(0, 0, parentIndex, 65535);
   }

   public void setSnapshotTime(DateTime snapshotTime) {
      this.setFieldValue(1, 0, snapshotTime.getValue(), 65535);
   }

   public void setStressLevelValue(Short stressLevelValue) {
      this.setFieldValue(5, 0, stressLevelValue, 65535);
   }

   /**
    * Wraps an existing message by passing it unchanged to the FitMessage constructor that takes a
    * message.
    */
   public BodyBatteryTrueUpReconstructionMessage(FitMessage message) {
      super(message);
   }

   public void setAverageStressIntensity(Byte averageStressIntensity) {
      this.setFieldValue(6, 0, averageStressIntensity, 65535);
   }

   public void setLocalSnapshotTime(DateTime localSnapshotTime) {
      this.setFieldValue(2, 0, localSnapshotTime.getValue(), 65535);
   }

   public void setBodyBatteryStatus(Byte bodyBatteryStatus) {
      this.setFieldValue(4, 0, bodyBatteryStatus, 65535);
   }

   public void setPad(Byte pad) {
      this.setFieldValue(251, 0, pad, 65535);
   }

   /**
    * Stores the enum's numeric value, so a null argument throws NullPointerException; both
    * feedback setters store .value the same way.
    */
   public void setBodyBatteryEventType(MonitoringType eventType) {
      this.setFieldValue(7, 0, eventType.value, 65535);
   }

   public void setBodyBattery(Short bodyBattery) {
      this.setFieldValue(3, 0, bodyBattery, 65535);
   }

   public void setChecksum(Short checksum) {
      this.setFieldValue(252, 0, checksum, 65535);
   }

   public void setBodyBatteryEventDurationMinutes(Integer durationMinutes) {
      this.setFieldValue(8, 0, durationMinutes, 65535);
   }

   public void setBodyBatteryEventImpact(Byte impact) {
      this.setFieldValue(9, 0, impact, 65535);
   }

   public void setBodyBatteryEventFeedback(BodyBatteryEventFeedback feedback) {
      this.setFieldValue(10, 0, feedback.value, 65535);
   }

   public void setBodyBatteryEventFeedbackShort(TrainingEffectLabel feedbackShort) {
      this.setFieldValue(11, 0, feedbackShort.value, 65535);
   }

   /**
    * Creates a message from the factory using number 464, the same number MESG_TYPE carries.
    */
   public BodyBatteryTrueUpReconstructionMessage() {
      super(MessageFactory.create(464));
   }

   /**
    * Reads field 253 as a long and converts it with toDateTime; the snapshot and local snapshot
    * getters do the same on fields 1 and 2.
    */
   public DateTime getTimestamp() {
      return this.toDateTime(this.getLongValue(253, 0, 65535));
   }

   public Byte getAverageStressIntensity() {
      return this.getByteValue(6, 0, 65535);
   }

   public Short getBodyBattery() {
      return this.getShortValue(3, 0, 65535);
   }

   public Integer getBodyBatteryEventDurationMinutes() {
      return this.getIntegerValue(8, 0, 65535);
   }

   /**
    * A missing field yields null without calling fromValue; otherwise the stored short, such as
    * the value written by setBodyBatteryEventFeedback, is mapped back to its enum constant.
    */
   public BodyBatteryEventFeedback getBodyBatteryEventFeedback() {
      Short value = this.getShortValue(10, 0, 65535);
      return value == null ? null : BodyBatteryEventFeedback.fromValue(value);
   }

   public TrainingEffectLabel getBodyBatteryEventFeedbackShort() {
      Short value = this.getShortValue(11, 0, 65535);
      return value == null ? null : TrainingEffectLabel.fromValue(value);
   }

   public Byte getBodyBatteryEventImpact() {
      return this.getByteValue(9, 0, 65535);
   }

   public MonitoringType getBodyBatteryEventType() {
      Short value = this.getShortValue(7, 0, 65535);
      return value == null ? null : MonitoringType.fromValue(value);
   }

   public Byte getBodyBatteryStatus() {
      return this.getByteValue(4, 0, 65535);
   }

   public Short getChecksum() {
      return this.getShortValue(252, 0, 65535);
   }

   public DateTime getLocalSnapshotTime() {
      return this.toDateTime(this.getLongValue(2, 0, 65535));
   }

   public Byte getPad() {
      return this.getByteValue(251, 0, 65535);
   }

   public Integer getParentIndex() {
      return this.getIntegerValue(0, 0, 65535);
   }

   public DateTime getSnapshotTime() {
      return this.toDateTime(this.getLongValue(1, 0, 65535));
   }

   public Short getStressLevelValue() {
      return this.getShortValue(5, 0, 65535);
   }

   static {
      // Each definition carries the field name and the same field number as the matching public
      // constant, so when a field is added or renumbered, the accessors above and these
      // definitions must change together.
      ProfileField timestampField = new ProfileField("timestamp", 253, 134, 1.0D, 0.0D, "s", false, FitTypes.BaseType.DATE_TIME);
      MESG_TYPE.addField(timestampField);
      // mesgType refers to the same object as MESG_TYPE, so adding a field through either
      // reference updates the one shared definition.
      FitMessage mesgType = MESG_TYPE;
      ProfileField parentIndexField = new ProfileField("parent_index", 0, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.MESSAGE_INDEX);
      mesgType.addField(parentIndexField);
      MESG_TYPE.addField(new ProfileField("snapshot_time", 1, 134, 1.0D, 0.0D, "s", false, FitTypes.BaseType.DATE_TIME));
      MESG_TYPE.addField(new ProfileField("local_snapshot_time", 2, 134, 1.0D, 0.0D, "s", false, FitTypes.BaseType.DATE_TIME));
      MESG_TYPE.addField(new ProfileField("body_battery", 3, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT8));
      MESG_TYPE.addField(new ProfileField("body_battery_status", 4, 1, 1.0D, 0.0D, "", false, FitTypes.BaseType.BODY_BATTERY_STATUS));
      MESG_TYPE.addField(new ProfileField("stress_level_value", 5, 131, 1.0D, 0.0D, "", false, FitTypes.BaseType.SINT16));
      MESG_TYPE.addField(new ProfileField("average_stress_intensity", 6, 1, 1.0D, 0.0D, "", false, FitTypes.BaseType.SINT8));
      MESG_TYPE.addField(new ProfileField("body_battery_event_type", 7, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.BODY_BATTERY_EVENT_TYPE));
      MESG_TYPE.addField(new ProfileField("body_battery_event_duration_minutes", 8, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16));
      MESG_TYPE.addField(new ProfileField("body_battery_event_impact", 9, 1, 1.0D, 0.0D, "", false, FitTypes.BaseType.SINT8));
      MESG_TYPE.addField(new ProfileField("body_battery_event_feedback", 10, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.BODY_BATTERY_EVENT_FEEDBACK));
      MESG_TYPE.addField(new ProfileField("body_battery_event_feedback_short", 11, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.BODY_BATTERY_EVENT_FEEDBACK_SHORT));
      MESG_TYPE.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.CHECKSUM));
      MESG_TYPE.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE));
   }
}
