/*
 * Holds one connection's ID alongside four optional, reassignable byte-array fields.
 */
package com.garmin.health

class ConnectionPayload (
  val connectionId: String,
  var sessionKey: ByteArray? = null,
  var iv: ByteArray? = null,
  var authTag: ByteArray? = null,
  var extra: ByteArray? = null
)
