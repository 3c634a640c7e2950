/*
 * Callback that receives one primitive int value, with no boxing.
 */
package com.garmin.function;

import com.garmin.health.utilities.ProguardIgnore;

@ProguardIgnore
public interface IntConsumer {
    void accept(final int value);
}
