/*
 * Supplies the content of each row in a lazy settings list: invoke casts its four untyped
 * arguments to a scope, row index, Composer and change mask and passes them to itemContent.
 * itemContent reads the row's SettingsGroup from groups by index and draws it with
 * SettingsGroupContent, passing actions wrapped in ActionsCommand.
 */
package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.i1_2
import androidx.compose.foundation.lazy.d_2
import androidx.compose.ui.e_2
import androidx.compose.ui.graphics.q1_2
import app.status.SettingsGroup
import app.ui.SettingsGroupContent
import com.ralvilin.components.settings.SettingsActions
import kotlin.jvm.internal.Lambda

class ItemsContentLambda(
    val groups: List<Any?>,
    val actions: SettingsActions,
) : Lambda<Any?>(4), (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
    ) = itemContent(p1 as d_2, (p2 as Number).toInt(), p3 as Composer, (p4 as Number).toInt())

    @Composable
    fun itemContent(
        scope: d_2,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // dirty starts as changed. Bits 0x0E track the scope and bits 0x70 track the index, and
        // each group of bits is filled from a Composer query only when the caller left it zero.
        var dirty = changed
        if ((changed and 0x0000000E) == 0) {
            dirty = changed or if (composer.I(scope)) 0x00000004 else 0x00000002
        }
        if ((changed and 0x00000070) == 0) {
            dirty = dirty or if (composer.N(index)) 0x00000020 else 0x00000010
        }
        // The body is skipped only when the masked bits equal 0x92 and composer.m() is true. For
        // example, changed 0x80 with both queries false gives dirty 0x92, while changed 0 gives at
        // most 0x26 and always renders.
        if ((dirty and 0x000002DB) != 0x00000092 || !composer.m()) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)",
                )
            }
            // Throws if index is outside groups or if the element is not a SettingsGroup.
            val group = groups[index] as SettingsGroup
            composer.h0(1115393368)
            val modifier =
                androidx.compose.foundation.g_2
                    .d(
                        i1_2
                            .m(
                                i1_2.o(
                                    e_2.b_5,
                                    0.0F,
                                    0.0F,
                                    0.0F,
                                    Dp(40f),
                                    7,
                                    null,
                                ),
                                Dp(16f),
                                0.0F,
                                2,
                                null,
                            ),
                        q1_2.b.w(),
                        null,
                        2,
                        null,
                    )
            SettingsGroupContent(
                group,
                ActionsCommand(actions),
                modifier,
                composer,
                8,
                0,
            )
            composer.v0()
            // Closes the trace opened above, under the same isTraceInProgress check.
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.C()
        }
    }
}
