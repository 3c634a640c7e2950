package com.garmin.health;

public interface ResultListener18 {

    /**
     * This interface has a single method, so a lambda can implement it.
     */
    void onResult(Mesg mesg);

}
