/*
 * Passes a remote LoggedDataCursor, wrapped in LoggingCursor, to a Consumer<Cursor> for
 * LoggingDelegate.streamLoggedData. Success is delivered on the binder thread that calls onCursor;
 * failure arrives as a null posted to the main thread.
 */
package com.garmin.health.service;

import android.database.Cursor;

import com.garmin.health.GHException;
import com.garmin.health.GarminHealthService;
import com.garmin.health.LoggedDataCursor;

import java.util.function.Consumer;

import com.google.common.base.Throwables;

class CursorCallback extends GarminHealthService.IdentifiedService {
  @Override
  public void onCursor(LoggedDataCursor cursor) {
    try {
      // A null remote cursor stays null. Exceptions from the consumer are logged, not returned to
      // the service.
      consumer.accept(cursor != null ? new AbstractServiceDeviceManager.LoggingCursor(cursor) : null);
    } catch (Throwable e) {
      AbstractServiceDeviceManager.LOG.info("Error accepting logging result...", e);
    }
  }

  @Override
  public void onException(GHException exception) {
    AbstractServiceDeviceManager.LOG.info("Issue Producing Logging Stream for Partner Call",
        Throwables.getStackTraceAsString(exception.getReason()));
    AbstractServiceDeviceManager.postToMainThread(() -> emitNullCursor(consumer));
  }

  private static void emitNullCursor(Consumer<Cursor> consumer) {
    consumer.accept(null);
  }

  final AbstractServiceDeviceManager.LoggingDelegate delegate;
  final Consumer<Cursor> consumer;

  public CursorCallback(AbstractServiceDeviceManager.LoggingDelegate delegate, String format,
                        Consumer<Cursor> consumer) {
    super(format);
    this.delegate = delegate;
    this.consumer = consumer;
  }

}
