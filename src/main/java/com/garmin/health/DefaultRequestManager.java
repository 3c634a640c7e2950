package com.garmin.health;

/**
 * Keeps the RequestManagerInterface passed to the constructor for its whole lifetime.
 */
public class DefaultRequestManager implements RequestManager {

    private static final ClassLogger LOG = ClassLogger.forClass(DefaultRequestManager.class);
    private final RequestManagerInterface requestManager;

    public DefaultRequestManager(RequestManagerInterface requestManagerInterface) {
        this.requestManager = requestManagerInterface;
    }
}
