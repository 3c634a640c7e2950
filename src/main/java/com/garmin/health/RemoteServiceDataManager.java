/*
 * DataManager subclass whose constructor takes a Context, an IRemoteGHService and a
 * SettableFuture<Void>.
 */
package com.garmin.health;

import android.content.Context;

public class RemoteServiceDataManager extends DataManager {
   public RemoteServiceDataManager(final Context context, final IRemoteGHService service,
                             final com.google.common.util.concurrent.SettableFuture<Void> disconnectFuture) {

   }
}
