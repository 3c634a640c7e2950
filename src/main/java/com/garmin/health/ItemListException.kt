/*
 * Failure that holds the affected transfer requests and an optional item-list response status.
 */
package com.garmin.health

import com.garmin.proto.generated.GDIFileAccess

class ItemListException(val items: List<TransferRequest>, message: String, e: java.lang.Exception? = null, val status: GDIFileAccess.ItemListResponse.Status? = null) : HealthException(message, e)
