/*
 * Turns the server's download queue for one device into files on the phone. browseQueue fetches
 * the queue through the server delegate and filters it by type mask, status, connection and
 * software-update rules. It records the kept messages in messagesById and hands them to the
 * listener as parallel arrays. downloadMessage and acknowledgeMessage then look messages up by ID
 * in that map, so they only work for IDs returned by an earlier browse. Downloads are written
 * under the app's files directory as deviceId_messageId_hexType.tmp, and a background cleanup
 * parses these names to delete files whose messages have left the queue.
 */
package com.garmin.health;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.lib.connectdevicesync.SyncCodes;
import com.garmin.device.datatypes.DeviceProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Browses the download queue on the server and downloads queued files to the phone's local
 * storage as <b>tmp</b> files.
 *
 * @see SoftwareUpdateDownloader
 * @see DeviceMessageDownloader
 */
public class GcDownloadQueueAgent {

    private static final String LOG_TAG = "SYNC#GcDownloadQueueAgent";

    // Enables the validity check for software update messages
    public static boolean enabled = true;

    // Tracks messages queued for download as a response to DOWNLOAD_QUEUE_BROWSE command
    private final ConcurrentHashMap<Long, DeviceMessageDto> messagesById = new ConcurrentHashMap<>();
    /**
     * Software updates go to the first downloader and every other message type goes to the second.
     */
    private final SoftwareUpdateDownloader softwareUpdateDownloader = new SoftwareUpdateDownloader();
    private final DeviceMessageDownloader fileDownloader = new DeviceMessageDownloader();

    private final Context context;
    private final LogSupport.Logger logger;

    /**
     * Browse the download queue.
     *
     * @param remoteDeviceProfile The device profile the data is being synced for
     * @param mask The download file types mask
     * @param softwareUpdateMode The software update mode
     */
    public void browseQueue(final DeviceProfile remoteDeviceProfile, final long mask,
                                   boolean continueAfterSoftwareUpdate,
                                   String softwareUpdateMode,
                                   DownloadQueueBrowseListener inquiryListener) {
        logger.debug("Browsing queue for device " + remoteDeviceProfile.getUnitId());

        // An empty anonymous subclass of SyncRequest. It is passed to the server delegate with the
        // device's unit ID, and awaitResponse is called before its error state or body is read.
        SyncRequest request = new SyncRequest("GcDownloadQueueAgent") {};
        SyncInitializer.getServerDelegate().onMessageCancelled(remoteDeviceProfile.getUnitId(), request);
        request.awaitResponse();

        // A failed request reports DOWNLOAD_QUEUE_BROWSE_FAILED with the response code and error,
        // and leaves messagesById untouched.
        if (request.hasError()) {
            inquiryListener.onSyncFailed(SyncCodes.FailureCode.DOWNLOAD_QUEUE_BROWSE_FAILED,
                    "Unexpected server response: " + request.getResponseCode(),
                    request.getError());
        } else {
            String response = request.getBody();
            logger.debug(response);

            MessagesResponse messagesResponse = new MessagesResponse();
            try {
                JSONObject json = new JSONObject(response);
                messagesResponse.parseJson(json);
                logger.debug("DONE PARSING " + messagesResponse.getNumOfMessages());

                // These start as empty arrays, so the listener always gets non-null arrays, of
                // length zero when the list is missing or nothing passes the filter.
                long[] ids = {};
                long[] sizes = {};
                SyncMessageType[] types = {};
                String[] titles = {};
                String[] values = {};

                List<DeviceMessageDto> list = messagesResponse.getMessages();
                logMessages(list,"GC RAW LIST OF DEVICE MESSAGES IN THE QUEUE");
                if (list != null) {
                    // filterDownloadList never returns null. An empty result skips the block
                    // below, so messagesById keeps the entries from the previous browse.
                    final List<DeviceMessageDto> filtered = filterDownloadList(list, mask, continueAfterSoftwareUpdate, softwareUpdateMode, remoteDeviceProfile);
                    if (filtered != null && !filtered.isEmpty()) {
                        // Sorting uses DeviceMessageDto's natural ordering and happens after
                        // filtering, so the software-update cut-off in filterDownloadList applies
                        // to the server's original order.
                        Collections.sort(filtered);

                        logMessages(filtered,"GC FILTERED LIST OF DEVICE MESSAGES IN THE QUEUE (DownloadBitMask=" + mask + ")");

                        // Cleared only once a non-empty result is in hand, then refilled below
                        // with the same IDs that are sent to the listener.
                        messagesById.clear();

                        ids = new long[filtered.size()];
                        sizes = new long[filtered.size()];
                        types = new SyncMessageType[filtered.size()];
                        titles = new String[filtered.size()];
                        values = new String[filtered.size()];

                        // The five arrays are parallel: index i in each describes filtered.get(i),
                        // and ids[i] is also the map key that downloadMessage and
                        // acknowledgeMessage use later.
                        for (int i = 0; i < filtered.size(); i++) {
                            ids[i] = filtered.get(i).getMessageIdOrDefault();
                            // The size slot is filled from getMessageIdValue, the same value the
                            // software-update log prints as the file size in bytes.
                            sizes[i] = filtered.get(i).getMessageIdValue();
                            types[i] = filtered.get(i).getMessageType();
                            titles[i] = filtered.get(i).getMetaExtra();
                            values[i] = filtered.get(i).getMetaSummary();

                            messagesById.put(ids[i], filtered.get(i));
                        }

                        // Cleanup runs on its own thread, so onSyncData below is called without
                        // waiting for stale files to be removed.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                deleteExpiredFilesFor(GcDownloadQueueAgent.this, String.valueOf(remoteDeviceProfile.getUnitId()), filtered, mask);
                            }
                        }, "DownloadQueueAgent-deleteExpiredFiles").start();

                    }
                }

                // Reached on success whether or not anything survived filtering.
                inquiryListener.onSyncData(ids, sizes, types, titles, values);

            } catch (JSONException e) {
                logger.error(e.getMessage());
                inquiryListener.onSyncFailed(SyncCodes.FailureCode.DOWNLOAD_QUEUE_BROWSE_FAILED, "Invalid JSON response", e);
            }
        }
    }


    /**
     * Deletes downloaded files of this unit whose messages are no longer queued.
     */
    private void deleteExpiredMessageFiles(@NonNull String unitId, @Nullable List<DeviceMessageDto> aFilteredList, long aDownloadBitMask) {
        logger.verbose("deleteExpiredMessageFilesFromLocalStorage " + unitId+ " " + aDownloadBitMask);

        // Without a unit ID there is no file name prefix to match, so nothing is deleted.
        if (TextUtils.isEmpty(unitId)) {
            return;
        }

        // getDownloadDirectory creates the directory when absent, before it is listed.
        String downloadQueuePath = getDownloadDirectory(context);
        File downloadDir = new File(downloadQueuePath);
        File[] fileList = downloadDir.listFiles();
        Set<String> exists = new HashSet<>();

        // Holds the IDs still in the queue, as strings, so they compare directly with the second
        // chunk of a file name. A null list leaves the set empty, which makes every matching file
        // of a masked type eligible for deletion.
        if (aFilteredList != null) {
            for (DeviceMessageDto dto : aFilteredList) {
                exists.add(String.valueOf(dto.getMessageIdOrDefault()));
            }
        }

        for (File downloaded : fileList) {
            try {
                logger.verbose("deleteExpiredMessageFilesFromLocalStorage: found file: " + downloaded.getName() + " " + downloaded.length());
                // Only this unit's files are considered. The trailing underscore keeps unit 12
                // from matching files of unit 123.
                if (downloaded.getName().startsWith(unitId + "_")) {
                    // extract message ID from file name
                    String[] chunks = downloaded.getName().replace(tempFileSuffix, "").split("_");
                    // Example: 123_456_0a.tmp becomes the chunks 123, 456 and 0a. Names with fewer
                    // than three chunks are skipped.
                    if (chunks.length < 3) continue;    // unit ID, message ID, hex message type

                    String mId = chunks[1];
                    // A file is deleted only when its message ID is no longer queued and its type
                    // bit is set in the mask, so files of types outside this browse are kept. The
                    // type chunk is parsed as hex, so 0a means type 10.
                    if (!exists.contains(mId) && isTypeInMask(aDownloadBitMask, Byte.parseByte(chunks[2], 16))) {
                        logger.info("Delete no longer queued file " + downloaded.getName());
                        //noinspection ResultOfMethodCallIgnored
                        downloaded.delete();
                    }
                }
            } catch (Exception ex) {
                // A bad name or a failed check is logged, and the loop moves on to the next file.
                // A type chunk above 7f fails Byte.parseByte and ends up here.
                logger.exception("Failed to check/delete file " + downloaded.getName(), ex);
            }

        }
    }


    /**
     * Download the file for the message at the specified file path and notify the listener on
     * completion.
     *
     * @param deviceMessageId ID of the message to download
     * @param downloadListener The listener to notify on finishing the download
     */
    public void downloadMessage(long deviceMessageId, DeviceMessageDownloadListener downloadListener) {
        // Fetch message object from the dictionary
        DeviceMessageDto deviceMessageDto = messagesById.get(deviceMessageId);

        // Only IDs recorded by the last non-empty browse are known. Any other ID is reported at
        // once through onTransferDone with INTERNAL_EXCEPTION.
        if (deviceMessageDto != null) {
            String downloadQueuePath = getDownloadDirectory(context);

            // Both branches use the same destination name, built from device ID, message ID and
            // type; software updates also log their metadata first.
            if (deviceMessageDto.getMessageType() == SyncMessageType.SOFTWARE_UPDATE) {
                String fileName = buildFileName(deviceMessageDto.getDeviceId(), deviceMessageId, deviceMessageDto.getMessageType());
                File downloadDest = new File (downloadQueuePath, fileName);
                String deviceIdString = "\n* device_id = " + deviceMessageDto.getDeviceId();
                String messageIdString = "\n* message_id = " + deviceMessageDto.getMessageIdOrDefault();
                String partNumberString = "\n* part_number = " + deviceMessageDto.getMetaRef();
                String versionString = "\n* version = " + deviceMessageDto.getMetaType();
                String pathString = "\n* path = " + deviceMessageDto.getMetaLabel();
                String fileSizeString = "\n* file_size (bytes) = " + deviceMessageDto.getMessageIdValue();
                // File.length() gives 0 when nothing exists at the destination yet.
                String destinationFileSizeString = "\n* destination_file_size (bytes) = " + downloadDest.length();
                String serverPathString = "\n* server_path = " + deviceMessageDto.getDisplayName();
                String fileNameOnDeviceString = "\n* file_name_on_device = " + deviceMessageDto.getMetaVersion();
                String productNameString = "\n* product_name = " + deviceMessageDto.getMetaOwner();
                String dataTypeString = "\n* data_type = " + deviceMessageDto.getMetaDescription();
                String fileNameString = "\n* file_name = " + deviceMessageDto.getMetaCategory();
                String instructionsString = "\n* instructions = " + deviceMessageDto.getMetaSource();
                logger.info("\nFOUND SOFTWARE UPDATE!!!"
                        + deviceIdString
                        + messageIdString
                        + partNumberString
                        + versionString
                        + pathString
                        + fileSizeString
                        + destinationFileSizeString
                        + serverPathString
                        + fileNameOnDeviceString
                        + productNameString
                        + dataTypeString
                        + fileNameString
                        + instructionsString
                );
                softwareUpdateDownloader.downloadSoftwareUpdate(deviceMessageDto, downloadDest, downloadListener, context);
            } else {    // Generic messages (!Software Update)
                String fileName = buildFileName(deviceMessageDto.getDeviceId(), deviceMessageId, deviceMessageDto.getMessageType());
                File downloadDest = new File (downloadQueuePath, fileName);

                fileDownloader.downloadFile(deviceMessageDto, downloadDest, downloadListener, context);
            }


        } else {
            String error = "download: Error downloading " + deviceMessageId + ". Device message not found in the internal dictionary";
            logger.debug(error);

            downloadListener.onTransferDone(deviceMessageId, SyncCodes.FailureCode.INTERNAL_EXCEPTION, error, null);
        }

    }

    /**
     * Inform the server that the message with the provided ID has been acknowledged
     * using the status passed in the method
     *
     * @param deviceMessageId ID of the acknowledged message
     * @param status Message ACK action
     */
    public void acknowledgeMessage(long deviceMessageId, SyncCodes.AckStatus status) {
        // The device ID is looked up by message ID. An unknown ID is only logged at debug level,
        // and no request is sent.
        DeviceMessageDto deviceMessageDto = messagesById.get(deviceMessageId);

        if (deviceMessageDto != null) {
            long deviceId = deviceMessageDto.getDeviceId();

            SyncRequest syncRequest = new SyncRequest("GcDownloadQueueAgent") {};
            // The ack status is sent as its numeric value. The result only affects logging, and
            // the message stays in messagesById afterwards.
            SyncInitializer.getServerDelegate().onMessageSent(deviceId, deviceMessageId, status.getValue(), syncRequest);

            syncRequest.awaitResponse();

            if (syncRequest.hasError()) {
                logger.error("Error sending [received] ACK message for message ID [ " + deviceMessageId + "].");
            } else {
                logger.info("acknowledge: Successfully ACKed message ID [" + deviceMessageId + "] with action ["+status.name()+"].");
            }
        } else {
            String error = "download: Error acknowledging " + deviceMessageId + ". Device message not found in the internal dictionary";
            logger.debug(error);
        }
    }

    /**
     * Shorthand for acknowledging with RECEIVED.
     */
    public void acknowledgeReceived(long aDeviceMessageId) {
        acknowledgeMessage(aDeviceMessageId, SyncCodes.AckStatus.RECEIVED);
    }

    /**
     * Builds a new list, never null, that keeps messages in the server's order. A negative mask or
     * an empty input gives an empty list.
     */
    private List<DeviceMessageDto> filterDownloadList(List<DeviceMessageDto> anOriginalList, long aDownloadBitMask, boolean continueAfterSoftwareUpdate,
                                                      String softwareUpdateMode, DeviceProfile remoteDeviceProfile) {
        List<DeviceMessageDto> filteredList = new ArrayList<>();
        logSupportedTypes(aDownloadBitMask);
        if (anOriginalList != null && !anOriginalList.isEmpty() && aDownloadBitMask >= 0) {
            for (DeviceMessageDto message: anOriginalList) {
                // Entries lacking a device ID or message ID are dropped; both later feed the file
                // name and the map key.
                if (message == null
                        || !message.hasDeviceId()
                        || !message.hasMessageId()) {
                    continue;
                }

                // Keep only new messages and messages with unknown status
                DeviceMessageDto.MessageStatus status = message.getMessageStatus();
                // Messages with any other status are skipped, even when their type is in the mask.
                if (status == DeviceMessageDto.MessageStatus.NEW
                        || status == DeviceMessageDto.MessageStatus.UNKNOWN_STATUS) {
                    if (shouldBeDownloaded(message, aDownloadBitMask, softwareUpdateMode, remoteDeviceProfile)) {
                        filteredList.add(message);
                        if (message.getMessageType() == SyncMessageType.SOFTWARE_UPDATE) {
                            logger.debug("filterDownloadList: Found SOFTWARE_UPDATE");
                            // When the device cannot continue after an update, the list is cut
                            // right after the first accepted update. For example, NEW messages A,
                            // UPDATE, B give A, UPDATE.
                            if (continueAfterSoftwareUpdate) {
                                logger.debug("filterDownloadList: shouldContinueSyncAfterSoftwareUpdate()=true. vivosmart!");
                            } else {
                                logger.debug("filterDownloadList: shouldContinueSyncAfterSoftwareUpdate()=false. vivofit!");
                                break;
                            }
                        }
                    }
                }
            }
        }
        return filteredList;
    }

    /**
     * Builds one multi-line log entry. Optional parts are appended only when the DTO reports them
     * present.
     */
    private void logMessages(List<DeviceMessageDto> aMessages, String aTitle) {
        StringBuilder debugLog = new StringBuilder(aTitle).append(": ");
        if (aMessages == null || aMessages.isEmpty()) {
            debugLog.append("No item\n");
        } else {
            debugLog.append("\n");
            for (DeviceMessageDto msg : aMessages) {
                debugLog.append("  ")
                        .append(msg.getMessageIdOrDefault()).append(" ")
                        .append(msg.getMessageType());

                if (msg.hasMetaDataTitle()) {
                    debugLog.append(" ").append(msg.getMetaSummary());
                }

                if (msg.hasMetaDataValue()) {
                    debugLog.append(" ").append(msg.getMetaCategory());
                }

                if (msg.isMetaDataFlagSet()) {
                    debugLog
                            .append(" (")
                            .append(msg.getMessageIdValue())
                            .append(" bytes)");
                }

                if (msg.hasMessageStatus()) {
                    debugLog
                            .append(" [").append(msg.getMessageStatus()).append("]");
                }
                debugLog.append("\n");
            }
        }
        logger.info(debugLog.toString());
    }

    /**
     * Check if device message should be added to the download queue by checking if the messageType
     * is marked in the download file types mask and if the file is allowed over the device's connection.
     *
     * @param deviceMessageDto The message to check.
     * @param aDownloadBitMask  Masked array of enabled message types
     * @param softwareUpdateMode The software update mode ("Force", "Block" or other)
     * @param remoteDeviceProfile The device profile the data is being synced for.
     * @return {@code true} if the device message has allowed type for the sync.
     */

    private boolean shouldBeDownloaded(DeviceMessageDto deviceMessageDto, long aDownloadBitMask,
                                        String softwareUpdateMode, DeviceProfile remoteDeviceProfile) {
        // Starts as false, so a null message, a negative mask or a null message type means no
        // download.
        boolean shouldBeDownloaded = false;

        if (deviceMessageDto != null && aDownloadBitMask >= 0) {
            // Force replaces the mask with only the software-update bit, so every other type fails
            // the mask test. A null mode throws NullPointerException.
            if (softwareUpdateMode.equals("Force")) {
                logger.warn("shouldBeDownloaded(): SoftwareUpdateMode is FORCE, aDownloadBitMask is overridden to mimic software only sync.");
                aDownloadBitMask = 1 << SyncMessageType.SOFTWARE_UPDATE.getNumber();
            }

            SyncMessageType messageType = deviceMessageDto.getMessageType();
            // The type is accepted only when both its mask bit and the connection rules allow it.
            if (messageType != null) {
                // Check if the messageType is marked in the download file types mask and if that corresponds to transfer mode/protocol
                shouldBeDownloaded = (isTypeInMask(aDownloadBitMask, (byte) messageType.getNumber())
                        && isFileAllowedForConnection(deviceMessageDto, remoteDeviceProfile.getConnectionType()));

                if (shouldBeDownloaded && messageType == SyncMessageType.SOFTWARE_UPDATE) {
                    // Block rejects an update that otherwise passed. Any other mode requires a
                    // valid path, unless the static enabled flag is off.
                    if (softwareUpdateMode.equals("Block")) {
                        logger.warn("shouldBeDownloaded(): SoftwareUpdateMode is BLOCK, this update will NOT be downloaded.");
                        shouldBeDownloaded = false;
                    } else {
                        shouldBeDownloaded = !enabled || softwareUpdateDownloader.hasValidPath(deviceMessageDto);

                        if (!shouldBeDownloaded) {
                            logger.warn("shouldBeDownloaded(): invalid message [" +  deviceMessageDto.getMessageIdOrDefault() + "]. This update will NOT be downloaded!");
                        }
                    }
                }
            }
        }
        return shouldBeDownloaded;
    }


    /**
     * Check if a file can be transported via connection.
     *
     * @param deviceMessageDto The {@link DeviceMessageDto} to check against.
     * @param connectionType The connection type used for transport
     * @return {@code true} if the file can be transported via connection.
     */
    private boolean isFileAllowedForConnection(DeviceMessageDto deviceMessageDto, int connectionType) {
        // Messages without tags are allowed on every connection.
        if (deviceMessageDto.hasMetaDataList() && !deviceMessageDto.getMetaTags().isEmpty()) {
            List<String> tags = deviceMessageDto.getMetaTags();
            // Case 1 has no break, so a type-1 connection rejects both BLE and BTC tags. Type 2
            // rejects only BTC, and other types allow everything. Example: tags [BTC] over type 1
            // return false through the fall-through.
            switch (connectionType) {
                case 1:
                    if (tags.contains("BLE")) {
                        logger.debug("isFileAllowedForConnection: File is restricted over BLE");
                        return false;
                    }
                    // falls through to the BTC check
                case 2:
                    if (tags.contains("BTC")) {
                        logger.debug("isFileAllowedForConnection: File is restricted over BTC");
                        return false;
                    }
            }

        }
        return true;
    }

    private String buildFileName(long aDeviceId, long aDeviceMessageId, SyncMessageType aMessageType) {
        // Example: device 123, message 456 and type number 10 give 123_456_0a.tmp. %02x pads
        // single-digit types, and deleteExpiredMessageFiles reads this third chunk back as hex.
        return aDeviceId
                + "_"
                + aDeviceMessageId
                + "_"
                + String.format("%02x", aMessageType.getNumber())
                + tempFileSuffix;
    }

    private String getDownloadDirectory(Context aContext) {
        // Resolves to the app's files directory plus /gcsync and creates it when absent. The
        // result of mkdirs is ignored.
        String downloadQueuePath = aContext.getFilesDir().getAbsolutePath() + syncDirName;
        File dir = new File(downloadQueuePath);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return downloadQueuePath;
    }

    /**
     * The context is kept for resolving the download directory and for passing to both
     * downloaders.
     */
    public GcDownloadQueueAgent(Context aContext) {
        this.context = aContext;
        this.logger = LogSupport.getLogger(LOG_TAG);
    }

    /**
     * Shared by buildFileName and the cleanup parser. Changing either value changes which existing
     * files the cleanup recognises.
     */
    private static String syncDirName = "/gcsync";
    private static String tempFileSuffix = ".tmp";

    private void logSupportedTypes(long aDownloadBitMask) {
        StringBuilder ret = (new StringBuilder()).append("Device supported download types: ");
        // A zero or negative mask logs NONE. Otherwise every SyncMessageType whose bit is set is
        // listed as wireName(number).
        if (aDownloadBitMask > 0) {
            for (SyncMessageType type : SyncMessageType.values()) {
                if (isTypeInMask(aDownloadBitMask, (byte) type.getNumber())) {
                    ret.append(type.getWireName()).append("(").append(type.getNumber()).append("), ");
                }
            }
        } else {
            ret.append("NONE");
        }
        logger.info(ret.toString());
    }

    public static boolean isTypeInMask(long aMask, byte aType) {
        // Negative types are never in the mask. Example: mask 36 has bits 2 and 5 set; type 5
        // gives 1L<<5 = 32 and 36 & 32 = 32, true, while type 1 gives 2 and 36 & 2 = 0, false.
        return (aType < 0) ? false : (aMask & (1L << aType)) == (1L << aType);
    }

    /**
     * Static bridge that lets the cleanup thread in browseQueue reach the private method; the raw
     * List is passed through unchecked.
     */
    public static void deleteExpiredFilesFor(GcDownloadQueueAgent agent, String aUnitId, List aFilteredList, long aDownloadBitMask) {
        agent.deleteExpiredMessageFiles(aUnitId, aFilteredList, aDownloadBitMask);
    }
}
