/*
 * Wraps an IDevice and reports its logged-data download state, returning false when the remote
 * call throws RemoteException.
 */
package com.garmin.health;

import android.os.RemoteException;

public class LoggedDataProxy extends AbstractDevice {
  public LoggedDataProxy(IDevice device) {
    super(device);
  }

  @Override
  public boolean isDownloadingLoggedData() {
    try {
      return this.device.isDownloadingLoggedData();
    } catch (RemoteException e) {
      return false;
    }
  }
}
