/*
 * Typed view of FIT message 344 ("exercise_benchmark_info"), pairing a benchmark exercise id with
 * a one-rep-max value. The static descriptor registers the fields once, and every getter and
 * setter addresses a field by its number at index 0 of the inherited FitMessage state.
 */
package com.garmin.health;

public class ExerciseBenchmarkInfoMessage extends FitMessage {
   public static final int EXERCISE_BENCHMARK_ID_FIELD = 0;
   public static final int ONE_REP_MAX_FIELD = 1;
   public static final int CHECKSUM_FIELD = 252;
   public static final int PAD_FIELD = 251;
   protected static final FitMessage DESCRIPTOR = new FitMessage("exercise_benchmark_info", 344);

   static {
      FitTypes.BaseType type = FitTypes.BaseType.UINT16;
      DESCRIPTOR.addField(new ProfileField("exercise_benchmark_id", 0, 132, 1.0D, 0.0D, "", false, type));
      DESCRIPTOR.addField(new ProfileField("one_rep_max", 1, 132, 100.0D, 0.0D, "kg", false, type));
      type = FitTypes.BaseType.CHECKSUM;
      DESCRIPTOR.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, type));
      type = FitTypes.BaseType.BYTE;
      DESCRIPTOR.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, type));
   }

   public ExerciseBenchmarkInfoMessage() {
      super(MessageFactory.create(344));
   }

   public ExerciseBenchmarkInfoMessage(FitMessage message) {
      super(message);
   }

   public Short getChecksum() {
      return this.getFieldShortValue(252, 0, '\uffff');
   }

   public Byte getPad() {
      return this.getFieldByteValue(251, 0, '\uffff');
   }

   public Integer getExerciseBenchmarkId() {
      return this.getFieldIntegerValue(0, 0, '\uffff');
   }

   /**
    * Returns a Float even though the field's base type is UINT16. The result depends on the 100.0
    * factor and kg units registered in the static block, so editing those changes what this getter
    * and setOneRepMax work with.
    */
   public Float getOneRepMax() {
      return this.getFieldFloatValue(1, 0, '\uffff');
   }

   public void setChecksum(Short checksum) {
      this.setFieldValue(252, 0, checksum, '\uffff');
   }

   public void setExerciseBenchmarkId(Integer exerciseBenchmarkId) {
      this.setFieldValue(0, 0, exerciseBenchmarkId, '\uffff');
   }

   public void setOneRepMax(Float oneRepMax) {
      this.setFieldValue(1, 0, oneRepMax, '\uffff');
   }

   public void setPad(Byte pad) {
      this.setFieldValue(251, 0, pad, '\uffff');
   }
}
