package sockethost

import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.observer
import dd.ExportRequest
import ed.ConnectionController
import fd.ExportSerializer
import id.OutgoingMessage
import kd.ConnectionEvent
import app.timetravel2.TimeTravelEventValue
import timetravel2.TimeTravelExport
import qd.DebugTreeBuilder
import rd.SocketReader
import rd.SocketUtils
import rd.SocketWriter
import java.io.IOException
import java.net.Socket
import kotlin.concurrent.thread

class ConnectionHost(
    private val runOnMainThread: (() -> Unit) -> Unit,
    private val controller: ConnectionController,
    private val port: Int,
    private val exportSerializer: ExportSerializer,
    private val onError: (Throwable) -> Unit,
) {

    private var serverThread: ServerThread? = null
    private var clients: Map<Socket, ClientEntry> = mapOf()

    class ClientEntry(
        val socket: Socket,
        val reader: SocketReader<*>,
        val writer: SocketWriter,
        val disposable: Disposable
    )

    fun start() {
        // Calling start() again while running does nothing. After stop() it creates a new server
        // thread.
        if (serverThread != null) {
            return
        }

        serverThread = ServerThread(
            port = port,
            onClientConnected = this::onClientConnected,
            onError = this::onError
        )
        serverThread?.start()
    }

    fun stop() {
        // Clearing serverThread here also makes runOnMain skip every action still queued.
        serverThread?.interrupt()
        serverThread = null

        disconnectClients(clients.values)
        clients = emptyMap()
    }

    private fun sendDebugNode(id: Long, socket: Socket) {
        // An unknown session id sends nothing back.
        val session = controller.state.value.find {
            it.id == id
        } ?: return

        val result = DebugTreeBuilder().build(session.snapshot)
        writeToClient(socket, TimeTravelEventValue(id, result))
    }

    private fun disconnectClients(clients: Iterable<ClientEntry>) {
        clients.forEach {
            it.reader.interrupt()
            it.writer.interrupt()
            it.disposable.dispose()
        }

        // Readers, writers and subscriptions are shut down on the calling thread first. Only the
        // socket closing moves to a background thread, so closing never runs on the main thread.
        thread {
            clients.forEach {
                SocketUtils.close(it.socket)
            }
        }
    }

    private fun sendExport(socket: Socket) {
        // The snapshot is taken on the calling thread. Only serialization runs off it, and the
        // result comes back through runOnMain, so it is dropped if the server has stopped.
        val data = controller.exportData()
        thread {
            when (val response = exportSerializer.serialize(data)) {
                is ExportSerializer.Result.Success -> {
                    runOnMain {
                        writeToClient(socket, TimeTravelExport(response.data))
                    }
                }

                is ExportSerializer.Result.Failure -> {
                    runOnMain {
                        onError(response.error)
                    }
                }
            }
        }
    }

    private fun handleExportRequest(bytes: ByteArray) {
        thread {
            when (val response = exportSerializer.deserialize(bytes)) {
                is ExportSerializer.Result.Success -> {
                    runOnMain {
                        controller.load(response.data)
                    }
                }

                is ExportSerializer.Result.Failure -> {
                    runOnMain {
                        onError(response.error)
                    }
                }
            }
        }
    }

    private fun onClientConnected(socket: Socket) = runOnMain {
        val readThread = SocketReader(
            socket = socket,
            onEvent = { handleEvent(it, socket) },
            onDisconnect = { onClientDisconnected(socket) },
        )

        val writeThread = SocketWriter(
            socket = socket,
            onDisconnect = { onClientDisconnected(socket) },
        )

        val mapper = ResponseMapper()

        val disposable = controller.subscribe(observer<ExportRequest> {
            val message = mapper.map(it)
            writeThread.write(message)
        })

        // The entry is registered before either thread starts, so any disconnect those threads
        // report finds a client to tear down.
        clients += socket to ClientEntry(
            socket = socket,
            reader = readThread,
            writer = writeThread,
            disposable = disposable
        )

        readThread.start()
        writeThread.start()
    }

    /**
     * Reader and writer both report the same disconnect. The first call removes the entry, so the
     * second finds nothing and the teardown runs once.
     */
    private fun onClientDisconnected(socket: Socket) = runOnMain {
        clients[socket]?.let { client ->
            disconnectClients(listOf(client))
        }
        clients -= socket
    }

    private fun handleEvent(event: ConnectionEvent, socket: Socket) = runOnMain {
        when (event) {
            is ConnectionEvent.Start -> controller.start()
            is ConnectionEvent.Stop -> controller.stop()
            is ConnectionEvent.Pause -> controller.pause()
            is ConnectionEvent.Resume -> controller.resume()
            is ConnectionEvent.Close -> controller.close()
            is ConnectionEvent.Reset -> controller.reset()
            is ConnectionEvent.Cancel -> controller.cancel()
            is ConnectionEvent.Select -> controller.select(event.value)
            is ConnectionEvent.DebugNodeRequest -> sendDebugNode(event.sessionId, socket)
            is ConnectionEvent.Export -> sendExport(socket)
            is ConnectionEvent.ReceivedBytes -> handleExportRequest(event.bytes)
        }
    }

    private fun onError(e: IOException) = runOnMain {
        onError.invoke(e)
    }

    // Runs the action on the main thread, but only while the server is still running.
    private fun runOnMain(action: () -> Unit) {
        runOnMainThread {
            if (serverThread != null) {
                action()
            }
        }
    }

    private fun writeToClient(socket: Socket, message: OutgoingMessage) {
        // Messages for a socket that is no longer registered are silently dropped.
        clients[socket]?.writer?.write(message)
    }
}
