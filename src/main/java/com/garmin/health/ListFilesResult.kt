package com.garmin.health

/**
 * A list of files together with its token.
 */
public data class ListFilesResult(
    /**
     * See [TransferRequest]
     */
    val files: List<TransferRequest>,
    val token: Int
)
