package app.url

import kotlin.jvm.internal.Lambda
import np.j1_2
import np.p1_2

object UrlConfigBlockG : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    /**
     * Only url is changed; the second argument is cast but never read.
     */
    fun configureUrl(
        url: j1_2,
        it: j1_2,
    ) {
        url.B(p1_2.c.f())
    }

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ) = configureUrl(p1 as j1_2, p2 as j1_2)
}
