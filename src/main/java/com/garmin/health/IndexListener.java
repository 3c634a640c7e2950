/*
 * Callback that receives two separate index values, reported as first and second.
 */
package com.garmin.health;

public interface IndexListener {

    void onFirstIndex(int index);

    void onSecondIndex(int index);
}
