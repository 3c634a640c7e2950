/*
 * Defines a handler that is given an int mode and released later. Its nested Factory builds one
 * from a Context, a mode and a communicator, and may return null. shouldAwaitHandshake returns
 * false unless an implementation overrides it.
 */
package com.garmin.health;

import android.content.Context;

public interface SessionHandler {
   void setMode(int mode);

   void release();

public default boolean shouldAwaitHandshake() {
    return false;
  }
  
  public interface Factory {
   
    @androidx.annotation.Nullable
    SessionHandler create(@androidx.annotation.NonNull Context context, int mode, @androidx.annotation.NonNull MultiLinkCommunicator communicator);
  }
}
