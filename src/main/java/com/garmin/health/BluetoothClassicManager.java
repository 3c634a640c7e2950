package com.garmin.health;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.health.LogSupport.Logger;
import com.garmin.health.LogSupport.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

/**
 * The Bluetooth Classic manager. This manager accepts connections from known remote devices and
 * creates a {@link BluetoothConnection} for each of them, so at most one Bluetooth connection
 * exists for each remote device.
 */
public class BluetoothClassicManager implements BluetoothClassicAcceptor.AcceptDelegate {

    /**
     * The UUID of the Bluetooth Classic service
     */
    public static final UUID SPP_UUID = UUID.fromString("DEAB91E4-670F-11E1-9ACE-30BC4824019B");

    /**
     * Both maps are guarded by the activeConnections monitor, so never touch knownConnections
     * without holding it.
     */
    private final Logger logger;
    private final HashMap<String, KnownConnection> knownConnections;
    private final HashMap<String, BluetoothConnection> activeConnections;
    private final BluetoothClassicAcceptor acceptor;
    private final LogCallback listener;
    private final Context appContext;
    private final ClientConfiguration defaultConfig;

    public enum ConnectType {
        PERSISTENT,
        PAIRING,
    }

    /**
     * Create a bluetooth classic manager.
     *
     * @param context application context, must not be null
     * @param listener the listener to notify, must not be null
     * @param configuration client configuration, must not be null
     * @throws IllegalArgumentException if context, listener or configuration is null
     */
    public BluetoothClassicManager(Context context, LogCallback listener, ClientConfiguration configuration) {

        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("callback is null");
        }
        if (configuration == null) {
            throw new IllegalArgumentException("configuration is null");
        }

        this.logger = LoggerFactory.getLogger(ObjectTags.buildTag("GDI#", "BluetoothClassicManager", this));
        this.knownConnections = new HashMap<>();
        this.activeConnections = new HashMap<>();
        this.acceptor = new BluetoothClassicAcceptor(context, configuration.getBtcUuid());
        this.listener = listener;
        // Only the application context is kept, so the manager does not hold on to the caller's
        // context.
        this.appContext = context.getApplicationContext();
        this.defaultConfig = configuration;
    }

    /**
     * Start accepting connections from the remote devices for the given mac address
     *
     * @param macAddress the mac address to allow for connection
     * @param config Client configuration({@link ClientConfiguration}) to be used in this connection instance
     */
    public void allowPairing(@NonNull String macAddress, @Nullable ClientConfiguration config) {
        allowConnection(macAddress, ConnectType.PAIRING, config);
    }

    /**
     * Add persistent connection information for the remote device.
     * @param macAddress device bluetooth address.
     * @param config Client configuration({@link ClientConfiguration}). May be null.
     */
    public void allowPersistent(@NonNull String macAddress, @Nullable ClientConfiguration config) {
        allowConnection(macAddress, ConnectType.PERSISTENT, config);
    }

    /**
     * Replaces any previous known entry for the address. An active connection is closed only when
     * a non-null config differs from its own; a null config keeps it, whatever config it used.
     */
    private void allowConnection(@NonNull String macAddress, ConnectType connectType, @Nullable ClientConfiguration config) {
        boolean configChanged = false;
        BluetoothConnection existingConnection = null;

        synchronized (activeConnections) {
            KnownConnection prev = knownConnections.put(macAddress, new KnownConnection(connectType, config));
            String msg = "allow known connection for [" + macAddress + "], " + connectType;
            if (prev == null) {
                logger.info(msg);
            } else {
                logger.verbose(msg);
            }

            // An active connection with a different configuration must be dropped
            existingConnection = activeConnections.get(macAddress);

            if (existingConnection != null && config != null
                    && !config.equals(existingConnection.getConfiguration())) {
                logger.warn("different config from current connection, must disconnect and reconnect\n" +
                        "  oldConfig="+existingConnection.getConfiguration().toString()+"\n" +
                        "  newConfig="+config.toString());

                configChanged = true;
            } else {
                // Null here means there is nothing to close below.
                existingConnection = null;
            }

            if (configChanged) {
                activeConnections.remove(macAddress);
            }
        }

        // The connection is closed after the lock is released, so other threads are not held up by
        // close().
        if (existingConnection != null) {
            logger.debug("Terminating connection , New connection will be recreated next time device tries to connect.");
            existingConnection.close();
        }

        // Accepting is started on every call, even when the address was already known.
        startAccepting();
    }

    /**
     * Check if persistent connection has been allowed for the given address.
     *
     * @param macAddress device bluetooth address.
     * @return true if the address is known and allowed for persistent connection.
     */
    public boolean isPersistent(@NonNull String macAddress) {
        synchronized (activeConnections) {
            KnownConnection kk = knownConnections.get(macAddress);
            return kk != null && kk.connectType == ConnectType.PERSISTENT;
        }
    }

    private void startAccepting() {
        logger.debug("BluetoothClassicManager => startAccepting");
        acceptor.start(this);
    }

    /**
     * Disconnect remote device from the bluetooth classic transport
     *
     * @param macAddress device bluetooth address
     */
    public void disconnect(String macAddress) {
        logger.debug("BluetoothClassicManager => Disconnecting " + macAddress);

        BluetoothConnection toClose;
        boolean hasKnown;

        synchronized (activeConnections) {
            KnownConnection kk = knownConnections.remove(macAddress);
            if (kk != null) {
                logger.info("forget known connection for [" + macAddress + "]");
            }
            toClose = activeConnections.remove(macAddress);
            // This is read under the lock and used only for the log below.
            hasKnown = knownConnections.size() > 0;
        }

        if (toClose != null) {
            logger.info("Terminating connection for [" + toClose.getMacAddress() + "]");
            toClose.close();

            // Log statement useful in finding if at any point in time all the remote devices were
            // disconnected
            if (!hasKnown) {
                logger.debug("disconnected last known mac address");
            }
        }

        // The acceptor is stopped even when other known addresses remain; startKnownConnections
        // starts it again.
        stopAccepting();
    }

    /**
     * Disconnect all remote devices from the bluetooth classic transport
     */
    public void disconnectAll() {

        synchronized (activeConnections) {
            // Unlike the other methods, this one closes connections while the lock is held.
            for( Iterator<BluetoothConnection> iterator = activeConnections.values().iterator(); iterator.hasNext(); ) {
                BluetoothConnection connection = iterator.next();
                connection.close();
                iterator.remove();
            }

            knownConnections.clear();
        }
        logger.debug("disconnected all known mac addresses");
        stopAccepting();
    }

    @Override
    public boolean onDeviceConnected(String macAddress, BluetoothSocket s) {
        logger.debug("BluetoothClassicManager => onDeviceConnected(" + macAddress + "," + s + ")");

        BluetoothConnection bluetoothConnection;
        BluetoothConnection previousConnection;
        ConnectType connectType;

        synchronized (activeConnections) {
            // Returns false for an address that was never allowed or was forgotten by disconnect.
            KnownConnection kk = knownConnections.get(macAddress);
            if (kk == null) {
                logger.warn("ignoring unknown device " + macAddress);
                return false;
            }

            connectType = kk.connectType;

            if (kk.connectType == ConnectType.PAIRING) {
                // Pairing is a one time connection
                logger.debug("removing pairing connection after first connection");
                // A later connection from this address is refused until allowPairing or
                // allowPersistent is called again.
                knownConnections.remove(macAddress);
            }

            ClientConfiguration config = kk.config;
            // A known entry without its own configuration uses the one given to the constructor.
            if (config == null) {
                config = defaultConfig;
            }

            bluetoothConnection = new BluetoothConnection(macAddress, s, appContext, config);

            previousConnection = activeConnections.put(macAddress, bluetoothConnection);
        }

        if (previousConnection != null) {
            logger.info("Terminating previous connection for [" + macAddress + "]");
            previousConnection.close();
        }

        logger.info("onDeviceConnected " + macAddress + " - " + connectType);
        // connect runs outside the lock, and the flag is true only for pairing connections.
        bluetoothConnection.connect(listener, connectType == ConnectType.PAIRING);
        return true;
    }

    @Override
    public void onError(Exception e) {
        logger.exception("bluetooth classic device search failed", e);

        // The failure is only reported if there is exactly one known device
        String macAddress = null;

        synchronized (activeConnections) {
            // The keys are copied under the lock. With zero or several known devices the failure
            // is only logged, because it cannot be tied to one address.
            ArrayList<String> macAddresses = new ArrayList<>(knownConnections.keySet());
            if (macAddresses.size() == 1) {
                macAddress = macAddresses.get(0);
            }
        }

        if (macAddress != null) {
            listener.onData(macAddress, ConnectionFailureCode.BLUETOOTH_CLASSIC_NOT_STARTED, e.getMessage());
        }
    }

    private void stopAccepting() {
        logger.debug("BluetoothClassicManager => stopAccepting");
        acceptor.stop();
    }

    /**
     * Start connections that have already been setup
     */
    public void startKnownConnections() {
        final boolean hasKnown;

        synchronized (activeConnections) {
            // Without known addresses the acceptor is left stopped.
            hasKnown = knownConnections.size() > 0;
        }

        if (hasKnown) {
            startAccepting();
        } else {
            logger.debug("ignoring startKnownConnections since no known mac addresses");
        }
    }

    /**
     * Releases all active connections, but does not forget the known connections
     */
    public void releaseConnections() {

        // Set aside the connections
        ArrayList<BluetoothConnection> tmpConnections = new ArrayList<>();

        // Connections are collected and cleared under the lock, then closed outside it. Known
        // entries stay, so startKnownConnections can accept them again.
        synchronized(activeConnections) {
            tmpConnections.addAll(activeConnections.values());
            activeConnections.clear();
        }

        for(BluetoothConnection conn : tmpConnections) {
            conn.close();
        }

        stopAccepting();
    }

    /**
     * An immutable pair of connection type and optional configuration, stored per MAC address.
     */
    public static class KnownConnection {
        @NonNull
        final ConnectType connectType;
        @Nullable
        final ClientConfiguration config;

        public KnownConnection(@NonNull ConnectType connectType, @Nullable ClientConfiguration config) {
            this.connectType = connectType;
            this.config = config;
        }
    }
}
