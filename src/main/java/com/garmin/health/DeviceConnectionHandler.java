/*
 * Decides whether a MAC address is a usable device: deviceProvider must know the address, and
 * deviceFinder must then return a PairingStatus for it. When either step yields nothing, the
 * matching profile is reset and made visible again, or a warning is logged if profileResolver has
 * none, and the result is false.
 */
package com.garmin.health;

public class DeviceConnectionHandler implements StringMatcher {
    private static final Logger LOGGER = Logger.forClass(DeviceConnectionHandler.class);
    private final ProfileResolver profileResolver;
    private final DeviceFinder deviceFinder;
    private final DeviceProvider deviceProvider;

    public DeviceConnectionHandler(DeviceFinder callback, SyncRequestProvider syncProvider, ProfileResolver setupProvider, DeviceProvider deviceProvider) {
        this.deviceFinder = callback;
        this.deviceProvider = deviceProvider;
        this.profileResolver = setupProvider;
    }

    @Override
    public boolean matches(String macAddress) {
        PairingStatus device = null;
        // The finder is asked only about addresses the provider already knows.
        if (this.deviceProvider.getDevice(macAddress) != null) {
            device = this.deviceFinder.findDevice(macAddress);
        }
        if (device == null) {
            ProfileMatch profile = this.profileResolver.findProfile(macAddress);
            if (profile != null) {
                profile.reset();
                profile.setVisible(true);
            } else {
                LOGGER.warn("Device setup capability was not available when connection completed.");
            }
            return false;
        }
        return true;
    }
}
