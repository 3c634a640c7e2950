package com.garmin.health;

public class MacAddressLookup {
    /**
     * Returns null for every address, so callers must handle a null result.
     */
    public Object lookupDevice(String macAddress) {
        return null;
    }

}
