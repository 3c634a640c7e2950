package com.garmin.health

import com.garmin.proto.generated.GDIFileAccess

class MultiLinkTransferClient(
    private val mlCommunicator: MultiLinkCommunicator
) : ChunkTransport {

    /**
     * Returns the enum position of MULTILINK_TRANSPORT_PIPE, so the value shifts if that enum's
     * constants are reordered.
     */
    override fun size(): Int {
        return GDIFileAccess.TransportProtocol.MULTILINK_TRANSPORT_PIPE.ordinal
    }

    /**
     * Transfer a file from the given [ByteStream] to the remote item
     * identified by [remoteHandle].
     *
     * @param remoteHandle The handle of the remote item
     * @param byteSrc   A data source representing the file
     * @param onProgress Listener for transfer progress callback
     */
    @Throws(FileTransferException::class)
    override suspend fun processRequest(
        remoteHandle: Int,
        byteSrc: ByteStream,
        onProgress: ((Long, Long) -> Unit)?
    ) {
        // Upload passes the handle and byteSrc.size but no offset, so the source must know its
        // full length before the transfer starts.
        TransferRunner.write(
            mlCommunicator,
            transportArgs = TransportArgs(remoteHandle.toLong(), byteSrc.size),
            byteSrc,
            onProgress
        )
    }

    /**
     * Transfer the remote file reachable over the [remoteHandle] using the given [DataSink].
     *
     * @param remoteHandle      The handle unique to the remote item to be transferred
     * @param offset             The starting offset of the request
     * @param byteSink          A data sink receiving the file
     * @param onProgress        Listener for transfer progress callbacks
     */
    override suspend fun transferChunk(
        remoteHandle: Int,
        offset: Long,
        byteSink: DataSink,
        onProgress: ((Long, Long) -> Unit)?
    ) {
        // Download passes the handle and a starting offset but no length, unlike upload.
        TransferRunner.read(
            mlCommunicator,
            transportArgs = TransportArgs(remoteHandle.toLong(), offset),
            byteSink,
            onProgress
        )
    }
}
