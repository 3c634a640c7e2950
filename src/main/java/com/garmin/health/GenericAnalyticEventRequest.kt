/*
 * Wraps analytic events for Gson under the "GenericAnalyticEvents" key.
 */
package com.garmin.health

import com.google.gson.annotations.SerializedName

data class GenericAnalyticEventRequest(
  @SerializedName("GenericAnalyticEvents")
  var events: List<GenericAnalyticEvent>
)
