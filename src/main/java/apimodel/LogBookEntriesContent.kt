/*
 * Wraps one LogBookContent value, read and written under the capitalized key "Content".
 */
package apimodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralvilin.movesenseinterface.apimodel.LogBookEntriesContent")
class LogBookEntriesContent(@SerialName("Content") val content: LogBookContent)
