/*
 * Callback contract for device sessions. onTransferEvent reports a named operation for one session
 * UUID, with an int time and a completion flag, and the other two methods report a source being
 * added or removed.
 */
package com.garmin.health;

import java.util.UUID;

public interface DeviceSessionListener {
  void onTransferEvent(@org.jetbrains.annotations.NotNull DeviceInfo session, @org.jetbrains.annotations.NotNull UUID sessionId,
                       @org.jetbrains.annotations.NotNull String name, @org.jetbrains.annotations.NotNull String operation,
                       int time, boolean completed);

  void onDeviceAdded(@org.jetbrains.annotations.NotNull ImportResultSource importResultSource);

  void onDeviceRemoved(@org.jetbrains.annotations.NotNull ImportResultSource importResultSource);
}
