package com.garmin.health;

/**
 * <p>Wallet commands.</p>
 */
public enum WalletCommand {
    TRANSACTION_COMPLETED((short) 0),
    EXPRESS_TRANSIT_HISTORY((short) 1),
    EXPRESS_TRANSIT_BALANCE((short) 2),
    ALIPAY_PAYMENT_CODE((short) 3),
    WECHAT_PAYMENT_CODE((short) 4),
    /**
     * Invalid value
     */
    INVALID((short) 255);
  
    /**
     * Finds the enum value associated with the supplied code
     *
     * @param code The code of the enum value to find
     * @return The enum value associated with the supplied code
     */
    public static WalletCommand fromCode(Short code) {
        WalletCommand[] values = WalletCommand.values();

        for (WalletCommand value : values) {
            // code is unboxed here, so passing null throws NullPointerException instead of
            // returning INVALID.
            if (code == value.getCode()) {
                return value;
            }
        }

        // Unlisted codes fall back to INVALID, so this method never returns null.
        return INVALID;
    }

    /**
     * Returns the name of the enum value as a String
     *
     * @param value The enum value to get the name of
     * @return The name of the enum value
     */
    public static String nameOf(WalletCommand value) {
        // Returns the constant identifier, e.g. ALIPAY_PAYMENT_CODE. value must not be null.
        return value.name();
    }

     /**
     * The code associated with the enum value
     */
    protected short code;

    /**
     * Constructor
     *
     * @param code The code associated with the enum value
     */
    WalletCommand(short code) {
        this.code = code;
    }

    /**
     * Gets the code associated with the enum value
     *
     * @return The code associated with the enum value
     */
    public short getCode() {
        return code;
    }

}
