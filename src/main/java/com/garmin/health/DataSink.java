package com.garmin.health;

public interface DataSink {
    /**
     * Getting the current size of the data sink
     *
     * @return size of data in sink
     */
    long getSize();

    /**
     * Writes data to the data sink
     *
     * @param data chunk of data to write
     */
    void write(@org.jetbrains.annotations.NotNull byte[] data);

    /**
     * Closes the data sink
     */
    void close();
}
