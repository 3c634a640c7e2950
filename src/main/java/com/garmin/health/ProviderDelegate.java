package com.garmin.health;

class ProviderDelegate extends AbstractHealthService.LogSink {
   final DeviceDataBridge2 owner;

   public ProviderDelegate(final DeviceDataBridge2 owner) {
      // LogSink is an inner class, so owner supplies its enclosing instance.
      owner.super();
      this.owner = owner;
   }
}
