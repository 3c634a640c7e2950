/*
 * Exposes a TimeTravelController to socket clients. A ServerThread accepts connections, and each
 * client gets a ReaderThread that decodes TimeTravelCommand messages and a WriterThread fed by a
 * subscription to controller states. Commands are dispatched to the controller through runOnMain,
 * which drops work once stop() has cleared serverThread. Export serialization and import
 * deserialization run on background threads, then return to the main thread with the result or
 * error. The clients map is changed inside runOnMain callbacks and by stop().
 */
package sockethost

import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.timetravel.TimeTravelState
import com.arkivanov.mvikotlin.timetravel.controller.TimeTravelController
import com.arkivanov.mvikotlin.timetravel.export.TimeTravelExportSerializer
import com.arkivanov.mvikotlin.timetravel.proto.internal.data.ProtoObject
import com.arkivanov.mvikotlin.timetravel.proto.internal.data.timetravelcomand.TimeTravelCommand
import com.arkivanov.mvikotlin.timetravel.proto.internal.data.timetraveleventvalue.TimeTravelEventValue
import com.arkivanov.mvikotlin.timetravel.proto.internal.data.timetravelexport.TimeTravelExport
import com.arkivanov.mvikotlin.timetravel.proto.internal.data.value.ValueParser
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.ReaderThread
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.WriterThread
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.closeSafe
import java.io.IOException
import java.net.Socket
import kotlin.concurrent.thread

class ConnectionHost(
    private val runOnMainThread: (() -> Unit) -> Unit,
    private val controller: TimeTravelController,
    private val port: Int,
    private val exportSerializer: TimeTravelExportSerializer,
    private val onError: (Throwable) -> Unit,
) {

    private var serverThread: ServerThread? = null
    /**
     * Immutable map that is replaced on every change with += and -=. It is keyed by socket so the
     * reader and writer callbacks can find their own entry.
     */
    private var clients: Map<Socket, ClientEntry> = mapOf()

    class ClientEntry(
        val socket: Socket,
        val reader: ReaderThread<*>,
        val writer: WriterThread,
        val disposable: Disposable
    )

    fun start() {
        // Repeated calls are ignored while a server thread exists, so only one listener is
        // created.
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
        serverThread?.interrupt()
        // Clearing this before disconnecting makes runOnMain skip callbacks still queued by the
        // closing threads, such as onClientDisconnected.
        serverThread = null

        disconnectClients(clients.values)
        clients = emptyMap()
    }

    private fun sendDebugNode(id: Long, socket: Socket) {
        // An unknown id returns without sending anything to the client.
        val session = controller.state.events.find {
            it.id == id
        } ?: return

        val result = ValueParser().parseValue(session.value)
        writeToClient(socket, TimeTravelEventValue(id, result))
    }

    private fun disconnectClients(clients: Iterable<ClientEntry>) {
        clients.forEach {
            it.reader.interrupt()
            it.writer.interrupt()
            it.disposable.dispose()
        }

        // Sockets are closed on a separate thread after the reader, writer and subscription are
        // stopped, so closing does not happen on the calling thread.
        thread {
            clients.forEach {
                it.socket.closeSafe()
            }
        }
    }

    private fun sendExport(socket: Socket) {
        // The snapshot is taken on the calling thread; only serialization moves to the background
        // thread.
        val data = controller.export()
        thread {
            when (val response = exportSerializer.serialize(data)) {
                is TimeTravelExportSerializer.Result.Success -> {
                    runOnMain {
                        // If the client disconnected in the meantime, writeToClient finds no entry
                        // and the export is dropped.
                        writeToClient(socket, TimeTravelExport(response.data))
                    }
                }

                is TimeTravelExportSerializer.Result.Error -> {
                    runOnMain {
                        onError(response.exception)
                    }
                }
            }
        }
    }

    private fun handleExportRequest(bytes: ByteArray) {
        thread {
            when (val response = exportSerializer.deserialize(bytes)) {
                is TimeTravelExportSerializer.Result.Success -> {
                    runOnMain {
                        // The import runs on the main thread, and only if the server is still
                        // running.
                        controller.`import`(response.data)
                    }
                }

                is TimeTravelExportSerializer.Result.Error -> {
                    runOnMain {
                        onError(response.exception)
                    }
                }
            }
        }
    }

    private fun onClientConnected(socket: Socket) = runOnMain {
        val readThread = ReaderThread<TimeTravelCommand>(
            socket,
            { handleEvent(it, socket) },
            { onClientDisconnected(socket) },
        )

        val writeThread = WriterThread(
            socket,
            { onClientDisconnected(socket) },
        )

        val mapper = ResponseMapper()

        // Each state emission is mapped and queued to this client's writer until the disposable is
        // disposed on disconnect.
        val disposable = controller.states(observer<TimeTravelState> {
            val message = mapper.map(it)
            writeThread.write(message)
        })

        // The entry is registered before the threads start, so their callbacks can always find it.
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
     * The reader and the writer can both report the same failure. The second call finds no entry
     * and does nothing.
     */
    private fun onClientDisconnected(socket: Socket) = runOnMain {
        clients[socket]?.let { client ->
            disconnectClients(listOf(client))
        }
        clients -= socket
    }

    private fun handleEvent(event: TimeTravelCommand, socket: Socket) = runOnMain {
        when (event) {
            is TimeTravelCommand.StartRecording -> controller.startRecording()
            is TimeTravelCommand.StopRecording -> controller.stopRecording()
            is TimeTravelCommand.MoveToStart -> controller.moveToStart()
            is TimeTravelCommand.StepBackward -> controller.stepBackward()
            is TimeTravelCommand.StepForward -> controller.stepForward()
            is TimeTravelCommand.MoveToEnd -> controller.moveToEnd()
            is TimeTravelCommand.Cancel -> controller.cancel()
            is TimeTravelCommand.DebugEvent -> controller.debugEvent(event.eventId)
            is TimeTravelCommand.AnalyzeEvent -> sendDebugNode(event.eventId, socket)
            is TimeTravelCommand.ExportEvents -> sendExport(socket)
            is TimeTravelCommand.ImportEvents -> handleExportRequest(event.data)
        }
    }

    /**
     * This is the server thread's error path. `onError.invoke` calls the constructor callback, not
     * this method.
     */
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

    private fun writeToClient(socket: Socket, message: ProtoObject) {
        // A socket with no entry, for example one already disconnected, makes this a no-op.
        clients[socket]?.writer?.write(message)
    }
}
