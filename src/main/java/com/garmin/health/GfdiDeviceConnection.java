/*
 * Keeps one connection per MAC address in the ConnectedDeviceRegistry, and routes listener,
 * milestone, passkey and file calls to helpers built around an attached GfdiDevice. getOrCreate
 * finds or registers the instance, and attachDevice later stores the device and wraps its
 * handlers: a SystemEventCompat for system events, a FileManagerCompat for files and a
 * DeviceSettingsCompat for settings. Each forwarding method does nothing (or returns an empty,
 * null or -1 result) while its wrapper is missing. The device, milestone and multi-link flag are
 * written under the inherited lock. The wrapper fields are read without it.
 */
package com.garmin.health;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.device.datatypes.DeviceProfile;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;

/**
 * Device link backed by a connected device. It exposes file transfer, system event and
 * device settings capabilities once a device has been attached.
 */
public final class GfdiDeviceConnection extends CapabilityRegistry implements DeviceConnection, DeviceCapabilities, DeviceFileUploader, MessageSink, DeviceStatusManager {

    /**
     * Returned by the number getters while no device is attached, so callers see -1 rather than a
     * stale value.
     */
    private static final int UNSET_VALUE = -1;

    /**
     * Null until attachDevice and again after terminate; isConnected reports exactly whether it is
     * set.
     */
    private GfdiDevice device;
    /**
     * Built by attachDevice only when the device offers the matching handler, so each of these
     * three can stay null, or keep a wrapper from an earlier device.
     */
    private FileManagerCompat fileTransfer;
    private SystemEventCompat session;
    private DeviceSettingsCompat sensorController;

    /**
     * Last unfinished milestone passed to removeCallback; isActive is true only while it is
     * STARTED.
     */
    private SessionMilestone milestone = null;
    private boolean supportsMultiLink = false;

    /**
     * Returns the registered instance when it is a GfdiDeviceConnection, or creates and registers
     * a new one. Any other registered type throws IllegalStateException.
     */
    public static GfdiDeviceConnection getOrCreate(@NonNull Context context, @NonNull String macAddress, int ConnectionType) {
        ConnectedDeviceRegistry core = (ConnectedDeviceRegistry) GdiClient.getInstance(context).getCoreManager();
        DeviceConnection deviceConnection = core.getProxyByMac(macAddress);

        if (deviceConnection == null) {
            GfdiDeviceConnection deviceManager2 = new GfdiDeviceConnection(macAddress, ConnectionType);
            core.register(macAddress, deviceManager2);
            return deviceManager2;
        } else if (deviceConnection instanceof GfdiDeviceConnection) {
            return (GfdiDeviceConnection) deviceConnection;
        } else {
            throw new IllegalStateException("Registered RemoteDeviceProxy is not a DeviceManager");
        }
    }

    /**
     * @hide
     */
    public GfdiDeviceConnection(@NonNull String macAddress, int connectionType) {
        super(macAddress, connectionType);
        // Registers this instance under four of its interfaces, so capability lookups for any of
        // them resolve to this connection.
        addCapability(DeviceCapabilities.class, this);
        addCapability(DeviceFileUploader.class, this);
        addCapability(MessageSink.class, this);
        addCapability(DeviceStatusManager.class, this);
    }

    /**
     * Hands the listener to the settings wrapper's setCurrentTime; nothing happens before
     * attachDevice.
     */
    @Override
    public void addWakeListener(DeviceStatusManager.WakeListener listener) {
        if (sensorController != null) {
            sensorController.setCurrentTime(listener);
        }
    }

    @Override
    public void addScreenOnListener(DeviceStatusManager.ScreenOnListener listener) {
        if (session != null) {
            session.requestFactoryReset(listener);
        }
    }

    @Override
    public void addConnectionListener(DeviceStatusManager.ConnectionListener listener) {
        if (session != null) {
            session.requestSoftwareUpdate(listener);
        }
    }

    @Override
    public void addDismissListener(DeviceStatusManager.DismissListener listener) {
        if (session != null) {
            session.requestDisconnect(listener);
        }
    }

    @Override
    public void addCallback(SessionMilestone milestone) {
        if (session != null && milestone != null) {
            session.onSetupWizardMilestone(milestone);
        }
    }

    /**
     * Updates the stored milestone before forwarding, so isActive already reflects the new state.
     * For example, STARTED stores STARTED and isActive turns true; FINISHED_WITH_SUCCESS clears it
     * and isActive turns false. A null milestone or a missing session changes nothing.
     */
    @Override
    public void removeCallback(SessionMilestone milestone) {
        if (session != null && milestone != null) {
            synchronized (lock) {
                // Finished milestones clear the stored milestone instead of replacing it
                if (SessionMilestone.FINISHED_WITH_SUCCESS != milestone && SessionMilestone.FINISHED_WITH_FAILURE != milestone) {
                    this.milestone = milestone;
                } else {
                    this.milestone = null;
                }
            }
            session.onPairingStateChanged(milestone);
        }
    }

    public void setSupportsMultiLink(boolean supportsMultiLink) {
        synchronized (lock) {
            this.supportsMultiLink = supportsMultiLink;
        }
    }

    @Override
    public void forwardMilestone(SessionMilestone milestone) {
        if (session != null && milestone != null) {
            session.onSyncMilestone(milestone);
        }
    }

    @Override
    public void setEnabled(boolean isForeground) {
        if (session != null) {
            session.setHostForeground(isForeground);
        }
    }

    /**
     * The passkey is submitted to the shared AuthRegistry under this connection's MAC address.
     */
    @Override
    public void onMessage(@NonNull String passkey) {
         AuthRegistry.getInstance().submitPasskey(macAddress, passkey);
    }

    @Override
    public void onData(@NonNull byte[] passkey) {
        AuthRegistry.getInstance().setOobPasskey(macAddress, passkey);
    }

    /**
     * Both name getters read the model name; this one gives null without a device, getProductName
     * gives an empty string.
     */
    private String getDisplayName() {
        return getDevice() != null ? getDevice().getDeviceInfo().getModelName() : null;
    }

    private String getProductName() {
        return getDevice() != null ? getDevice().getDeviceInfo().getModelName() : "";
    }

    /**
     * Reads the field directly instead of through getDevice, so it takes no lock.
     */
    private String getDeviceModelName() {
        GfdiDevice connectedDevice = device;
        if (connectedDevice == null) {
            return null;
        }

        // Connection type 1 reports a different identifier than the other connection types
        return (getConnectionType() == 1)
                ? connectedDevice.getDeviceInfo().getFirmwareRevision()
                : connectedDevice.getDeviceInfo().getSerialNumber();
    }

    /**
     * Reads the device under the lock; callers that call this twice may each see a different
     * device.
     */
    @Nullable
    private GfdiDevice getDevice() {
        synchronized (lock) {
            return device;
        }
    }

    private int getProductNumber() {
        return (getDevice() != null) ? getDevice().getDeviceInfo().getProductNumber() : UNSET_VALUE;
    }

    private int getSoftwareVersion() {
        return (getDevice() != null) ? getDevice().getDeviceInfo().getSoftwareVersion() : UNSET_VALUE;
    }

    private long getUnitIdValue() {
        return (getDevice() != null) ? getDevice().getDeviceInfo().getUnitId() : UNSET_VALUE;
    }

    private boolean isDualBluetoothConnection() {
        return getDevice() != null && getDevice().getDeviceInfo().isSupported();
    }

    /**
     * Builds a bit mask with bit n set for each channel id n, e.g. ids {0, 3} give 1 + 8 = 9. A
     * null or empty set gives 0 and a missing SyncRequester gives -1. Ids of 64 or more land on
     * low bits, since Java uses only the low six bits of a long shift count.
     */
    @Override
    public long getTransferLimit() {
        SyncRequester syncRequester = getService(SyncRequester.class);
        if (syncRequester != null) {
            Set<Integer> syncSet = syncRequester.getSyncSet();
            long synchBitMask = 0;
            if (syncSet != null) {
                for (int ChannelId : syncSet) {
                    synchBitMask |= 1L << ChannelId;
                }
            }

            return synchBitMask;
        }

        return -1L;
    }

    /**
     * Converts the wrapper's supported subtypes to a byte array with Guava's Bytes.toArray; empty
     * without a file manager.
     */
    @Override
    public byte[] getPendingData() {
        FileManagerCompat transfer = fileTransfer;
        if (transfer == null) {
            return new byte[0];
        }
        return com.google.common.primitives.Bytes.toArray(transfer.getSupportedFileSubTypes());
    }

    @Override
    public boolean isConnected() {
        synchronized (lock) {
            return device != null;
        }
    }

    @Override
    public boolean isActive() {
        synchronized (lock) {
            return milestone == SessionMilestone.STARTED;
        }
    }

    /**
     * Takes the device under the lock once and builds the profile from that snapshot.
     * getDeviceModelName reads the field again on its own.
     */
    @Override
    @Nullable
    public DeviceProfile getProfile() {
        GfdiDevice connectedDevice;

        synchronized (lock) {
            connectedDevice = device;
        }
        if (connectedDevice == null) {
            return null;
        }

        DeviceInfo deviceInfo = connectedDevice.getDeviceInfo();
        return new com.garmin.device.datatypes.DeviceProfile(deviceInfo.getUnitId(),
                deviceInfo.getProductNumber(),
                deviceInfo.getModelName(),
                deviceInfo.getSoftwareVersion(),
                deviceInfo.getDisplayName(),
                getConnectionType(),
                deviceInfo.getCapabilities(),
                getDeviceModelName(),
                supportsMultiLink,
                deviceInfo.getDeviceType());
    }

    /**
     * Sends the tutorial-complete system event with no extra data when a session exists.
     */
    @Override
    public void onReset() {
        if (session != null) {
            session.sendSystemEvent(SystemEvent.TUTORIAL_COMPLETE, null);
        }
    }

    /**
     * Only logs; nothing is forwarded.
     */
    @Override
    public void onReset2() {
        logger.warn("Unexpected call to redisplayPairingPasskey");
    }

    @Override
    public void onFinish() {
        if (session != null) {
            session.sendSystemEvent(SystemEvent.HANDSHAKE_COMPLETE, null);
        }
    }

    /**
     * The device is published under the lock before the wrappers are built. The settings wrapper
     * is always replaced, even when the device has no CurrentTimeManager. The session and file
     * wrappers are replaced only when the matching handler exists.
     */
    public void attachDevice(@NonNull GfdiDevice newDevice) {
        synchronized (lock) {
            device = newDevice;
        }

        SystemEventSender eventMonitor = newDevice.getHandler(SystemEventSender.class);
        if (eventMonitor != null) {
            session = new SystemEventCompat(eventMonitor, newDevice.getDeviceInfo().getDisplayName());
        }

        FileManager fileManager = newDevice.getHandler(FileManager.class);
        if (fileManager != null) {
            fileTransfer = new FileManagerCompat(fileManager, newDevice.getDeviceInfo());
            // The file wrapper is also registered as a capability so it can be looked up by its
            // class.
            addCapability(FileManagerCompat.class, fileTransfer);
        }

        CurrentTimeManager timeManager = newDevice.getHandler(CurrentTimeManager.class);
        sensorController = new DeviceSettingsCompat(newDevice.getDeviceInfo(), timeManager);
    }

    @Override
    public String getDeviceName() {
        // The tag includes the unit id, which is -1 while no device is attached.
        return ObjectTags.buildTag("GDI#", "DeviceManager", this, getMacAddress(), getUnitIdValue());
    }

    /**
     * Returns the device itself when it is an instance of the requested class, null without a
     * device, and otherwise the device's handler for that class. The isInstance check comes first,
     * and it is false for null.
     */
    @Override
    public <T> T findCapability(@NonNull Class<T> serviceClass) {
        GfdiDevice proxy;
        synchronized (lock) {
            proxy = device;
        }

        if (serviceClass.isInstance(proxy)) {
            return (T) proxy;
        } else if (proxy == null) {
            return null;
        } else {
            return proxy.getHandler(serviceClass);
        }
    }

    @Override
    public String getFileTypeName(byte fileSubType) {
        FileManagerCompat transfer = fileTransfer;
        return transfer != null ? transfer.resolveGarminDeviceFileType(fileSubType) : null;
    }

    /**
     * Clears the field and closes the old device while holding the lock. The wrappers built by
     * attachDevice stay set.
     */
    public void terminate() {
        synchronized (lock) {
            GfdiDevice gfdiDevice = device;
            device = null;

            if (gfdiDevice != null) {
                logger.info("Terminating RemoteDeviceProxy (DeviceManager)");
                gfdiDevice.close();
            }
        }
    }


    /**
     * Lists files through sendPayload with the fixed payload type 3. A null callback or a missing
     * file manager returns without calling back.
     */
    @Override
    public void sendData(byte[] supportedFileTypes, DeviceCapabilities.FileListCallback syncEstablished) {
        if (syncEstablished == null || fileTransfer == null) {
            return;
        }

        sendPayload((byte) 3, supportedFileTypes, syncEstablished);
    }

    @Override
    public void sendPayload(byte payloadType, byte[] fitFileSubTypes, DeviceCapabilities.FileListCallback failureCallback) {
        if (failureCallback != null && fileTransfer != null) {
            fileTransfer.listFiles(payloadType, fitFileSubTypes, failureCallback);
        }
    }

    /**
     * fileUuid is parsed as a decimal file index, so a non-numeric value throws
     * NumberFormatException. The file is read into destDir's parent directory with no target name.
     */
    @Override
    public void uploadFile(String fileUuid, File destDir, DeviceCapabilities.UploadCallback rejectedFileTypeCallback) {
        if (TextUtils.isEmpty(fileUuid) || rejectedFileTypeCallback == null || fileTransfer == null) {
            return;
        }

        int index = Integer.parseInt(fileUuid);
        fileTransfer.readFile(index, destDir.getParent(), null, rejectedFileTypeCallback);
    }

    @Override
    public void uploadFile(int fileIndex, File destFileDir, String destFileName, DeviceCapabilities.UploadCallback thumbnailUploadCallback) {
        if (thumbnailUploadCallback != null && fileTransfer != null) {
            fileTransfer.readFile(fileIndex, destFileDir.getParent(), destFileName, thumbnailUploadCallback);
        }
    }

    /**
     * Parses the index the same way and asks the file wrapper to archive that file.
     */
    @Override
    public void requestFileList(String fileUuid, DeviceCapabilities.RequestCallback rejectedFileIndexCallback) {
        if (TextUtils.isEmpty(fileUuid) || rejectedFileIndexCallback == null || fileTransfer == null) {
            return;
        }

        int fileIndex = Integer.parseInt(fileUuid);
        fileTransfer.archiveFile(fileIndex, rejectedFileIndexCallback);
    }

    /**
     * This overload hands the listener to readDeviceXml on the file wrapper.
     */
    @Override
    public void addWakeListener(DeviceCapabilities.TransferProgressListener uploadCallback) {
        if (uploadCallback != null && fileTransfer != null) {
            fileTransfer.readDeviceXml(uploadCallback);
        }
    }

    /**
     * False when no file manager is attached.
     */
    public boolean isTransferActive(int aFileIndex) {
        if (fileTransfer != null) {
            return fileTransfer.isTransferActive(aFileIndex);
        }
        return false;
    }

    /**
     * Forwards to saveFile on the file wrapper when both it and the callback exist; nothing
     * happens otherwise.
     */
    @Override
    public void startUpload(String fileUuid, File sourceFile, byte fileDataType, byte originalSubType, String targetSubdirectory, long runtime, boolean archiveFlag, final DeviceFileUploader.UploadCallback uploadCallback) {
        if (uploadCallback != null && fileTransfer != null) {
            fileTransfer.saveFile(fileUuid, sourceFile, fileDataType, originalSubType, targetSubdirectory, archiveFlag, uploadCallback);
        }
    }

    @Override
    public String toString() {
        // The deprecated slot is always null. This also calls getPendingData, which is empty
        // without an attached file manager.
        return String.format(Locale.getDefault(),
                "[remote device proxy (device manager)] macAddress: %1$s, deprecated: %2$s, unitId: %3$d, productNumber: %4$d, deviceName: %5$s, deviceModelName: %6$s, softwareVersion: %7$d, connectionType: %8$s, getSupportedFitSubTypes: %9$s, downloadBitMask: %10$d, isDualBluetoothConnection: %11$s",
                getMacAddress(),
                null,
                getUnitIdValue(),
                getProductNumber(),
                getProductName(),
                getDisplayName(),
                getSoftwareVersion(),
                getConnectionType(),
                Arrays.toString(getPendingData()),
                getTransferLimit(),
                isDualBluetoothConnection());
    }
}
