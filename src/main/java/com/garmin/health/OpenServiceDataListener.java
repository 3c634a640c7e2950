/*
 * Relays data and close events from a service target to an OpenServiceCallback, forwarding only
 * events whose service id matches the channel held by the given OpenServiceFunction.
 */
package com.garmin.health;

import androidx.annotation.NonNull;

class OpenServiceDataListener implements ServiceDataListener {
  final OpenServiceFunction function;

  @Override
  public void onData(int serviceId, @NonNull byte[] data) {
    if (serviceId == function.service.id) {
      function.callback.onServiceData(function.service, data);
    }
  }

  @Override
  public void onClosed(int serviceId) {
    if (serviceId == function.service.id) {
      function.callback.onServiceClosed(function.service);
    }
  }

  public OpenServiceDataListener(final OpenServiceFunction function) {
    this.function = function;
  }
}
