/*
 * Exposes an optional priority and URL; either accessor may return null.
 */
package com.garmin.health;

public interface HttpStatusException {
   @Annotations.Nullable
   Integer getPriority();

   @Annotations.Nullable
   String getUrl();
}
