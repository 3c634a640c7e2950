package com.garmin.health;

/**
 * A decoded response to a SCSI command (the R of a {@link MessageCodec}).
 */
public interface ScsiResponse {
}
