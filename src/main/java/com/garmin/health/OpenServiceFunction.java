package com.garmin.health;

import functions.Transformer;
import nullness.MaybeNull;

/**
 * Adapts a registration result to the callback style of openService. The transformed future
 * carries no value.
 */
class OpenServiceFunction implements Transformer<OutputStreamAdapter, Void> {
  final MultiLinkCommunicator communicator;
  final MessageChannel service;
  final MultiLinkCommunicator.OpenServiceCallback callback;

  public OpenServiceFunction(MultiLinkCommunicator communicator, MessageChannel service, MultiLinkCommunicator.OpenServiceCallback callback) {
    this.communicator = communicator;
    this.service = service;
    this.callback = callback;
  }

  @Override
  @MaybeNull
  public Void apply(@MaybeNull OutputStreamAdapter output) {
    // With a null output, no listener is attached and the callback never fires.
    if (output != null) {
      output.addDataListener(new OpenServiceDataListener(this));
    }
    return null;
  }
}
