package app.debug2

import com.arkivanov.mvikotlin.timetravel.proto.internal.data.value.ValueNode
import com.arkivanov.mvikotlin.timetravel.proto.internal.data.value.ValueParser
import java.lang.ref.WeakReference
import java.util.concurrent.Executors

/**
 * With a single thread, dumps run one at a time in submission order.
 */
object TreeDumper {
    private val executor = Executors.newSingleThreadExecutor()

    fun dumpAsync(value: Any, callback: (String) -> Unit) {
        // The submitted task captures the callback, so it stays strongly reachable until the dump finishes.
        executor.submit(Runnable { DumpTask(value, WeakReference(callback)).run() })
    }

    private class DumpTask(
        val value: Any,
        val callback: WeakReference<(String) -> Unit>
    ) : Runnable {
        override fun run() {
            val output = render(ValueParser().parseValue(value))
            // This runs on the executor thread. The callback is kept reachable by the submitted task
            // that wraps this one.
            callback.get()?.invoke(output)
        }

        private fun render(node: ValueNode) = buildString {
            appendNode(node, 0)
        }

        private fun StringBuilder.appendNode(node: ValueNode, indent: Int) {
            append(" ".repeat(indent)).append(node.title).append('\n')
            node.children.forEach { child ->
                appendNode(child, indent + 2)
            }
        }
    }
}
