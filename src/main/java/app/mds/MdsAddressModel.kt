/*
 * Serializable name and address pair whose serial name is fixed rather than taken from its own
 * package.
 */
package app.mds

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralvilin.movesenseinterface.mdsmodel.MdsAddressModel")
class MdsAddressModel(val name: String, val address: String)
