/*
 * Pairs a resource update status with an optional active priority and gives each case a short
 * readable form.
 */
package com.garmin.health

import com.garmin.proto.generated.GDIFileAccess.ResourceUpdateNotification

data class ResourceUpdateEvent(
  val status: ResourceUpdateNotification.Status,
  val activePriority: Int?
) {
  override fun toString(): String {
    return when (status) {
      ResourceUpdateNotification.Status.CURRENT_PRIORITY_LOWERED -> {
        // A lowered priority with no active priority means no transfer is running; otherwise the
        // generic form is used.
        if (activePriority == null) {
          "ResourceUpdateEvent(NO_TRANSFER_ACTIVE)"
        } else {
          "ResourceUpdateEvent($status, activePriority=$activePriority)"
        }
      }
      ResourceUpdateNotification.Status.FILE_SPACE_FREED -> "ResourceUpdateEvent(SPACE_FREED)"
      else -> "ResourceUpdateEvent($status, activePriority=$activePriority)"
    }
  }
}
