package com.garmin.health;

/**
 * ChunkType
 * <p>
 * Enumeration used to represent the different types of chunks supported.
 */
public enum ChunkType {
    MAP((short) 0),
    DATA((short) 1),
    INVALID((short) 0xff); // Invalid Chunk Type.

    /**
     * Constant value associated with the ChunkType.
     */
    protected short value;

    /**
     * Get the ChunkType enum associated with the short value in the parameter.
     *
     * @param value - short value used to find the corresponding enum.
     *
     * @return The enum corresponding to the short, or INVALID if no matches found.
     */
    public static ChunkType fromValue(Short value) {
        for (ChunkType type : ChunkType.values()) {
            // value is unboxed for the comparison, so a null argument throws NullPointerException
            // instead of returning INVALID.
            if (value == type.value) {
                return type;
            }
        }

        // Unknown values fall back to INVALID. The value 0xff also maps to INVALID.
        return ChunkType.INVALID;
    }

    public static String nameOf(ChunkType chunkType) {
        return chunkType.name();
    }

    /**
     * Private constructor to initialize storage fields.
     *
     * @param value - short value associated with the ChunkType.
     */
    private ChunkType(short value) {
        this.value = value;
    }

    /**
     * Get the short value associated with the ChunkType.
     *
     * @return the value of this ChunkType
     */
    public short getValue() {
        return value;
    }
}
