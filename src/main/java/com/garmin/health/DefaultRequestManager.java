/*
 * Implements RequestManagerCapabilities by holding the RequestManagerInterface passed to its
 * constructor in a final field.
 */
package com.garmin.health;

public class DefaultRequestManager implements RequestManagerCapabilities {

    private static final Logger LOG = Logger.forClass(DefaultRequestManager.class);
    private final RequestManagerInterface requestManager;

    public DefaultRequestManager(RequestManagerInterface requestManagerInterface) {
        this.requestManager = requestManagerInterface;
    }
}
