package com.garmin.health.customlog;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.database.dtos.ActigraphyDto;
import com.garmin.health.database.dtos.EnhancedBBIDto;
import com.garmin.health.database.dtos.HeartRateLog;
import com.garmin.health.database.dtos.HeartRateVariabilityLog;
import com.garmin.health.database.dtos.PulseOxLog;
import com.garmin.health.database.dtos.RawAccelerometerLog;
import com.garmin.health.database.dtos.RawGyroscopeLog;
import com.garmin.health.database.dtos.RespirationLog;
import com.garmin.health.database.dtos.SkinTemperatureDto;
import com.garmin.health.database.dtos.StepLog;
import com.garmin.health.database.dtos.StressLog;
import com.garmin.health.database.dtos.WristStatusDto;
import com.garmin.health.database.dtos.ZeroCrossingLog;
import com.garmin.health.ResultMarker;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates all logs from a legacy logging configuration.
 */
@HealthApi(FlavorProfile.CORE)
public final class LegacyLoggingResult extends LoggingResultBase implements Parcelable, ResultMarker {
    /**
     * Every list starts empty and the setters only append, so none of them is null in an instance
     * built in this process.
     */
    private List<HeartRateVariabilityLog> hrvList = new ArrayList<>();
    private List<ZeroCrossingLog> zeroCrossingList = new ArrayList<>();
    private List<HeartRateLog> heartRateList = new ArrayList<>();
    private List<StressLog> stressList = new ArrayList<>();
    private List<StepLog> stepList = new ArrayList<>();
    private List<PulseOxLog> pulseOxList = new ArrayList<>();
    private List<RespirationLog> respirationList = new ArrayList<>();
    private List<RawAccelerometerLog> rawAccelerometerList = new ArrayList<>();
    private List<RawGyroscopeLog> rawGyroscopeList = new ArrayList<>();
    private List<ActigraphyDto> actigraphyList = new ArrayList<>();
    private List<EnhancedBBIDto> enhancedBBIList = new ArrayList<>();
    private List<SkinTemperatureDto> skinTemperatureList = new ArrayList<>();
    private List<WristStatusDto> wristStatusList = new ArrayList<>();

    public static final Creator<LegacyLoggingResult> CREATOR = new Creator<LegacyLoggingResult>() {
        @Override
        public LegacyLoggingResult createFromParcel(Parcel source) {
            return new LegacyLoggingResult(source);
        }

        @Override
        public LegacyLoggingResult[] newArray(int size) {
            return new LegacyLoggingResult[size];
        }
    };

    /**
     * An empty result: hasData() and isBinderError() both return false.
     */
    public LegacyLoggingResult() {}

    @Override
    public int describeContents() {
        return 0;

    }

    /**
     * Estimate the memory heap required when parceling the items
     * @return estimated number of bytes required
     */
    public int estimateSize() {
        // This is a rough weighting of 200 bytes per log and 2000 per raw accelerometer or
        // gyroscope fragment. For example, 100 heart rate logs plus 5 accelerometer fragments give
        // 20000 + 10000 = 30000. The base binder flag is not counted.
        return getHeartRateList().size() * 200
                + getHrvList().size() * 200
                + getEnhancedBBIList().size() * 200
                + getPulseOxList().size() * 200
                + getRawAccelerometerList().size() * 2000
                + getRespirationList().size() * 200
                + getStepList().size() * 200
                + getStressList().size() * 200
                + getZeroCrossingList().size() * 200
                + getActigraphyList().size() * 200
                + getRawGyroscopeList().size() * 2000
                + getSkinTemperatureList().size() * 200
                + getWristStatusList().size() * 200;
    }

    /**
     * Gets the list of Actigraphy logs contained in this result.
     * @return a possibly-empty list of Actigraphy logs
     */
    public List<ActigraphyDto> getActigraphyList() {
        // The getters return the live list. Changes made through it alter this result and what
        // gets parceled.
        return actigraphyList;
    }

    /**
     * Gets the list of Enhanced BBI logs contained in this result.
     * @return a possibly-empty list of Enhanced BBI logs
     */
    public List<EnhancedBBIDto> getEnhancedBBIList() {
        return enhancedBBIList;
    }

    /**
     * Gets the list of heart rate logs contained in this result.
     *
     * @return a possibly-empty list of heart rate logs
     */
    public List<HeartRateLog> getHeartRateList() {
        return heartRateList;
    }

    /**
     * Gets the list of Heart Rate Variability logs contained in this result.
     *
     * @return a possibly-empty list of Heart Rate Variability logs
     */
    public List<HeartRateVariabilityLog> getHrvList() {
        return hrvList;
    }

    /**
     * Gets the list of PulseOx logs contained in this result.
     *
     * @return a possibly-empty list of PulseOx logs
     */
    public List<PulseOxLog> getPulseOxList() {
        return pulseOxList;
    }

    /**
     * Gets the list of Raw Accelerometer fragments contained in this result.
     *
     * @return a possibly-empty list of Raw Accelerometer fragments
     */
    public List<RawAccelerometerLog> getRawAccelerometerList() {
        return rawAccelerometerList;
    }

    /**
     * Gets the list of Raw Gyroscope fragments contained in this result.
     *
     * @return a possibly-empty list of Raw Gyroscope fragments
     */
    public List<RawGyroscopeLog> getRawGyroscopeList() {
        return rawGyroscopeList;
    }

    /**
     * Gets the list of Respiration logs contained in this result.
     *
     * @return a possibly-empty list of Respiration logs
     */
    public List<RespirationLog> getRespirationList() {
        return respirationList;
    }

    /**
     * Gets the list of Skin Temperature logs contained in this result.
     *
     * @return a possibly-empty list of Skin Temperature logs
     */
    public List<SkinTemperatureDto> getSkinTemperatureList() {
        return skinTemperatureList;
    }

    /**
     * Gets the list of step logs contained in this result.
     *
     * @return a possibly-empty list of step logs
     */
    public List<StepLog> getStepList() {
        return stepList;
    }

    /**
     * Gets the list of stress logs contained in this result.
     *
     * @return a possibly-empty list of stress logs
     */
    public List<StressLog> getStressList() {
        return stressList;
    }

    /**
     * Gets the list of Wrist Status logs contained in this result.
     *
     * @return a possibly-empty list of Wrist Status logs
     */
    public List<WristStatusDto> getWristStatusList() {
        return wristStatusList;
    }

    /**
     * Gets the list of zero-crossing logs contained in this result.
     *
     * @return a possibly-empty list of zero-crossing logs
     */
    public List<ZeroCrossingLog> getZeroCrossingList() {
        return zeroCrossingList;
    }

    /**
     * Checks if this result contains log data.
     *
     * @return true if any of the log lists are not empty, false otherwise
     */
    @Override
    public boolean hasData() {
        // The non-short-circuit | evaluates every term. The result is true if any list has entries
        // or the base reports data.
        return !heartRateList.isEmpty() |
                !hrvList.isEmpty() |
                !pulseOxList.isEmpty() |
                !stepList.isEmpty() |
                !stressList.isEmpty() |
                !zeroCrossingList.isEmpty() |
                !respirationList.isEmpty() |
                !rawAccelerometerList.isEmpty() |
                !rawGyroscopeList.isEmpty() |
                !actigraphyList.isEmpty() |
                !enhancedBBIList.isEmpty() |
                !skinTemperatureList.isEmpty() |
                !wristStatusList.isEmpty() |
                super.hasData();
    }

    /**
     * Sets the list of Actigraphy logs contained in this result.
     * @param actigraphyList the Actigraphy logs
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setActigraphyList(List<ActigraphyDto> actigraphyList) {
        if (actigraphyList != null) {
            // Appends to the existing entries rather than replacing them. Calling twice
            // accumulates both lists, and a null argument is ignored. The same holds for every
            // setter below.
            this.actigraphyList.addAll(actigraphyList);
        }
    }

    /**
     * Sets the list of Enhanced BBI logs contained in this result.
     * @param enhancedBBIList the Enhanced BBI logs
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setEnhancedBBIList(List<EnhancedBBIDto> enhancedBBIList) {
        if (enhancedBBIList != null) {
            this.enhancedBBIList.addAll(enhancedBBIList);
        }
    }

    /**
     * Sets the list of heart rate logs contained in this result.
     *
     * @param heartRateList the heart rate logs to set
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setHeartRateList(List<HeartRateLog> heartRateList) {
        if (heartRateList != null) {
            this.heartRateList.addAll(heartRateList);
        }
    }

    /**
     * Sets the list of Heart Rate Variability logs contained in this result.
     * @param hrvList the Heart Rate Variability logs to set
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setHrvList(List<HeartRateVariabilityLog> hrvList) {
        if (hrvList != null) {
            this.hrvList.addAll(hrvList);
        }
    }

    /**
     * Sets the list of PulseOx logs contained in this result.
     * @param pulseOxList the PulseOx logs to set
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setPulseOxList(List<PulseOxLog> pulseOxList) {
        if (pulseOxList != null) {
            this.pulseOxList.addAll(pulseOxList);
        }
    }

    /**
     * Appends fragments to the existing list. A null argument is ignored.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setRawAccelerometerList(List<RawAccelerometerLog> rawAccelerometerList) {
        if (rawAccelerometerList != null) {
            this.rawAccelerometerList.addAll(rawAccelerometerList);
        }
    }

    /**
     * Sets the list of Raw Gyroscope fragments contained in this result.
     *
     * @param rawGyroscopeList the raw Gyroscope fragments to set
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setRawGyroscopeList(List<RawGyroscopeLog> rawGyroscopeList) {
        if (rawGyroscopeList != null) {
            this.rawGyroscopeList.addAll(rawGyroscopeList);
        }
    }

    /**
     * Sets the list of respiration logs contained in this result.
     * @param respirationList the respiration logs to set
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setRespirationList(List<RespirationLog> respirationList) {
        if (respirationList != null) {
            this.respirationList.addAll(respirationList);
        }
    }

    /**
     * Sets the list of skin temperature logs contained in this result.
     * @param skinTemperatureList the skin temperature logs to set
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setSkinTemperatureList(List<SkinTemperatureDto> skinTemperatureList) {
        if (skinTemperatureList != null) {
            this.skinTemperatureList.addAll(skinTemperatureList);
        }
    }

    /**
     * Sets the list of step logs contained in this result.
     * @param stepList the step logs to set
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setStepList(List<StepLog> stepList) {
        if (stepList != null) {
            this.stepList.addAll(stepList);
        }
    }

    /**
     * Sets the list of stress logs contained in this result.
     * @param stressList the stress logs to set
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setStressList(List<StressLog> stressList) {
        if (stressList != null) {
            this.stressList.addAll(stressList);
        }
    }

    /**
     * Sets the list of wrist status logs contained in this result.
     * @param wristStatusList the wrist status logs to set
     */
    public void setWristStatusList(List<WristStatusDto> wristStatusList) {
        if (wristStatusList != null) {
            this.wristStatusList.addAll(wristStatusList);
        }
    }

    /**
     * Sets the list of zero crossing logs contained in this result.
     * @param zeroCrossingList the zero crossing logs to set
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setZeroCrossingList(List<ZeroCrossingLog> zeroCrossingList) {
        if (zeroCrossingList != null) {
            this.zeroCrossingList.addAll(zeroCrossingList);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. Moving,
        // adding or removing a list here without the same change there shifts every later read.
        dest.writeTypedList(hrvList);
        dest.writeTypedList(heartRateList);
        dest.writeTypedList(zeroCrossingList);
        dest.writeTypedList(stressList);
        dest.writeTypedList(stepList);
        dest.writeTypedList(pulseOxList);
        dest.writeTypedList(respirationList);
        dest.writeTypedList(rawAccelerometerList);
        dest.writeTypedList(rawGyroscopeList);
        dest.writeTypedList(actigraphyList);
        dest.writeTypedList(enhancedBBIList);
        dest.writeTypedList(skinTemperatureList);
        dest.writeTypedList(wristStatusList);
        // The base binder flag goes last so that readFromParcel finds it after the final list.
        super.writeBaseToParcel(dest);
    }

    private LegacyLoggingResult(Parcel in) {
        // Reads in the same order writeToParcel writes: hrv first, then heart rate, then the rest.
        hrvList = in.createTypedArrayList(HeartRateVariabilityLog.CREATOR);
        heartRateList = in.createTypedArrayList(HeartRateLog.CREATOR);
        zeroCrossingList = in.createTypedArrayList(ZeroCrossingLog.CREATOR);
        stressList = in.createTypedArrayList(StressLog.CREATOR);
        stepList = in.createTypedArrayList(StepLog.CREATOR);
        pulseOxList = in.createTypedArrayList(PulseOxLog.CREATOR);
        respirationList = in.createTypedArrayList(RespirationLog.CREATOR);
        rawAccelerometerList = in.createTypedArrayList(RawAccelerometerLog.CREATOR);
        rawGyroscopeList = in.createTypedArrayList(RawGyroscopeLog.CREATOR);
        actigraphyList = in.createTypedArrayList(ActigraphyDto.CREATOR);
        enhancedBBIList = in.createTypedArrayList(EnhancedBBIDto.CREATOR);
        skinTemperatureList = in.createTypedArrayList(SkinTemperatureDto.CREATOR);
        wristStatusList = in.createTypedArrayList(WristStatusDto.CREATOR);
        // Must come after all the lists, mirroring writeBaseToParcel being the last write.
        super.readFromParcel(in);
    }

}
