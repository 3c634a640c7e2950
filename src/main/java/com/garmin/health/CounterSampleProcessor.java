/*
 * Rebuilds full sample values from compact, rolled-over counters. processSample makes a new Sample
 * and lets fillSample set timestamp, duration, active time, cycles, distance and calories, then
 * copies the remaining fields that are set. Widened fields are measured against the previous full
 * value: lastTime for timestamps, and the last sample for that stream key for counters. Distance
 * and calories a sample lacks are estimated from cycles with per-channel factors from the
 * SampleSeries source. Per-key baselines live in stateByKey, and source must be set before the
 * first sample.
 */
package com.garmin.health;

import java.util.SortedMap;
import java.util.TreeMap;

public class CounterSampleProcessor implements SampleProcessor {

    private static final char MARKER_OPEN = '<';
    private static final char MARKER_TYPE = 'd';
    private static final int MASK_16 = 0xFFFF;
    private static final int MASK_8 = 0xFF;
    /**
     * Per stream key, stores the last known distance and calories and the cycle counts at which
     * they were seen. It is a TreeMap, so StreamKey must be comparable.
     */
    private SortedMap<StreamKey,ChannelState> stateByKey = new TreeMap<>();

    /**
     * Last full timestamp, carried between samples as the base that 16-bit and minute-count
     * timestamps are widened against.
     */
    private long lastTime;
    private long baseTime;
    private long timeOffset;
    /**
     * Timestamp of the previous processed sample, used by active-flag samples to add the elapsed
     * time.
     */
    private long previousValue = 0;
    private SampleSeries source;

    // Increase of a 16-bit rolled-over counter relative to the low 16 bits of the last full value
    private long computeDelta16(long last, int curr) {
        // Example: last 0x1FFF0 and curr 0x0005 give (5 − 0xFFF0) & 0xFFFF = 21, the count across
        // the wrap. This assumes fewer than 65536 units passed.
        return (curr - (last & MASK_16)) & MASK_16;
    }

    @Override
    public void setPreviousValue(long val) {
        previousValue = val;
    }

    @Override
    public void setLastTime(long val) {
        lastTime = val;
    }

    // Increase of an 8-bit rolled-over counter relative to the low 8 bits of the last full value
    private long computeDelta8(long last, short curr) {
        // Example: last 250 and curr 4 give (4 − 250) & 0xFF = 10.
        return (curr - (last & MASK_8)) & MASK_8;
    }

    @Override
    public void copyBasicFields(Sample sample, Sample source) {
        if (source.getHeartRate() != null) {
            sample.setHeartRate(source.getHeartRate());
        }
        if (source.getIntensity() != null) {
            sample.setIntensity(source.getIntensity());
        }
        if (source.getActivitySubtype() != null) {
            sample.setActivitySubtype(source.getActivitySubtype());
        }
    }

    @Override
    public void copyExtendedFields(Sample sample, Sample source) {
        if (source.getAscent() != null) {
            sample.setAscent(source.getAscent());
        }
        if (source.getDescent() != null) {
            sample.setDescent(source.getDescent());
        }
        if (source.getModerateMinutes() != null) {
            sample.setModerateMinutes(source.getModerateMinutes());
        }
        if (source.getVigorousMinutes() != null) {
            sample.setVigorousMinutes(source.getVigorousMinutes());
        }
    }

    @Override
    public void setTimeOffset(long offset) {
        timeOffset = offset;
    }

    @Override
    public void setSource(SampleSeries source) {
        this.source = source;
    }

    @Override
    public Sample processSample(Sample sample, SortedMap<StreamKey,Sample> last) {
        Sample out = new Sample();

        // fillSample runs first because it also advances lastTime and previousValue; the copy
        // steps only add fields present on the incoming sample.
        fillSample(out, sample, last);
        copyBasicFields(out, sample);
        copyStatusFields(out, sample);
        copyExtendedFields(out, sample);

        return out;
    }

    @Override
    public void fillSample(Sample out, Sample sample, SortedMap<StreamKey,Sample> last) {
        // Set timestamp
        if (sample.getTimestamp() != null) {
            lastTime = sample.getTimestamp().getTime();
        } else if (sample.getTimestamp16() != null) {
            // Example: lastTime 0x12345678 and timestamp16 0x5690 add 0x18, giving 0x12345690.
            lastTime += computeDelta16(lastTime, sample.getTimestamp16());
        } else if (sample.getTimestampMin8() != null) {
            // The 8-bit field counts minutes, so lastTime is cut to whole minutes, widened and
            // scaled back, dropping any seconds. For example, 3600 with a value of 62 gives 62
            // minutes, which is 3720.
            lastTime = lastTime / 60;
            lastTime += computeDelta8(lastTime, sample.getTimestampMin8());
            lastTime = lastTime * 60;
        }

        DateTime dt = new DateTime(lastTime);
        dt.setBaseTime(baseTime);
        out.setTimestamp(dt);
        if (sample.getLocalTimestamp() != null) {
            out.setLocalTimestamp(sample.getLocalTimestamp());
        } else {
            out.setLocalTimestamp(timeOffset + dt.getTime());
        }

        StreamKey key = sample.getStreamKey();
        ChannelState state = null;
        if (key != null) {
            out.setStreamKey(key);
            state = stateByKey.get(key);
        }

        // A sample without a key gets a fresh state that is never stored, so its estimates start
        // from zero.
        if (state == null) {
            state = new ChannelState();
            if (key != null) {
                stateByKey.put(key, state);
            }
        }

        // Stays Integer.MAX_VALUE when no activity type matches, which fails every count check
        // below and turns off the cycle-based estimates. If several match, the last index wins. A
        // null source throws NullPointerException here.
        int channelId = Integer.MAX_VALUE;
        if (source.getActivityTypeCount() > 0) {
            for (int i = 0; i < source.getActivityTypeCount(); i++) {
                if (source.getActivityType(i) == out.getStreamKey()) {
                    channelId = i;
                }
            }
        }

        Sample lastSample = null;
        if (key != null) {
            lastSample = last.get(key);
            if (lastSample == null) {
                lastSample = new Sample();
            }
        }
        // Missing history reads as an empty sample, so widened counters start from 0.
        if (lastSample == null) {
            lastSample = new Sample();
        }

        if (sample.getDuration() != null) {
            out.setDuration(sample.getDuration());
        } else if (sample.getDurationMinutes() != null) {
            out.setDuration((long)sample.getDurationMinutes() * 60);
        }

        if (sample.getActiveTime() != null) {
            out.setActiveTime(sample.getActiveTime());
        } else if (sample.getActiveTime16() != null) {
            long last16 = 0;
            if (lastSample.getActiveTime() != null) {
                // The float is rounded to the nearest whole value before widening; for example,
                // 99.6 becomes 100.
                last16 = (long)(lastSample.getActiveTime() + 0.5);
            }
            out.setActiveTime((float)(last16 + computeDelta16(last16, sample.getActiveTime16())));
        } else if (sample.getActiveTime8() != null) {
            long last8 = 0;
            if (lastSample.getActiveTime() != null) {
                last8 = (long)(lastSample.getActiveTime() + 0.5);
            }
            out.setActiveTime((float)(last8 + computeDelta8(last8, sample.getActiveTime8())));
        } else if (sample.getActiveFlag() != null) {
            long last32 = 0;
            if (lastSample.getActiveTime() != null) {
                last32 = (long)(lastSample.getActiveTime() + 0.5);
            }
            long time = dt.getTime();
            // Adds the time since previousValue, the previous sample's timestamp, to the last
            // active time.
            out.setActiveTime((float)(last32 + (time - previousValue)));
        }

        if (sample.getCycles() != null) {
            out.setCycles(sample.getCycles());
        } else if (sample.getCycles16() != null) {
            long last16 = 0;
            if (lastSample.getCycles() != null) {
                // The 16-bit field counts half cycles: a last value of 10.5 becomes 21, a field of
                // 25 adds 4, and the result is 12.5.
                last16 = (long)(lastSample.getCycles() * 2.0f);
            }
            out.setCycles((last16 + computeDelta16(last16, sample.getCycles16())) / 2.0f);
        }

        if (sample.getDistance() != null) {
            out.setDistance(sample.getDistance());
        } else if (sample.getDistance16() != null) {
            long last16 = 0;
            if (lastSample.getDistance() != null) {
                // The 16-bit field is in hundredths: a last value of 12.00 becomes 1200
                // (truncated), a field of 1300 adds 100, and the result is 13.00.
                last16 = (long)(lastSample.getDistance() * 100.0f);
            }

            out.setDistance((last16 + computeDelta16(last16, sample.getDistance16())) / 100.0f);
        }

        // A known distance becomes the new baseline, together with the cycle count at that moment
        // when one is present.
        if (out.getDistance() != null) {
            state.setLastDistance(out.getDistance());

            if (out.getCycles() != null) {
                state.setCyclesAtDistance(out.getCycles());
            }
            if (key != null) {
                stateByKey.put(key, state);
            }
        } else if (channelId < source.getCyclesToDistanceCount() && out.getCycles() != null) {
            // Estimate the missing value from the cycles counted since the last known one
            double val = state.getLastDistance() + (out.getCycles() - state.getCyclesAtDistance()) * source.getCyclesToDistance(channelId);
            // Example: a last distance of 100 at 50 cycles, 60 cycles now and a factor of 2 give
            // 120.
            out.setDistance((float)val);
        }

        Integer primary = sample.getCalories();
        if (primary != null) {
            out.setCalories(primary);

            // The cycle-based total is kept as the baseline, with its fraction, only when its
            // integer part equals the reported calories; otherwise the reported value is used. For
            // example, 30 cycles at 0.5 give 15.0 for a report of 15 but 16.0 for a report of 16.
            if (out.getCycles() != null && channelId < source.getCyclesToCaloriesCount()) {
                float deltaPrimary = out.getCycles() * source.getCyclesToCalories(channelId);
                if ((int)deltaPrimary != primary) {
                    deltaPrimary = (float)primary.intValue();
                }
                state.setLastCalories(deltaPrimary);
                state.setCyclesAtCalories(out.getCycles());
            } else {
                state.setLastCalories(primary.intValue());
            }
            if (key != null) {
                stateByKey.put(key, state);
            }
        } else if (channelId < source.getCyclesToCaloriesCount() && out.getCycles() != null) {
            // Same estimate as for distance, truncated to whole calories.
            double val = state.getLastCalories() + (out.getCycles() - state.getCyclesAtCalories()) * source.getCyclesToCalories(channelId);
            out.setCalories((int)val);
        }

        if (sample.getCurrentIntensity() != null) {
            out.setCurrentIntensity(sample.getCurrentIntensity());
        }

        // Updated last, after the active-flag branch has used the previous value.
        previousValue = dt.getTime();
    }

    @Override
    public void copyStatusFields(Sample sample, Sample source) {
        if (source.getTemperature() != null) {
            sample.setTemperature(source.getTemperature());
        }
        if (source.getMinTemperature() != null) {
            sample.setMinTemperature(source.getMinTemperature());
        }
        if (source.getMaxTemperature() != null) {
            sample.setMaxTemperature(source.getMaxTemperature());
        }
        if (source.getDeviceIndex() != null) {
            sample.setDeviceIndex(source.getDeviceIndex());
        }
    }

    @Override
    public void setBaseTime(long time) {
        baseTime = time;
    }
}
