/*
 * Collects a logging result sent in parts and completes waitFuture once they have all arrived, for
 * LoggingDelegate.fetchLoggedData. The service reports the part count through onInteger and sends
 * each part through onLoggingResult, which appends it to the shared compiledResults list. A
 * reported error completes waitFuture exceptionally instead.
 */
package com.garmin.health.service;

import com.garmin.health.GHException;
import com.garmin.health.GarminHealthService;
import com.garmin.health.customlog.LoggingResult;
import com.google.common.util.concurrent.SettableFuture;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class LoggingResultCallback extends GarminHealthService.IdentifiedService {
  @Override
  public void onLoggingResult(LoggingResult result) {
    synchronized (waitFuture) {
      try {
        // A null part, or a part that arrives while expectedParts is still -1 or is 0, completes
        // the wait at once and is not added. For example, onInteger(3) followed by three parts
        // raises partCounter to 1, 2 and 3, and the third part completes waitFuture.
        if (result == null || expectedParts.get() <= 0) {
          AbstractServiceDeviceManager.LOG.debug("Returning empty logging result, or for size < 1");
          waitFuture.set(null);
          return;
        }

        AbstractServiceDeviceManager.LOG.info(
            "Received LoggingResult Part %d of a Total %d Parts. Estimated size = %d bytes",
            partCounter.get(), expectedParts.get(), result.estimateSize());
        compiledResults.add(result);
        if (expectedParts.get() == partCounter.incrementAndGet()) {
          waitFuture.set(null);
        }
      } catch (Throwable e) {
        // An exception here is logged and leaves waitFuture pending, so the waiting thread keeps
        // blocking.
        AbstractServiceDeviceManager.LOG.info("Error accepting logging result...", e);
      }
    }
  }

  @Override
  public void onInteger(int count) {
    expectedParts.set(count);
  }

  @Override
  public void onException(GHException exception) {
    waitFuture.setException(exception.getReason());
  }

  private final AtomicInteger partCounter = new AtomicInteger(0);
  /**
   * -1 until onInteger reports the count; the check in onLoggingResult treats any value of 0 or
   * less as nothing to wait for.
   */
  private final AtomicInteger expectedParts = new AtomicInteger(-1);
  final AbstractServiceDeviceManager.LoggingDelegate delegate;
  final SettableFuture waitFuture;
  final List<LoggingResult> compiledResults;

  public LoggingResultCallback(AbstractServiceDeviceManager.LoggingDelegate delegate, String tag,
                               SettableFuture future,
                               List<LoggingResult> results) {
    super(tag);
    this.delegate = delegate;
    waitFuture = future;
    compiledResults = results;
  }
}
