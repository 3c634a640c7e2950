package elnoro.mdsmodel

/** Device info of older sensor firmware, with a single address. */
data class MdsDeviceInfoOldSw(
    override val serial: String,
    override val productName: String,
    override val swVersion: String,
    val address: String?
) : MdsDeviceInfo
