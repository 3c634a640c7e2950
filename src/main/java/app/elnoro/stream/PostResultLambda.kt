package app.elnoro.stream

import bu.d0_2
import vu.i_2

class PostResultLambda<T>(
    private val service: NativeElnoroService,
    private val serializer: i_2<T>,
    private val handler: d0_2<T>
) : (String) -> Unit {

    override fun invoke(p1: String) {
        // A malformed payload makes decoding throw, and nothing here catches it.
        handler.k().l(service.json.decodeFromString(serializer, p1))
    }
}
