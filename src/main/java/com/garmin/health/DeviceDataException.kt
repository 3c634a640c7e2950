/*
 * Reports a device-given source and code as a DATA_TYPE_ERROR item access failure.
 */
package com.garmin.health

import com.garmin.proto.generated.GDIFileAccess

/**
 * msgPrefix is prepended with no separator.
 */
class DeviceDataException(val source: Int, val code: Int, msgPrefix: String = "") :
    ItemAccessException(
        GDIFileAccess.ItemAccessResult.DATA_TYPE_ERROR,
        "${msgPrefix}Data specific device exception, source=$source, code=$code"
    )
