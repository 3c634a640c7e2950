/*
 * An exception type extending DataSpecificException whose only constructor passes the fixed
 * arguments 1 and 2.
 */
package com.garmin.health;

public final class CiqDataSpecificException extends DataSpecificException {

    public CiqDataSpecificException () {
        super(1, 2);
    }
}
