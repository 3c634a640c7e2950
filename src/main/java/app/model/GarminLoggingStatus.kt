/*
 * Serializable task spec that passes an empty string to GarminTaskSpec and adds nothing.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
class GarminLoggingStatus : GarminTaskSpec("")
