package com.garmin.health;

public interface ValueCallback3 {
    /**
     * One abstract method only, so lambdas and method references both fit.
     */
    void onValue(ValueData value);
}
