package com.garmin.health;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TransportArgs {
	private final long uid;
	private final long expectedSize;

	public TransportArgs(long uid, long expectedSize) {
		this.uid = uid;
		this.expectedSize = expectedSize;
	}

    public final long getUid() {
        return uid;
    }

    /**
     * Widens an int size to long, so both constructors give equal objects for the same numbers.
     */
    public TransportArgs(long uid, int expectedSize) {
        this(uid, (long) expectedSize);
    }

    @NotNull
	public final TransportArgs copy(
		long uid,
        long expectedSize
	) {
		return new TransportArgs(uid, expectedSize);
	}

    /**
     * Copies the given args; a set bit in the mask keeps the current value instead of the passed one.
     * @param args TransportArgs this function is called on.
     * @param uid Used unless bitmask & 1 is set, in which case the current value is kept.
     * @param expectedSize Used unless bitmask & 2 is set, in which case the current value is kept.
     * @param mask This is a bitmask indicating which parameters to ignore
     */
	public static TransportArgs copy(
		TransportArgs args,
		long uid,
		long expectedSize,
		int mask,
		Object o
	) {
        // Example: with args (1, 2), uid 5, size 10 and mask 2, the result is (5, 2); mask 3 gives
        // a copy equal to args.
        return args.copy(
            (mask & 1) != 0 ?  args.uid : uid,
            (mask & 2) != 0 ? args.expectedSize : expectedSize
        );
	}

	public final long getExpectedSize() {
		return this.expectedSize;
	}

    /**
     * Same value as getExpectedSize.
     */
    public final long getSize() {
        return this.expectedSize;
    }

    public final long getUidValue() {
        return this.uid;
    }

	@Override
	public boolean equals(@Nullable Object a) {
		if (this == a) {
			return true;
		} else if (!(a instanceof TransportArgs)) {
			return false;
		} else {
			TransportArgs b = (TransportArgs) a;

			if (this.uid != b.uid) {
				return false;
			} else {
				return this.expectedSize == b.expectedSize;
			}
		}
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal args always share a hash: 31 * hash(uid) +
		// hash(expectedSize).
		int c = Long.hashCode(this.uid);

		return c * 31 + Long.hashCode(this.expectedSize);
	}

	@NotNull
	@Override
	public String toString() {
		return (
			"TransportArgs(uid=" +
			this.uid +
			", expectedSize=" +
			this.expectedSize +
			")"
		);
	}
}
