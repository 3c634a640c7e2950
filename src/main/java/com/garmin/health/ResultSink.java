package com.garmin.health;

import java.util.List;

/**
 * <code>Result</code> sink interface.
 */
public interface ResultSink {

    /**
     * Accepts a single result.
     */
    void accept(FitMessage result);

    /**
     * Accepts a list of results.
     */
    void acceptAll(List<FitMessage> resultList);

}
