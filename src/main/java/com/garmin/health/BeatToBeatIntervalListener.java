/*
 * Callback that receives a Mesg result through onResult.
 */
package com.garmin.health;

public interface BeatToBeatIntervalListener {

    void onResult(Mesg mesg);

}
