package com.garmin.device.realtime.util;

import com.garmin.device.realtime.RealTimeDataType;
import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.UUID;

/**
 * Maps each {@link RealTimeDataType} to the BLE characteristic that carries it on the legacy
 * real-time service, and each multi-link service id to its data type.
 */
public final class RealTimeUuidDefinition {

    /**
     * Characteristic UUIDs of the legacy real-time service, one per data type. The tree holds no
     * such UUIDs, so this table is empty: legacy real-time characteristics are not recognised and
     * callers treat every type as unmapped (multi-link ids below still work).
     */
    public static final Map<RealTimeDataType, UUID> REAL_TIME_DATA_TYPE_TO_UUID =
            ImmutableMap.<RealTimeDataType, UUID>builder().build();

    /** The reverse of {@link #REAL_TIME_DATA_TYPE_TO_UUID}. */
    public static final Map<UUID, RealTimeDataType> REAL_TIME_UUID_TO_DATA_TYPE;

    /** Multi-link service id ({@link RealTimeDataType#multiLinkId}) to data type. */
    public static final Map<Integer, RealTimeDataType> REAL_TIME_MULTI_LINK_ID_TO_DATA_TYPE;

    static {
        ImmutableMap.Builder<UUID, RealTimeDataType> byUuid = ImmutableMap.builder();
        for (Map.Entry<RealTimeDataType, UUID> entry : REAL_TIME_DATA_TYPE_TO_UUID.entrySet()) {
            byUuid.put(entry.getValue(), entry.getKey());
        }
        REAL_TIME_UUID_TO_DATA_TYPE = byUuid.build();

        ImmutableMap.Builder<Integer, RealTimeDataType> byId = ImmutableMap.builder();
        for (RealTimeDataType type : RealTimeDataType.values()) {
            byId.put(type.multiLinkId, type);
        }
        REAL_TIME_MULTI_LINK_ID_TO_DATA_TYPE = byId.build();
    }

    private RealTimeUuidDefinition() {
    }
}
