package sockethost

import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * Accepts the time-travel clients on [port] and hands each connected socket on, until interrupted.
 * An accept failure other than the one interrupt() causes goes to [onError].
 */
internal class ServerThread(
    private val port: Int,
    private val onClientConnected: (Socket) -> Unit,
    private val onError: (IOException) -> Unit,
) : Thread() {

    @Volatile
    private var serverSocket: ServerSocket? = null

    override fun run() {
        try {
            ServerSocket(port).use { server ->
                serverSocket = server
                while (!isInterrupted) {
                    onClientConnected(server.accept())
                }
            }
        } catch (e: IOException) {
            if (!isInterrupted) {
                onError(e)
            }
        }
    }

    override fun interrupt() {
        super.interrupt()
        // accept() returns only when its socket closes; closing is network work, kept off the caller's thread.
        thread { serverSocket?.close() }
    }
}
