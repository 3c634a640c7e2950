package com.garmin.health;

/**
 * Converts IEEE 754 half-precision bits to a float.
 */
public class HalfFloat {
    private static final short MANTISSA_MASK = 0x03ff; // 2^10 - 1
    private static final short EXPONENT_MASK = 0x7c00;
    private static final int SIGN_BIT = 0x8000; // 2^15

    // mask to extract the exponent: 01111100 00000000
    private static final short EXPONENT_MASK_ALT = 0x7C00;
    // mask to extract the mantissa: 00000011 11111111
    private static final short MANTISSA_MASK_ALT = 0x03ff; // 2^10 - 1

    // exponent used for inf/-inf and NaN
    private static final int INF_NAN_EXPONENT_ADJUST = 0x3fc00;
    // starting exponent for subnormal values
    private static final int SUBNORMAL_ADJUST = 0x1c400;
    // rebias the exponent from the half bias (15) to the float bias (127)
    private static final int NORMAL_EXPONENT_ADJUST = 0x1c000;
    // used to fill the implicit bit when exponent is zero.
    private static final short IMPLICIT_BIT = 1<<10;

    // Amount of left bit shifts to correctly position sign bit.
    private static final byte SHIFT_SIGN = 16;
    // Amount of left bit shifts to correctly position mantissa.
    private static final byte SHIFT_MANTISSA = 13;

    /**
     * Only the low 16 bits of input are used. Example: 0x3C00 gives exponent 0x3C00 + 0x1C000 =
     * 0x1FC00, and shifting by 13 gives 0x3F800000, which is 1.0f.
     */
    static public float halfToFloat(int input) {
        int mantissa = input & MANTISSA_MASK_ALT;
        int exponent = input & EXPONENT_MASK_ALT;

        switch (exponent)
        {
            case 0x7C00: // when half float is inf/-inf or NaN, the exponent will be adjusted to all 1s.
                // 0x3FC00 shifted by 13 is 0x7F800000, the all-ones float exponent. The mantissa
                // bits are kept, so a NaN stays a NaN.
                exponent = INF_NAN_EXPONENT_ADJUST;
                break;
            // 0x0000 and 0x8000 pass through unchanged and become +0.0f and -0.0f.
            case 0: //If exponent is 0, then it's either a zero or subnormal value. Do normalization
                if (mantissa != 0) {
                    // adjust the subnormal number exponent. exponent = 127 - 15 + 1;
                    exponent = SUBNORMAL_ADJUST;
                    // Example: input 0x0001 shifts 10 times, leaving exponent 0x1C400 - 10 * 0x400
                    // = 0x19C00. The result 0x33800000 is 2^-24.
                    do {
                        mantissa <<= 1; // shift left.
                        exponent -= IMPLICIT_BIT; // reduce exponent by one for each shift
                    } while ((mantissa & IMPLICIT_BIT) == 0); // keep shifting until the leading 1 reaches bit 10.
                    mantissa &= MANTISSA_MASK_ALT; // Remove the implicit bit
                }
                break;
            default:
                // increase the exponent to meet the bias that float type uses
                exponent += NORMAL_EXPONENT_ADJUST;
                break;
        }

        // float sign in the first position, and 8 bits to express exponent
        int signBit = (input & SIGN_BIT) << SHIFT_SIGN;

        // The sign moves from bit 15 to bit 31: 0x8000 << 16 = 0x80000000.
        int result = signBit | ((mantissa | exponent) << SHIFT_MANTISSA);
        return Float.intBitsToFloat(result);
    }
}
