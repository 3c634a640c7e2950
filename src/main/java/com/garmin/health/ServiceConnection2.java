package com.garmin.health;

import android.content.Context;

public class ServiceConnection2 extends DataManager {
   /**
    * The implicit super() call needs DataManager to have an accessible no-argument constructor.
    */
   public ServiceConnection2(final Context context, final IRemoteGHService service,
                             final com.google.common.util.concurrent.SettableFuture<Void> disconnectFuture) {

   }
}
