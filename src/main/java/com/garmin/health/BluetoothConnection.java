/*
 * Runs one device address's GFDI session over an already connected Bluetooth socket. connect
 * passes the socket streams to DeviceOpener. On success, onConnected attaches the opened device to
 * the GfdiDeviceConnection and registers a receiver for ACL disconnects; on failure,
 * onConnectFailed terminates that connection. When the receiver sees this address disconnect, it
 * terminates the connection, unregisters itself and reports status -2 through the callback. The
 * callback and receiver fields are shared by connect, the receiver and close under one lock, and
 * close stops further status reports by clearing the callback.
 */
package com.garmin.health;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class BluetoothConnection {

	private final String macAddress;

	/**
	 * Guards callback, which connect, close and the disconnect notification read or write, and
	 * disconnectReceiver.
	 */
	private final Object lock = new byte[0];
	/**
	 * Set by connect and cleared by close; notifyDisconnected reads it through getCallback, so
	 * after close no status is reported.
	 */
	private LogCallback callback;
	/**
	 * Non-null only while registered; whichever of close or the receiver swaps it to null under
	 * the lock is the one that unregisters it.
	 */
	private BroadcastReceiver disconnectReceiver;

	private final BluetoothSocket socket;
	private final Context context;
	private final String logTag;
	private final LogSupport.Logger logger;
	private ClientConfiguration configuration;

	/**
	 * Creates a bluetooth connection wrapper around the given socket.
	 * 
	 * @param macAddress The mac address of the connected device.
	 * @param socket     The connected socket.
	 * @param context    An android context.
	 */
	public BluetoothConnection(String macAddress, BluetoothSocket socket, Context context, ClientConfiguration configuration) {
		// checkBluetoothAddress accepts only the upper-case colon-separated form, so the
		// receiver's equals against BluetoothDevice.getAddress compares like with like.
		if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
			throw new IllegalArgumentException("invalid macAddress");
		}
		if (socket == null) {
			throw new IllegalArgumentException("socket is null");
		}
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		if (configuration == null) {
			throw new IllegalArgumentException("configuration is null");
		}

		this.macAddress = macAddress;
		this.socket = socket;
		// registerReceiver and unregisterReceiver are both called on this one application context,
		// so they always pair up on the same object.
		this.context = context.getApplicationContext();
		this.logTag = ObjectTags.buildTag("GDI#", "BtcConnection", this, macAddress);
		this.logger = LogSupport.LoggerFactory.getLogger(logTag);
		this.configuration = configuration;
	}


	private void notifyDisconnected() {
		// The callback is read under the lock but invoked outside it, so onStatus never runs while
		// the lock is held.
		LogCallback callback = getCallback();
		if (callback != null) {
			callback.onStatus(macAddress, -2, null);
		}
	}


	/**
	 * Starts the GFDI device on the socket streams and watches for the
	 * device's disconnection at the BT layer.
	 */
	public void connect(final LogCallback callback, boolean inPairingFlow) {
		if (callback == null) {
			throw new IllegalArgumentException("callback is null");
		}

		// Stored before any early return below, so the callback stays set even when stream setup
		// or the host config lookup fails.
		synchronized (lock) {
			this.callback = callback;
		}

		InputStream inputStream;
		OutputStream outputStream;
		try {
			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();
		}
		catch (IOException e) {
			logger.error("Error setting up connection.", e);
			return;
		}

		final GfdiDeviceConnection deviceManager = GfdiDeviceConnection.getOrCreate(context, macAddress, 2);
		final HostConfig hostConfig = GdiClient.getInstance(context).getHostConfig();
		// Without a host config DeviceOpener is never called; the socket stays open until close.
		if (hostConfig == null) {
			logger.error("Failed to start GFDI device. No HostConfiguration available");
			return;
		}
		// Created here but registered only in onConnected, after the device has opened.
		final BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				try {
					BluetoothDevice eventDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					String eventDeviceId = (eventDevice == null)
							? null
							: eventDevice.getAddress();
					// ACL_DISCONNECTED is broadcast for every device, so other addresses are
					// ignored; a missing device extra yields null, which never matches.
					if (macAddress.equals(eventDeviceId)) {
						deviceManager.terminate();
						boolean registered;
						// Unregister only if close has not already taken the receiver, since
						// Android throws IllegalArgumentException when an unregistered receiver is
						// unregistered.
						synchronized (lock) {
							registered = disconnectReceiver == this;
							if (registered) {
								disconnectReceiver = null;
							}
						}
						if (registered) {
							BluetoothConnection.this.context.unregisterReceiver(this);
						}
						notifyDisconnected();
					}
				}
				catch (Throwable t) {
					// Catching Throwable keeps a failure in terminate, unregistering or the
					// callback from escaping onReceive.
					logger.error("Failed to notify disconnection", t);
				}
			}
		};

		logger.info("Starting GFDI device : isInPairingFlow ->" + inPairingFlow);
		// In the pairing flow a mismatched GUID is overwritten automatically; otherwise the
		// mismatch is only reported.
		GfdiDevice.GuidCheckMode guidCheckMode = inPairingFlow ? GfdiDevice.GuidCheckMode.AUTO_OVERWRITE_MISMATCH : GfdiDevice.GuidCheckMode.NOTIFY_MISMATCH;
		DeviceOpener.INSTANCE.open(inputStream, outputStream, macAddress, hostConfig, guidCheckMode, device -> onConnected(deviceManager, receiver, device), error -> onConnectFailed(deviceManager, error));
	}

	public ClientConfiguration getConfiguration() {
		return configuration;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public ConnectedDeviceRegistry getDevice() {
		// Throws ClassCastException if the client's core manager is not a ConnectedDeviceRegistry.
		return (ConnectedDeviceRegistry) GdiClient.getInstance(context).getCoreManager();
	}


	/**
	 * Cleans up resources, and closes the connection socket.
	 */
	public void close() {
		BroadcastReceiver receiver;
		// Both fields are cleared together, so a disconnect event handled afterwards finds no
		// receiver to unregister and no callback to report to.
		synchronized (lock) {
			callback = null;
			receiver = disconnectReceiver;
			disconnectReceiver = null;
		}
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}

		CloseableUtils.closeAllAndGetError(socket);
	}

	private void onConnected(GfdiDeviceConnection deviceManager, BroadcastReceiver receiver, GfdiDevice gfdiDevice)
	{
		logger.debug("Started GFDI device");

		deviceManager.attachDevice(gfdiDevice);

		HandshakeBroadcaster.notifyHandshakeCompleted(deviceManager.getProfile());

		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		// The field and the registration change in one locked block, so the receiver's own check
		// and close see both or neither.
		synchronized (lock) {
			disconnectReceiver = receiver;
			context.registerReceiver(receiver, filter);
		}
	}

	private void onConnectFailed(GfdiDeviceConnection deviceManager, Throwable error)
	{
		// No device was attached, so the connection obtained in connect is terminated rather than
		// left open.
		deviceManager.terminate();
		logger.error("Failed to start GFDI device", error);
	}

	private LogCallback getCallback() {
		synchronized (lock) {
			return callback;
		}
	}
}
