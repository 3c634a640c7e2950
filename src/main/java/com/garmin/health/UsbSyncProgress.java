/*
 * Turns per-phase USB sync progress into one overall percentage and pushes it to a UsbFileService
 * for a single device id. The Builder assigns each phase the summed weight of the phases added
 * before it, then stamps the final weight total on every phase. reportProgress looks up the phase,
 * has it compute an overall percent and forwards the result only if it is valid and not below the
 * last accepted value. The synchronized methods share lastPercent and the mutable phase counters.
 */
package com.garmin.health;

import com.garmin.health.usb.UsbError;

import java.util.HashMap;
import java.util.Map;

public class UsbSyncProgress {
    private static final Logger LOG = Logger.forClass(UsbSyncProgress.class);
    private final UsbFileService deviceDelegate;
    private final long deviceId;
    /**
     * The highest percent accepted so far; it is never reset, so each instance tracks one sync
     * run.
     */
    private int lastPercent = 0;
    private final Map<String, Phase> phases;

    public static class Builder {
        /**
         * Running sum of the weights added so far; a new phase takes it as its starting offset.
         */
        private int accumulatedWeight = 0;
        private final UsbFileService deviceDelegate;
        private final long deviceId;
        private final Map<String, Phase> phases = new HashMap();

        public Builder(UsbFileService usbDeviceDelegate, long deviceId) {
            this.deviceDelegate = usbDeviceDelegate;
            this.deviceId = deviceId;
        }

        /**
         * A phase added this way has no total value, so computeProgressPercent always returns null
         * for it and every report is rejected.
         */
        public Builder addPhase(String phaseIdentifier, PhaseType phaseType, int phaseWeight) {
            Phase newPhase = new Phase(this.accumulatedWeight, phaseType, phaseWeight);
            this.phases.put(phaseIdentifier, newPhase);
            // A repeated identifier replaces the earlier phase in the map, but both weights stay
            // in the sum.
            this.accumulatedWeight += phaseWeight;
            return this;
        }

        /**
         * Example: phase A of weight 30 is added first, then B of weight 70 with total 200, so B
         * starts at offset 30.
         */
        public Builder addPhaseWithTotal(String phaseIdentifier, PhaseType phaseType, int phaseWeight, int totalPhaseValue) {
            Phase newPhase = new Phase(this.accumulatedWeight, phaseType, phaseWeight, totalPhaseValue);
            this.phases.put(phaseIdentifier, newPhase);
            this.accumulatedWeight += phaseWeight;
            return this;
        }

        public UsbSyncProgress build() {
            // Totals are stamped only here, so a Phase built outside the Builder keeps totalWeight
            // 0 and always returns null.
            for (Phase phase : this.phases.values()) {
                Phase.setTotalWeight(phase, this.accumulatedWeight);
            }
            return new UsbSyncProgress(this.deviceDelegate, this.deviceId, this.phases);
        }
    }

    public static class Phase {
        /**
         * Holds the running progress value across calls, either summed or replaced depending on
         * phaseType.
         */
        private int cumulativeValue = 0;
        @androidx.annotation.Nullable
        private Integer totalPhaseValue;
        private final int phaseWeight;
        private final PhaseType phaseType;
        /**
         * The summed weight of all phases added before this one.
         */
        private final int proceedingWeight;
        private int totalWeight;

        public static void setTotalWeight(Phase phase, int totalWeight) {
            phase.applyTotalWeight(totalWeight);
        }

        private Phase(int proceedingWeight, PhaseType phaseType, int phaseWeight, int totalPhaseValue) {
            this.proceedingWeight = proceedingWeight;
            this.phaseWeight = phaseWeight;
            this.totalPhaseValue = totalPhaseValue;
            this.phaseType = phaseType;
        }

        public Phase(int proceedingWeight, PhaseType phaseType, int phaseWeight) {
            this.proceedingWeight = proceedingWeight;
            this.phaseWeight = phaseWeight;
            this.phaseType = phaseType;
        }

        private void applyTotalWeight(int totalWeight) {
            this.totalWeight = totalWeight;
        }

        // Overall percentage: weight of the phases before this one plus this phase's share of its weight.
        public Integer computeProgressPercent(int progressValue) {
            // A phase with no total, a zero total or no total weight yields null, which the caller
            // treats as an invalid report.
            if (this.totalWeight <= 0 || this.totalPhaseValue == null || this.totalPhaseValue.intValue() == 0) {
                return null;
            }
            if (this.phaseType == PhaseType.CUMULATIVE) {
                // A CUMULATIVE phase adds each report to the running value, so reported progress
                // values are increments.
                this.cumulativeValue += progressValue;
            } else if (this.phaseType == PhaseType.UPDATED) {
                // An UPDATED phase treats each report as the new absolute value.
                this.cumulativeValue = progressValue;
            } else {
                return null;
            }
            // Past the phase total the result is null; for CUMULATIVE the overshoot stays in
            // cumulativeValue, so later reports are rejected too.
            if (this.cumulativeValue > this.totalPhaseValue.intValue()) {
                return null;
            }
            float phasePercent = (float) this.cumulativeValue / this.totalPhaseValue.intValue();
            // Continuing the Builder example: B reaches 100 of 200, so phasePercent is 0.5, and
            // (30/100 + 0.5 × 70/100) × 100 rounds to 65.
            return Integer.valueOf(Math.round(((float) this.proceedingWeight / this.totalWeight + phasePercent * (this.phaseWeight / (float) this.totalWeight)) * 100.0f));
        }
    }

    public enum PhaseType {
        CUMULATIVE,
        UPDATED
    }

    public static Builder builder(UsbFileService usbDeviceDelegate, long deviceId) {
        return new Builder(usbDeviceDelegate, deviceId);
    }

    private UsbSyncProgress(UsbFileService usbDeviceDelegate, long deviceId, Map<String, Phase> phases) {
        this.deviceDelegate = usbDeviceDelegate;
        this.deviceId = deviceId;
        this.phases = phases;
    }

    public synchronized void start() {
        this.deviceDelegate.setEnabled(this.deviceId, true);
    }

    public synchronized void fail(Throwable t, UsbError reason) {
        this.deviceDelegate.reportError(this.deviceId, t, reason);
    }

    /**
     * Unknown phase identifiers are silently ignored.
     */
    public synchronized void reportProgress(String phaseIdentifier, int progressValue) {
        Phase step = this.phases.get(phaseIdentifier);
        if (step != null) {
            Integer calculatedProgress = step.computeProgressPercent(progressValue);
            // A rejected value is handled inside acceptProgress, which clears the status to null,
            // so the method just returns.
            if (acceptProgress(calculatedProgress)) {
                return;
            }
            // Only values from 1 to 100 that are not below the previous accepted value get here.
            this.deviceDelegate.setStatus(this.deviceId, calculatedProgress);
        }
    }

    // Returns true when the value is rejected; progress must stay within 1..100 and never go backwards.
    private boolean acceptProgress(Integer reportedPercent) {
        if (reportedPercent == null || reportedPercent.intValue() <= 0 || reportedPercent.intValue() > 100 || reportedPercent.intValue() < this.lastPercent) {
            LOG.log("USB Sync Calculated Progress was invalid (%s, %d), no valid progress report.", reportedPercent, Integer.valueOf(this.lastPercent));
            this.deviceDelegate.setStatus(this.deviceId, null);
            return true;
        }
        // Equal values are accepted, so repeating the same percent is still forwarded.
        this.lastPercent = reportedPercent.intValue();
        return false;
    }

    /**
     * Completion calls the delegate's cancel for this device id.
     */
    public synchronized void complete() {
        this.deviceDelegate.cancel(this.deviceId);
    }
}
