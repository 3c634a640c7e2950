package app.url

import kotlin.jvm.internal.Lambda
import np.j1_2
import np.p1_2

object UrlConfigBlockM : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    fun configureUrl(
        url: j1_2,
        it: j1_2,
    ) {
        url.B(p1_2.c.f())
        // A is passed a value read from url after B runs, so these calls keep this order.
        url.A(url.o().k())
    }

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ) = configureUrl(p1 as j1_2, p2 as j1_2)
}
