/*
 * Kinds of frame coding failure: buffer overruns, early frame end, unknown state.
 */
package com.garmin.health;

public enum FrameErrorType
{
    DECODE_BUFFER_OVERRUN,
    ENCODE_BUFFER_OVERRUN,
    UNEXPECTED_END_OF_FRAME,
    UNKNOWN_STATE
}
