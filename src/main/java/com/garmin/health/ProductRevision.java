/*
 * Maps product revision codes to enum constants, numbered 0x00 to 0x19 in declaration order, with
 * INVALID at 0xFF.
 */
package com.garmin.health;

public enum ProductRevision {
    _1((short)0X00),
    _2((short)0X01),
    _3((short)0X02),
    _4((short)0X03),
    _4_PLUS((short)0X04),
    _5((short)0X05),
    _5_PLUS((short)0X06),
    _6A((short)0X07),
    _6A_PLUS((short)0X08),
    _6B((short)0X09),
    _6B_PLUS((short)0X0A),
    _6C((short)0X0B),
    _6C_PLUS((short)0X0C),
    _7A((short)0X0D),
    _7A_PLUS((short)0X0E),
    _7B((short)0X0F),
    _7B_PLUS((short)0X10),
    _7C((short)0X11),
    _7C_PLUS((short)0X12),
    _8A((short)0X13),
    _8A_PLUS((short)0X14),
    _8B((short)0X15),
    _8B_PLUS((short)0X16),
    _8C((short)0X17),
    _8C_PLUS((short)0X18),
    _9A((short)0X19),
    /**
     * A code of 0xFF and any unmatched code both decode to INVALID.
     */
    INVALID((short)0xFF);

    protected short code;

    /**
     * Linear scan over all constants: fromCode(4) returns _4_PLUS, fromCode(0x1A) returns INVALID,
     * and a null code throws NullPointerException on unboxing.
     */
    public static ProductRevision fromCode(final Short code) {
        for (ProductRevision item : ProductRevision.values()) {
            if (code.shortValue() == item.code) {
                return item;
            }
        }
        return INVALID;
    }

    public static String describe(ProductRevision item) {
        return item.name();
    }

    private ProductRevision(short value) {
        this.code = value;
    }

    public short getCode() {
        return this.code;
    }
}
