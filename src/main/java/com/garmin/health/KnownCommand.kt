/*
 * Maps 16-bit codes to named commands: each request has a response entry with the negated code,
 * plus separate codes for bad requests and errors; fromCode finds an entry by its raw value.
 */
package com.garmin.health

enum class KnownCommand(val code: Short) {
  WC_SCAN(0x0001),
  WR_SCAN(-0x0001),
  WC_CONNECT(0x0002),
  WR_CONNECT(-0x0002),
  WC_DISCONNECT(0x0003),
  WR_DISCONNECT(-0x0003),
  WC_RETRIEVE(0x0004),
  WR_RETRIEVE(-0x0004),
  WC_SETC(0x0005),
  WR_SETC(-0x0005),
  WC_QUERYC(0x0006),
  WR_QUERYC(-0x0006),
  WC_WSUPPORT(0x0007),
  WR_WSUPPORT(-0x0007),
  WC_TSUPPORT(0x0008),
  WR_TSUPPORT(-0x0008),
  WC_SYNC(0x0009),
  WR_SYNC(-0x0009),
  WC_SETSYNC_CFG(0x000A),
  WR_SETSYNC_CFG(-0x000A),
  BAD_REQUEST(0x7FFF),
  ERROR(0x7FFE);

  companion object {
    /**
     * All codes are distinct, so associateBy loses no entry.
     */
    private val byCode = entries.associateBy { it.code }

    /**
     * Unknown codes give null, e.g. 0x000B.
     */
    fun fromCode(code: Short): KnownCommand? = byCode[code]

    /**
     * BAD_REQUEST and ERROR belong to neither this set nor responseCommands.
     */
    val requestCommands = setOf(
      WC_CONNECT,
      WC_SCAN,
      WC_DISCONNECT,
      WC_RETRIEVE,
      WC_SETC,
      WC_QUERYC,
      WC_WSUPPORT,
      WC_TSUPPORT,
      WC_SYNC,
      WC_SETSYNC_CFG
    )

    val responseCommands = setOf(
      WR_CONNECT,
      WR_SCAN,
      WR_DISCONNECT,
      WR_RETRIEVE,
      WR_SETC,
      WR_QUERYC,
      WR_WSUPPORT,
      WR_TSUPPORT,
      WR_SYNC,
      WR_SETSYNC_CFG
    )
  }
}
