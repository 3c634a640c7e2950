/*
 * Sends queued payloads to a remote device one at a time, splitting each into chunks linked by a
 * running CRC. enqueue drops stale entries at the head, appends the new one and starts sending
 * when nothing was in flight. sendChunk builds a message from the head entry and hands it to the
 * delegate, whose reply returns through handleResponseBytes and handleResponse. Those handlers
 * resend the chunk, send the next one, or end the transfer via handleFailure, which then starts
 * the next entry.
 */
package com.garmin.health;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

public class DataTransferQueue {

  /**
   * Supplies the buffer used to build each message and sends the built messages to the remote
   * device.
   */
  public interface TransferDelegate {
    /**
     * @return buffer handed to the message builder for each chunk
     */
    public byte[] getPayload();

    /**
     * Sends the given bytes and hands the response to {@code responseCallback}.
     *
     * @param uuid message id
     * @param payload bytes to be sent to the remote device
     * @param responseCallback call back that will receive the response bytes, or null
     */
    public void sendData(
        int uuid,
        @androidx.annotation.NonNull byte[] payload,
        Consumer<byte[]> responseCallback);
  }

  private final static int UNSET_OFFSET = -1;
  // default time after which entries in the transfer queue will be considered stale
  public final static long STALE_TIMEOUT_MS = 1000 * 20;  // 20s

  /**
   * FIFO of pending transfers. Only the head is being sent, and every handler acts on whatever
   * entry is at the head.
   */
  private final ConcurrentLinkedQueue<DataTransferQueue.TransferEntry> entries =
      new ConcurrentLinkedQueue<>();
  /**
   * Single callback shared by all entries. Each enqueue replaces it, so results for earlier
   * entries go to the most recently given listener.
   */
  private Consumer<TransferFailure> listener = null;
  private final ChannelTransport messenger;
  public final TransferDelegate delegate;
  private final String tag;

  /**
   * Progress of one payload. startOffset and crcSeed describe the chunk last sent, so it can be
   * rebuilt exactly on a resend; nextOffset and crc give where, and with what seed, the following
   * chunk starts. timestamp is set once when queued, so staleness counts from enqueue time, not
   * from the last chunk.
   */
  public static final class TransferEntry {
    public byte[] data = null;
    public int crc = -1;
    public int nextOffset = -1;
    public int crcSeed = -1;
    public int startOffset = -1;
    public long timestamp = 0L;

    private TransferEntry() {}
  }

  public enum TransferFailure {
    DATA_TRANSFER_FAILED,
    REMOTE_DEVICE_ABORT_TRANSFER,
    REMOTE_DEVICE_UNKNOWN_OR_NOT_SUPPORTED_OPERATION,
    GNCS_DATA_SOURCE_CREATE_FAILED
  }

  public DataTransferQueue(
      final String logTag,
      ChannelTransport messenger,
      TransferDelegate delegate) {
    this.messenger = messenger;
    this.delegate = delegate;
    this.tag = logTag;
  }

  public void enqueue(
      byte[] anAncsPayload,
      Consumer<TransferFailure> listener) {
    // Only stale entries at the head are purged; a fresh head stops the loop, so anything behind
    // it is kept. Example: with A queued 25 s ago and B 5 s ago, A is dropped and B becomes the
    // head.
    TransferEntry nextTransfer = entries.peek();
    boolean resetAfterStaleTransfer = false;
    while (nextTransfer != null
        && (System.currentTimeMillis() - nextTransfer.timestamp) > STALE_TIMEOUT_MS) {
      // stale !
      entries.poll();
      resetAfterStaleTransfer = true;
      nextTransfer = entries.peek();
    }
    if (resetAfterStaleTransfer) {
      log("transfer queue had backlog that was purged");
    }
    // Checked before adding, so this is true only when no transfer was in flight. After a purge
    // the new head is also started from offset 0, since the entry that was being sent has been
    // dropped.
    boolean startTransfer = entries.isEmpty();
    addToQueue(anAncsPayload, listener);
    if (startTransfer) {
      log("starting queue transfer (first message)");
      startTransfer();
    } else if (resetAfterStaleTransfer) {
      log("starting queue transfer (backlog)");
      startTransfer();
    }
  }

  private void addToQueue(
      byte[] anAncsPayload,
      Consumer<TransferFailure> listener) {
    log("addToTransferQueue");
    this.listener = listener;
    TransferEntry entry = new TransferEntry();
    entry.data = anAncsPayload;
    entry.crc = 0;
    entry.nextOffset = 0;
    entry.timestamp = System.currentTimeMillis();
    entries.add(entry);
  }

  private void startTransfer() {
    sendChunk(0, 0);
  }

  /**
   * Builds one chunk of the head payload, starting at anOffset with aCrcSeed, and sends it.
   * fillFromAncs returns how many payload bytes went in; zero or less ends the transfer as
   * GNCS_DATA_SOURCE_CREATE_FAILED. Example: if the first chunk of a 300-byte payload takes 120
   * bytes, startOffset is 0, nextOffset is 120, and crc seeds the chunk at 120.
   */
  private void sendChunk(int aCrcSeed, int anOffset) {
    final TransferEntry transferJob = entries.peek();
    if (transferJob == null) {
      return;
    }
    GncsMessageBuffer clearBuffer = new GncsMessageBuffer(messenger.getChannelId());
    final byte[] payload1 = delegate.getPayload();
    final int rawDataBytesAdded =
        clearBuffer.fillFromAncs(
            transferJob.data, anOffset, aCrcSeed, payload1, messenger.getChannelId());
    if (rawDataBytesAdded <= 0) {
      handleFailure(TransferFailure.GNCS_DATA_SOURCE_CREATE_FAILED);
    } else {
      transferJob.startOffset = anOffset;
      transferJob.crcSeed = aCrcSeed;
      transferJob.nextOffset = anOffset + rawDataBytesAdded;
      transferJob.crc = clearBuffer.getCrc();
      // The delegate passes the reply to handleResponseBytes, where a null reply counts as
      // DATA_TRANSFER_FAILED.
      delegate.sendData(
          5035, clearBuffer.toBytes(), response -> handleResponseBytes(response));
    }
  }

  /**
   * Removes only the head entry, not the whole queue. The size check limits the log message to
   * cases where an entry existed.
   */
  private void flushQueue() {
    if (entries.size() > 0) {
      try {
        entries.poll();
      } catch (NoSuchElementException e) {
        // ignore
      }
      log("transfer queue flushed");
    }
  }

  private void handleResponseBytes(byte[] payload1) {
    if (payload1 != null) {
      // Exceptions thrown while handling the parsed response, including those from sending the
      // next chunk, are also caught here and reported as DATA_TRANSFER_FAILED.
      try {
        final DataSourceResponse data =
            new DataSourceResponse(payload1);
        handleResponse(data);
      } catch (Exception e) {
        AppLog.logInfo(
            tag
                + "failed to parse message -> "
                + (e.getMessage() != null ? e.getMessage() : ""));
        handleFailure(TransferFailure.DATA_TRANSFER_FAILED);
      }
    } else {
      handleFailure(TransferFailure.DATA_TRANSFER_FAILED);
    }
  }

  private void handleResponse(DataSourceResponse aMessage) {
    log("processDataResponseMessage: " + aMessage.toString());
    final TransferEntry entry = entries.peek();
    if (entry != null) {
      final DataSourceResponse.ResponseCode responseStatus =
          DataSourceResponse.ResponseCode.fromValue(aMessage.getResponseCode());
      // Codes without a case are ignored, leaving the head waiting for another response.
      switch (responseStatus) {
        case RESEND_LAST_DATA_PACKET:
          AppLog.logInfo(
              this.tag + "RESEND_LAST_DATA_PACKET, resending last data packet...");
          sendChunk(entry.crcSeed, entry.startOffset);
          break;

        case ERROR_CRC_MISMATCH:
          AppLog.logInfo(this.tag + "ERROR_CRC_MISMATCH, resending last data packet...");
          sendChunk(entry.crcSeed, entry.startOffset);
          break;

        case ERROR_DATA_OFFSET_MISMATCH:
          // The transfer moves on to the following chunk, seeded with its CRC, only when the last
          // chunk advanced the offset; otherwise nothing is sent.
          if (entry.startOffset != entry.nextOffset) {
            AppLog.logInfo(
                this.tag + "ERROR_DATA_OFFSET_MISMATCH, resending last data packet...");
            sendChunk(entry.crc, entry.nextOffset);
          }
          break;

        case ABORT_REQUEST:
          log("ABORT_REQUEST");
          handleFailure(TransferFailure.REMOTE_DEVICE_ABORT_TRANSFER);
          break;

        case TRANSFER_SUCCESSFUL:
          // While bytes remain (for example 300 > 120), the next chunk goes out. Once nextOffset
          // reaches the length, the transfer completes through handleFailure(null).
          if (entry.data.length > entry.nextOffset) {
            log("TRANSFER_SUCCESSFUL, sending next data packet...");
            sendChunk(entry.crc, entry.nextOffset);
          } else {
            handleFailure(null);
          }
          break;
      }
    }
  }

  /**
   * Clears every entry and the listener. A reply that arrives afterwards finds no head and is
   * ignored by handleResponse.
   */
  public void reset() {
    this.flushQueue();
    this.entries.clear();
    this.listener = null;
  }

  /** Finishes the current transfer; a null failure means it completed successfully. */
  private void handleFailure(TransferFailure aFailure) {
    // The listener is called before the head is removed. On any failure flushQueue removes the
    // head; in every case the next queued entry, if any, is then started.
    TransferEntry head = entries.peek();

    if (head != null) {
      if (listener != null) {
        listener.accept(aFailure);
      }
      if (aFailure == null) {
        entries.poll(); // dequeue job
      }
    }

    if (aFailure == TransferFailure.DATA_TRANSFER_FAILED) {
      log("unable to send data to the remote device, flushing transfer queue: " + entries);
      flushQueue();
    } else if (aFailure == TransferFailure.REMOTE_DEVICE_ABORT_TRANSFER) {
      log(
          "remote device has requested the entire transfer to be aborted, flushing transfer queue: "
              + entries);
      flushQueue();
    } else if (aFailure == TransferFailure.REMOTE_DEVICE_UNKNOWN_OR_NOT_SUPPORTED_OPERATION) {
      log(
          "remote device does not support this GFDI message, flushing transfer queue: " + entries);
      flushQueue();
    } else if (aFailure == TransferFailure.GNCS_DATA_SOURCE_CREATE_FAILED) {
      log("unable to create GFDI message, flushing transfer queue: " + entries);
      flushQueue();
    }
    if (entries.peek() != null) {
      // continue with the next queued transfer
      startTransfer();
    }
  }

  private void log(String msg) {
    AppLog.logDebug(tag + msg);
  }
}
