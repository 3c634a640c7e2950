/*
 * Builds one shared client over the data-service core and forwards requests to it. The first build
 * creates the wrapper, a main-thread Handler and an operation handler with two work queues, then
 * subscribes to the connected-devices resource; later builds return that same instance. connect
 * stores the listener under its address before asking the wrapper to connect.
 * onConnectedDevicesChange parses each connection report and keeps a serial-to-address map, so a
 * later report that carries only the serial can still reach the listener for that address. get,
 * put, post, delete and subscribe pass straight through to the operation handler.
 */
package com.elnoro.mds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elnoro.mds.internal.connectivity.BleManager;
import com.elnoro.mds.internal.operation.MdsOperationHandler;
import com.elnoro.mds.internal.workqueue.WorkQueueImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Client API of the sensor library. Every instance built works on one process-wide core: the
 * data-service wrapper, the operation and response queues and the operation handler. Listener
 * callbacks run on the main thread.
 */
public class Mds {
    private static final String TAG = "Mds";
    private static final String CONNECTED_DEVICES_URI = "MDS/ConnectedDevices";
    private static final String EVENT_LISTENER_URI = "suunto://MDS/EventListener";

    /**
     * The single shared instance, created under the Mds.class lock in build.
     */
    private static Mds core;

    private final SDSInternalWrapper wrapper;
    private final Handler mainHandler;
    private final MdsOperationHandler operationHandler;
    /** Held for the core's lifetime: a subscription that is collected unsubscribes itself. */
    private final MdsSubscription connectedDevices;
    /** Connection listeners by BLE address, and the address of each connected serial. */
    private final Map<String, MdsConnectionListener> connectionListeners = new HashMap<>();
    private final Map<String, String> addressBySerial = new HashMap<>();

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Mds build(Context context) {
            // The class lock lets concurrent first builds create only one core; the context given
            // to any later build is ignored.
            synchronized (Mds.class) {
                if (core == null) {
                    // The application context is used when there is one, otherwise the context
                    // passed in.
                    core = new Mds(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
                return core;
            }
        }
    }

    private Mds(Context context) {
        wrapper = new SDSInternalWrapper(context);
        mainHandler = new Handler(Looper.getMainLooper());
        operationHandler = new MdsOperationHandler(wrapper, mainHandler, new WorkQueueImpl(),
                new WorkQueueImpl(), false, 0);
        // Connection reports come from the core's connected-devices resource.
        connectedDevices = operationHandler.subscribe(EVENT_LISTENER_URI, uriContract(CONNECTED_DEVICES_URI),
                new MdsNotificationListener() {
                    @Override
                    public void onNotification(String data) {
                        onConnectedDevicesChange(data);
                    }

                    @Override
                    public void onError(MdsException error) {
                        Log.e(TAG, "Connected devices subscription failed", error);
                    }
                });
    }

    /**
     * Builds the JSON contract {"Uri": uri} for a resource path; a JSONException is rethrown as
     * the unchecked MdsException.
     */
    static String uriContract(String uri) {
        try {
            return new JSONObject().put("Uri", uri).toString();
        } catch (JSONException e) {
            throw new MdsException("Could not build contract", e);
        }
    }

    /**
     * A report with both DeviceInfo and Connection is treated as a connect, and one with only a
     * serial as a disconnect; anything else is ignored. The serial comes from Body.Serial, falling
     * back to DeviceInfo.serial.
     */
    private void onConnectedDevicesChange(String data) {
        try {
            JSONObject body = new JSONObject(data).getJSONObject("Body");
            String serial = body.optString("Serial", null);
            JSONObject deviceInfo = body.optJSONObject("DeviceInfo");
            if (deviceInfo != null && body.optJSONObject("Connection") != null) {
                if (serial == null) {
                    serial = deviceInfo.optString("serial", null);
                }
                String address = null;
                JSONArray addressInfo = deviceInfo.optJSONArray("addressInfo");
                // Only the first addressInfo entry is used; the address stays null when the array
                // is missing or empty.
                if (addressInfo != null && addressInfo.length() > 0) {
                    address = addressInfo.getJSONObject(0).optString("address", null);
                }
                MdsConnectionListener listener;
                // The map update and the listener lookup share the lock that connect uses, while
                // the listener is called only after the lock is released.
                synchronized (connectionListeners) {
                    // Remembered so that a disconnect report, which may carry only the serial, can
                    // find the address again.
                    addressBySerial.put(serial, address);
                    listener = connectionListeners.get(address);
                }
                // Recorded even when no listener waits for this address.
                BleManager.INSTANCE.setLastConnectedAddress(address);
                if (listener != null) {
                    listener.onConnectionComplete(address, serial);
                }
            } else if (serial != null) {
                String address;
                MdsConnectionListener listener;
                synchronized (connectionListeners) {
                    // Removing the serial means a repeated disconnect report for it finds no
                    // address and calls no listener.
                    address = addressBySerial.remove(serial);
                    // The listener itself stays in connectionListeners; only the serial mapping is
                    // dropped.
                    listener = address == null ? null : connectionListeners.get(address);
                }
                if (listener != null) {
                    listener.onDisconnect(address);
                }
            }
        } catch (JSONException e) {
            // A malformed report is logged and dropped.
            Log.e(TAG, "Invalid connected devices notification: " + data, e);
        }
    }

    /**
     * Opens the BLE link to the sensor. onConnect is called at once, onConnectionComplete when
     * the core reports the device, onError when the link cannot be opened.
     */
    public void connect(final String address, final MdsConnectionListener listener) {
        // Registered before the wrapper call so that a connection report arriving during the call
        // finds the listener.
        synchronized (connectionListeners) {
            connectionListeners.put(address, listener);
        }
        // Posted to the main Handler, which runs posts in order, so onConnect always comes before
        // the onError posted below.
        mainHandler.post(() -> listener.onConnect(address));
        // A negative wrapper result means the link could not be opened; the listener is removed so
        // later reports no longer reach it.
        if (wrapper.connect(address) < 0) {
            synchronized (connectionListeners) {
                connectionListeners.remove(address);
            }
            mainHandler.post(() -> listener.onError(new MdsException("Could not connect " + address)));
        }
    }

    /**
     * Leaves the listener registered; onDisconnect comes from the core's report, not from this
     * call.
     */
    public void disconnect(String address) {
        wrapper.disconnect(address);
    }

    public void get(String uri, String contract, MdsResponseListener listener) {
        operationHandler.get(uri, contract, listener);
    }

    public void put(String uri, String contract, MdsResponseListener listener) {
        operationHandler.put(uri, contract, listener);
    }

    public void post(String uri, String contract, MdsResponseListener listener) {
        operationHandler.post(uri, contract, listener);
    }

    public void delete(String uri, String contract, MdsResponseListener listener) {
        operationHandler.delete(uri, contract, listener);
    }

    public MdsSubscription subscribe(String uri, String contract,
                                     MdsNotificationListener notificationListener) {
        return operationHandler.subscribe(uri, contract, notificationListener);
    }

    /**
     * Same as the three-argument form, but responseListener also receives the response to the
     * subscribe request itself.
     */
    public MdsSubscription subscribe(String uri, String contract,
                                     MdsNotificationListener notificationListener,
                                     MdsResponseListener responseListener) {
        return operationHandler.subscribe(uri, contract, notificationListener, responseListener);
    }
}
