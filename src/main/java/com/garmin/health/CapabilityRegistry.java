/*
 * Per-device registry that maps a class to the object providing it, guarded by one lock.
 * addCapability stores handlers keyed by exact class. getService resolves a class from those
 * handlers, from the findCapability hook, or from the registry itself.
 */
package com.garmin.health;

import com.garmin.device.datatypes.DeviceProfile;

import java.util.HashMap;

public abstract class CapabilityRegistry
{
    /**
     * A later call with the same class replaces the earlier handler.
     */
    public final <T> void addCapability(@androidx.annotation.NonNull final Class<T> tClass, T isCapability) {
        synchronized (this.lock) {
            this.handlers.put(tClass, isCapability);
        }
    }

    /**
     * Called by {@link #getService(Class)} to handle custom DeviceConnection
     * capabilities that have not been previously added via {@link #addCapability(Class, Object)}.
     */
    public <T> T findCapability(@androidx.annotation.NonNull final Class<T> tClass)
    {
        return null;
    }

    /**
     * Tries in order: the handler stored under exactly tClass, then findCapability, then this
     * object if it is a tClass, then any stored handler that is a tClass. With several matches,
     * HashMap order decides, and null means none was found.
     */
    public final <T> T getService(@androidx.annotation.NonNull final Class<T> tClass)
    {
        synchronized (this.lock)
        {
            Object ret = this.handlers.get(tClass);
            if (ret == null)
            {
                ret = findCapability(tClass);
            }

            if (ret == null && tClass.isInstance(this))
            {
                return tClass.cast(this);
            }

            if (ret == null)
            {
                for (Object o : this.handlers.values())
                {
                    if (tClass.isInstance(o))
                    {
                        return tClass.cast(o);
                    }
                }
            }

            return (T) ret;
        }
    }

    public final int getConnectionType()
    {
        return this.connectionType;
    }

    @androidx.annotation.NonNull
    public final String getMacAddress()
    {
        return this.macAddress;
    }

    public CapabilityRegistry(@androidx.annotation.NonNull final String macAddress, int connectionType)
    {
        this.macAddress = macAddress;
        this.connectionType = connectionType;
        this.handlers = new HashMap();
        this.lock = new byte[0];
        // getDeviceName runs here, before any subclass constructor body, so it can only use state
        // that exists at that point.
        this.logger = org.slf4j.LoggerFactory.getLogger(this.getDeviceName());
    }

    public abstract String getDeviceName();

    @androidx.annotation.Nullable
    public abstract DeviceProfile getProfile();

    protected final int connectionType;
    protected final String macAddress;
    private final HashMap<Class<?>, Object> handlers;
    protected final byte[] lock;
    protected final org.slf4j.Logger logger;
}
