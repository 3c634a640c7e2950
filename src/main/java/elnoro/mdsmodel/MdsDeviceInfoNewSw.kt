package elnoro.mdsmodel

/** Device info of newer sensor firmware, which lists its addresses. */
data class MdsDeviceInfoNewSw(
    override val serial: String,
    override val productName: String,
    override val swVersion: String,
    val addressInfo: List<MdsAddressInfo>?
) : MdsDeviceInfo
