/*
 * Marks a cancelled transfer as a HealthException with a fixed message and no cause.
 */
package com.garmin.health;

public final class TransferCancelledException extends HealthException {
   public TransferCancelledException() {
      super("Transfer cancelled", (Exception)null);
   }
}
