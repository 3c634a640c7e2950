/*
 * Listener that receives a DataResult through onResult.
 */
package com.garmin.health;

public interface DataResultListener
{
    public void onResult(DataResult result);
}
