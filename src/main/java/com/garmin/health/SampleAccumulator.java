/*
 * Turns neural network messages and sleep level messages into DataPoint objects for every
 * registered listener, keeping one running timestamp across both. onResult supplies the network
 * version, the implicit duration of each sample, the start time and the offset to local time.
 * onSample drops input until the version, duration and start time exist, and onPayload drops sleep
 * levels until the version exists. onStart only sets the flag that isStarted reports.
 */
package com.garmin.health;

import java.util.LinkedList;
import java.util.List;

public class SampleAccumulator implements DeviceErrorCallback, SampleListener, NeuralNetworkInfoListener, PayloadListener {
    private static final byte BITS_PER_BYTE = 8;
    /**
     * 255 << 8 is 0xFF00, which keeps only bits 8 to 15 of the shifted high byte after sign
     * extension has filled the bits above.
     */
    private static final int HIGH_BYTE_MASK = 255 << BITS_PER_BYTE;
    private static final short BYTE_MASK = 255;
    private Long lastTimestamp;
    private Short networkVersion;
    private Integer implicitDuration;
    /**
     * Starts at 0, so without a local start time a point's local time equals its device time.
     */
    private Long timeOffset = 0L;
    private boolean hasBaseline;
    private boolean started = false;
    private List<DataPointCallback> listeners;

    public SampleAccumulator() {
        this.hasBaseline = false;
        this.listeners = new LinkedList<>();
    }

    @Override
    public void onStart(DeviceErrorInfo value) {
        this.started = true;
    }

    public boolean isStarted() {
        return this.started;
    }

    public void addListener(DataPointCallback listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void onSample(NeuralNetworkMesg value) {
        Byte[] netData = value.getNetworkData();
        if (this.implicitDuration == null || this.lastTimestamp == null
                || this.networkVersion == null || netData == null
                || netData.length == 0) {
            return;
        }
        int bytes = netData.length;
        float[] out = new float[bytes / 2];
        for (int i = 0; i < bytes; i = i + 2) {
            // Each byte pair is a little-endian 16-bit half: low byte (byte)0xFF and high byte
            // 0x3C give 0x3CFF, with the masks removing the sign that Byte carries.
            int halfN = netData[i] & BYTE_MASK
                    | (netData[i + 1] << BITS_PER_BYTE) & HIGH_BYTE_MASK;
            float floatN = HalfFloat.halfToFloat(halfN);
            out[i / 2] = floatN;
        }
        // The first sample keeps the start time and each later one adds implicitDuration, so start
        // 1000 and duration 2 give 1000, 1002, 1004.
        if (this.hasBaseline) {
            this.lastTimestamp += this.implicitDuration;
        } else {
            this.hasBaseline = true;
        }
        DataPoint info = new DataPoint(this.lastTimestamp,
                this.lastTimestamp + this.timeOffset,
                new Long(this.implicitDuration),
                this.networkVersion, out);
        for (DataPointCallback listener : this.listeners) {
            listener.onUpdate(info);
        }
    }

    @Override
    public void onResult(NeuralNetworkInfoMesg value) {
        DateTime startTime = value.getTimestamp();
        Long localStartTime = value.getLocalTimestamp();
        this.networkVersion = value.getNetworkVersion();
        this.implicitDuration = value.getImplicitMessageDuration();
        if (startTime != null) {
            this.lastTimestamp = startTime.getValue();
            if (localStartTime != null) {
                // A local start of 4600 and a device start of 1000 give an offset of 3600, which
                // is added to each point's time.
                this.timeOffset = localStartTime - this.lastTimestamp;
            }
        }
    }

    @Override
    public void onPayload(SleepLevelMessage value) {
        DateTime time = value.getTimestamp();
        SleepLevel level = value.getSleepLevel();
        if (time == null || level == null) {
            return;
        }
        // Sleep levels are dropped until onResult has set the network version, and the first
        // point also waits for the implicit duration.
        if (this.networkVersion == null || (!this.hasBaseline && this.implicitDuration == null)) {
            return;
        }
        Long newTime = time.getValue();
        Long duration;
        if (this.hasBaseline) {
            // After the first point, a sleep level lasts from the previous point's time to its
            // own, so 1004 followed by 1010 gives 6.
            duration = newTime - this.lastTimestamp;
        } else {
            duration = new Long(this.implicitDuration);
            this.hasBaseline = true;
        }
        this.lastTimestamp = newTime;
        DataPoint info = new DataPoint(newTime, newTime + this.timeOffset,
                duration, this.networkVersion, level);
        for (DataPointCallback listener : this.listeners) {
            listener.onUpdate(info);
        }
    }
}
