package com.garmin.health;

/**
 * FIT constants: the invalid value of each base type, in the Java type the profile uses for it
 * (sint8 byte; enum, uint8, uint8z and byte short; uint16 and sint32 int; uint32 and sint64
 * long), and the protocol versions a file header can name.
 */
public final class FitProtocolConstants {
    public static final short ENUM_INVALID = 0xFF;
    public static final byte SINT8_INVALID = 0x7F;
    public static final short UINT8_INVALID = 0xFF;
    public static final short SINT16_INVALID = 0x7FFF;
    public static final int UINT16_INVALID = 0xFFFF;
    public static final int SINT32_INVALID = 0x7FFFFFFF;
    public static final long UINT32_INVALID = 0xFFFFFFFFL;
    public static final float FLOAT32_INVALID = Float.NaN;
    public static final double FLOAT64_INVALID = Double.NaN;
    public static final short UINT8Z_INVALID = 0x00;
    public static final int UINT16Z_INVALID = 0x0000;
    public static final long UINT32Z_INVALID = 0x00000000L;
    public static final short BYTE_INVALID = 0xFF;
    public static final long SINT64_INVALID = 0x7FFFFFFFFFFFFFFFL;
    /** Processing interval whose values are not logged; this project's choice: the uint16 invalid value (no interval, no sample times). */
    public static final Integer PROCESSING_INTERVAL = UINT16_INVALID;

    /** The protocol version byte of the file header: major version in the high nibble. */
    public enum ProtocolVersion {
        V1_0(0x10),
        V2_0(0x20);

        private final int version;

        ProtocolVersion(int version) {
            this.version = version;
        }

        public int getVersion() {
            return version;
        }
    }

    private FitProtocolConstants() {
    }
}
