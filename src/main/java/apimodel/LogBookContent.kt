package apimodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The logbook's entry list, under the key "elements". */
@Serializable
@SerialName("com.ralvilin.movesenseinterface.apimodel.LogBookContent")
class LogBookContent(@SerialName("elements") val entries: List<LogBookEntry>)
