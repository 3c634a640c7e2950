/*
 * Wraps a software-update check failure, reporting the optional HTTP status through getPriority
 * and a fixed endpoint path as its URL.
 */
package com.garmin.health

public class SoftwareUpdateCheckException(cause: Throwable, private val statusCode: Int? = null) :
    Exception(cause), HttpStatusException {

  override fun getPriority(): Int? = statusCode

  override fun getUrl(): String = "/device-service/softwareupdate/check"
}
