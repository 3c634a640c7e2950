/*
 * Records a query's time span and count under a fresh random request ID.
 */
package app.model

import java.util.UUID

class QueryLog(val startMillis: Long, val endMillis: Long, val resultCount: Int) {
    val requestId: String = UUID.randomUUID().toString()
}
