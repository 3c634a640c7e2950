package com.garmin.health;

import java.util.Arrays;

/**
 * Byte value with an optional maximum length that is applied when truncating.
 */
public abstract class TruncatableByteField {

    public static final int FLAG_TRUNCATE = 0x01;

    public final int maxLength;         //!< Maximum length in bytes, 0 if no limit
    public final int maxActions;
    public final int actionFlags;
    @Annotations.Nullable
    private byte[] value;

    public TruncatableByteField(int theMaxLength, @Annotations.Nullable byte[] value) {
        this(theMaxLength, 0, 0, value);
    }

    public TruncatableByteField(int theMaxLength, int theMaxActions, int theActionFlags, @Annotations.Nullable byte[] value) {
        maxLength = theMaxLength;
        maxActions = theMaxActions;
        actionFlags = theActionFlags;
        // Stores the caller's array by reference; later changes to that array show through until
        // setValue replaces it.
        this.value = value;
    }

    public void setValue(@Annotations.Nullable byte[] value) {
        this.value = value;
    }

    /**
     * Gets the value as a byte[], truncated by maxLength.
     */
    @Annotations.NonNull
    public byte[] getValue() {
        return getValue(true);
    }

    /**
     * Gets the value as a byte[], optionally truncated.
     * @param applyWithinMessageTruncation When true, truncates by maxLength, else returns unchanged.
     * @return A copy of the possibly truncated data, or an empty array.
     */
    @Annotations.NonNull
    public byte[] getValue(boolean applyWithinMessageTruncation) {
        if (value == null) {
            // A null value reads as empty, so callers never get null.
            return new byte[0];
        }
        // Always a new array, so changing the result never alters the stored value.
        return Arrays.copyOf(value, getLength(applyWithinMessageTruncation));
    }

    /**
     * Gets the length of the value, applying the maxLength constraint.
     */
    public int getLength() {
        return getLength(true);
    }

    /**
     * Gets the length of the value, optionally applying the maxLength constraint.
     * @param applyWithinMessageTruncation True to truncate, false otherwise.
     */
    public int getLength(boolean applyWithinMessageTruncation) {
        if (value == null) {
            return 0;
        }

        if (applyWithinMessageTruncation) {
            int safeTruncationIndex = maxLength;
            if (safeTruncationIndex != 0) {
                // Only values longer than maxLength are cut. This check also keeps
                // value[maxLength] within bounds.
                if (value.length > safeTruncationIndex) {
                    // Step back over UTF-8 continuation bytes so a character is not split
                    while (safeTruncationIndex > 0 && (value[safeTruncationIndex] & 0xc0) == 0x80) {
                        safeTruncationIndex -= 1;
                    }
                    // Example: maxLength 4 with bytes a, b and a three-byte character at 2 to 4
                    // steps back from index 4 to 2 and returns 2.
                    return safeTruncationIndex;
                }
            }
        }

        return value.length;
    }

}
