/*
 * Serializable name-and-address pair; its class serial name sets the type identifier used in
 * polymorphic encoding.
 */
package apimodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralvilin.movesenseinterface.apimodel.AddressInfo")
class AddressInfo(@SerialName("name") val name: String, @SerialName("address") val address: String)
