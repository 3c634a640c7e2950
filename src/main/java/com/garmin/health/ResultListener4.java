/*
 * Callback interface whose one method is handed a ResultData2 result.
 */
package com.garmin.health;

public interface ResultListener4 {
    void onResult(ResultData2 result);
}
