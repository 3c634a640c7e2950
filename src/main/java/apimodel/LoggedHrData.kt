/*
 * Serializable list of logged HeartRate.Body records, carried in the field named HR.
 */
package apimodel

import kotlinx.serialization.Serializable

@Serializable
class LoggedHrData(
    val HR: List<HeartRate.Body>
)
