/*
 * Wraps a GfdiTrafficLogger in the right GfdiCustomLogger form, running it on the default
 * coroutine dispatcher.
 */
package com.garmin.health;

public final class FlowAdaptersKt {

    @org.jetbrains.annotations.Nullable
    public static final GfdiCustomLogger toFlowWrapper(@org.jetbrains.annotations.Nullable final GfdiTrafficLogger $this$toFlowWrapper) {
        if ($this$toFlowWrapper == null) {
            return null;
        }
        // Checked first, so an object that is already a GfdiCustomLogger is returned as it is and
        // never wrapped twice.
        if ($this$toFlowWrapper instanceof GfdiCustomLogger) {
            return (GfdiCustomLogger) $this$toFlowWrapper;
        }
        if ($this$toFlowWrapper instanceof SmartMessageListener) {
            return new SafeGfdiCustomProtobufLogger((SmartMessageListener) $this$toFlowWrapper, kotlinx.coroutines.Dispatchers.getDefault());
        }
        return new GfdiCustomLogger($this$toFlowWrapper, kotlinx.coroutines.Dispatchers.getDefault());
    }
}
