/*
 * Immutable value holding the two numbers of a SCSI READ CAPACITY (10) reply: the logical block
 * address and the block length. Equality, the hash and toString use both fields, and copy or
 * copy$default return a new instance with chosen fields replaced. getBlockAddress returns the same
 * field as getLogicalBlockAddress, and getBlockSize the same as getBlockLength.
 */
package com.garmin.health;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReadCapacity10Response implements ScsiResponse {
    private final int blockLength;
    private final int logicalBlockAddress;

    /**
     * Bit 1 of mask keeps this response's logical block address and bit 2 its block length,
     * overriding the values passed in. Example: mask 2 with arguments (8, 4096) gives address 8
     * and the original block length.
     */
    public static ReadCapacity10Response copy$default(ReadCapacity10Response response, int logicalBlockAddress, int blockLength, int mask, Object handler) {
        if ((mask & 1) != 0) {
            logicalBlockAddress = response.logicalBlockAddress;
        }
        if ((mask & 2) != 0) {
            blockLength = response.blockLength;
        }
        return response.copy(logicalBlockAddress, blockLength);
    }

    public final int getLogicalBlockAddress() {
        return this.logicalBlockAddress;
    }

    @NotNull
    public final ReadCapacity10Response copy(int logicalBlockAddress, int blockLength) {
        return new ReadCapacity10Response(logicalBlockAddress, blockLength);
    }

    public ReadCapacity10Response(int logicalBlockAddress, int blockLength) {
        this.logicalBlockAddress = logicalBlockAddress;
        this.blockLength = blockLength;
    }

    public final int getBlockAddress() {
        return this.logicalBlockAddress;
    }

    public final int getBlockLength() {
        return this.blockLength;
    }

    public final int getBlockSize() {
        return this.blockLength;
    }

    @Override
    @NotNull
    public String toString() {
        return "ReadCapacity10Response(logicalBlockAddress=" + this.logicalBlockAddress + ", blockLength=" + this.blockLength + ")";
    }

    @Override
    public int hashCode() {
        // Computed as 31 times the address plus the length, since Integer.hashCode returns the
        // value itself. Swapping the two values therefore usually changes the hash: (1, 2) gives
        // 33, while (2, 1) gives 63.
        return (Integer.hashCode(this.logicalBlockAddress) * 31) + Integer.hashCode(this.blockLength);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReadCapacity10Response)) {
            return false;
        }
        ReadCapacity10Response response = (ReadCapacity10Response) other;
        // Two responses are equal only when both the address and the length match.
        return this.logicalBlockAddress == response.logicalBlockAddress && this.blockLength == response.blockLength;
    }
}
