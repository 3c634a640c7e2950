/*
 * Bundles one real time reading for delivery. The constructor fixes the data type, and library
 * code then fills any of eleven metric slots through the restricted setters, leaving the rest
 * null. Getters hand the slots back unchanged, and nothing here checks that the filled slot
 * matches the data type. For transfer through a Parcel, writeToParcel emits the type followed by
 * all eleven slots in a fixed order, and the private Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.RestrictTo;

/**
 * Result class for real time data
 */
@HealthApi(FlavorProfile.CORE)
public final class RealTimeResult implements Parcelable {

    /**
     * Set once at construction and never changed; it is the only field the public constructor
     * fills.
     */
    private final RealTimeDataType mDataType;
    /**
     * Holds the ascent reading; it is filled by setMeters and returned by getAscent, so the setter
     * and getter names differ.
     */
    private RealTimeAscent mMeters;
    /**
     * Each metric field from here down stays null unless its setter is called, and a null slot
     * survives parceling as null.
     */
    private RealTimeAccelerometer mRealTimeAccelerometer;
    private RealTimeCalories mCalories;
    private RealTimeHeartRate mHeartRate;
    private RealTimeHeartRateVariability mHeartRateVariability;
    private RealTimeIntensityMinutes mIntensityMinutes;
    private RealTimeSpo2 mSpo2;
    private RealTimeStress mStress;
    private RealTimeSteps mSteps;
    private RealTimeRespiration mRespiration;
    private RealTimeBodyBattery mBodyBattery;

    /**
     * @param dataType the type of real time data held by this result
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public RealTimeResult(RealTimeDataType dataType) {
        // Only the type is stored; every metric slot starts out null here.
        mDataType = dataType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side without
     * the other shifts every later value into the wrong slot.
     */
    private RealTimeResult(Parcel in) {
        // Each read uses the class loader of the expected class so the nested Parcelable can be
        // recreated; a slot written as null comes back null.
        mDataType = in.readParcelable(RealTimeDataType.class.getClassLoader());
        mHeartRateVariability = in.readParcelable(RealTimeHeartRateVariability.class.getClassLoader());
        mSteps = in.readParcelable(RealTimeSteps.class.getClassLoader());
        mCalories = in.readParcelable(RealTimeCalories.class.getClassLoader());
        mMeters = in.readParcelable(RealTimeAscent.class.getClassLoader());
        mIntensityMinutes = in.readParcelable(RealTimeIntensityMinutes.class.getClassLoader());
        mHeartRate = in.readParcelable(RealTimeHeartRate.class.getClassLoader());
        mStress = in.readParcelable(RealTimeStress.class.getClassLoader());
        mRealTimeAccelerometer = in.readParcelable(RealTimeAccelerometer.class.getClassLoader());
        mSpo2 = in.readParcelable(RealTimeSpo2.class.getClassLoader());
        mRespiration = in.readParcelable(RealTimeRespiration.class.getClassLoader());
        mBodyBattery = in.readParcelable(RealTimeBodyBattery.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns zero, declaring no special objects such as file descriptors in the parceled
        // contents.
        return 0;
    }

    /**
     * @return accelerometer data
     */
    public RealTimeAccelerometer getAccelerometer() {
        return mRealTimeAccelerometer;
    }

    /**
     * @return ascent in meters
     */
    public RealTimeAscent getAscent() {
        // Returns whatever setMeters last stored, or null if it was never called.
        return mMeters;
    }


    /**
     * @return body battery
     */
    public RealTimeBodyBattery getBodyBattery() {
        return mBodyBattery;
    }

    /**
     * @return active calories burned
     */
    public RealTimeCalories getCalories() {
        return mCalories;
    }

    /**
     * @return {@link RealTimeDataType} of the data type for this object
     */
    public RealTimeDataType getDataType() {
        // Never changes after construction; it is null only if the constructor or the Parcel
        // supplied null.
        return mDataType;
    }

    /**
     * @return heart rate
     */
    public RealTimeHeartRate getHeartRate() {
        return mHeartRate;
    }

    /**
     * @return heart rate variability
     */
    public RealTimeHeartRateVariability getHeartRateVariability() {
        return mHeartRateVariability;
    }

    /**
     * @return {@link RealTimeIntensityMinutes} for the current minutes
     */
    public RealTimeIntensityMinutes getIntensityMinutes() {
        return mIntensityMinutes;
    }

    /**
     * @return respiration rate (breaths per minute)
     */
    public RealTimeRespiration getRespiration() {
        return mRespiration;
    }

    /**
     * @return spo2 continuous
     */
    public RealTimeSpo2 getSpo2() {
        return mSpo2;
    }

    /**
     * @return steps
     */
    public RealTimeSteps getSteps() {
        return mSteps;
    }

    /**
     * @return stress
     */
    public RealTimeStress getStress() {
        return mStress;
    }

    /**
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setAccelerometer(RealTimeAccelerometer accelerometerData) {
        // Replaces any earlier value; passing null clears the slot.
        mRealTimeAccelerometer = accelerometerData;
    }

    /**
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setBodyBattery(RealTimeBodyBattery bodyBattery) {
        mBodyBattery = bodyBattery;
    }

    /**
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setCalories(RealTimeCalories calories) {
        mCalories = calories;
    }

    /**
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setHeartRate(RealTimeHeartRate heartRate) {
        mHeartRate = heartRate;
    }

    /**
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setHeartRateVariability(RealTimeHeartRateVariability hrv) {
        mHeartRateVariability = hrv;
    }

    /**
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setIntensityMinutes(RealTimeIntensityMinutes minutes) {
        mIntensityMinutes = minutes;
    }

    /**
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setMeters(RealTimeAscent meters) {
        // Feeds getAscent; this is the only setter whose name differs from its getter.
        mMeters = meters;
    }

    /**
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setRespiration(RealTimeRespiration realtimeRespiration) {
        mRespiration = realtimeRespiration;
    }

    /**
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setSpo2(RealTimeSpo2 realTimeSpo2) {
        mSpo2 = realTimeSpo2;
    }

    /**
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setSteps(RealTimeSteps realTimeSteps) {
        mSteps = realTimeSteps;
    }

    /**
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setStress(RealTimeStress realTimeStress) {
        mStress = realTimeStress;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order here is the layout the Parcel constructor reads back, so a new slot must go
        // at the same position on both sides. flags are passed unchanged to every nested writer.
        parcel.writeParcelable(mDataType, flags);
        parcel.writeParcelable(mHeartRateVariability, flags);
        parcel.writeParcelable(mSteps, flags);
        parcel.writeParcelable(mCalories, flags);
        parcel.writeParcelable(mMeters, flags);
        parcel.writeParcelable(mIntensityMinutes, flags);
        parcel.writeParcelable(mHeartRate, flags);
        parcel.writeParcelable(mStress, flags);
        parcel.writeParcelable(mRealTimeAccelerometer, flags);
        parcel.writeParcelable(mSpo2, flags);
        parcel.writeParcelable(mRespiration, flags);
        parcel.writeParcelable(mBodyBattery, flags);
    }

    /**
     * Android looks up this public static field by name to rebuild instances, so it must keep the
     * name CREATOR.
     */
    public static final Parcelable.Creator<RealTimeResult> CREATOR = new Parcelable.Creator<RealTimeResult>() {

        @Override
        public RealTimeResult createFromParcel(Parcel in) {
            return new RealTimeResult(in);
        }

        @Override
        public RealTimeResult[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new RealTimeResult[size];
        }
    };
}
