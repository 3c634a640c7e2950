package apimodel

import kotlinx.serialization.Serializable

/** Names of the firmware modules an app info lists, under "modules". */
@Serializable
class FirmwareModule(val names: List<String> = emptyList())
