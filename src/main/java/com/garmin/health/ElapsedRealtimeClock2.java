package com.garmin.health;

import android.os.SystemClock;

final class ElapsedRealtimeClock2 implements TimeSource {
   public ElapsedRealtimeClock2() {
   }

   /**
    * Milliseconds since boot, counting deep sleep, so wall-clock changes never affect it.
    */
   @Override
   public long now() {
      return SystemClock.elapsedRealtime();
   }
}
