/*
 * TimeSource reading SystemClock.elapsedRealtime: milliseconds since boot, counting sleep and
 * unaffected by wall-clock changes.
 */
package com.garmin.health;

import android.os.SystemClock;

final class ElapsedRealtimeTimeSource implements TimeSource {
   public ElapsedRealtimeTimeSource() {
   }

   @Override
   public long now() {
      return SystemClock.elapsedRealtime();
   }
}
