/*
 * A file-transfer callback that also receives each transfer item, together with a direction
 * string.
 */
package com.garmin.health;

import org.jetbrains.annotations.NotNull;

/**
 * @exclude
 */
public interface ConnectionTransferCallback extends FileTransferService.TransferCallback {
    void handleEvent(@NotNull String dir, @NotNull TransferItem transferItem);
}
