package com.garmin.health;

/**
 * A result carrying one float value; FloatValueExtractor reads it, ResultCallback3 receives it.
 */
public interface CallbackResult {
    Float getValue();
}
