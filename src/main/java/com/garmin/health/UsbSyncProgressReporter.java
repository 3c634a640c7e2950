/*
 * Turns per-phase counts from a USB sync into one overall percentage. It reports start, progress,
 * completion and failure to both the SyncListener and the USB file service. A SyncSessionBuilder
 * lays the phases end to end by weight, and build gives every phase the summed weight.
 * reportProgress then maps a phase's count into its slice of 0–100. All public reporter methods
 * are synchronized, so progress from different threads is checked against lastProgress one report
 * at a time.
 */
package com.garmin.health;

import com.garmin.health.sync.SyncException;
import com.garmin.health.sync.SyncListener;
import com.garmin.health.usb.UsbError;

import java.util.HashMap;
import java.util.Map;

public class UsbSyncProgressReporter {
  private static final Logger LOG = Logger.forClass(UsbSyncProgressReporter.class);
  private final SyncListener syncListener;
  private final UsbFileService usbDeviceDelegate;
  private final long deviceId;
  private final DeviceProvider deviceProvider;
  /**
   * Keyed by phase identifier; reportProgress and setPhaseTotal ignore unknown identifiers.
   */
  private final Map<String, SyncPhase> phases;
  /**
   * Highest percentage accepted so far; lower reports are rejected.
   */
  private int lastProgress;
  /**
   * When set, complete and fail also report an audit result with its cache directory.
   */
  @androidx.annotation.Nullable
  private CacheProvider syncAuditor;

  public static SyncSessionBuilder builder(SyncListener syncListener,
      UsbFileService usbDeviceDelegate, long deviceId, DeviceProvider deviceProvider) {
    return new SyncSessionBuilder(syncListener, usbDeviceDelegate, deviceId, deviceProvider);
  }

  private UsbSyncProgressReporter(SyncListener syncListener, UsbFileService usbDeviceDelegate,
      long deviceId, DeviceProvider deviceProvider, Map<String, SyncPhase> phases) {
    this.syncAuditor = null;
    this.lastProgress = 0;
    this.syncListener = syncListener;
    this.usbDeviceDelegate = usbDeviceDelegate;
    this.deviceId = deviceId;
    this.deviceProvider = deviceProvider;
    this.phases = phases;
  }

  public synchronized void setSyncAuditor(CacheProvider syncAuditor) {
    this.syncAuditor = syncAuditor;
  }

  public synchronized void start() {
    // The device is looked up on every call, here and in complete, fail and reportProgress. If it
    // is gone, the listener is skipped, but the USB service call still runs.
    Device device = this.deviceProvider.getDevice(this.deviceId);
    if (device != null) {
      this.syncListener.onSyncStarted(device);
    }
    this.usbDeviceDelegate.cancel(this.deviceId);
  }

  public synchronized void complete(boolean shouldCloseDevice) {
    Device device = this.deviceProvider.getDevice(this.deviceId);
    if (device != null) {
      this.syncListener.onSyncComplete(device);
      if (this.syncAuditor != null) {
        this.syncListener.onSyncAuditComplete(device, true, this.syncAuditor.getCacheDir());
      }
    }
    this.usbDeviceDelegate.setEnabled(this.deviceId, shouldCloseDevice);
  }

  public synchronized void fail(Throwable t, UsbError reason) {
    Device device = this.deviceProvider.getDevice(this.deviceId);
    if (device != null) {
      // Other throwables are wrapped, so the listener receives a SyncException with the original
      // as its cause.
      this.syncListener.onSyncFailed(device,
          t instanceof SyncException
              ? (SyncException) t
              : new SyncException("Logging Sync Failed", t));
      if (this.syncAuditor != null) {
        this.syncListener.onSyncAuditComplete(device, false, this.syncAuditor.getCacheDir());
      }
    }
    this.usbDeviceDelegate.reportError(this.deviceId, t, reason);
  }

  public synchronized void reportProgress(String phaseIdentifier, int progressValue) {
    SyncPhase phase = this.phases.get(phaseIdentifier);
    if (phase != null) {
      // progressFor returns null when there is no usable total or weight, or the count is past the
      // total. rejectProgress also rejects null, which clears the service status.
      Integer progress = phase.progressFor(progressValue);
      if (!rejectProgress(progress)) {
        Device device = this.deviceProvider.getDevice(this.deviceId);
        if (device != null) {
          this.syncListener.onSyncProgress(device, progress);
        }
        this.usbDeviceDelegate.setStatus(this.deviceId, progress);
      }
    }
  }

  // Accepts only percentages in (0, 100] that do not go backwards.
  private boolean rejectProgress(Integer reportedPercent) {
    // With lastProgress 40, reports of 40 and 55 pass and 35 fails. 0, null and values above 100
    // always fail, so an overall 0% is never forwarded.
    if (reportedPercent != null && reportedPercent.intValue() > 0 && reportedPercent.intValue() <= 100
        && reportedPercent.intValue() >= this.lastProgress) {
      this.lastProgress = reportedPercent.intValue();
      return false;
    }
    LOG.warn("USB Sync Calculated Progress was invalid (%s), no valid progress report.", new Object[]{reportedPercent});
    // A rejected report clears the service's status instead of leaving the last value shown.
    this.usbDeviceDelegate.setStatus(this.deviceId, null);
    return true;
  }

  public synchronized void setPhaseTotal(String phaseIdentifier, int phaseTotalValue) {
    SyncPhase phase = this.phases.get(phaseIdentifier);
    if (phase != null) {
      // Only fills a total the phase lacks. A phase added with a total, or already given one,
      // keeps it.
      SyncPhase.initTotalValue(phase, phaseTotalValue);
    }
  }

  public static class SyncSessionBuilder {
    private final SyncListener syncListener;
    private final UsbFileService usbDeviceDelegate;
    private final long deviceId;
    private final DeviceProvider deviceProvider;
    private int cumulativeWeight;
    private final Map<String, SyncPhase> phases;
    private int reservedValue = 0;

    public SyncSessionBuilder(SyncListener syncListener, UsbFileService usbDeviceDelegate,
        long deviceId, DeviceProvider deviceProvider) {
      this.cumulativeWeight = 0;
      this.phases = new HashMap<>();
      this.syncListener = syncListener;
      this.usbDeviceDelegate = usbDeviceDelegate;
      this.deviceId = deviceId;
      this.deviceProvider = deviceProvider;
    }

    public SyncSessionBuilder addPhase(
        String phaseIdentifier, PhaseType phaseType, int phaseWeight, int totalPhaseValue) {
      // Each phase starts where the earlier ones end: weights 30 then 70 give offsets 0 and 30.
      // Reusing an identifier replaces the stored phase, but both weights stay in
      // cumulativeWeight.
      this.phases.put(phaseIdentifier,
          new SyncPhase(this.cumulativeWeight, phaseType, phaseWeight, totalPhaseValue));
      this.cumulativeWeight += phaseWeight;
      return this;
    }

   public SyncSessionBuilder addPhase(
      String phaseIdentifier, PhaseType phaseType, int phaseWeight) {
      // The total stays null here, and progressFor returns null until setPhaseTotal supplies one.
      this.phases.put(phaseIdentifier, new SyncPhase(this.cumulativeWeight, phaseType, phaseWeight));
      this.cumulativeWeight += phaseWeight;
      return this;
    }

    public UsbSyncProgressReporter build() {
      // Phases learn the overall weight only here; a SyncPhase built elsewhere keeps totalWeight 0
      // and progressFor returns null.
      for (SyncPhase phase : this.phases.values()) {
        SyncPhase.initTotalWeight(phase, this.cumulativeWeight);
      }
      return new UsbSyncProgressReporter(this.syncListener, this.usbDeviceDelegate, this.deviceId,
        this.deviceProvider, this.phases);
    }
  }

  /**
   * CUMULATIVE adds each reported value to the phase count; UPDATED replaces the count with it.
   */
  public enum PhaseType {
    CUMULATIVE, UPDATED
  }

  public static class SyncPhase {
    /**
     * Sum of the weights of the phases added before this one.
     */
    private final int proceedingWeight;
    private final int phaseWeight;
    @androidx.annotation.Nullable
    private Integer totalValue;
    private int totalWeight;
    private int progress;
    private final PhaseType phaseType;

    static void initTotalValue(SyncPhase phase, int totalPhaseValue) {
      phase.setDefaultTotal(totalPhaseValue);
    }

    static void initTotalWeight(SyncPhase phase, int totalWeight) {
      phase.assignTotalWeight(totalWeight);
    }

    private SyncPhase(int proceedingWeight, PhaseType phaseType, int phaseWeight, int totalPhaseValue) {
      this.progress = 0;
      this.proceedingWeight = proceedingWeight;
      this.phaseWeight = phaseWeight;
      this.totalValue = Integer.valueOf(totalPhaseValue);
      this.phaseType = phaseType;
    }

    public SyncPhase(int proceedingWeight, PhaseType phaseType, int phaseWeight) {
      this.progress = 0;
      this.proceedingWeight = proceedingWeight;
      this.phaseWeight = phaseWeight;
      this.phaseType = phaseType;
    }

    private void setDefaultTotal(int totalPhaseValue) {
      if (this.totalValue == null) {
        this.totalValue = Integer.valueOf(totalPhaseValue);
      }
    }

    private void assignTotalWeight(int totalWeight) {
      this.totalWeight = totalWeight;
    }

    public Integer progressFor(int progressValue) {
      if (this.totalWeight <= 0 || this.totalValue == null || this.totalValue.intValue() == 0) {
        return null;
      }
      if (this.phaseType == PhaseType.CUMULATIVE) {
        // Once a count passes the total it stays above it, so every later CUMULATIVE report for
        // this phase returns null.
        this.progress += progressValue;
      } else if (this.phaseType == PhaseType.UPDATED) {
        this.progress = progressValue;
      } else {
        return null;
      }
      if (this.progress > this.totalValue.intValue()) {
        return null;
      }
      // Offset share plus this phase's fraction of its own weight, scaled to percent and rounded.
      // With weights 30 and 70, and the second phase at count 100 of total 200: (30/100 + 100/200
      // × 70/100) × 100 = 65.
      return Integer.valueOf(Math.round((((float) this.proceedingWeight) / ((float) this.totalWeight)
          + (((float) this.progress) / ((float) this.totalValue.intValue()))
              * (((float) this.phaseWeight) / ((float) this.totalWeight))) * 100.0f));
    }
  }
}
