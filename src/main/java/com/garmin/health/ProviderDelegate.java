/*
 * Binds a LogSink to the HealthDatabaseAdapter that serves as its enclosing instance.
 */
package com.garmin.health;

class ProviderDelegate extends AbstractHealthService.LogSink {
   final HealthDatabaseAdapter owner;

   public ProviderDelegate(final HealthDatabaseAdapter owner) {
      // owner.super() makes owner the enclosing instance of this LogSink, so a null owner throws
      // NullPointerException.
      owner.super();
      this.owner = owner;
   }
}
