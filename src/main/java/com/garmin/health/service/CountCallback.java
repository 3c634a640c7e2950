/*
 * Receives a count answer from the remote service and hands it to a Consumer<Integer> for
 * LoggingDelegate.streamLoggedDataByType. A positive count is passed on the binder thread where it
 * arrives; zero, negative counts and failures all reach the consumer as null, with failures posted
 * to the main thread.
 */
package com.garmin.health.service;

import com.garmin.health.GHException;
import com.garmin.health.GarminHealthService;

import java.util.function.Consumer;

import com.google.common.base.Throwables;

class CountCallback extends GarminHealthService.IdentifiedService {

  @Override
  public void onInteger(int count) {
    try {
      // 5 gives 5, while 0 and -1 both give null, so the consumer cannot tell no data from an
      // error. A consumer that throws is logged, not reported back to the service.
      consumer.accept(count > 0 ? count : null);
    } catch (Throwable e) {
      AbstractServiceDeviceManager.LOG.info("Error accepting logging result...", e);
    }
  }

  @Override
  public void onException(GHException exception) {
    AbstractServiceDeviceManager.LOG.info("Issue Producing Logging Stream for Partner Call",
        Throwables.getStackTraceAsString(exception.getReason()));
    AbstractServiceDeviceManager.postToMainThread(() -> emitNullCount(consumer));
  }

  private static void emitNullCount(Consumer<Integer> consumer) {
    consumer.accept(null);
  }

  final AbstractServiceDeviceManager.LoggingDelegate delegate;
  final Consumer<Integer> consumer;

  public CountCallback(AbstractServiceDeviceManager.LoggingDelegate delegate, String format,
                       Consumer<Integer> consumer) {
    super(format);
    this.delegate = delegate;
    this.consumer = consumer;
  }
}
