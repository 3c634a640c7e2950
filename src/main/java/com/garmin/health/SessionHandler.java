package com.garmin.health;

import android.content.Context;

public interface SessionHandler {
   void setMode(int mode);

   void release();

/**
 * Returns false unless an implementation overrides it.
 */
public default boolean isEnabled2() {
    return false;
  }
  
  public interface SessionHandlerFactory {
   
    @h.q0_2
    SessionHandler create(@h.o0_2 Context context, int mode, @h.o0_2 Communicator communicator);
  }
}
