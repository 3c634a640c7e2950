package com.garmin.health;

/**
 * Data class that holds the transferred size and the total transfer time of a file transfer.
 */
public final class FileTransferMetrics {
	private final long transferredSize;
	private final long totalTransferTime;
	
	public FileTransferMetrics(long transferredSize, long totalTransferTime) {
		this.transferredSize = transferredSize;
		this.totalTransferTime = totalTransferTime;
	}
	
	/**
	 * The component accessors follow declaration order for destructuring: transferredSize, then
	 * totalTransferTime.
	 */
	public final long component1() {
		return this.transferredSize;
	}
	
	public final long component2() {
		return this.totalTransferTime;
	}
	
	/**
	 * Returns a new instance with the given values.
	 *
	 * @param transferredSize     the transferred size
	 * @param totalTransferTime   the total transfer time
	 */
	@org.jetbrains.annotations.NotNull
	public final FileTransferMetrics copy(long transferredSize, long totalTransferTime) {
		return new FileTransferMetrics(transferredSize, totalTransferTime);
	}
	
	// Default-argument bridge: each set bit in mask takes the current value instead of the argument.
	public static FileTransferMetrics copy$default(FileTransferMetrics metrics, long transferredSize, long totalTransferTime, int mask, Object unused) {
		// Bit 1 keeps the current transferredSize and bit 2 keeps the current totalTransferTime.
		// For example, mask 2 with arguments (5, 0) gives (5, current totalTransferTime). The last
		// parameter is ignored.
		if ((mask & 1) != 0) {
			transferredSize = metrics.transferredSize;
		}
		
		if ((mask & 2) != 0) {
			totalTransferTime = metrics.totalTransferTime;
		}
		
		return metrics.copy(transferredSize, totalTransferTime);
	}
	
	public final long getTransferredSize() {
		return this.transferredSize;
	}
	
	public final long getTotalTransferTime() {
		return this.totalTransferTime;
	}
	
	public boolean equals(@org.jetbrains.annotations.Nullable Object other) {
		// The same instance is equal immediately. Otherwise the other object must be a
		// FileTransferMetrics with both longs matching.
		if (this != other) {
			if (other instanceof FileTransferMetrics) {
				FileTransferMetrics that = (FileTransferMetrics)other;
				if (this.transferredSize == that.transferredSize && this.totalTransferTime == that.totalTransferTime) {
					return true;
				}
			}
			
			return false;
		} else {
			return true;
		}
	}
	
	public int hashCode() {
		// Example: sizes 1 and 2 hash to 1 * 31 + 2 = 33.
		return Long.hashCode(this.transferredSize) * 31 + Long.hashCode(this.totalTransferTime);
	}
	
	@org.jetbrains.annotations.NotNull
	public String toString() {
		return "FileTransferMetrics(transferredSize=" + this.transferredSize + ", totalTransferTime=" + this.totalTransferTime + ")";
	}
}
