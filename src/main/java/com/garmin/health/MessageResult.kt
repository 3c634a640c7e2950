package com.garmin.health

import com.garmin.proto.generated.GDISmartProto

/**
 * Outcome of a message: success flag, optional error code and optional [GDISmartProto.Smart].
 */
data class MessageResult(
    val successful: Boolean = true,
    val error: Int? = null,
    var smart: GDISmartProto.Smart? = null
) {
    companion object {
        const val CODE_1 = 1
        const val CODE_2 = 2
        const val CODE_3 = 3
        const val CODE_4 = 4
        const val CODE_5 = 5

        /**
         * Kept only in source, so nothing checks it at runtime. It marks the CODE_ constants.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class ResultCode
    }
}
