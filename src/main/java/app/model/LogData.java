package app.model;

/**
 * Interface encompassing loggable data from different sensor data sets (e.g., Actigraphy).
 */
public interface LogData extends PhysioSample {
    /**
     * Get Confidence (TAT time for Actigraphy)
     */
    float getConfidence();

    /**
     * Get Energy for Actigraphy
     */
    long getEnergy();

    /**
     * Get Zero Crossing counts for Actigraphy
     */
    int getPulseOxReading();

}
