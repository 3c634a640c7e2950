/*
 * Serves as the transform step in openService: once registration yields a target, apply attaches
 * an OpenServiceDataListener so the caller's callback receives that channel's data and close
 * events, then returns null for the Void future.
 */
package com.garmin.health;

import com.google.common.base.Function;
import androidx.annotation.Nullable;

class OpenServiceFunction implements Function<OutputStreamAdapter, Void> {
  final MultiLinkCommunicator communicator;
  final MessageChannel service;
  final MultiLinkCommunicator.OpenServiceCallback callback;

  public OpenServiceFunction(MultiLinkCommunicator communicator, MessageChannel service, MultiLinkCommunicator.OpenServiceCallback callback) {
    this.communicator = communicator;
    this.service = service;
    this.callback = callback;
  }

  @Override
  @Nullable
  public Void apply(@Nullable OutputStreamAdapter output) {
    if (output != null) {
      output.setCallback(new OpenServiceDataListener(this));
    }
    return null;
  }
}
