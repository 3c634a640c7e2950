/*
 * Declares the transfer calls a sync relies on: reading a single value from a device by id,
 * requesting values from a remote URI, optionally with a key, and sending data with a callback for
 * received files and messages.
 */
package com.garmin.android.lib.connectdevicesync;

import com.garmin.health.CommunicationException;
import com.garmin.health.DeviceCapabilities;
import com.garmin.health.RemoteServiceDeadException;

public interface SyncFileTransfer {

	interface TransferCallback {
		public void onFilesReceived(String[] fileNames, long[] fileSizes, byte[] ids, byte[] methods);
		public void onMessage(String message);
	}

	public String getStringValue(String deviceIpAddress, byte valueId);
	public void requestValue(String deviceIpAddress, String remoteUri, DeviceCapabilities.RequestCallback listener) throws CommunicationException, RemoteServiceDeadException;
	public void requestValueWithKey(String deviceIpAddress, String remoteUri, String apiKey, DeviceCapabilities.UploadCallback listener) throws CommunicationException, RemoteServiceDeadException;
	/**
	 * Outcomes arrive through the callback, and communication or dead-service errors are thrown.
	 */
	public void sendData(String remoteUri, byte[] data, TransferCallback callback) throws CommunicationException, RemoteServiceDeadException;
}
