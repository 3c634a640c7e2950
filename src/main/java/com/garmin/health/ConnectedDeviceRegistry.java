/*
 * Keeps the device connections known to the app, keyed by MAC address string, and answers
 * DeviceRegistry queries from that one map. register and unregister change the map. Each lookup
 * either fetches one entry by address or scans all values, filtering on each connection's
 * DeviceProfile and its unit id. Scans build fresh lists or arrays, so callers never hold a live
 * view of the map.
 */
package com.garmin.health;

import android.text.TextUtils;

import com.garmin.device.datatypes.DeviceProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectedDeviceRegistry implements DeviceRegistry {
    /**
     * A concurrent map lets registration and lookups run from different threads; iteration over
     * its values is weakly consistent, so a scan may miss or include entries changed while it
     * runs.
     */
    private final ConcurrentHashMap<String, DeviceConnection> proxiesByMac = new ConcurrentHashMap<>();
    private final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger("GDI#ConnectedDeviceRegistry");

    public void clear() {
        this.proxiesByMac.clear();
    }

    public void register(@androidx.annotation.NonNull String macAddress, @androidx.annotation.NonNull DeviceConnection proxy) {
        // Empty or null addresses and null proxies are ignored without error, despite the
        // annotations; registering the same address again replaces the earlier proxy.
        if (!TextUtils.isEmpty(macAddress) && proxy != null) {
            this.proxiesByMac.put(macAddress, proxy);
            this.LOG.debug("Registered remote device proxy: " + proxy.getClass().getSimpleName() + " (hashCode=" + proxy.hashCode() + ", macAddress=" + macAddress + ")");
        }
    }

    public void unregister(@androidx.annotation.NonNull String macAddress) {
        // Logs only when an entry was actually removed, so unregistering an unknown address does
        // nothing.
        if (!TextUtils.isEmpty(macAddress) && this.proxiesByMac.remove(macAddress) != null) {
            this.LOG.debug("Unregistered remote device proxy: macAddress=" + macAddress);
        }
    }

    @Override
    @androidx.annotation.NonNull
    public Collection<DeviceProfile> getDevices() {
        List<DeviceProfile> profiles = new ArrayList<>();
        for (DeviceConnection proxy : this.proxiesByMac.values()) {
            // Connections that have no profile yet are skipped, so the list can be shorter than
            // the number of registered entries.
            if (proxy.getProfile() != null) {
                profiles.add(proxy.getProfile());
            }
        }
        return profiles;
    }

    @Override
    @androidx.annotation.Nullable
    public DeviceProfile findProfileByName(@androidx.annotation.Nullable String macAddress) {
        DeviceConnection proxy = getProxyByMac(macAddress);
        return proxy != null ? proxy.getProfile() : null;
    }

    @androidx.annotation.Nullable
    public DeviceConnection getProxyByMac(@androidx.annotation.Nullable String macAddress) {
        if (!TextUtils.isEmpty(macAddress)) {
            return this.proxiesByMac.get(macAddress);
        }
        return null;
    }

    @Override
    @androidx.annotation.NonNull
    public String[] findProfileNames(long unitId) {
        // Starts as an empty array, so a unit id with no match gives length zero rather than null.
        // For example, two connections whose profiles report unit id 42 give a two-element array
        // of their MAC addresses, in map iteration order.
        String[] result = new String[0];
        DeviceConnection[] proxies = getProxiesByUnitId(unitId);
        if (proxies != null && proxies.length > 0) {
            result = new String[proxies.length];
            for (int i = 0; i < proxies.length; i++) {
                result[i] = proxies[i].getMacAddress();
            }
        }
        return result;
    }

    @androidx.annotation.NonNull
    public DeviceConnection[] getProxiesByUnitId(long unitId) {
        List<DeviceConnection> foundProxies = new ArrayList<>();
        for (DeviceConnection proxy : this.proxiesByMac.values()) {
            DeviceProfile profile = proxy.getProfile();
            if (profile != null && profile.getUnitId() == unitId) {
                foundProxies.add(proxy);
            }
        }
        return foundProxies.toArray(new DeviceConnection[0]);
    }

    @Override
    @androidx.annotation.NonNull
    public DeviceProfile[] findProfiles(long unitId) {
        List<DeviceProfile> foundProfiles = new ArrayList<>();
        for (DeviceConnection proxy : this.proxiesByMac.values()) {
            DeviceProfile profile = proxy.getProfile();
            if (profile != null && profile.getUnitId() == unitId) {
                foundProfiles.add(proxy.getProfile());
            }
        }
        return foundProfiles.toArray(new DeviceProfile[0]);
    }

    @Override
    public boolean isKnownDevice(@androidx.annotation.NonNull String macAddress) {
        DeviceConnection deviceProxy = getProxyByMac(macAddress);
        // Being registered is not enough; the connection must also report isConnected.
        return deviceProxy != null && deviceProxy.isConnected();
    }

    @Override
    @androidx.annotation.Nullable
    public <T> T getCapability(@androidx.annotation.Nullable String macAddress, @androidx.annotation.NonNull Class<T> capability) {
        if (!TextUtils.isEmpty(macAddress)) {
            DeviceConnection proxy = this.proxiesByMac.get(macAddress);
            if (proxy != null) {
                // Delegates to the connection's getService with the requested class; an empty
                // address or an unregistered one yields null.
                return proxy.getService(capability);
            }
        }
        return null;
    }
}
