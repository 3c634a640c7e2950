/*
 * Lists the extended info types, each holding a byte value from 0 to 4 in declaration order.
 */
package com.garmin.health;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/**
 * Extended info types with their byte values.
 */
public enum ExtendedInfoType
{
    SUPPORTED_PROTOCOLS((byte) 0),

    ADVERTISING_DATA((byte) 1),

    MULTI_LINK_VERSION((byte) 2),

    PRODUCT_NUMBER((byte) 3),

    IDENTITY_ADDRESS((byte) 4);

    @JvmField
    public final byte value;

    ExtendedInfoType(byte id)
    {
        this.value = id;
    }

    @NotNull
    public static EnumEntries<ExtendedInfoType> getKeys()
    {
        return KEYS;
    }

    /**
     * Built from values() after the constants exist, so getKeys returns all five constants in
     * declaration order.
     */
    private static final EnumEntries<ExtendedInfoType> KEYS = EnumEntriesKt.enumEntries(
            values());
}
